/*
 * Base activity that hides the soft keyboard when a touch lands outside the focused text field,
 * creates preference and slide-animation helpers, and can lock the screen to portrait. Subclasses
 * assign the four broadcast receivers. onResume registers each one under an intent action read
 * from string resources, and onPause unregisters the ones that are set, so they run only while the
 * activity is in the foreground. orientationDegrees is a shared table from display rotation to
 * degrees.
 */
package com.lanrinex.makunatlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrinex.makunatlib.util.ViewSlideAnimator;
import com.dorvinor.library.R;

/**
 * This is the abstract base Activity that is to be extended. It registers and unregisters the
 * BroadcastReceivers, which are to be initialized by the subclass.
 */

public abstract class BaseActivity extends AppCompatActivity{

    /**
     * Static and not final, so any assignment changes this key for every class that reads it.
     */
    public static String freshInstall = "fresh_install";
    /**
     * Subclasses assign these receivers. The null checks in onPause let a subclass leave any of
     * them unset.
     */
    public BroadcastReceiver refreshReceiver;
    public BroadcastReceiver downloadReceiver;
    public BroadcastReceiver errorReceiver;
    public BroadcastReceiver notificationReceiver;
    /**
     * Both helpers are created in onCreate and stay null until it runs.
     */
    public PreferenceHelper prefs;
    public ViewSlideAnimator helper;

    /**
     * Override the method for hiding the keyboard when touched elsewhere
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so a drag that starts inside the field and ends
        // outside it keeps the keyboard open.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-based, matching the global rect. For example, a press
                // at y 900 on a field spanning y 100 to 200 clears focus.
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    getBaseContext();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touched view still receives it after the keyboard
        // closes.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        prefs = new PreferenceHelper(this);
        helper = new ViewSlideAnimator(this);

        // Permits all operations on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // This applies to the thread calling onCreate, the main thread, and lets disk and network
        // work run there without StrictMode penalties.
        StrictMode.setThreadPolicy(policy);

        // The flag is read from resources, so the portrait lock is set without code changes.
        if(getResources().getBoolean(R.bool.smedia_portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onPause() {
        if(refreshReceiver != null){
            this.unregisterReceiver(refreshReceiver);
        }
        if(downloadReceiver != null){
            this.unregisterReceiver(downloadReceiver);
        }
        if(errorReceiver != null){
            this.unregisterReceiver(errorReceiver);
        }
        if(notificationReceiver != null){
            this.unregisterReceiver(notificationReceiver);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each receiver must be assigned before this runs, for example in the subclass's onCreate,
        // to be registered for this foreground period.
        this.registerReceiver(refreshReceiver, new IntentFilter(getApplicationContext().getResources().getString(R.string.smedia_broadcast_refresh)));
        this.registerReceiver(downloadReceiver, new IntentFilter(getApplicationContext().getResources().getString(R.string.smedia_broadcast_download)));
        this.registerReceiver(errorReceiver, new IntentFilter(getApplicationContext().getResources().getString(R.string.smedia_broadcast_error)));
        this.registerReceiver(notificationReceiver, new IntentFilter(getApplicationContext().getResources().getString(R.string.smedia_broadcast_notification)));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /*
        Constants for sparse array arrow rotation degrees
     */
    public static final SparseIntArray orientationDegrees = new SparseIntArray();
    static {
        // Values follow (90 minus the rotation in degrees) modulo 360: ROTATION_180 gives 90 - 180
        // = -90, which is stored as 270.
        orientationDegrees.append(Surface.ROTATION_0, 90);
        orientationDegrees.append(Surface.ROTATION_90, 0);
        orientationDegrees.append(Surface.ROTATION_270, 180);
        orientationDegrees.append(Surface.ROTATION_180, 270);
    }


}
