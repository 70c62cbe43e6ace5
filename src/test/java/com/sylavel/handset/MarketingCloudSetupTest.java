/*
 * Checks what push setup leaves behind when it runs on a plain Application under Robolectric. Each
 * test first plants earlier state, such as stored tags, a recorded migration version, a
 * registration made under the old app id, or a sign-in. It then calls start(), which runs
 * MarketingCloudSetup.INSTANCE.init and drains the main looper. Finally it reads the SDK's
 * RegistrationManager and PreferenceHelper. Before and after every test, PreferenceHelper's cached
 * preferences are dropped by reflection, so each start reads storage as a freshly launched process
 * would.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

/**
 * Push registration. Each test starts the push service as BaseApplication does at each start, on a
 * plain application, so that it sets what a former run left before the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketingCloudSetupTest {
    private Application app;

    /** A new process: the preferences are opened afresh. */
    private static void newProcess() throws Exception {
        // Reflection on the private static field "prefs": if that field is renamed,
        // getDeclaredField throws NoSuchFieldException and every setUp fails.
        Field prefs = PreferenceHelper.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        // The target is null because the field is static; clearing it makes PreferenceHelper open
        // its preferences again on its next use.
        prefs.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // Runs first in every test; the push test at the end also builds a feed address from
        // StandInServer.BASE_URL.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        newProcess();
        // Puts brand id 0 on the instance getOrCreateInstance returns, so each test starts from
        // the same brand whatever a previous test set.
        AuthAPI.getOrCreateInstance().setBrandId(0);
    }

    @After
    public void tearDown() throws Exception {
        // The tags and versions recorded here stay with this test.
        newProcess();
    }

    /** Registers for push as BaseApplication does at each start, and lets the SDK get ready. */
    private RegistrationManager start() {
        // Runs the same entry point the app uses, so the tests see the real tag merge and
        // migration logic.
        MarketingCloudSetup.INSTANCE.init(app);
        // Runs the work init queued on the paused main looper; without it the registration manager
        // below could be read before setup finishes.
        shadowOf(Looper.getMainLooper()).idle();
        return MarketingCloudSdk.getInstance().getRegistrationManager();
    }

    /**
     * A set, so duplicate names collapse and assertEquals compares the tags without regard to
     * order.
     */
    private static Set<String> tags(String... tags) {
        return new HashSet<>(Arrays.asList(tags));
    }

    @Test
    public void registrationAtStartCarriesTheStoredTagsAndTheSignedInContactKey() {
        // Signing in before the first start is what the test's fixed expected value for d()
        // depends on.
        AppStart.signIn("alice");
        PreferenceHelper.setMarketingCloudTags(app, tags("h3o_local_news"));

        RegistrationManager registration = start();

        // Compared with a fixed string; a different sign-in user in AppStart.signIn would change
        // it.
        assertEquals("MC-0031A7F2", registration.d());
        // Every shown topic is on, the hidden one off, and the stored tag is kept.
        assertEquals(tags("h3o_local_news", "h3o_morning_briefing", "h3o_breaking_news", "h3o_sport", "h3o_business"),
                registration.getTags());
        // After start, the tags held by the registration and the tags kept in preferences must be
        // equal as sets.
        assertEquals(registration.getTags(), PreferenceHelper.getMarketingCloudTags(app));
        // A first start with nothing recorded ends at migration version 2 and raises neither the
        // updated flag nor the dialog.
        assertEquals(2, PreferenceHelper.getNotificationMigrationVersion(app));
        assertFalse(PreferenceHelper.areNotificationPreferencesUpdated(app));
        assertFalse(PreferenceHelper.isNotificationMigrationDialogNeeded(app));
    }

    @Test
    public void aTopicChangedSinceTheRecordedVersionIsRetaggedAndTheDialogAsked() {
        // A first start registers, then the two topics passed to b() are also removed from the
        // stored tags below, so both stores lack them.
        start().e().b("h3o_business", "h3o_sport").a();
        PreferenceHelper.removeMarketingCloudTag(app, "h3o_business");
        PreferenceHelper.removeMarketingCloudTag(app, "h3o_sport");
        // The topics as an app of version 1 recorded them.
        PreferenceHelper.setNotificationMigrationVersion(app, 1);

        // The second start sees recorded version 1, below 2, so it re-checks topics changed after
        // version 1.
        RegistrationManager registration = start();

        // Business changed in version 2 and is on again; Sport, unchanged, stays off.
        assertTrue(registration.getTags().contains("h3o_business"));
        // The contrast with the line above shows the re-enable is decided per topic, not for all
        // topics together.
        assertFalse(registration.getTags().contains("h3o_sport"));
        assertTrue(PreferenceHelper.isNotificationMigrationDialogNeeded(app));
        assertEquals(2, PreferenceHelper.getNotificationMigrationVersion(app));
    }

    @Test
    public void theFirstStartAfterTheOldConfigurationCarriesItsTagsOver() {
        // A RegistrationManager built directly on the old production app id plants tags as an
        // earlier install would have left them.
        new RegistrationManager(app, app.getString(R.string.exact_target_app_id_prod_old))
                .e().a(new String[]{"h3o_sport", "h3o_local_news"}).a();
        // Clearing this flag makes the next start look like the first one after the old
        // configuration.
        PreferenceHelper.clearNotificationPreferencesUpdated(app);

        RegistrationManager registration = start();

        assertTrue(registration.getTags().contains("h3o_local_news"));
        assertTrue(PreferenceHelper.getMarketingCloudTags(app).contains("h3o_local_news"));
    }

    @Test
    public void aLaterStartKeepsTheGeneratedContactKeyAndStoresTheTagsTheServiceAdded() {
        // No sign-in here, so the value returned begins with "Unknown_"; it is kept to compare
        // against the second start.
        String contactKey = start().d();
        assertTrue(contactKey.startsWith("Unknown_"));
        // The tag is added through the SDK only, not through PreferenceHelper, so only the next
        // start can copy it into preferences.
        MarketingCloudSdk.getInstance().getRegistrationManager().e().a(new String[]{"h3o_from_campaign"}).a();

        RegistrationManager registration = start();

        // The second start must reuse the generated value rather than generate a new one.
        assertEquals(contactKey, registration.d());
        assertTrue(PreferenceHelper.getMarketingCloudTags(app).contains("h3o_from_campaign"));
    }

    /** Hands a push to the SDK as the push service would; the intent its notification's tap starts. */
    private Intent tap(String... keysAndValues) {
        // Builds the push payload from alternating keys and values; for example "alert","Big
        // story","capiID","news-1003" gives {alert=Big story, capiID=news-1003}.
        Map<String, String> data = new HashMap<>();
        // Steps two at a time, so an odd count of arguments throws ArrayIndexOutOfBoundsException
        // at keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The int returned is used as the notification id to look up what the SDK posted.
        int id = MarketingCloudSdk.getInstance().getPushMessageManager().handleMessage(data);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Unwraps the notification's tap PendingIntent to the Intent saved inside it; if nothing
        // was posted under id, getNotification returns null and this throws.
        return shadowOf(shadowOf(manager).getNotification(id).contentIntent).getSavedIntent();
    }

    @Test
    public void aPushOpensItsArticleItsPodcastsOrTheStart() {
        start();

        // A "capiID" key routes the tap to the deep-linked article screen, carrying the id as
        // "capi_article_id".
        Intent article = tap("alert", "Big story", "capiID", "news-1003");
        assertEquals(DeepLinkedArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("news-1003", article.getStringExtra("capi_article_id"));

        // A "podcasts" key routes to PodcastActivity with its value as "link_slug".
        Intent podcasts = tap("alert", "New episode", "podcasts", "culture");
        assertEquals(PodcastActivity.class.getName(), podcasts.getComponent().getClassName());
        assertEquals("culture", podcasts.getStringExtra("link_slug"));
        String feed = StandInServer.BASE_URL + "podcast/rss/court-report";
        // A "podcast_rss" push with no "alert" still posts, and the feed URL becomes the
        // "link_slug" unchanged.
        assertEquals(feed, tap("podcast_rss", feed).getStringExtra("link_slug"));

        // With only an alert and no routing key, the tap opens the splash screen.
        assertEquals(SplashScreenActivity.class.getName(), tap("alert", "Good morning").getComponent().getClassName());
    }
}
