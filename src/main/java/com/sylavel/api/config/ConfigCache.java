/*
 * Persists one configuration object as JSON under a single key in private shared preferences, and
 * reads it back with Gson into a class the caller names. The application context is held weakly,
 * so once it is collected, every load returns null and saves and clears do nothing.
 */
package com.sylavel.api.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.ref.WeakReference;

public class ConfigCache<T> {
    private static final String PREFS_KEY = "config_cache";
    private static final String PREF_KEY_CONFIG = "pref_key_config";

    private WeakReference<Context> contextRef;
    private Gson gson;

    public ConfigCache(Context context) {
       // Keeping the application context rather than the passed one keeps the cache from holding
       // an activity's context.
       this.contextRef = new WeakReference<>(context.getApplicationContext());
       this.gson = new Gson();
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
    }

    public T loadConfig(Class<T> clazz) {
        String json = getStoredJson();
        if (json != null) {
            try {
                return gson.fromJson(json, clazz);
            } catch (JsonSyntaxException e) {
               // Malformed stored JSON gives null, the same as having no stored config.
               return null;
            }
        }
        return null;
    }

    public String getStoredJson() {
        Context context = contextRef.get();
        if (context != null) {
            return getPreferences(context).getString(PREF_KEY_CONFIG, null);
        }
        return null;
    }

    public void saveConfig(T configuration) {
        Context context = contextRef.get();
        if (context != null) {
            SharedPreferences.Editor editor = getPreferences(context).edit();
            editor.putString(PREF_KEY_CONFIG, gson.toJson(configuration));
            // commit writes synchronously, so the value is stored when saveConfig returns; a later
            // save overwrites it.
            editor.commit();
        }
    }

    public void clearConfig() {
        Context context = contextRef.get();
        if (context != null) {
            SharedPreferences.Editor editor = getPreferences(context).edit();
            editor.remove(PREF_KEY_CONFIG);
            editor.commit();
        }
    }
}
