/*
 * Runs off the main thread to decide whether a download may proceed over the current active
 * network. A connected or connecting Wi-Fi network always qualifies, and mobile data qualifies
 * only when the stored Wi-Fi-only preference is false.
 */
package com.lanrinex.makunatlib.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.lanrinex.makunatlib.PreferenceHelper;

/**
 * AsyncTask that determines whether a download is allowed over the
 * active connection, if any.
 */
public class NetworkCheckTask extends AsyncTask<Boolean, Void, Boolean> {

    private Context context;
    private PreferenceHelper prefs;

    public NetworkCheckTask(Context context){
        this.context = context;
        this.prefs = new PreferenceHelper(context);
    }

    @Override
    protected Boolean doInBackground(Boolean[] params) {
        return this.isDownloadAllowed(params);
    }

    protected Boolean isDownloadAllowed(Boolean... params){

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Stays false when there is no active network or when its type is neither Wi-Fi nor
        // mobile.
        boolean isDownloadAllowed = false;

        if(activeNetwork != null){
            boolean isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            boolean isMobile = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            // The default of true means a missing preference keeps mobile data disallowed. For
            // example, a connected mobile network with the key never stored returns false.
            boolean allowMobileData = !prefs.getBoolean("Allow download on Wi-Fi only", true);

            if ((isMobile && allowMobileData && isConnected) || (isWiFi && isConnected)) {
                isDownloadAllowed = true;
            }
        }

        return isDownloadAllowed;
    }
}
