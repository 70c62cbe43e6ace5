/*
 * Runs once the SDK started with the new configuration is ready, carrying whether notification
 * preferences were marked updated. It may start geofencing, then passes a contact key to the
 * registration manager. It then reconciles the tags stored in preferences with the SDK's own tags
 * and updates subscriber tags for the notification items. The stored migration version and the
 * result of the reconciliation decide which items are updated and whether analytics are sent or a
 * migration dialog is flagged.
 */
package com.sylavel.handset;

import androidx.core.app.ActivityCompat;

import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.notification.LocalConfig;
import com.sylavel.handset.notification.NotificationItem;
import com.sylavel.handset.utils.PreferenceHelper;
import com.sylavel.handset.utils.ArticleHelper;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.List;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

final class SdkReadyListener implements MarketingCloudSdk.WhenReadyListener {
    final boolean prefsUpdated;

    SdkReadyListener(boolean prefsUpdated) {
        this.prefsUpdated = prefsUpdated;
    }

    @Override
    public final void ready(MarketingCloudSdk marketingCloudSdk) {
        int notificationVersion;
        Intrinsics.checkParameterIsNotNull(marketingCloudSdk, "marketingCloudSdk");
        // Geofencing needs both the resource flag and a granted fine-location permission; 0 is
        // PackageManager.PERMISSION_GRANTED.
        if (MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE).getResources().getBoolean(R.bool.enable_geofenced_push_notifications) && ActivityCompat.checkSelfPermission(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            marketingCloudSdk.f().c();
        }
        RegistrationManager registrationManager = marketingCloudSdk.getRegistrationManager();
        Intrinsics.checkExpressionValueIsNotNull((Object) registrationManager, "marketingCloudSdk.registrationManager");
        Set<String> currentSdkTags = registrationManager.getTags();
        Intrinsics.checkExpressionValueIsNotNull((Object) currentSdkTags, "registrationManager.tags");
        Set<String> preferenceTags = PreferenceHelper.getMarketingCloudTags(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE));
        AuthAPI configure = AuthAPI.Companion.getInstance(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE));
        String idToken = configure.getIdToken();
        // A signed-in ID token takes priority. Otherwise a generated unknown key is passed only
        // when no deleteable key is marked as set.
        if (idToken != null) {
            registrationManager.e().a(idToken).a();
        } else if (!PreferenceHelper.isDeleteableContactKeySet(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE))) {
            registrationManager.e().a(PreferenceHelper.generateUnknownContactKey(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE))).a();
        }
        // Reconcile the stored tags with the tags the SDK reports
        boolean migrated = false;
        // Empty preferences mean the tags have never been stored on this path, so the SDK's tags
        // are saved as they are and every item is resynced below.
        if (preferenceTags.isEmpty()) {
            PreferenceHelper.setMarketingCloudTags(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), currentSdkTags);
            migrated = true;
        } else if (preferenceTags.size() > currentSdkTags.size()) {
            preferenceTags.removeAll(currentSdkTags);
            registrationManager.e().a(preferenceTags).a();
        } else if (preferenceTags.size() < currentSdkTags.size()) {
            preferenceTags.addAll(currentSdkTags);
            PreferenceHelper.setMarketingCloudTags(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), preferenceTags);
        }
        List<NotificationItem> notificationItems = LocalConfig.Companion.getNotificationItems(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE));
        int currentMigrationVersion = PreferenceHelper.getNotificationMigrationVersion(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE));
        int maxNotificationVersion = 0;
        for (NotificationItem item : notificationItems) {
            String itemKey = item.component2();
            notificationVersion = item.component4();
            boolean hide = item.component5();
            // An item is resynced when preferences were updated, tags were just migrated, or its
            // version is newer than the stored migration version. For example, with a stored
            // version of 2 only items of version 3 or higher are updated.
            if (this.prefsUpdated || migrated || notificationVersion > currentMigrationVersion) {
                ArticleHelper.updateSubscriberTag(registrationManager, itemKey, !hide);
            }
            if (notificationVersion > maxNotificationVersion) {
                maxNotificationVersion = notificationVersion;
            }
        }
        // After a resync or migration, analytics are reported instead of the dialog being flagged.
        // Otherwise an item version newer than the stored one asks for the dialog.
        if (this.prefsUpdated || migrated) {
            MarketingCloudSetup.setupAnalytics(MarketingCloudSetup.INSTANCE);
        } else if (maxNotificationVersion > currentMigrationVersion) {
            PreferenceHelper.setNotificationMigrationDialogNeeded(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), true);
        }
        // Written unconditionally, so an empty item list stores 0.
        PreferenceHelper.setNotificationMigrationVersion(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), maxNotificationVersion);
    }
}
