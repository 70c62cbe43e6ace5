/*
 * Keeps one process-wide helper bound to the application context so storage permission checks need
 * no activity, while permission requests go through a Fragment so that fragment receives the
 * result.
 */
package com.lanrinex.makunatlib.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

public class PermissionHelper {

    private static PermissionHelper instance;
    private Context context;

    private PermissionHelper(Context context){
        this.context = context;
    }

    public synchronized static PermissionHelper getInstance(Context context) {

        if (instance == null)
            instance = new PermissionHelper(context.getApplicationContext());

        return instance;

    }

    public void requestStoragePermissions(Fragment caller) {

        // Below API 23 storage permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            caller.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);

        }

    }

    public boolean hasStoragePermissions() {

        // True only when both read and write are granted.
        return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

}
