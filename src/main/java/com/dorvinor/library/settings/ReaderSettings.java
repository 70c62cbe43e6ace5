/*
 * Reads and writes four reader preferences through PreferenceHelper. Each uses a fixed string key,
 * with a default returned when nothing is stored. Highlighting is copied into
 * AppConfig.highlightEnabled at construction and on every setHighlighting call, so that static
 * flag follows the stored value. Setters do not notify; a caller must call notifyStateChanged
 * afterwards to notify observers and log the current values.
 */
package com.dorvinor.library.settings;

import android.content.Context;
import android.util.Log;

import com.lanrinex.makunatlib.PreferenceHelper;
import com.dorvinor.library.AppConfig;

import java.io.Serializable;
import java.util.Observable;

public class ReaderSettings extends Observable implements Serializable {
    private PreferenceHelper prefs;
    private final boolean defaultAutoDownload = false;
    private final boolean defaultWifiOnly = true;
    private final int defaultAutoDeleteDays = 14;
    private final boolean defaultHighlighting = true;

    public ReaderSettings(Context context) {
        prefs = new PreferenceHelper(context);
        AppConfig.highlightEnabled = isHighlighting();
    }

    /**
     * Writes under the same key that getAutoDeleteDays reads. Changing either key string leaves
     * the stored value unread.
     */
    public void setAutoDeleteDays(int autoDeleteDays) {
        this.prefs.setInt("Auto-Delete Downloads After", autoDeleteDays);
    }

    public void setAutoDownload(boolean autoDownload) {
        this.prefs.setBoolean("Enable Auto Download", autoDownload);
    }

    public boolean isAutoDownload(){
        return this.prefs.getBoolean("Enable Auto Download", defaultAutoDownload);
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.prefs.setBoolean("Allow download on Wi-Fi only", wifiOnly);
    }

    public boolean isWifiOnly(){
        return this.prefs.getBoolean("Allow download on Wi-Fi only", defaultWifiOnly);
    }

    public int getAutoDeleteDays(){
        return this.prefs.getInt("Auto-Delete Downloads After", defaultAutoDeleteDays);
    }

    public void setHighlighting(boolean highlighting) {
        this.prefs.setBoolean("Enable Highlighting", highlighting);
        AppConfig.highlightEnabled = highlighting;
    }

    public boolean isHighlighting(){
        return this.prefs.getBoolean("Enable Highlighting", defaultHighlighting);
    }

    /**
     * setChanged must come first, or notifyObservers skips observers. The log line then reads each
     * preference back from storage, so it shows what is saved.
     */
    public void notifyStateChanged() {
        setChanged();
        notifyObservers();
        Log.i("SettingInfo ", "stateChanged: " + this.toString() + "\n" +
                " enable auto download : " + isAutoDownload() + " \n" +
                " wifi only : " + isWifiOnly() + " \n" +
                " auto delete item : " + getAutoDeleteDays() + "\n" +
                " hight light : " + isHighlighting());
    }
}
