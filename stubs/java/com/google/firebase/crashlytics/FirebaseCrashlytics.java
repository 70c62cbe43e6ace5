// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), which no registry serves: a
// crash-report service, so it sends nothing. It keeps the custom keys the app sets, which a report
// would carry.
package com.google.firebase.crashlytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    final Map<String, Object> customKeys = new ConcurrentHashMap<>();
    boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value == null ? "" : value);
    }

    public void setCustomKey(String key, long value) {
        customKeys.put(key, value);
    }
}
