/*
 * Checks that upgradeToHttps leaves an http address as it is while the platform's network security
 * policy permits cleartext, and rewrites http to https once it does not, leaving an https address
 * unchanged.
 */
package com.sylavel.handset.podcast.util;

import static org.junit.Assert.assertEquals;

import android.security.NetworkSecurityPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PodcastUtilTest {

    @Test
    public void feedAddressIsUpgradedToHttpsUnlessClearTextIsAllowed() {
        // Cleartext is permitted at this point, so the local http address comes back unchanged.
        assertEquals("http://127.0.0.1:18765/podcast/rss/a", PodcastUtil.INSTANCE.upgradeToHttps("http://127.0.0.1:18765/podcast/rss/a"));

        // NetworkSecurityPolicy is a process-wide singleton, so the change affects everything that
        // runs after it.
        NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(false);
        try {
            assertEquals("https://feeds.example/show", PodcastUtil.INSTANCE.upgradeToHttps("http://feeds.example/show"));
            assertEquals("https://feeds.example/show", PodcastUtil.INSTANCE.upgradeToHttps("https://feeds.example/show"));
        } finally {
            // Restored in finally so a failed assertion does not leave cleartext off for later
            // tests.
            NetworkSecurityPolicy.getInstance().setCleartextTrafficPermitted(true);
        }
    }
}
