package com.sylavel.api.content.access;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether content can be fetched now: the device has a network. Without one, sections come from
 * the cache, and videos, embeds, ads and weather are left out. The other names are the same check
 * under the names its callers use.
 */
public final class ContentAccess {

    private ContentAccess() {}

    public static boolean hasAccess(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnectedOrConnecting();
    }

    public static boolean isAllowed(Context context) {
        return hasAccess(context);
    }

    public static boolean isAvailable(Context context) {
        return hasAccess(context);
    }

    public static boolean canPlayVideo(Context context) {
        return hasAccess(context);
    }

    public static boolean isWeatherEnabled(Context context) {
        return hasAccess(context);
    }
}
