// Stand-in for ExoPlayer 2.9 (not served by any registry): Util.
package com.google.android.exoplayer2.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ae {
    private ae() {}

    /** getUserAgent */
    public static String a(Context context, String applicationName) {
        // Unlike ExoPlayer's getUserAgent, this leaves out the "/" and app version name after
        // applicationName.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9";
    }

    /** startForegroundService */
    public static ComponentName a(Context context, Intent intent) {
        return Build.VERSION.SDK_INT >= 26 ? context.startForegroundService(intent) : context.startService(intent);
    }
}
