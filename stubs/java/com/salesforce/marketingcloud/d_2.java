// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
// serves: the SDK under the short name some callers use.
package com.salesforce.marketingcloud;

import com.salesforce.marketingcloud.messages.RegionMessageManager;

public abstract class d_2 {
    /** requestSdk under the short name. */
    public static void a(MarketingCloudSdk.WhenReadyListener listener) {
        MarketingCloudSdk.requestSdk(listener);
    }

    /** The region (geofence) messages. */
    public abstract RegionMessageManager f();
}
