package com.sylavel.handset.utils;

/**
 * Constants shared by the app's screens.
 */
public final class AppConstants {

    /**
     * Version folder of the section config on the config server, as in
     * "&lt;prefix&gt;config/1/sections.json".
     */
    public static final String CONFIG_VERSION = "1";

    private AppConstants() {
    }
}
