/*
 * Checks that BaseJsonTask.sendAndAwait returns at once when the loader's answer is in before
 * waiting starts. The anonymous subclass overrides dispatch to call loader.fetch and then yields
 * until getResponse is non-null or ten seconds pass. That makes the answer land before
 * sendAndAwait waits on its lock. The test then needs a non-null answer in under half of
 * AppConfig.timeout, which tells taking the answer at once apart from sitting out the timeout.
 */
package com.dorvinor.library.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvinor.library.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BaseJsonTaskTest {

    @Test
    public void anAnswerThatCameBeforeTheWaitIsTakenAtOnce() {
        StandInServer.start();
        AppConfig.baseUrl = StandInServer.BASE_URL + "edition/";
        Context context = RuntimeEnvironment.getApplication();
        BaseJsonTask task = new BaseJsonTask(context, 0) {
            @Override
            @SuppressWarnings("unchecked")
            protected void dispatch(Object o, int endpointIndex, Object lock) {
                loader.fetch((List<RequestBody>) o, endpointIndex, lock);
                // The server answers before the task's thread starts waiting.
                long end = System.currentTimeMillis() + 10000;
                while (loader.getResponse() == null && System.currentTimeMillis() < end) {
                    Thread.yield();
                }
            }
        };
        // The request's paper field is the masthead number from the handset resources.
        String paper = String.valueOf(context.getResources().getInteger(
                com.sylavel.handset.R.integer.smedia_masthead_reference_number));
        long start = System.currentTimeMillis();
        JSONObject answer = task.sendAndAwait(new Object[] {
                Collections.singletonList(new FormBody.Builder().add("paper", paper).build())});
        assertNotNull(answer);
        assertTrue(System.currentTimeMillis() - start < AppConfig.timeout / 2);
    }
}
