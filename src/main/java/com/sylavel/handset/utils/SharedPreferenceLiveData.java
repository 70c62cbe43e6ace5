/*
 * Exposes one SharedPreferences entry as observable data, with subclasses turning the stored entry
 * into T through readValue. The value is re-read each time the data becomes active and each time
 * the watched key changes while the listener is registered.
 */
package com.sylavel.handset.utils;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

public abstract class SharedPreferenceLiveData<T> extends LiveData<T> {

    private final SharedPreferences preferences;

    private final String key;
    private final T defaultValue;

    public SharedPreferenceLiveData( SharedPreferences sharedPrefs,  String key,  T defaultValue) {
        this.preferences = sharedPrefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Called on activation and on every change to the watched key; the defaultValue given to the
     * constructor is passed through unchanged.
     */
    public abstract T readValue( String key,  T defaultValue);

    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged( SharedPreferences sharedPreferences,  String key) {
            // Changes to other keys in the same preferences file are ignored.
            if (SharedPreferenceLiveData.this.key.equals(key)) {
                setValue(readValue(key, defaultValue));
            }
        }
    };

    @Override
    protected void onActive() {
        super.onActive();
        // Reading before registering gives a newly active observer the current stored value at
        // once, rather than only after the next change.
        setValue(readValue(key, defaultValue));
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    protected void onInactive() {
        // The listener stays registered while any observer, active or not, remains.
        if (!hasObservers()) {
            preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        }
        super.onInactive();
    }

    public final String getKey() {
        return key;
    }
}
