// Stand-in for Twitter Kit (com.twitter.sdk.android): DefaultLogger under its minified name.
package com.twitter.sdk.android.core;

public class c {
    final int logLevel;

    public c(int logLevel) {
        this.logLevel = logLevel;
    }
}
