/*
 * Wraps the Nielsen AppSdk for page-load tracking. One shared tracker, created lazily, builds the
 * SDK once from an app id, name and version, then sends per-story load metadata to it. sdk stays
 * null until initSdk succeeds, and the saved config lets sendMetadata build the SDK again while it
 * is null.
 */
package com.sylavel.handset.utils;

import android.content.Context;
import android.util.Log;

import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class NielsenTracker {

    /**
     * Set by getInstance on its first call; the context passed then is kept, and later contexts
     * are ignored.
     */
    static NielsenTracker instance;
    private AppSdk sdk;
    private Context context;
    private String appId;
    private String appName;
    private String appVersion;

    /**
     * Logs each SDK event's three values at debug level under the Nielsen tag.
     */
    IAppNotifier eventListener = new IAppNotifier() {
        @Override
        public void onAppSdkEvent(long l, int i, String s) {
            Log.d("Nielsen", "onAppSdkEvent l: " + l + ", i: " + i + ", s: " + s);
        }
    };

    public NielsenTracker(Context context) {
        this.context = context;
    }

    public static NielsenTracker getInstance(Context context) {
        if (instance == null) {
            instance = new NielsenTracker(context);
        }

        return instance;
    }

    /**
     * Section "News" with kicker "Politics" gives section "News - App", segA "News - android App"
     * and segB "News - Politics"; type is always "static". A null section or kicker shows as
     * "null".
     */
    private JSONObject buildLoadMetadata(String storyId, String section, String kicker) {
        JSONObject loadMetadata = new JSONObject();
        try {
            loadMetadata.put("type", "static");
            loadMetadata.put("assetid", storyId);
            loadMetadata.put("section", section + " - App");
            loadMetadata.put("segA", section + " - android App");
            loadMetadata.put("segB", section + " - " + kicker);
        } catch (JSONException e) {
            Log.e("Nielsen", " JSON exception has occured while creating the loadMetadata JSON : " + e);
        }
        return loadMetadata;
    }

    /**
     * initSdk must have run first, since sdk is used without a null check; the same holds for
     * getSdkVersion.
     */
    public void forwardEvent(String event) {
        sdk.b(event);
    }

    /**
     * Later calls return at once while sdk exists. The three fields are saved only after the
     * config JSON is built, just before the SDK is created.
     */
    public void initSdk(String appId, String appName, String appVersion) {
        if (sdk != null) {
            return;
        }
        JSONObject config;
        try {
            config = new JSONObject()
                    .put("appid", appId)
                    .put("appname", appName)
                    .put("appversion", appVersion)
                    .put("sfcode", "dcr")
                    .put("nol_devdebug", "DEBUG");
            Log.i("Nielsen", "SDK will be initialized with config:\n" + config.toString(2));
        } catch (Exception e) {
            Log.e("Nielsen", "Couldn't prepare JSONObject for config", e);
            return;
        }
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
        sdk = new AppSdk(context, config, eventListener);
    }

    public boolean isInitialized() {
        return sdk != null;
    }

    public String getSdkVersion() {
        return sdk.e();
    }

    public void sendMetadata(String id, String section, String kicker) {
        // Runs only when an earlier initSdk saved all three values; with no SDK and no saved
        // values, the metadata is dropped.
        if (sdk == null && appId != null && appName != null && appVersion != null) {
            // Reinitialize the SDK with the last used config
            initSdk(appId, appName, appVersion);
        }

        if (sdk != null) {
            sdk.a(buildLoadMetadata(id, section, kicker));
        }
    }
}
