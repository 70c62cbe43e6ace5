/*
 * Tests LoginActivity against StandInServer, which decides how each login ends. The "auth0.user"
 * system property names the user who logs in, and AuthHandler.SUBSCRIBERS decides which users
 * count as subscribers. The start helper builds the screen, waits until it finishes on its own,
 * then pauses and resumes it. Each test then checks the result code, the UserSession posted as a
 * sticky EventBus event, and what AuthAPI holds. setUp and tearDown reset the server's subscriber
 * list, the sticky events and the user property, so no test sees another's login.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.auth.activity.AuthActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.AuthHandler;
import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;

    @Before
    public void setUp() {
        // The server is started before any request; the subscriber list and sticky events are
        // cleared so that a previous test's subscriber or posted session does not leak in.
        StandInServer.start();
        AuthHandler.SUBSCRIBERS.clear();
        EventBus.getDefault().removeAllStickyEvents();
        app = RuntimeEnvironment.getApplication();
        // As the splash screen does at each start: the environment, and a session store read anew.
        AuthAPI.getOrCreateInstance().setBrandId(0);
    }

    @After
    public void tearDown() {
        // With the property cleared, a test that sets no user ends with the login page closed, as
        // the last test expects.
        System.clearProperty("auth0.user");
    }

    /** Starts the screen, lets the login end, then resumes it as the returning login page would. */
    private LoginActivity start(Intent intent) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // The login runs asynchronously; Wait.until polls until the activity has finished itself.
        Wait.until(controller.get()::isFinishing);
        // The pause and resume after finishing are what deliver the login's outcome to the screen.
        controller.pause().resume();
        return controller.get();
    }

    @Test
    public void loginSavesTheSessionAndPostsIt() {
        System.setProperty("auth0.user", "alice");
        LoginActivity activity = start(new Intent(app, LoginActivity.class));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserSession session = EventBus.getDefault().getStickyEvent(UserSession.class);
        // alice is not in SUBSCRIBERS, so she is posted as a registered user, not a subscriber.
        assertEquals(UserSession.AccountState.REGISTERED_USER, session.getAccountState());
        assertEquals("auth0|alice", session.getEmail());

        // The same reset as in setUp, so the checks below read what the login stored, as a fresh
        // start would.
        AuthAPI.getOrCreateInstance().setBrandId(0);
        AuthAPI api = AuthAPI.getInstance(app);
        assertTrue(api.hasAccessToken());
        assertFalse(api.isCredentialsExpired());
        // alice's credentials are not saved, while bob's are after sign-up in the next test.
        assertFalse(api.hasSavedCredentials());
        // The access token and the posted session's user id are the same value.
        assertEquals(session.getUserId(), api.getAccessToken());
        assertEquals("alice", api.getSession().getName());
        assertEquals("MC-0031A7F2", api.getIdToken());
    }

    @Test
    public void signUpOfASubscriberPostsAFullSubscriber() {
        // Adding bob before the login makes the server treat him as a subscriber.
        AuthHandler.SUBSCRIBERS.add("auth0|bob");
        System.setProperty("auth0.user", "bob");
        // The extra asks the screen to sign up rather than log in.
        start(new Intent(app, LoginActivity.class).putExtra(AuthActivity.KEY_AUTH_MODE_SIGN_UP, true));

        assertEquals(UserSession.AccountState.FULL_SUBSCRIBER,
                EventBus.getDefault().getStickyEvent(UserSession.class).getAccountState());
        assertTrue(AuthAPI.getInstance(app).hasSavedCredentials());
        assertEquals("bob", AuthAPI.getInstance(app).getSession().getName());
    }

    @Test
    public void closedLoginPageLeavesTheUserLoggedOut() {
        // No user property is set, so the login page ends closed.
        LoginActivity activity = start(new Intent(app, LoginActivity.class));
        // The toast is shown asynchronously, so the test waits for it before checking.
        Wait.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("closed"));
        // A closed page posts no session and leaves no access token.
        assertNull(EventBus.getDefault().getStickyEvent(UserSession.class));
        assertFalse(AuthAPI.getInstance(app).hasAccessToken());
    }
}
