/*
 * Splash activity that runs several startup tasks at once and moves on only when all have
 * finished. Each task adds one to pendingCount when it starts and calls navigateIfReady when done,
 * which takes one away. The call that reaches zero merges the section layout into the fetched app
 * config, stores it, and launches onboarding, a deep-linked article or the main screen. The tasks
 * are the logo animation, a one-second minimum delay, the remote app config, the section config,
 * and an authentication check that the config callbacks start. Error and update dialogs keep the
 * count above zero until the user picks an option.
 */
package com.sylavel.handset;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AlertDialog;

import com.auth0.android.Auth0Exception;
import com.google.gson.Gson;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.blaize.BlaizeClient;
import com.sylavel.api.config.ConfigCallback;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.api.content.service.LiveCoverageService;
import com.sylavel.api.content.service.tcog.TcogService;
import com.sylavel.handset.databinding.ActivitySplashBinding;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.model.SectionGroups;
import com.sylavel.handset.model.UpdateInfo;
import com.sylavel.handset.notification.LocalConfig;
import com.sylavel.handset.utils.AppConstants;
import com.sylavel.handset.utils.ArticleHelper;
import com.sylavel.handset.utils.NielsenTracker;
import com.sylavel.handset.utils.PreferenceHelper;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends BaseStatusBarActivity implements ConfigCallback<AppConfig> {
    /**
     * Counts outstanding startup tasks. Example: onCreate leaves it at 4. Logo end, timer and
     * section config bring it to 1. Config success adds auth (2), then releases itself (1), and
     * auth completion reaches 0 and navigates.
     */
    private AtomicInteger pendingCount = new AtomicInteger();
    private Uri articleUri;
    private boolean fromExternal = false;
    private AppConfig appConfig;
    private SectionGroups sectionConfig;
    private String capiArticleId;
    ActivitySplashBinding splashBinding;

    @Override
    public void onSuccess(AppConfig cfg) {
        appConfig = cfg;
        // A null config, or one without newsSdk (after which the stored remote config is reset),
        // is handled as a fetch error.
        if (appConfig == null) {
            onError(new NullPointerException());
        } else if (appConfig.newsSdk == null) {
            RemoteConfig.getInstance(getApplicationContext()).reset();
            onError(new NullPointerException());
        } else if (appConfig.isUpdateRequired(174)) {
            showUpdateDialog(appConfig.newsSdk.update);
        } else {
            // startAuthFlow must run before navigateIfReady. Its increment keeps the count from
            // reaching zero before authentication finishes.
            startAuthFlow();
            navigateIfReady();
        }
    }

    @Override
    public void onError(Exception error) {
        // With no stored config there is nothing to start with, so a dialog is shown and the
        // config's pending count stays held. With a stored config, startup continues on it.
        if (RemoteConfig.getInstance(getApplicationContext()).getConfig(AppConfig.class) == null) {
            if (!ArticleHelper.isNetworkAvailable(getApplicationContext())) {
                showErrorDialog(R.string.dialog_title_no_connection, R.string.dialog_msg_config_error_no_connection);
            } else {
                showErrorMessage(R.string.dialog_msg_unexpected);
            }
        } else {
            startAuthFlow();
            navigateIfReady();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 10 finishes the splash, whatever resultCode is.
        if (requestCode == 10) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which reads the flag to decide on status bar styling.
        setSkipStatusBarStyling(true);
        super.onCreate(savedInstanceState);
        splashBinding = (ActivitySplashBinding) androidx.databinding.f.a(this, R.layout.activity_splash);
        // Each of these four calls adds one to pendingCount before doing its work.
        scheduleLogoAnimation();
        scheduleNavigation();
        fetchConfig();
        fetchSectionConfig();
        AuthAPI.getOrCreateInstance().setBrandId(PreferenceHelper.getEnvMode(getApplicationContext()));
        BlaizeClient.INSTANCE.setErrorListener(ArticleHelper::logAuth0Failure);
        int onboardingCounter = PreferenceHelper.getOnboardingLaunchCounter(getApplicationContext());
        boolean notificationMigrationNeeded = LocalConfig.notificationNeedsMigration(this, PreferenceHelper.getNotificationMigrationVersion(this));
        boolean migrationDialogNeeded = PreferenceHelper.isNotificationMigrationDialogNeeded(this);

        // The launch counter only advances while it is non-negative, so -1 and -2 stay as they
        // are. It also does not advance once onboarding has been shown or while a notification
        // migration or its dialog is pending.
        if (onboardingCounter > -1  && !PreferenceHelper.isOnboardingShown(this) && !notificationMigrationNeeded && !migrationDialogNeeded) {
            PreferenceHelper.incrementOnboardingLaunchCounter(this);
        }
        // Deep-link data kept here is forwarded to the next screen by launchNextScreen.
        articleUri = getIntent().getData();
        fromExternal = getIntent().getBooleanExtra("from_external", false);
        capiArticleId = getIntent().getStringExtra("capi_article_id");
        NielsenTracker.getInstance(getApplicationContext()).initSdk(getString(R.string.appid), getString(R.string.app_name), ArticleHelper.getAppVersion(this));
        LiveCoverageService.setBaseUrl(ArticleHelper.getBaseUrl(getApplicationContext()));
    }

    private void showUpdateDialog(UpdateInfo updateInfo) {
        // Does nothing once the activity is finishing, which leaves the pending count held.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(updateInfo.title);
        builder.setMessage(updateInfo.description);
        builder.setPositiveButton(R.string.dialog_button_update, this::openStoreForUpdate);
        // A forced update offers no cancel button, and backing out finishes the activity. An
        // optional update lets cancel or back continue startup.
        if (updateInfo.force) {
            builder.setOnCancelListener(this::onForcedUpdateDismissed);
        } else {
            builder.setNegativeButton(R.string.dialog_button_cancel, this::onUpdateCancelled);
            builder.setOnCancelListener(this::onUpdateSkipped);
        }
        AlertDialog dialog = builder.create();
        // Touches outside the dialog are ignored, so only the buttons or back decide the outcome.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void openStoreForUpdate(DialogInterface dialog, int which) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        finish();
    }

    private void onForcedUpdateDismissed(DialogInterface dialog) {
        finish();
    }

    /**
     * Both ways of declining an optional update continue just like a successful config fetch.
     */
    private void onUpdateCancelled(DialogInterface dialog, int which) {
        startAuthFlow();
        navigateIfReady();
    }

    private void onUpdateSkipped(DialogInterface dialog) {
        startAuthFlow();
        navigateIfReady();
    }

    /**
     * Makes logoDst grow from the size of logoSrc to its own, so the splash logo appears to
     * enlarge into its final place. logoSrc is hidden when the animation starts.
     */
    private void animateLogo(View logoSrc, View logoDst) {
        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        logoSrc.getGlobalVisibleRect(startBounds);
        logoDst.getGlobalVisibleRect(finalBounds, globalOffset);
        // Subtracting logoDst's global offset puts finalBounds at the origin and places
        // startBounds relative to it.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        float startScale;
        // The start scale follows whichever side keeps the aspect ratio. Example: start 100x50
        // (ratio 2), final 400x100 (ratio 4). Since 4 > 2, startScale = 50/100 = 0.5, startWidth =
        // 200 and deltaWidth = 50, so the start rectangle widens by 50 on each side to 200x50.
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left = (int) (startBounds.left - deltaWidth);
            startBounds.right = (int) (startBounds.right + deltaWidth);
        } else {
            // Here the final rectangle is relatively taller, so widths set the scale and the start
            // rectangle grows vertically.
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top = (int) (startBounds.top - deltaHeight);
            startBounds.bottom = (int) (startBounds.bottom + deltaHeight);
        }
        logoSrc.setAlpha(0f);
        logoDst.setVisibility(View.VISIBLE);

        AnimatorSet anim = new AnimatorSet();
        anim.play(ObjectAnimator.ofFloat(logoDst, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(logoDst, View.SCALE_Y, startScale, 1f));
        anim.setDuration(1000);
        anim.setInterpolator(new DecelerateInterpolator());
        // Each way the animation can stop, including a failed start below, calls navigateIfReady
        // to release the logo's pending count.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                navigateIfReady();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                navigateIfReady();
            }
        });
        try {
            anim.start();
        } catch (Exception ex) {
            navigateIfReady();
        }
    }

    private void showErrorDialog(int titleRes, int messageRes) {
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(messageRes)
                .setPositiveButton(R.string.dialog_button_try_again, this::onErrorRetry)
                .setOnCancelListener(this::onErrorDialogDismissed);
        // A title of 0 means no title, which is how showErrorMessage shows a message-only dialog.
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void onErrorDialogDismissed(DialogInterface dialog) {
        finish();
    }

    private void onErrorRetry(DialogInterface dialog, int which) {
        // The failed fetch never released its pending count. Dropping it here, before fetchConfig
        // adds a new one, keeps the total unchanged.
        decrementPending();
        fetchConfig();
    }

    private void onAuthDialogDismissed(DialogInterface dialog) {
        finish();
    }

    private void showErrorMessage(int messageRes) {
        showErrorDialog(0, messageRes);
    }

    private void scheduleLogoAnimation() {
        incrementPending();
        // animateLogo reads on-screen bounds, so it runs from a posted callback after onCreate has
        // returned rather than inline.
        new Handler().postDelayed(this::playLogoAnimation, 50);
    }

    private void scheduleNavigation() {
        incrementPending();
        // Released after one second, so the splash stays up at least that long even when
        // everything else finishes sooner.
        new Handler().postDelayed(SplashScreenActivity.this::navigateIfReady, 1000);
    }

    private void playLogoAnimation() {
        animateLogo(findViewById(R.id.splashscreen_image_logo), findViewById(R.id.logo));
    }

    private void fetchConfig() {
        incrementPending();
        RemoteConfig config = RemoteConfig.getInstance(getApplicationContext());
        config.initDefaultProject(getApplicationContext(), false, "4.0.0");
        config.fetchConfig(AppConfig.class, this);
    }

    private void fetchSectionConfig() {
        incrementPending();
        // The environment mode indexes the array of URL prefixes, so it must stay within that
        // array's bounds.
        String configUrl = String.format(getString(R.string.url_section_config),
                getResources().getStringArray(R.array.tcog_config_url_prefix)[PreferenceHelper.getEnvMode(getApplicationContext())],
                AppConstants.CONFIG_VERSION,
                getString(R.string.section_config_file_name));
        TcogService.loadStringContent(getApplicationContext(), configUrl, new Callback<String>() {
            // After a successful parse, sectionConfig is set and the raw body is saved for later
            // launches. After a failure or a null parse, it stays null and the saved copy is
            // loaded instead.
            private void handleResponse(String res) {
                if (sectionConfig == null) {
                    sectionConfig = PreferenceHelper.getSectionConfig(getApplicationContext());
                } else {
                    PreferenceHelper.setSectionConfig(getApplicationContext(), res);
                }
                navigateIfReady();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    sectionConfig = new Gson().fromJson(response.body(), SectionGroups.class);
                    handleResponse(response.body());
                } catch (Exception ex) {
                    // A parse failure is handled like a network failure and falls back to the
                    // saved copy.
                    onFailure(call, ex);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                handleResponse(null);
                t.printStackTrace();
            }
        });
    }

    private void startAuthFlow() {
        incrementPending();
        checkAuthentication();
    }

    private void navigateIfReady() {
        // Only the call that brings the count to zero navigates; earlier calls just record a
        // finished task.
        if (decrementPending() == 0) {
            // The section layout is merged and stored only when both configs exist and the app
            // config came from the network rather than the cache.
            if (appConfig != null && sectionConfig != null
                    && !RemoteConfig.getInstance(getApplicationContext()).isFromCache()) {
                appConfig.applyConfig(sectionConfig);
                RemoteConfig.getInstance(getApplicationContext()).setConfig(appConfig);
            }
            launchNextScreen();
        }
    }

    private void launchNextScreen() {
        // Skipped once finishing, so a dismissed dialog or store hand-off does not also launch a
        // screen.
        if (!isFinishing()) {
            Class<?> targetScreen;
            int launchCounter = PreferenceHelper.getOnboardingLaunchCounter(this);
            // Onboarding is due when it has not been shown yet and the launch counter is a
            // multiple of the launch interval or one of the sentinels -1 or -2.
            boolean shouldShowOnboarding = !PreferenceHelper.isOnboardingShown(this) &&
                    (0 == (launchCounter % OnboardingActivity.ONBOARDING_LAUNCH_INTERVAL) || launchCounter == -1 || launchCounter == -2);
            if (PreferenceHelper.isNotificationMigrationDialogNeeded(this) || !shouldShowOnboarding || fromExternal || capiArticleId != null) {
                // The && binds first: an article URI containing the article action, or any
                // capiArticleId, selects DeepLinkedArticleActivity.
                targetScreen = articleUri != null && articleUri.toString().contains(getString(R.string.app_action_article)) || capiArticleId != null ? DeepLinkedArticleActivity.class : MainActivity.class;
                PreferenceHelper.decrementMyNewsCardCount(getApplicationContext());
            } else {
                targetScreen = OnboardingActivity.class;
                PreferenceHelper.setMyNewsCardCount(getApplicationContext(),2);
                // A counter of -1 stops further counting in onCreate; -2 is left in place.
                if (launchCounter != -2) {
                    PreferenceHelper.setOnboardingLaunchCounter(getApplicationContext(),-1);
                }
            }
            Intent intent = new Intent(getApplicationContext(), targetScreen);
            // Link data and flags are forwarded only when there is something to open.
            if (articleUri != null || capiArticleId != null) {
                intent.setData(articleUri);
                intent.putExtra("from_external", fromExternal);
                intent.putExtra("capi_article_id", capiArticleId);
            }
            startActivity(intent);
            finish();
        }
    }

    private int incrementPending() {
        return pendingCount.incrementAndGet();
    }

    private int decrementPending() {
        return pendingCount.decrementAndGet();
    }

    /**
     * There are three outcomes. Expired credentials with a network trigger a re-login, and an
     * access token without an ID token fetches a contact key; both finish in callbacks that call
     * navigateIfReady. Otherwise the access state is posted and navigateIfReady is called
     * directly.
     */
    private void checkAuthentication() {
        AuthAPI authAPI = AuthAPI.getInstance(getApplicationContext());
        // re-login when the credentials expired or are more than four hours past their expiry time
        if (authAPI.hasAccessToken() && (authAPI.isCredentialsExpired() || authAPI.getExpiresAt() + 14400000L < System.currentTimeMillis()) && ArticleHelper.isNetworkAvailable(getApplicationContext())) {
            authAPI.reAuthenticate(this, (c, ex) -> handleAuthResult(authAPI, c, ex));
        } else if (authAPI.hasAccessToken() && !authAPI.hasIdToken()) {
            authAPI.fetchMarketingCloudContactKey(getApplicationContext(), (c) -> handleTokenResult(authAPI, c));
        } else {
            ArticleHelper.postAccessState(authAPI.hasAccessToken());
            navigateIfReady();
        }
    }

    private Unit handleAuthResult(AuthAPI authAPI, com.auth0.android.b.a_2 c, Auth0Exception ex) {
        // A null credentials object means re-login failed, and ex may still be null in that case.
        boolean authenticated = c != null;
        if (!authenticated) {
            if (ex != null) {
                authAPI.checkCredentials();
                int failCount = PreferenceHelper.incrementReauthFailCount(getApplicationContext());
                // After the twelfth stored failure, the session is cleared and the counter is
                // reset, so later failures start counting again.
                if (failCount >= 12) {
                    authAPI.clearSession();
                    PreferenceHelper.clearReauthFailCount(getApplicationContext());
                    ArticleHelper.logAuth0Failure(new Auth0Exception("Twelve Authentication Failures."));
                }
                ArticleHelper.logAuth0Failure(ex);
                ex.printStackTrace();
            }
            // If the check returns false, the pending count is not released here and navigation
            // does not proceed from this call. onAuthDialogDismissed, passed along, finishes the
            // activity when invoked.
            if (!ArticleHelper.checkPlayServices(this, this::onAuthDialogDismissed)) return Unit.INSTANCE;
        }
        ArticleHelper.postAccessState(authenticated);
        navigateIfReady();
        return Unit.INSTANCE;
    }

    private Unit handleTokenResult(AuthAPI authAPI, String s) {
        // The fetched value is not used; the access state is posted from the token check and
        // startup continues.
        ArticleHelper.postAccessState(authAPI.hasAccessToken());
        navigateIfReady();
        return Unit.INSTANCE;
    }
}
