// Stand-in for the Nielsen App SDK (com.nielsen.app.sdk), which no registry serves: its app
// launch measurement (AppLaunchMeasurementManager), told when the app comes to the foreground and
// goes to the background.
package com.nielsen.app.sdk;

import android.content.Context;

public class g {
    static boolean inForeground;

    /** appInForeground. */
    public static void a(Context context) {
        inForeground = true;
    }

    /** appInBackground. */
    public static void b(Context context) {
        inForeground = false;
    }
}
