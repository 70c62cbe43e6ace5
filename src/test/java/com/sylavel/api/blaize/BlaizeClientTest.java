/*
 * Checks that when the server refuses an entitlement check, BlaizeClient passes the Auth0Exception
 * to its error listener and completes the Deferred with null instead of a Boolean.
 */
package com.sylavel.api.blaize;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.auth0.android.Auth0Exception;

import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.Deferred;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class BlaizeClientTest {

    @After
    public void tearDown() {
        // INSTANCE is a singleton, so the listener is cleared here, or it would keep receiving
        // errors during later tests.
        BlaizeClient.INSTANCE.setErrorListener(null);
    }

    @Test
    public void refusedCheckGoesToTheErrorListenerAndAnswersNothing() {
        StandInServer.start();
        AtomicReference<Auth0Exception> error = new AtomicReference<>();
        BlaizeClient.INSTANCE.setErrorListener(error::set);

        Deferred<Boolean> answer = BlaizeClient.INSTANCE.checkEntitlement(RuntimeEnvironment.getApplication(), "not-a-token");
        Wait.until(answer::isCompleted);

        assertNull(answer.getCompleted());
        assertTrue(error.get().getMessage().contains("401"));
    }
}
