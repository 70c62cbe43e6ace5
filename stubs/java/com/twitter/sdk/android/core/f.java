// Stand-in for Twitter Kit (com.twitter.sdk.android): IntentUtils under its minified name.
package com.twitter.sdk.android.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class f {
    /** safeStartActivity: starts the intent if an activity takes it, and tells whether one did. */
    public static boolean b(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
