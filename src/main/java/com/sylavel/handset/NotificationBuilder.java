/*
 * Builds the system notification for each SDK push message and chooses from the message's custom
 * keys which screen a tap opens. The keys are checked in the order capiID, podcasts, podcast_rss,
 * so a message carrying several of them opens the article screen. With none of these keys, the tap
 * opens SplashScreenActivity. The builder comes from c.a with the status bar icon, and then
 * receives the tap intent, through c.a, and the theme colour.
 */
package com.sylavel.handset;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.salesforce.marketingcloud.h.c;
import com.salesforce.marketingcloud.h.d;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

final class NotificationBuilder implements c.a_2 {
    public static final NotificationBuilder INSTANCE = new NotificationBuilder();

    NotificationBuilder() {
    }

    @Override
    public final NotificationCompat.Builder a(Context context, d notificationMessage) {
        PendingIntent activity;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notificationMessage, "notificationMessage");
        Map<String, String> customKeys = notificationMessage.p();
        Intent intent = null;
        Intrinsics.checkExpressionValueIsNotNull((Object) customKeys, "notificationMessage.customKeys()");
        if (customKeys.containsKey("capiID")) {
            // Intents are built with the stored Application rather than the context argument, so
            // MarketingCloudSetup.init must have run first.
            intent = new Intent(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), DeepLinkedArticleActivity.class);
            intent.putExtra("capi_article_id", customKeys.get("capiID"));
        } else if (customKeys.containsKey("podcasts")) {
            intent = new Intent(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), PodcastActivity.class);
            // Both podcast keys feed the same extra, so PodcastActivity receives link_slug
            // whichever key was present.
            intent.putExtra("link_slug", customKeys.get("podcasts"));
        } else if (customKeys.containsKey("podcast_rss")) {
            intent = new Intent(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), PodcastActivity.class);
            intent.putExtra("link_slug", customKeys.get("podcast_rss"));
        }
        if (intent == null) {
            // The request code is notificationMessage.e(), and both branches use the same flag
            // value.
            activity = PendingIntent.getActivity(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), notificationMessage.e(), new Intent(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), SplashScreenActivity.class), 1207959552);
        } else {
            activity = PendingIntent.getActivity(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), notificationMessage.e(), intent, 1207959552);
        }
        NotificationCompat.Builder builder = c.a(context, notificationMessage, c.a(context), R.drawable.status_bar_icon);
        builder.setContentIntent(c.a(context, activity, notificationMessage, true));
        builder.setColor(ContextCompat.getColor(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), R.color.theme_color_primary));
        return builder;
    }
}
