package com.sylavel.api.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sylavel.handset.model.AppConfig;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** Held here: RemoteConfig keeps its listener weakly. */
    private final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        newProcess();
    }

    @Test
    public void configIsFetchedKeptAndUsedWhenTheServerFails() {
        RemoteConfig config = RemoteConfig.getInstance(context);
        // Passing false gives the config that has the www host; the second test passes true and
        // gets the sit host.
        config.initDefaultProject(context, false, "4.0.0");
        config.fetchConfig(AppConfig.class, listener);
        Wait.until(() -> listener.success != null);
        assertEquals("https://www.ncmercury.example/contact", listener.success.getContactUsUrl());
        assertEquals("local", listener.success.getNewsSections().get(0).slug);
        assertFalse(config.isFromCache());
        // getConfig hands back the same object that the listener received, not a second parse.
        assertSame(listener.success, config.getConfig(AppConfig.class));

        // The next start finds no config for its version on the server and goes on with the kept one.
        newProcess();
        // This is cleared so the wait below ends only on the second start's answer, not the first.
        listener.success = null;
        config = RemoteConfig.getInstance(context);
        config.initDefaultProject(context, false, "3.9.0");
        config.fetchConfig(AppConfig.class, listener);
        Wait.until(() -> listener.success != null);
        // The kept copy lived through the reflective reset, so it is stored outside the
        // RemoteConfig instance.
        assertTrue(config.isFromCache());
        assertEquals("https://www.ncmercury.example/contact", listener.success.getContactUsUrl());
        // Nested lists come back from the kept copy as well as plain fields.
        assertEquals(2, listener.success.getDefaultMynewsSections().size());
    }

    @Test
    public void withNothingKeptAFailedFetchIsAnErrorAndResetForgetsTheConfig() {
        RemoteConfig config = RemoteConfig.getInstance(context);
        config.initDefaultProject(context, true, "4.0.0");
        config.fetchConfig(AppConfig.class, listener);
        Wait.until(() -> listener.success != null);
        assertEquals("https://sit.ncmercury.example/contact", listener.success.getContactUsUrl());

        // reset drops both the in-memory config and the kept copy, so the failing fetch below ends
        // in onError instead of falling back.
        config.reset();
        assertNull(config.getConfig(AppConfig.class));
        config.initDefaultProject(context, true, "3.9.0");
        config.fetchConfig(AppConfig.class, listener);
        // With nothing kept, the failed fetch only reaches onError, so the test waits on error
        // instead of success.
        Wait.until(() -> listener.error != null);
        assertNull(config.getConfig(AppConfig.class));
    }

    /** A fresh RemoteConfig, as in a new process, pointed at the stand-in server. */
    private void newProcess() {
        try {
            // This relies on the private static field being named mInstance; renaming it breaks
            // every test here with an AssertionError.
            Field instance = RemoteConfig.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // getInstance creates the new singleton here, and its base URL has to be set before any
        // fetch.
        RemoteConfig.getInstance(context).setBaseUrl(StandInServer.BASE_URL + "appconfig/");
    }

    /**
     * Records the last answer of each kind; the test resets success by hand between fetches.
     */
    private static class Listener implements ConfigCallback<AppConfig> {
        AppConfig success;
        Exception error;

        @Override
        public void onSuccess(AppConfig config) {
            success = config;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }
    }
}
