// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
// serves: a push service. The app's settings for it, under the builder names the app calls.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.h.b;

/**
 * Carries the Builder's settings to init, which fails on an empty app id, access token or sender
 * id.
 */
public final class MarketingCloudConfig {
    final String appId;
    final String accessToken;
    final String senderId;
    final String serverUrl;
    final String mid;
    final b notificationOptions;

    private MarketingCloudConfig(Builder builder) {
        appId = builder.appId;
        accessToken = builder.accessToken;
        senderId = builder.senderId;
        serverUrl = builder.serverUrl;
        mid = builder.mid;
        notificationOptions = builder.notificationOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The boolean switches (a, c, d, h) change nothing in this stand-in. */
    public static final class Builder {
        private String appId = "";
        private String accessToken = "";
        private String senderId = "";
        private String serverUrl = "";
        private String mid = "";
        private b notificationOptions;

        public Builder a(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder b(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder f(String senderId) {
            this.senderId = senderId;
            return this;
        }

        public Builder c(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder e(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder a(b notificationOptions) {
            this.notificationOptions = notificationOptions;
            return this;
        }

        public Builder a(boolean on) {
            return this;
        }

        public Builder c(boolean on) {
            return this;
        }

        public Builder d(boolean on) {
            return this;
        }

        public Builder h(boolean on) {
            return this;
        }

        /**
         * This stub checks nothing and ignores the context, unlike the Marketing Cloud SDK, whose
         * build rejects missing required settings.
         */
        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig(this);
        }
    }
}
