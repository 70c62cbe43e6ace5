/*
 * Exercises SettingsActivity under Robolectric against a server started in setUp, with a remote
 * app config fetched the way the splash screen fetches it. Before and after each test, newProcess
 * nulls the static holders of the preferences and the remote config so every test opens them
 * afresh. The helpers keep a fixed order: open or tap, then idle the main looper; read the shown
 * fragment from the content container; pop the back stack to return to the menu; consume the next
 * started intent with browsed(). The tests cover the menu links, login and logout, notification
 * topics and their registration tags, the topic migration dialog, the font size, the FAQ and the
 * environment switch.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.sylavel.api.article.renderer.RendererPreferences;
import com.sylavel.api.article.views.ScaledTextSizeTextView;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.ConfigCallback;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.fragment.DownloadSettingsFragment;
import com.sylavel.handset.fragment.FaqFragment;
import com.sylavel.handset.fragment.FontSizeSettingsFragment;
import com.sylavel.handset.fragment.NotificationSettingsFragment;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.utils.AppConstants;
import com.sylavel.handset.utils.PreferenceHelper;
import com.sylavel.handset.utils.SettingsNavigation;
import com.sylavel.handset.view.ExpandableTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StandInServer;
import testsupport.AnalyticsHits;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class SettingsActivityTest {
    private Application app;
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;
    /**
     * Held in a field for the whole test so the listener given to fetchConfig is not lost before
     * it fires.
     */
    private ConfigCallback<AppConfig> configListener;
    private AppConfig appConfig;
    private String sectionConfig;

    /** A new process: the preferences and the remote config are opened afresh. */
    private static void newProcess() throws Exception {
        // All three are static fields, so set(null, null) clears them without an instance, and the
        // next access builds new ones.
        for (Field field : new Field[]{PreferenceHelper.class.getDeclaredField("prefs"),
                RendererPreferences.class.getDeclaredField("preferences"), RemoteConfig.class.getDeclaredField("mInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The remote config below is fetched from StandInServer.BASE_URL, so the server has to be
        // running first.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        newProcess();
        AuthAPI.getOrCreateInstance().setBrandId(0);
        // As the splash screen does: the remote config with the settings' links.
        RemoteConfig config = RemoteConfig.getInstance(app);
        config.setBaseUrl(StandInServer.BASE_URL + "appconfig/");
        // The default project is set up before fetchConfig, the order the splash screen follows.
        config.initDefaultProject(app, false, "4.0.0");
        configListener = new ConfigCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig loaded) {
                appConfig = loaded;
            }

            @Override
            public void onError(Exception e) {
            }
        };
        config.fetchConfig(AppConfig.class, configListener);
        // fetchConfig answers asynchronously; waiting for onSuccess gives the menu test the terms,
        // contact and privacy URLs it compares against.
        Wait.until(() -> appConfig != null);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so the login user set by one test does not carry over to the next.
        System.clearProperty("auth0.user");
        // The environment and font size chosen here stay with this test.
        newProcess();
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        activity = controller.get();
        // Idling runs work the activity posted during setup, such as pending fragment
        // transactions, before any view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        // Screens are placed into android.R.id.content, so whatever fragment sits there is the
        // screen on show.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void back() {
        // The immediate pop returns synchronously to the menu, so the next tap finds the menu's
        // views.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    private String browsed() {
        // Each call consumes one started intent, so every tap that opens a link must be followed
        // by exactly one browsed() call.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Picks an entry of the dialog in front. */
    private void pick(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The adapter's view for that position is passed as the clicked view, and idling lets the
        // dialog's click handling finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMenuOpensEachItem() {
        open(new Intent(app, SettingsActivity.class));

        tap(R.id.notification);
        assertTrue(shown() instanceof NotificationSettingsFragment);
        back();
        tap(R.id.text_size);
        assertTrue(shown() instanceof FontSizeSettingsFragment);
        back();
        tap(R.id.paper_download);
        assertTrue(shown() instanceof DownloadSettingsFragment);
        back();
        tap(R.id.faq);
        assertTrue(shown() instanceof FaqFragment);
        back();

        // Each link tap is paired with browsed(), because the started intents queue in order and
        // would otherwise be read against the wrong tap.
        tap(R.id.my_account);
        assertEquals(app.getString(R.string.my_account_url), browsed());
        tap(R.id.terms_condition);
        assertEquals(appConfig.getTermsUrl(), browsed());
        tap(R.id.feedback);
        assertEquals(appConfig.getContactUsUrl(), browsed());
        tap(R.id.rate_us);
        assertEquals("market://details?id=" + app.getPackageName(), browsed());
        tap(R.id.about);
        pick(0);
        assertEquals(appConfig.getPrivacyUrl(), browsed());
        tap(R.id.about);
        // Entry 1 of the about dialog opens a second list dialog, whose entry at position 1 is
        // checked here.
        pick(1);
        assertEquals("sit", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(1));

        tap(R.id.sign_in);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aLoginShowsInTheMenuAndALogoutEndsIt() {
        open(new Intent(app, SettingsActivity.class));
        TextView signIn = activity.findViewById(R.id.sign_in);
        assertEquals(app.getString(R.string.label_login_register), signIn.getText().toString());

        tap(R.id.sign_in);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Set before LoginActivity is built; tearDown clears it again.
        System.setProperty("auth0.user", "alice");
        ActivityController<LoginActivity> loginPage = Robolectric.buildActivity(LoginActivity.class, login).setup();
        // The login page finishes on its own, so the test polls until it does, then passes its
        // result code back to settings.
        Wait.until(loginPage.get()::isFinishing);
        loginPage.pause().resume();
        shadowOf(activity).receiveResult(login, shadowOf(loginPage.get()).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.label_logout), signIn.getText().toString());

        // The second tap, now labelled logout, removes the access token, restores the login label
        // and sets RESULT_OK on settings.
        tap(R.id.sign_in);
        assertFalse(AuthAPI.getInstance(app).hasAccessToken());
        assertEquals(app.getString(R.string.label_login_register), signIn.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void switchingATopicChangesTheRegistrationTags() {
        // The app registered for push at its start; the migration dialog's "start now" opens the
        // topics at once.
        shadowOf(Looper.getMainLooper()).idle();
        // The NOTIFICATION screen in the intent opens the topics directly rather than the menu.
        open(SettingsActivity.createIntent(app, SettingsNavigation.Screen.NOTIFICATION));

        ViewGroup topics = activity.findViewById(R.id.notification_fragment_container);
        Switch sport = null;
        int shown = 0;
        // Only Switch rows are topics. Each one must start checked, and the loop keeps the one
        // labelled Sport for the toggle below.
        for (int i = 0; i < topics.getChildCount(); i++) {
            View row = topics.getChildAt(i);
            if (row instanceof Switch) {
                shown++;
                assertTrue(((Switch) row).isChecked());
                if ("Sport".contentEquals(((Switch) row).getText())) {
                    sport = (Switch) row;
                }
            }
        }
        // The hidden topic is not offered.
        assertEquals(4, shown);
        // Recording starts after the screen is built, and the with() check at the end looks for
        // the states hit sent after the toggle.
        AnalyticsHits.record();

        sport.performClick();
        // Pausing and resuming is the return to the screen after which the change is reported.
        controller.pause().resume();

        // The sport tag has to be gone both from the SDK's registration tags and from the copy
        // kept in preferences, while business stays registered.
        assertFalse(MarketingCloudSdk.getInstance().getRegistrationManager().getTags().contains("h3o_sport"));
        assertFalse(PreferenceHelper.getMarketingCloudTags(app).contains("h3o_sport"));
        assertTrue(MarketingCloudSdk.getInstance().getRegistrationManager().getTags().contains("h3o_business"));
        // Back on the screen, the change is reported.
        AnalyticsHits.with("setting.notification.states", "morning_briefing=on|breaking_news=on|sport=off|business=on");
    }

    @Test
    public void theMigrationDialogOfChangedTopicsOpensThem() throws Exception {
        SplashScreenActivityTest.freshStart(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The next start finds a topic changed since the version the last start recorded.
        PreferenceHelper.setNotificationMigrationVersion(app, 1);
        MarketingCloudSetup.INSTANCE.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The splash screen's next-screen intent is given to MainActivity, which shows the
        // migration dialog.
        Intent main = SplashScreenActivityTest.nextScreen(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The positive button clears the need for the dialog and starts settings; opening that
        // intent must show the notification screen.
        assertFalse(PreferenceHelper.isNotificationMigrationDialogNeeded(app));
        open(shadowOf(mainActivity).getNextStartedActivity());
        assertTrue(shown() instanceof NotificationSettingsFragment);
    }

    @Test
    public void theFontSizeIsKeptAndUsedByArticles() {
        open(new Intent(app, SettingsActivity.class));
        tap(R.id.text_size);
        SeekBar seekBar = activity.findViewById(R.id.text_size_seek_bar);

        seekBar.setProgress(2);
        // Setting progress alone does not save it; the stop-tracking callback saves the size and
        // shows the restart toast.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);

        assertEquals(app.getString(R.string.font_settings_restart_app_msg), ShadowToast.getTextOfLatestToast());
        back();
        tap(R.id.text_size);
        assertEquals(2, ((SeekBar) activity.findViewById(R.id.text_size_seek_bar)).getProgress());
        ScaledTextSizeTextView articleText = new ScaledTextSizeTextView(activity);
        articleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        // A 20 px size read back as 26 px shows that progress 2 was saved as a multiplier of 1.3,
        // the same value the next test writes directly.
        assertEquals(26f, articleText.getTextSize(), 0.01f);
    }

    @Test
    public void aTouchThatMovesNothingKeepsTheFontSize() {
        RendererPreferences.setTextSizeMultiplier(app, 1.3f);
        open(new Intent(app, SettingsActivity.class));
        tap(R.id.text_size);
        SeekBar seekBar = activity.findViewById(R.id.text_size_seek_bar);

        // A touch that starts and stops with no progress change must leave the stored 1.3
        // untouched, hence the zero tolerance below.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);

        assertEquals(1.3f, RendererPreferences.getTextSizeMultiplier(app), 0f);
    }

    @Test
    public void theFaqListsItsItems() {
        open(new Intent(app, SettingsActivity.class));
        tap(R.id.faq);

        ViewGroup items = activity.findViewById(R.id.root);
        // Each child of the root is one FAQ item; its expandable view holds the question first and
        // the answer, hidden until tapped, second.
        assertEquals(3, items.getChildCount());
        ExpandableTextView first = items.getChildAt(0).findViewById(R.id.item_expandable);
        TextView question = (TextView) first.getChildAt(0);
        TextView answer = (TextView) first.getChildAt(1);
        assertTrue(question.getText().toString().contains("How do I sign in?"));
        assertEquals(View.GONE, answer.getVisibility());

        question.performClick();

        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().contains("Login / Register"));
    }

    @Test
    public void switchingTheEnvironmentChangesTheEndpoints() {
        open(new Intent(app, SettingsActivity.class));
        tap(R.id.about);
        // The first pick opens the environment list from the about dialog; the second chooses
        // position 1, which getEnvMode then reports as 1.
        pick(1);
        pick(1);

        assertEquals(1, PreferenceHelper.getEnvMode(app));
        // The section config, read as the splash screen reads it, comes from the test environment.
        String url = String.format(app.getString(R.string.url_section_config),
                app.getResources().getStringArray(R.array.tcog_config_url_prefix)[PreferenceHelper.getEnvMode(app)],
                AppConstants.CONFIG_VERSION, app.getString(R.string.section_config_file_name));
        // The config URL uses the prefix at the current environment index, so with mode 1 the
        // request goes to the second prefix.
        TcogService.loadStringContent(app, url, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // String.valueOf turns a null body into "null", so the wait still ends and the
                // content assertion fails instead of hanging.
                sectionConfig = String.valueOf(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Setting a value on failure as well lets Wait.until return, and the assertion
                // below then reports the failure.
                sectionConfig = "failed";
            }
        });
        Wait.until(() -> sectionConfig != null);
        assertTrue(sectionConfig.contains("\"test\""));
    }
}
