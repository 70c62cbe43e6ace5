/*
 * Starts the SDK for the application in one of two ways and shares its state with the listeners in
 * this package. init stores the Application, then picks the old-configuration start (answered by
 * InitFallbackListener) only when preferences are not marked updated and no tags are stored.
 * Otherwise it starts with the new configuration, answered by InitStatusListener. Several fallback
 * outcomes then trigger a new-configuration start through InitFallbackListener or TagSyncListener.
 * The static accessors at the bottom give those listeners the stored context and the private
 * initSdk and setupAnalytics.
 */
package com.sylavel.handset;

import android.app.Application;

import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.notification.LocalConfig;
import com.sylavel.handset.notification.NotificationItem;
import com.sylavel.handset.utils.PreferenceHelper;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.h.b;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MarketingCloudSetup {
    /**
     * Set only by init. Every reader throws UninitializedPropertyAccessException while it is null,
     * so init must run before any SDK start, notification build or listener callback.
     */
    private static Application appContext;
    public static final MarketingCloudSetup INSTANCE = new MarketingCloudSetup();
    /**
     * These four fields are refilled by loadConfigValues on each buildConfig call, so they hold
     * whichever configuration, old or new, was built last.
     */
    private static String appId = "";
    private static String accessToken = "";
    private static String senderId = "";
    private static String mcMid = "";

    private MarketingCloudSetup() {
    }

    private final MarketingCloudConfig buildConfig(boolean newConfig) {
        // Must run before the builder chain reads the four fields, which would otherwise still
        // hold the previous or empty values.
        loadConfigValues(newConfig);
        // Feeds the four loaded values and the endpoint string into the builder;
        // NotificationBuilder.INSTANCE reaches it through b.a.
        MarketingCloudConfig.Builder configBuilder = MarketingCloudConfig.builder().a(appId).b(accessToken).f(senderId).a(true).d(false).c(true).c(getString(R.string.exact_target_app_endpoint)).e(mcMid).h(false).a(b.a(NotificationBuilder.INSTANCE));
        Application application = appContext;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }
        MarketingCloudConfig config = configBuilder.build(application);
        Intrinsics.checkExpressionValueIsNotNull((Object) config, "MarketingCloudConfig.bui\u2026       .build(appContext)");
        return config;
    }

    /**
     * Resolves a string resource through the stored Application, so it fails the same way as the
     * other readers when init has not run.
     */
    private final String getString(int id) {
        Application application = appContext;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }
        String string = application.getString(id);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "appContext.getString(id)");
        return string;
    }

    // Joins the visible items as "key=on|key=on", keys without the "h3o_" prefix
    private final String buildNotificationTags(List<NotificationItem> notificationItems) {
        // Example: keys h3o_news (shown), h3o_sport (hidden) and weather (shown) give
        // "news=on|weather=on". The replace removes "h3o_" anywhere in a key, not only at the
        // start.
        StringBuilder sb = new StringBuilder();
        for (NotificationItem item : notificationItems) {
            if (!item.getHide()) {
                sb.append(StringsKt.replace(item.getKey(), "h3o_", "", false));
                sb.append("=on|");
            }
        }
        // Drops the trailing "|" left by the last item; with no visible items the result stays
        // empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(StringsKt.getLastIndex(sb));
        }
        String sb2 = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull((Object) sb2, "sb.toString()");
        return sb2;
    }

    private final void initSdk() {
        Application application = appContext;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }
        MarketingCloudSdk.init(application, buildConfig(true), InitStatusListener.INSTANCE);
    }

    private final void initSdkFallback() {
        Application application = appContext;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }
        MarketingCloudSdk.init(application, buildConfig(false), InitFallbackListener.INSTANCE);
    }

    public final void init(Application context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Stored first because every later step, including the preference reads, needs it.
        appContext = context;
        Application application = appContext;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }
        // When preferences are marked updated, the old-configuration step is skipped even if no
        // tags are stored.
        if (!PreferenceHelper.areNotificationPreferencesUpdated(application)) {
            Application application2 = appContext;
            if (application2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
            }
            Set<String> marketingCloudTags = PreferenceHelper.getMarketingCloudTags(application2);
            Intrinsics.checkExpressionValueIsNotNull((Object) marketingCloudTags, "AppPreferences.getMarketingCloudTags(appContext)");
            // No stored tags yet: read them with the old configuration first
            if (marketingCloudTags.isEmpty()) {
                // The return skips the new-configuration start here; InitFallbackListener decides
                // whether one follows.
                initSdkFallback();
                return;
            }
        }
        // Reached when preferences are marked updated or tags are already stored.
        initSdk();
    }

    private final void loadConfigValues(boolean newConfig) {
        // Chooses dev or prod resource IDs by comparing a build-type literal with "debug". As
        // written the literal is "release", so the prod IDs are read.
        if (Intrinsics.areEqual((Object) "release", (Object) "debug")) {
            // newConfig selects between the current resource and the _old resource of each pair;
            // the sender ID has no old variant.
            appId = getString(newConfig ? R.string.exact_target_app_id_dev : R.string.exact_target_app_id_dev_old);
            accessToken = getString(newConfig ? R.string.exact_target_access_token_dev : R.string.exact_target_access_token_dev_old);
            senderId = getString(R.string.fcm_sender_id_dev);
        } else {
            appId = getString(newConfig ? R.string.exact_target_app_id_prod : R.string.exact_target_app_id_prod_old);
            accessToken = getString(newConfig ? R.string.exact_target_access_token_prod : R.string.exact_target_access_token_prod_old);
            senderId = getString(R.string.fcm_sender_id);
        }
        // mcMid follows newConfig in both build types.
        mcMid = getString(newConfig ? R.string.mc_mid : R.string.mc_mid_old);
    }

    private final void setupAnalytics() {
        LocalConfig.Companion config = LocalConfig.Companion;
        Application application = appContext;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }
        // Sends the visible notification tags from LocalConfig, joined by buildNotificationTags,
        // together with a default flag of true, as one page action.
        Map<String, Object> analyticsData = MapsKt.mapOf(TuplesKt.to("setting.notification.states", buildNotificationTags(config.getNotificationItems(application))), TuplesKt.to("setting.notification.default", true));
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        Application application2 = appContext;
        if (application2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }
        instance.trackPageAction(application2, getString(R.string.analytics_brand_name), getString(R.string.analytics_site_name), AnalyticsHelper.AnalyticsEvent.NOTIFICATION.getValue(), null, null, analyticsData);
    }

    /**
     * getAppContext ignores $this and reads the static field. Every shown caller passes INSTANCE.
     */
    public static final Application getAppContext(MarketingCloudSetup $this) {
        Application application = appContext;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        }
        return application;
    }

    /**
     * Used by InitFallbackListener and TagSyncListener to start the SDK with the new
     * configuration.
     */
    public static final void initSdk(MarketingCloudSetup $this) {
        $this.initSdk();
    }

    /**
     * Called by SdkReadyListener after a tag migration or a preference update.
     */
    public static final void setupAnalytics(MarketingCloudSetup $this) {
        $this.setupAnalytics();
    }
}
