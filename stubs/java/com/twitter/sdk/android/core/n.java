// Stand-in for Twitter Kit (com.twitter.sdk.android): TwitterAuthConfig under its minified name.
package com.twitter.sdk.android.core;

public class n {
    final String consumerKey;
    final String consumerSecret;

    public n(String consumerKey, String consumerSecret) {
        if (consumerKey == null || consumerSecret == null) {
            throw new IllegalArgumentException("TwitterAuthConfig must not be created with null consumer key or secret.");
        }
        // Keys are kept as given; Twitter Kit's TwitterAuthConfig trims them.
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
