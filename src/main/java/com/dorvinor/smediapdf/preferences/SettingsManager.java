/*
 * Lazily created single settings object over the private preferences file
 * "smedia_sharedpreferences". It reads and writes the title font size and int values by any key.
 * Every write goes through an editor and apply.
 */
package com.dorvinor.smediapdf.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinor.smediapdf.config.AppConfig;

public class SettingsManager {
    private PreferencesHolder holder;
    private Context context;
    /**
     * Created on first getInstance without locking, and it keeps the first context passed.
     */
    private static SettingsManager instance=null;
    private final String prefsName = "smedia_sharedpreferences";
    private final String autoDownloadDateKey="auto_download_date";
    private final String mainFolderKey = "smedia_mainfolder";
    private final String baseUrlKey = "smedia_baseurl";
    private final String contentFontSizeKey = "smedia_content_font_size";
    private final String titleFontSizeKey = "smedia_title_font_size";
    private SharedPreferences prefs;


    private SettingsManager(Context context){
        this.context=context;
        // This file is separate from the package-named file that PreferencesHolder opens.
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        this.holder = new PreferencesHolder(context);
    }

    public static SettingsManager getInstance(Context context){
        if(instance==null){
            instance=new SettingsManager(context);
        }
        return instance;
    }

    public float getTitleFontSize(){
        // Falls back to AppConfig.titleSize until a size has been stored.
        return prefs.getFloat(titleFontSizeKey, AppConfig.titleSize);
    }

    /**
     * A key never written reads 0 here but 1 through getIntWithDefaultOne.
     */
    public int getInt(String key){
        return prefs.getInt(key, 0);
    }

    public void setTitleFontSize(float size){
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.putFloat(titleFontSizeKey, size);
        // Apply updates the in-memory values at once and writes to disk in the background.
        prefsWriter.apply();
    }

    public void setInt(String key,int i){
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.putInt(key, i);
        prefsWriter.apply();
    }

    public int getIntWithDefaultOne(String key) {
        return prefs.getInt(key, 1);
    }

    /**
     * Stores the value exactly as setInt does.
     */
    public void saveInt(String key, int value) {
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.putInt(key, value);
        prefsWriter.apply();
    }
}
