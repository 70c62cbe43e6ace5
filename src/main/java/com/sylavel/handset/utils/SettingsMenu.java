/*
 * Holds static settings data: a version string, two topic-key lists for home and regional use, and
 * the enum of settings menu entries. Both lists are ArrayList copies of fixed arrays, so callers
 * can add or remove keys at runtime.
 */
package com.sylavel.handset.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsMenu {

    public static String version = "1.0";

    public static List<String> homeTopics = new ArrayList<String>(Arrays.asList("h3o_breaking_news", "h3o_sport",
            "h3o_entertainment", "h3o_business", "h3o_lifestyle"));

    public static List<String> regionalTopics = new ArrayList<String>(Arrays.asList("h3o_breaking_news",
            "h3o_agribusiness", "h3o_country_living", "h3o_property",
            "h3o_machine", "h3o_sport"));

    public enum SettingsItem {
        ABOUT,
        NOTIFICATION,
        TERMS,
        PRIVACY,
        FAQ,
        CAPI,
        FONT_SIZE,
        PAPER_DOWNLOAD,
        NIELSEN;
    }
}
