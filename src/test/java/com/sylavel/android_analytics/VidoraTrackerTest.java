/*
 * Checks the pageview requests VidoraTracker sends to the local server that StandInServer runs.
 * Its VidoraHandler keeps accepted pageviews as JSON objects and refused keys as strings. Requests
 * finish off the test thread, so each test waits with Wait.until before reading those lists.
 */
package com.sylavel.android_analytics;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.VidoraHandler;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class VidoraTrackerTest {

    @Before
    public void setUp() {
        StandInServer.start();
        // The tracker is pointed at the local server before any pageview, and the handler's static
        // lists are emptied so one test's requests never show in the next.
        VidoraTracker.setBaseUrl(StandInServer.BASE_URL);
        VidoraHandler.PAGEVIEWS.clear();
        VidoraHandler.REFUSED.clear();
    }

    @Test
    public void pageviewIsValidatedWithTheAppsKey() {
        // The key comes from the app's own string resource, the one the server is expected to
        // accept.
        String key = RuntimeEnvironment.getApplication().getString(com.dorvinor.newspaper.ncmercury.R.string.vidora_api_key);
        VidoraTracker.INSTANCE.trackPageview("user-9", "story-42", true, key);

        Wait.until(() -> !VidoraHandler.PAGEVIEWS.isEmpty());
        JsonObject pageview = VidoraHandler.PAGEVIEWS.get(0);
        assertEquals("app_page_view", pageview.get("type").getAsString());
        assertEquals("user-9", pageview.get("user_id").getAsString());
        assertEquals("story-42", pageview.get("content_id").getAsString());
        // The third argument, true, is reported as the tablet device.
        assertEquals("tablet", pageview.get("device").getAsString());
    }

    @Test
    public void refusedPageviewIsDroppedAndLaterOnesStillGo() {
        VidoraTracker.INSTANCE.trackPageview("user-9", "story-43", false, "not-a-key");
        // Waiting for the refusal first keeps the two requests in order, so the single accepted
        // pageview can only be the second one.
        Wait.until(() -> !VidoraHandler.REFUSED.isEmpty());

        VidoraTracker.INSTANCE.trackPageview("user-9", "story-44", false, "vidora-key-2");
        Wait.until(() -> !VidoraHandler.PAGEVIEWS.isEmpty());
        assertEquals("not-a-key", VidoraHandler.REFUSED.get(0));
        assertEquals(1, VidoraHandler.PAGEVIEWS.size());
        assertEquals("story-44", VidoraHandler.PAGEVIEWS.get(0).get("content_id").getAsString());
    }
}
