// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
// serves: a push message. Its data's "title" and "alert" are the notification's text; every other
// entry is a custom key of the sender's.
package com.salesforce.marketingcloud.h;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class d {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final String title;
    public final String alert;
    private final Map<String, String> customKeys = new HashMap<>();
    private final int notificationId = NEXT_ID.getAndIncrement();

    public d(Map<String, String> data) {
        title = data.get("title");
        alert = data.get("alert");
        customKeys.putAll(data);
        customKeys.remove("title");
        customKeys.remove("alert");
    }

    /** The custom keys. */
    public Map<String, String> p() {
        return customKeys;
    }

    /** The notification id, one per message. */
    public int e() {
        return notificationId;
    }
}
