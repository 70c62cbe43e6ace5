/*
 * Handles the result of the SDK start made with the old configuration, used here to recover stored
 * tags before the normal start. When n() is false, or the status is neither SUCCESS nor degraded,
 * it starts the SDK again at once with the new configuration. On SUCCESS it hands the restart to
 * TagSyncListener, which first saves the SDK's tags into preferences.
 */
package com.sylavel.handset;

import android.app.Application;

import com.google.android.gms.common.e;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import kotlin.jvm.internal.Intrinsics;

final class InitFallbackListener implements MarketingCloudSdk.InitializationListener {
    public static final InitFallbackListener INSTANCE = new InitFallbackListener();

    InitFallbackListener() {
    }

    @Override
    public final void a(InitializationStatus status) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        if (!status.n()) {
            MarketingCloudSetup.initSdk(MarketingCloudSetup.INSTANCE);
        } else if (status.c() == InitializationStatus.Status.SUCCESS) {
            MarketingCloudSdk.requestSdk(TagSyncListener.INSTANCE);
        } else if (status.c() == InitializationStatus.Status.COMPLETED_WITH_DEGRADED_FUNCTIONALITY) {
            // A degraded status with e() false leaves the method with nothing done, so no
            // new-configuration start follows.
            if (status.e()) {
                e availability = e.a();
                Application appContext = MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE);
                availability.a(appContext, status.f());
                return;
            }
        } else {
            MarketingCloudSetup.initSdk(MarketingCloudSetup.INSTANCE);
        }
    }
}
