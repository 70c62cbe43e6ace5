// Stand-in for the Nielsen App SDK (com.nielsen.app.sdk), which no registry serves: a measurement
// service, so it measures nothing. It checks its config, keeps the metadata the app loads and the
// opt-out the app forwards, and reports each step to the app's listener.
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppSdk {
    private static final String VERSION = "aa.standin";

    private final IAppNotifier notifier;
    private final boolean valid;
    final List<JSONObject> metadata = new ArrayList<>();
    boolean optedOut;

    public AppSdk(Context context, JSONObject config, IAppNotifier notifier) {
        this.notifier = notifier;
        valid = config != null && config.optString("appid").length() > 0;
        notify(valid ? 2000 : 2001, valid ? "started" : "appid missing");
    }

    /** loadMetadata: the content now on screen. */
    public void a(JSONObject loadMetadata) {
        if (valid) {
            metadata.add(loadMetadata);
            notify(2100, "metadata " + loadMetadata.optString("assetid"));
        }
    }

    /** userOptOut: the app hands on the web opt-out page's answer, "nielsenappsdk://1" to opt out. */
    public boolean b(String optOutUrl) {
        if (optOutUrl == null || !optOutUrl.startsWith("nielsenappsdk://")) {
            return false;
        }
        optedOut = optOutUrl.endsWith("1");
        notify(2200, optedOut ? "opted out" : "opted in");
        return true;
    }

    /** getVersion. */
    public String e() {
        return VERSION;
    }

    private void notify(int code, String description) {
        if (notifier != null) {
            notifier.onAppSdkEvent(System.currentTimeMillis(), code, description);
        }
    }
}
