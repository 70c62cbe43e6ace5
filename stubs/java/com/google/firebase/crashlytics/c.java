// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), which no registry serves:
// FirebaseCrashlytics under the minified name the app calls.
package com.google.firebase.crashlytics;

public class c {
    private static final c INSTANCE = new c();

    /** getInstance. */
    public static c a() {
        return INSTANCE;
    }

    /** setCrashlyticsCollectionEnabled. */
    public void a(boolean enabled) {
        FirebaseCrashlytics.getInstance().collectionEnabled = enabled;
    }
}
