/*
 * Sets up the app process at launch, then listens on the default EventBus on the main thread.
 * onCreate stores the application as a static context, registers for events, starts the libraries
 * and analytics, and configures the web-view scripts. Handlers push session details to marketing,
 * analytics and the web-view scripts, or open the login or comments screen in a new task.
 */
package com.sylavel.handset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.adobe.mobile.Config;
import com.sylavel.android_analytics.AnalyticsMetadata;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.article.renderer.TypefaceCache;
import com.sylavel.api.article.renderer.WebViewScripts;
import com.sylavel.api.article.session.CommentsStub;
import com.sylavel.api.article.session.OpenCommentsEvent;
import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.auth.AuthStorage;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.utils.ArticleHelper;
import com.sylavel.handset.utils.PreferenceHelper;
import com.twitter.sdk.android.core.n;
import com.twitter.sdk.android.core.p;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class BaseApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs; initAdobeMobile reads it through getAppContext.
     */
    private static Context appContext;
    private static boolean isTablet;

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isTablet() {
        return isTablet;
    }

    private void initAdobeMobile() {
        Config.setContext(getAppContext());
    }

    private void overrideDefaultFont() {
        // Replaces the static Typeface.DEFAULT by reflection so text that falls back to the
        // default face uses the app font; any failure is printed and the system font stays.
        try {
            Field defaultField = Typeface.class.getDeclaredField("DEFAULT");
            defaultField.setAccessible(true);
            defaultField.set(null, TypefaceCache.getTypefaceForResource(getApplicationContext(),
                    R.string.font_roboto_regular));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthEvent(UserSession session) {
        ArticleHelper.syncMarketingCloudUser(session);
        AnalyticsHelper.updateAuthStatus(this, session);
        // The web-view user id comes from the session email, and the access level from the
        // account state.
        WebViewScripts.setUserId(session.getEmail());
        WebViewScripts.setAccountState(session.getAccountState());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede initAdobeMobile and the appContext.getString calls below.
        appContext = this;
        // From here the three @Subscribe methods receive events on the main thread.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        com.google.firebase.crashlytics.c.a().a(true);
        p config = new p.a_2(this)
                .a(new com.twitter.sdk.android.core.c(Log.DEBUG))
                .a(new n("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
                .a(false)
                .a();
        com.twitter.sdk.android.core.l.a(config);

        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        com.google.firebase.b_2.a(this);

        MarketingCloudSetup.INSTANCE.init(this);
        initAdobeMobile();

        AnalyticsMetadata.getInstance(appContext.getString(R.string.analytics_brand_name),
                appContext.getString(R.string.analytics_site_name));

        registerActivityLifecycleCallbacks(new ConnectivityLifecycleCallbacks());
        isTablet = getResources().getBoolean(R.bool.is_tablet);
        overrideDefaultFont();

        AnalyticsTracker sTracker = AnalyticsTracker.init(this, getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name));
        sTracker.register();
        sTracker.trackPageAction(this, getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                AnalyticsHelper.AnalyticsEvent.LAUNCHED_APP.toString(), null, null, new HashMap<>());

        // The environment mode indexes both this array and comment_endpoints; mode 1 picks the
        // second entry of each, and a mode past the array's end throws.
        String env = getResources().getStringArray(R.array.embed_analytics_env)[PreferenceHelper.getEnvMode(this)];
        WebViewScripts.configure(env, new AuthStorage(this).getOrCreateUuid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentsStub e) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Starting an activity from the application context rather than an activity needs this
        // new-task flag, or Android refuses it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenCommentsEvent e) {
        // The comments screen gets the article id, the endpoint for the current environment, and
        // whether comments are closed.
        Intent intent = CoralCommentsActivity.newIntent(this, e.getArticleId(),
                getResources().getStringArray(R.array.comment_endpoints)[PreferenceHelper.getEnvMode(this)],
                e.isCommentsClosed());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
