/*
 * After the old-configuration start succeeds, copies the SDK's current tags into preferences and
 * then starts the SDK again with the new configuration.
 */
package com.sylavel.handset;

import com.sylavel.handset.utils.PreferenceHelper;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

final class TagSyncListener implements MarketingCloudSdk.WhenReadyListener {
    public static final TagSyncListener INSTANCE = new TagSyncListener();

    TagSyncListener() {
    }

    @Override
    public final void ready(MarketingCloudSdk marketingCloudSdk) {
        Intrinsics.checkParameterIsNotNull(marketingCloudSdk, "marketingCloudSdk");
        RegistrationManager registrationManager = marketingCloudSdk.getRegistrationManager();
        Intrinsics.checkExpressionValueIsNotNull((Object) registrationManager, "marketingCloudSdk.registrationManager");
        Set<String> currentSdkTags = registrationManager.getTags();
        Intrinsics.checkExpressionValueIsNotNull((Object) currentSdkTags, "marketingCloudSdk.registrationManager.tags");
        PreferenceHelper.setMarketingCloudTags(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), currentSdkTags);
        // The tags are stored before the restart, so the SdkReadyListener of that start reconciles
        // against them.
        MarketingCloudSetup.initSdk(MarketingCloudSetup.INSTANCE);
    }
}
