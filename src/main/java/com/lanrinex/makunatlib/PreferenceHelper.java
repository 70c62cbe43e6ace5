package com.lanrinex.makunatlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class helps in handling the Shared Preferences of the application. This is a helper
 * class with methods that will make the storing and accessing of preferences easy.
 */

public class PreferenceHelper {

    private SharedPreferences preferences;
    /**
     * The editor is replaced on every setter call. No edit is carried over between writes.
     */
    private SharedPreferences.Editor editor;
    private Context context;


    public PreferenceHelper(Context context){
        this.context = context;
        // The store is named after the package, so every helper in the app reads and writes the
        // same keys.
        preferences = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Gets the SharedPreference string value with the associated key
     * @param key The key of the SharedPreference
     * @return The value of the SharedPreference
     */
    public String getString(String key){
        // An absent key returns an empty string, which looks the same as a stored empty value.
        return preferences.getString(key, "");
    }

    /**
     * Stores an integer SharedPreference value with the associated key
     * @param key The key of the SharedPreference
     * @param value The int value
     */
    public void setInt(String key, int value){
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Stores a boolean SharedPreference value with the associated key
     * @param key The key of the SharedPreference
     * @param value The boolean value
     */
    public void setBoolean(String key, boolean value){
        editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Gets the SharedPreference int value with the associated key
     * @param key The key of the SharedPreference
     * @param defaultValue The value returned when the key is absent
     * @return The value of the SharedPreference
     */
    public int getInt(String key, int defaultValue){
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Gets the SharedPreference boolean value with the associated key
     * @param key The key of the SharedPreference
     * @return The value of the SharedPreference
     */
    public boolean getBoolean(String key){
        // An absent key reads as false.
        return preferences.getBoolean(key, false);
    }

    /**
     * Gets the SharedPreference boolean value with the associated key
     * @param key The key of the SharedPreference
     * @param defaultValue The value returned when the key is absent
     * @return The value of the SharedPreference
     */
    public boolean getBoolean(String key, boolean defaultValue){
        return preferences.getBoolean(key, defaultValue);
    }

}
