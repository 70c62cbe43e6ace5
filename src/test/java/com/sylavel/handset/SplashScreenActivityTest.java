/*
 * Drives SplashScreenActivity under Robolectric against configs served from StandInServer.BASE_URL
 * and checks where each start leads: the main screen, onboarding, an article screen, or an update,
 * retry or offline dialog. freshStart clears the static preference and remote-config singletons by
 * reflection and points the config and weather clients at the server, so each test begins as a new
 * process would; SportsScreensTest reuses it and nextScreen. A Sessions subscriber sits on the
 * default EventBus for the length of each test and collects every UserSession posted. Tests that
 * need another config path set it after freshStart and before building the activity, so the start
 * fetches from that path.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.service.weather.WeatherClient;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.utils.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The app's start: the splash screen loads the configs, checks the sign-in and routes itself. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private Application app;
    /**
     * JUnit makes a new test instance for each test, so this list starts empty every time and
     * holds only that test's sessions.
     */
    private final Sessions sessions = new Sessions();

    /** Runs the app's own timers (the splash's minimum time) until it starts a screen. */
    static Intent nextScreen(Activity activity) throws InterruptedException {
        // The wait is capped at 15 seconds of wall-clock time. The main looper is paused under
        // Robolectric, so each pass moves its clock 50 ms ahead. A delayed post of 1000 ms would
        // therefore fire on about the twentieth pass, provided the background work it waits on has
        // finished.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // getNextStartedActivity hands over each started intent only once, so a later call on
            // the same activity sees only what was started after this.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The real-time sleep gives background threads, such as network fetches, time to
            // finish between clock steps.
            Thread.sleep(10);
        }
        throw new AssertionError("no screen was started");
    }

    /** A new process: preferences and the remote config are opened afresh, pointed at the stand-in. */
    static void freshStart(Application app) throws Exception {
        // The server is started before anything is pointed at its base URL.
        StandInServer.start();
        // Both fields are static, so nulling them makes the next PreferenceHelper or
        // RemoteConfig.getInstance call build afresh. If either field is renamed, getDeclaredField
        // throws NoSuchFieldException and every test fails in setup.
        for (Field field : new Field[]{PreferenceHelper.class.getDeclaredField("prefs"),
                RemoteConfig.class.getDeclaredField("mInstance")}) {
            field.setAccessible(true);
            // The receiver is null because the fields are static.
            field.set(null, null);
        }
        // This must come after the reset: getInstance now builds the new instance, and the URL is
        // set on that instance rather than on the one just dropped.
        RemoteConfig.getInstance(app).setBaseUrl(StandInServer.BASE_URL + "appconfig/");
        WeatherClient.setBaseUrl(StandInServer.BASE_URL + "weather/");
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        freshStart(app);
        // Registering after freshStart means the list collects only what this test's starts post.
        EventBus.getDefault().register(sessions);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide and outlives the test instance, so without this each
        // test would leave one more subscriber behind.
        EventBus.getDefault().unregister(sessions);
    }

    private ActivityController<SplashScreenActivity> start(Intent intent) {
        // setup() takes the activity through create, start and resume, so the splash's loading
        // begins before this returns.
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
    }

    @Test
    public void startLoadsConfigsChecksSignInAndOpensMainScreen() throws Exception {
        // With onboarding marked as shown, the start goes to the main screen;
        // onboardingShowsWhenDueAndLeadsToTheMainScreen leaves this out.
        PreferenceHelper.setOnboardingShown(app);
        Intent next = nextScreen(start(new Intent(app, SplashScreenActivity.class)).get());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The section config's sections go ahead of the remote config's own, with the remote
        // config's additional section below its anchor.
        List<String> slugs = new ArrayList<>();
        // getConfig is given the class to read the config as, and its result is cast to AppConfig.
        for (NavItem item : ((AppConfig) RemoteConfig.getInstance(app).getConfig(AppConfig.class)).getNewsSections()) {
            slugs.add(item.slug);
        }
        // Only the first five slugs are checked, so any sections after them do not affect the
        // test.
        assertEquals(List.of("news", "opinion", "sport", "local", "business"), slugs.subList(0, 5));
        // Exactly one session is posted per start. It is logged out because freshStart cleared the
        // preferences.
        assertEquals(1, sessions.posted.size());
        assertEquals(UserSession.AccountState.LOG_OUT, sessions.posted.get(0).getAccountState());
    }

    @Test
    public void updateRequiredConfigShowsTheUpdateDialog() throws Exception {
        PreferenceHelper.setOnboardingShown(app);
        // This path serves a config that requires an update, so the splash shows the update dialog
        // instead of moving on.
        RemoteConfig.getInstance(app).setBaseUrl(StandInServer.BASE_URL + "appconfig/update/");
        SplashScreenActivity splash = start(new Intent(app, SplashScreenActivity.class)).get();
        // Two seconds on the looper clock let the splash's timers run; Wait.until then polls until
        // the fetch on another thread has produced the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        testsupport.Wait.until(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This version is no longer supported.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button both opens the store page for this package and finishes the splash,
        // as the next asserts check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedConfigWithNothingKeptOffersRetry() throws Exception {
        PreferenceHelper.setOnboardingShown(app);
        // Nothing is served at this path, so the config fetch fails. freshStart cleared the stored
        // preferences, so there is no earlier config to fall back on.
        RemoteConfig.getInstance(app).setBaseUrl(StandInServer.BASE_URL + "appconfig/missing/");
        SplashScreenActivity splash = start(new Intent(app, SplashScreenActivity.class)).get();
        testsupport.Wait.until(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_msg_unexpected),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The config host is back: trying again goes on to the main screen.
        RemoteConfig.getInstance(app).setBaseUrl(StandInServer.BASE_URL + "appconfig/");
        // Retry fetches again from whatever base URL is current, which is why the URL is restored
        // before the click and not after.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void onboardingShowsWhenDueAndLeadsToTheMainScreen() throws Exception {
        // Onboarding is not marked as shown here, so it is due on the first start.
        Intent next = nextScreen(start(new Intent(app, SplashScreenActivity.class)).get());
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());

        // Building OnboardingActivity from the splash's intent gives it whatever extras the splash
        // put there.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        onboarding.findViewById(R.id.bottom_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.onboarding_mynews_title),
                ((TextView) onboarding.findViewById(R.id.heading)).getText().toString());
        // The second tap on next moves to the page that holds the start_my_news button.
        onboarding.findViewById(R.id.bottom_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        onboarding.findViewById(R.id.start_my_news).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        // Only finishing through start_my_news records onboarding as shown, and that makes the
        // later start skip it.
        assertTrue(PreferenceHelper.isOnboardingShown(app));
        // Shown once: the next start goes straight to the main screen.
        assertEquals(MainActivity.class.getName(),
                nextScreen(start(new Intent(app, SplashScreenActivity.class)).get()).getComponent().getClassName());
    }

    @Test
    public void offlineFailedConfigSaysSoAndClosingTheDialogEndsTheStart() throws Exception {
        PreferenceHelper.setOnboardingShown(app);
        RemoteConfig.getInstance(app).setBaseUrl(StandInServer.BASE_URL + "appconfig/missing/");
        // With no active network the device counts as offline, which selects the no-connection
        // message over the unexpected-error one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = start(new Intent(app, SplashScreenActivity.class)).get();
        testsupport.Wait.until(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_msg_config_error_no_connection),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling, as the back key does, is enough to end the start; no button is pressed.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void maybeLaterBringsOnboardingBackEveryFifthStartUntilDeclined() throws Exception {
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class,
                nextScreen(start(new Intent(app, SplashScreenActivity.class)).get())).setup().get();
        // On the first start "maybe later" goes straight on, not recorded as shown.
        onboarding.findViewById(R.id.maybe_later_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        // The launch counter stays at 0 after the first "maybe later".
        assertEquals(0, PreferenceHelper.getOnboardingLaunchCounter(app));

        // With an interval of N, the N−1 starts after the first go straight to the main screen,
        // and the next start brings onboarding back.
        for (int launch = 1; launch < OnboardingActivity.ONBOARDING_LAUNCH_INTERVAL; launch++) {
            assertEquals(MainActivity.class.getName(),
                    nextScreen(start(new Intent(app, SplashScreenActivity.class)).get()).getComponent().getClassName());
        }
        onboarding = Robolectric.buildActivity(OnboardingActivity.class,
                nextScreen(start(new Intent(app, SplashScreenActivity.class)).get())).setup().get();
        // Later on it asks; "no thanks" records it as shown.
        onboarding.findViewById(R.id.maybe_later_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceHelper.isOnboardingShown(app));
    }

    @Test
    public void linkAndPushExtrasOpenTheArticleScreen() throws Exception {
        Uri link = Uri.parse("dt-h2o://article/news-1001");
        // The from_external extra travels with the view intent, and the link itself is passed on
        // as the data of the article screen's intent.
        Intent next = nextScreen(start(new Intent(Intent.ACTION_VIEW, link).putExtra("from_external", true)).get());
        assertEquals(DeepLinkedArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getData());

        // A push start carries only the article id extra, and the splash copies it into the
        // article screen's intent.
        next = nextScreen(start(new Intent(app, SplashScreenActivity.class).putExtra("capi_article_id", "news-1002")).get());
        assertEquals(DeepLinkedArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("news-1002", next.getStringExtra("capi_article_id"));
    }

    public static class Sessions {
        final List<UserSession> posted = new ArrayList<>();

        @Subscribe
        public void onSession(UserSession session) {
            // EventBus's default thread mode calls this on the posting thread.
            posted.add(session);
        }
    }
}
