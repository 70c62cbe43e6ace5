package com.melviza.zhao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrinex.makunatlib.PreferenceHelper;

/**
 * A simple network helper to check the state of the connectivity service.
 */
public class NetworkUtils {

    /**
     * Created once from the first context passed and shared by both checks.
     */
    private static PreferenceHelper prefs = null;

    /**
     * Return true if the device is connected and download should start. However
     * this function returns false if the connection is on mobile, but the user
     * has set to download only on WIFI. To check if a mobile connection is
     * blocked by that setting, use {@link #isMobileDownloadAllowed(Context)}.
     *
     * @param context
     * @return
     */
    public static boolean isConnectedForDownload(Context context) {
        if (prefs == null) {
            prefs = new PreferenceHelper(context);
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which yields false.
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        boolean connected = false;
        if (networkInfo != null) {
            boolean isWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            boolean isMobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            boolean isConnected = networkInfo.isConnected();
            // The stored flag means Wi-Fi only, so it is inverted. When unset it defaults to Wi-Fi
            // only, which blocks mobile.
            boolean allowDownloadOnMobile = !prefs.getBoolean("Allow download on Wi-Fi only", true);
            // Wi-Fi counts whenever connected; mobile counts only when the user allows it. Any
            // other network type never counts.
            if ((isMobile && allowDownloadOnMobile && isConnected)
                    || (isWifi && isConnected)) {
                connected = true;
            }

        }
        return connected;
    }

    /**
     * Returns true if the device is connected over mobile data while the
     * "Wi-Fi only" setting is enabled.
     *
     * @param context
     * @return
     */
    public static boolean isMobileDownloadAllowed(Context context) {
        if (prefs == null) {
            prefs = new PreferenceHelper(context);
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null) {
            boolean isMobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            boolean isConnected = networkInfo.isConnected();
            boolean allowDownloadOnMobile = !prefs.getBoolean("Allow download on Wi-Fi only", true);
            // True only for a connected mobile link that the Wi-Fi-only setting blocks, which
            // separates that case from being offline.
            if ((isMobile && !allowDownloadOnMobile && isConnected)) {
                return true;
            }

        }
        return false;
    }

}
