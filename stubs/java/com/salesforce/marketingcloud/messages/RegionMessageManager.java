// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
// serves: geofence messages. This stand-in watches no regions, so turning them on only succeeds.
package com.salesforce.marketingcloud.messages;

public final class RegionMessageManager {
    /** Turns geofence messages on. */
    public boolean c() {
        return true;
    }
}
