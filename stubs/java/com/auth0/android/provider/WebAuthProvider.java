// Stand-in for the Auth0 Android SDK (com.auth0.android): the web (universal) login. No page is
// shown: the login, or the sign-up, completes at once for the user given in the system property
// auth0.user (e.g. -Dauth0.user=alice on the launcher's command line, or System.setProperty in a
// test); with no user given, it ends as a page closed by the user.
package com.auth0.android.provider;

import android.app.Activity;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationException;

import java.util.Map;

public class WebAuthProvider {
    /** init / login */
    public static Builder a(Auth0 account) {
        return new Builder(account);
    }

    public static class Builder {
        private final Auth0 account;
        private String scope = "openid";
        private String audience;

        Builder(Auth0 account) {
            this.account = account;
        }

        /** withScheme: the page redirects nowhere, so the scheme is not needed. */
        public Builder b(String scheme) {
            return this;
        }

        /** withScope */
        public Builder c(String scope) {
            this.scope = scope;
            return this;
        }

        /** withAudience */
        public Builder a(String audience) {
            this.audience = audience;
            return this;
        }

        /** withParameters: login and sign-up both end signed in as the given user. */
        public Builder a(Map<String, ?> parameters) {
            return this;
        }

        /** start */
        public void a(Activity activity, b callback) {
            String user = System.getProperty("auth0.user", "");
            if (user.isEmpty()) {
                callback.a(new AuthenticationException("a0.authentication_canceled: the sign-in page was closed"));
                return;
            }
            callback.a(com.auth0.android.authentication.AuthenticationAPIClient.signIn(account, user, audience, scope));
        }
    }
}
