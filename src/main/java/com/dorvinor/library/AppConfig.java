package com.dorvinor.library;

import android.content.Context;

import com.dorvinor.smediapdf.config.FontSize;

import java.util.Locale;

/**
 * Static settings of the edition reader. MagazineFragment sets baseUrl and mainFolder for the
 * paper it shows; HttpHelper puts baseUrl before each relative endpoint.
 */
public class AppConfig {
    public static String baseUrl = "";
    public static String mainFolder = "";
    /** Endpoint 0 gives the issue list, endpoint 1 the file of one issue. */
    public static String[] endpoints = {"retrieve_latest.php", "retrieve_issue.php"};
    /** Milliseconds a request waits for its answer. */
    public static long timeout = 20000L;
    public static String appName = "Newspaper";
    public static String email = "";
    public static String password = "";
    public static String defaultEmail = "";
    public static String defaultUser = "";
    public static String copyrightText = "";
    public static String articleFooter = "";
    public static boolean trialDefault = false;
    public static boolean alertEnabled = true;
    public static boolean adsEnabled = false;
    public static boolean highlightEnabled = true;
    /** Feature bits: 8 photos, 16 videos, 32 galleries. */
    public static int featureMask = 8 | 32;
    /**
     * Link types drawn over the page (a mask of the type codes): articles, links, continuations,
     * photos and galleries. A drawn region is hit where it is drawn.
     */
    public static int drawnLinkTypes = 1 | 2 | 4 | 8 | 32;
    public static float pageScale = 1.0f;
    public static int[] actionColors = {60, 0, 120, 255};
    public static int[] picColors = {60, 255, 140, 0};
    public static float defaultTitleFontSize = FontSize.M.getSize();
    public static float titleFontSize = defaultTitleFontSize;
    public static FontSize titleTextSize = FontSize.M;

    public static boolean hasFeature(int flag) {
        return (featureMask & flag) > 0;
    }

    public static boolean isAlertEnabled() {
        return alertEnabled;
    }

    public static String formatString(Context context, int formatId, Object... args) {
        return String.format(Locale.getDefault(), context.getString(formatId), args);
    }

    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/" + mainFolder + "/";
    }
}
