package com.lanrinex.makunatlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.SparseIntArray;
import android.view.Surface;

import androidx.fragment.app.Fragment;

import com.lanrinex.makunatlib.util.PermissionHelper;
import com.lanrinex.makunatlib.util.ViewSlideAnimator;
import com.dorvinor.library.R;

/**
 * This is the abstract base Fragment that is to be extended. It registers and unregisters the
 * BroadcastReceivers, which are to be initialized by the subclass.
 */

public abstract class BaseFragment extends Fragment{

    /**
     * Subclasses assign these receivers. The fields are read when K runs, so a receiver assigned
     * after that is not registered.
     */
    public BroadcastReceiver refreshReceiver;
    public BroadcastReceiver downloadReceiver;
    public BroadcastReceiver errorReceiver;
    public BroadcastReceiver notificationReceiver;
    /**
     * This receiver is registered in K with the others, but only on the first K that finds it set,
     * and it is unregistered only in M, so it stays registered after L.
     */
    public BroadcastReceiver alarmReceiver;
    private boolean alarmRegistered;

    public PreferenceHelper prefs;
    public PermissionHelper helper;
    public ViewSlideAnimator helper2;

    @Override
    public void onResume() {
        super.onResume();
        getContext().registerReceiver(refreshReceiver, new IntentFilter(getContext().getResources().getString(R.string.smedia_broadcast_refresh)));
        getContext().registerReceiver(downloadReceiver, new IntentFilter(getContext().getResources().getString(R.string.smedia_broadcast_download)));
        getContext().registerReceiver(errorReceiver, new IntentFilter(getContext().getResources().getString(R.string.smedia_broadcast_error)));
        getContext().registerReceiver(notificationReceiver, new IntentFilter(getContext().getResources().getString(R.string.smedia_broadcast_notification)));
        // This action is a plain literal, not a resource, so senders must use this exact string.
        if (!alarmRegistered) {
            getContext().registerReceiver(alarmReceiver, new IntentFilter("ALARM_FROM_AUTO_UPDATE"));
            alarmRegistered = alarmReceiver != null;
        }
    }


    @Override
    public void onPause() {
        // Unregistering goes through getContext(), the same call used for registering in K. Unset receivers
        // are skipped.
        if(refreshReceiver != null){
            getContext().unregisterReceiver(refreshReceiver);
        }
        if(downloadReceiver != null){
            getContext().unregisterReceiver(downloadReceiver);
        }
        if(errorReceiver != null){
            getContext().unregisterReceiver(errorReceiver);
        }
        if(notificationReceiver != null){
            getContext().unregisterReceiver(notificationReceiver);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(alarmReceiver != null){
            getContext().unregisterReceiver(alarmReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /** Called by subclasses that stop their own work; nothing to stop here. */
    public void onStop2() {
    }


    /*
        Constants for sparse array arrow rotation degrees
     */
    public static final SparseIntArray orientationDegrees = new SparseIntArray();
    static {
        // Same table as in BaseActivity: ROTATION_0 gives 90 and ROTATION_180 gives 270.
        orientationDegrees.append(Surface.ROTATION_0, 90);
        orientationDegrees.append(Surface.ROTATION_90, 0);
        orientationDegrees.append(Surface.ROTATION_270, 180);
        orientationDegrees.append(Surface.ROTATION_180, 270);
    }

    /**
     * The button's listener does nothing, so pressing Ok only dismisses the dialog.
     */
    public void showAlert(String title, String text){
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(text)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }})
                .create().show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper2 = new ViewSlideAnimator(getContext());

        // This replaces the calling thread's StrictMode policy, so disk and network work there is
        // no longer flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        if(getResources().getBoolean(R.bool.smedia_portrait_only)){
            ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
