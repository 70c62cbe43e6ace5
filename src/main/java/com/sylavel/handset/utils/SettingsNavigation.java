package com.sylavel.handset.utils;

/**
 * The settings screens another screen can open directly (SettingsActivity.createIntent); each is
 * the settings menu item of the same name.
 */
public class SettingsNavigation {

    public enum Screen {
        NOTIFICATION
    }
}
