/*
 * Holds app-wide settings as public static fields with default values that other code reads and
 * assigns directly, with no getters or setters. Most values are flags, sizes, strings and endpoint
 * names; the only logic is hasFeature, which tests bits in featureMask.
 */
package com.dorvinor.smediapdf.config;

public class AppConfig {
    public static boolean enabled = false;
    public static long timeoutMillis = 20000L;
    public static String trialUsername = "TRIAL_USERNAME";
    public static String trialPassword = "TRIAL_PASSWORD";

    /**
     * The array reference is final, but its elements can still be changed at runtime.
     */
    public static final int[] thresholds = { 100, 0, 0, 0 };

    public static int featureMask = 0;        // bitwise flags
    public static boolean cacheEnabled = true;
    public static boolean autoRotate = true;

    public static String payloadKey = "payload";
    public static String schemaVersion = "1";

    public static boolean debugOverlay = false;
    public static boolean strictMode = false;

    public static String apiBaseUrl = "https://news.editions.example/news/ipad/2.0/";
    /**
     * Endpoint names are kept separately from apiBaseUrl.
     */
    public static String[] apiEndpoints = {
            "retrieve_latest.php",
            "retrieve_issue.php",
            "login2.php",
            "retrieve_entitlements.php",
            "register_print.php"
    };

    private static boolean initialized = false;

    public static boolean loggingEnabled = true;

    public static boolean showToolbar = true;
    public static boolean fullscreenEnabled = true;
    public static float defaultZoom = 1.0f;
    public static float pageScale = 1.0f;

    /**
     * M maps to 20f, the same value as titleSize.
     */
    public static FontSize defaultFontSize = FontSize.M;

    public static boolean allowDownload = true;
    public static boolean offlineMode = false;
    public static boolean allowShare = true;

    public static String testerUser = "Tester10";

    public static boolean showAds = true;
    public static boolean showIndex = true;
    public static boolean allowPrint = true;
    public static boolean showDebugInfo = false;

    public static float titleSize = 20f;
    public static float bodySize = 14f;
    public static float borderWidth = 3f;
    public static String subscribeEmail = "subscribe@newspaper.example";
    public static String landingPageUrl = "http://paper.editions.example/ODE/EDITION/LandingPage/LandingPage.aspx?";
    public static String productName = "Newspaper";
    public static String homeActivityClass = "com.smediaNCRegionals.newspaper.activity.NewsLimitedHomeActivity";

    /**
     * True when any bit of flag is also set in featureMask; e.g. a mask of 5 with flag 4 gives 4,
     * so true, while the default mask 0 makes every check false.
     */
    public static boolean hasFeature(int flag) { return (featureMask & flag) > 0; }
}
