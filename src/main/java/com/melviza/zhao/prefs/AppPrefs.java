package com.melviza.zhao.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lanrinex.makunatlib.PreferenceHelper;
import com.dorvinor.library.AppConfig;

/**
 * Singleton over one private preferences file; the highlighting flag alone is read from the
 * separate PreferenceHelper store.
 */
public class AppPrefs {
	 private final String prefsName                       = "smedia_sharedpreferences";
	 private final String                 autoDownloadDateKey             = "auto_download_date";
	 private final String                 mainFolderKey                   = "smedia_mainfolder";
	    private final String                 baseUrlKey                      = "smedia_baseurl";
	    private final String                 contentFontSizeKey              = "smedia_content_font_size";
	    private final String                 titleFontSizeKey                = "smedia_title_font_size";
	    private static AppPrefs instance                        = null;
	    private PreferenceHelper             settings                        = null;
	    private Context                      context                         = null;
	    private SharedPreferences            preferences                     = null;

	    /**
	     * Constructor.
	     * 
	     * @param context
	     */
	    private AppPrefs(Context context) {
	        this.context = context;
	        preferences =
	                this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

	        this.settings =
	                new PreferenceHelper(
	                        context);

	    }

	    /**
	     * Returns the instance of the helper object that holds the user prefs
	     * 
	     * @param context
	     * @return
	     */
	    public static AppPrefs getInstance(Context context) {
	        // Not synchronized. The context from the first call is kept for the life of the
	        // instance, and later contexts are ignored.
	        if (instance == null) {
	            instance = new AppPrefs(context);
	        }
	        return instance;
	    }

	    /*#################################
		 *  Auto Download Date
		 * ################################*/
	    public String getAutoDownloadDate() {
	        // Empty string when never set.
	        return preferences.getString(autoDownloadDateKey, "");
	    }

	    /**
	     * Saves the auto download date
	     * 
	     * @param value
	     */
	    public void setAutoDownloadDate(String value) {
	        Editor editor = preferences.edit();
	        editor.putString(autoDownloadDateKey, value);
	        // commit() writes synchronously and blocks the caller, whereas the generic setters use
	        // apply(), which writes in the background.
	        editor.commit();
	    }

	    /**
	     * Stores an integer in the user preferences storage
	     * 
	     * @param key
	     * @param value
	     */
	    public void saveInt(String key, int value) {
	        Editor editor = this.preferences.edit();
	        editor.putInt(key, value);
	        editor.apply();
	    }

	    /**
	     * Stores a string in the user preferences storage
	     * 
	     * @param key
	     * @param value
	     */
	    public void saveString(String key, String value) {
	        Editor editor = this.preferences.edit();
	        editor.putString(key, value);
	        editor.apply();
	    }

	    /**
	     * Returns the main folder
	     * 
	     * @return
	     */
	    public String getMainFolder() {
	        return preferences.getString(mainFolderKey, "");
	    }

	    /**
	     * Sets the main folder
	     * 
	     * @param value
	     */
	    public void setMainFolder(String value) {
	        Editor editor = preferences.edit();
	        editor.putString(mainFolderKey, value);
	        editor.commit();
	    }

	    /**
	     * Saves an integer to the preference.
	     * 
	     * @param key
	     * @param value
	     */
	    public void storeInt(String key, int value) {
	        Editor editor = this.preferences.edit();
	        editor.putInt(key, value);
	        editor.apply();
	    }

	    /**
	     * Saves a string to the preferences.
	     * 
	     * @param key
	     * @param value
	     */
	    public void storeString(String key, String value) {
	        Editor editor = this.preferences.edit();
	        editor.putString(key, value);
	        editor.apply();
	    }

	    /**
	     * Returns the base url
	     * 
	     * @return
	     */
	    public String getBaseUrl() {
	        return preferences.getString(baseUrlKey, "");
	    }

	    /**
	     * Sets the base url
	     * 
	     * @param value
	     */
	    public void setBaseUrl(String value) {
	        Editor editor = preferences.edit();
	        editor.putString(baseUrlKey, value);
	        editor.commit();
	    }

	    /**
	     * Reads the string associated with the key.
	     * 
	     * @param key
	     * @return The string value associated with the key when saving
	     */
	    public String getString(String key) {
	        // A missing key and a stored empty string read the same. A key stored with a
	        // non-string type throws ClassCastException here.
	        return preferences.getString(key, "");
	    }

	    /**
	     * Returns app title font size
	     * 
	     * @return
	     */
		public float getTitleFontSize() {
	        // Falls back to AppConfig.defaultTitleFontSize until a size has been stored.
	        return preferences.getFloat(titleFontSizeKey, AppConfig.defaultTitleFontSize);
	    }

	    /**
	     * Sets app title font size
	     * 
	     * @param f
	     */
	    public void setTitleFontSize(float size) {
	        Editor editor = preferences.edit();
	        editor.putFloat(titleFontSizeKey, size);
	        editor.apply();
	    }

	    public boolean isHighlightingEnabled() {
	        // Read from the PreferenceHelper store, not from prefsName; true when unset.
	        return settings.getBoolean("Enable Highlighting", true);
	    }

	    /**
	     * Removes the preference key
	     * 
	     * @param key
	     */
	    public void remove(String key) {
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.remove(key);
	        editor.apply();
	    }

	    public String readString(String key) {
	        return preferences.getString(key, "");
	    }

	    public int getInt(String key) {
	        // Unset keys read as 0; use getIntDefaultOne when 0 is a meaningful stored value.
	        return preferences.getInt(key, 0);
	    }
	    
	    public int getIntDefaultOne(String key) {
	        return preferences.getInt(key, 1);
	    }
}
