/*
 * Opens the app-private SharedPreferences file named after the package when constructed, keeping
 * the context.
 */
package com.dorvinor.smediapdf.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHolder {
    private SharedPreferences prefs;
    private Context context;
    public PreferencesHolder(Context context){
        this.context=context;
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
