// Stand-in for Twitter Kit (com.twitter.sdk.android): TwitterConfig and its Builder (a_2) under
// their minified names. It keeps the settings the app gives; l.a(config) initialises with them.
package com.twitter.sdk.android.core;

import android.content.Context;

public class p {
    final Context context;
    final c logger;
    final n authConfig;
    final boolean debug;

    p(Context context, c logger, n authConfig, boolean debug) {
        this.context = context;
        this.logger = logger;
        this.authConfig = authConfig;
        this.debug = debug;
    }

    public static class a_2 {
        private final Context context;
        private c logger;
        private n authConfig;
        private boolean debug;

        public a_2(Context context) {
            this.context = context.getApplicationContext();
        }

        /** logger */
        public a_2 a(c logger) {
            this.logger = logger;
            return this;
        }

        /** twitterAuthConfig */
        public a_2 a(n authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        /** debug */
        public a_2 a(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** build */
        public p a() {
            return new p(context, logger, authConfig, debug);
        }
    }
}
