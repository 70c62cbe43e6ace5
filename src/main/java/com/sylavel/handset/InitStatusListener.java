/*
 * Handles the result of the SDK start made with the new configuration, and acts only when n() is
 * true. On SUCCESS it gives requestSdk a SdkReadyListener that carries whether notification
 * preferences were marked updated. On a degraded status with e() true it passes the app context
 * and f() to e.a().a(...).
 */
package com.sylavel.handset;

import com.google.android.gms.common.e;
import com.sylavel.handset.utils.PreferenceHelper;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import kotlin.jvm.internal.Intrinsics;

final class InitStatusListener implements MarketingCloudSdk.InitializationListener {
    public static final InitStatusListener INSTANCE = new InitStatusListener();

    InitStatusListener() {
    }

    @Override
    public final void a(InitializationStatus status) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        if (status.n()) {
            if (status.c() == InitializationStatus.Status.SUCCESS) {
                boolean prefsUpdated = PreferenceHelper.areNotificationPreferencesUpdated(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE));
                MarketingCloudSdk.requestSdk(new SdkReadyListener(prefsUpdated));
                if (prefsUpdated) {
                    // The flag is cleared only after the listener has captured its value, so the
                    // next start reads false unless preferences are marked updated again.
                    PreferenceHelper.clearNotificationPreferencesUpdated(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE));
                    return;
                }
                return;
            } else if (status.c() == InitializationStatus.Status.COMPLETED_WITH_DEGRADED_FUNCTIONALITY && status.e()) {
                e.a().a(MarketingCloudSetup.getAppContext(MarketingCloudSetup.INSTANCE), status.f());
                return;
            } else {
                return;
            }
        }
    }
}
