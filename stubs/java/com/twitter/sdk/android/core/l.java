// Stand-in for Twitter Kit (com.twitter.sdk.android): Twitter (initialize) under its minified name.
// It keeps the configuration; the stand-in's clients need nothing more from it.
package com.twitter.sdk.android.core;

public class l {
    private static p config;

    /** initialize */
    public static synchronized void a(p twitterConfig) {
        if (config == null) {
            config = twitterConfig;
        }
    }
}
