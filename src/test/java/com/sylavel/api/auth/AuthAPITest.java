package com.sylavel.api.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.auth0.android.Auth0Exception;
import com.sylavel.handset.LoginActivity;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class AuthAPITest {
    private Application app;

    @Before
    public void setUp() {
        // The server has to be up before the brand is set and before any login, since both of
        // those may reach it.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // As the splash screen does at each start: the environment, and a session store read anew.
        AuthAPI.getOrCreateInstance().setBrandId(0);
    }

    @After
    public void tearDown() {
        // These are process-wide properties, so leaving them set would change the login of
        // whichever test runs next.
        System.clearProperty("auth0.user");
        System.clearProperty("auth0.expires_in");
    }

    private LoginActivity logIn(String user) {
        System.setProperty("auth0.user", user);
        // setup() takes the activity through create, start and resume, and the wait ends once the
        // activity finishes itself, which is when the login flow is over.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        Wait.until(controller.get()::isFinishing);
        controller.pause().resume(); // as the returning login page would
        return controller.get();
    }

    /** Re-authenticates as the splash screen does and returns {credentials, error}. */
    private Object[] reAuthenticate(AuthAPI api) {
        // The callback may come on another thread, so the pair is passed back through an
        // AtomicReference, and Wait polls until it is set.
        AtomicReference<Object[]> result = new AtomicReference<>();
        api.reAuthenticate(app, (credentials, error) -> {
            result.set(new Object[] {credentials, error});
            // The callback is a Kotlin function type returning Unit, so the Java lambda has to
            // return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        Wait.until(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void logoutOpensTheLogoutPageAndEndsTheSession() {
        LoginActivity activity = logIn("alice");
        AuthAPI api = AuthAPI.getInstance(app);

        // Logout is expected to open the logout page and also clear every piece of session state
        // checked below.
        api.logout(activity);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://127.0.0.1/v2/logout?client_id=prod-client", page.getDataString());
        assertFalse(api.hasAccessToken());
        assertNull(api.getSession());
        assertNull(api.getIdToken());
        assertTrue(api.isCredentialsExpired());
    }

    @Test
    public void expiredTokenIsRenewedAndStaysRenewable() {
        // An expires_in of 0 makes carol's credentials expired at once; it is cleared before
        // renewal so the renewed token gets a normal lifetime.
        System.setProperty("auth0.expires_in", "0");
        logIn("carol");
        System.clearProperty("auth0.expires_in");
        AuthAPI api = AuthAPI.getInstance(app);
        assertTrue(api.isCredentialsExpired());
        String expiredToken = api.getAccessToken();

        Object[] result = reAuthenticate(api);

        assertNotNull(result[0]);
        assertNull(result[1]);
        assertFalse(api.isCredentialsExpired());
        assertNotEquals(expiredToken, api.getAccessToken());
        assertEquals("carol", api.getSession().getName());
        // A second renewal must still succeed, which shows the renewed credentials were stored
        // along with a way to renew them again.
        assertNotNull(reAuthenticate(api)[0]);
    }

    @Test
    public void renewalWithoutASessionFailsWithAnAuth0Exception() {
        // No logIn here, so the store holds no session for renewal to use.
        AuthAPI api = AuthAPI.getInstance(app);

        Object[] result = reAuthenticate(api);

        assertNull(result[0]);
        assertTrue(result[1] instanceof Auth0Exception);
        assertFalse(api.hasAccessToken());
    }
}
