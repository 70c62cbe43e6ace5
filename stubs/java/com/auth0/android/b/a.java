// Stand-in for the Auth0 Android SDK (com.auth0.android): Credentials, under the minified name and
// getters the app calls.
package com.auth0.android.b;

import java.util.Date;

public class a extends a_2 {
    private final String idToken;
    private final String accessToken;
    private final String type;
    private final String refreshToken;
    private final Date expiresAt;
    private final String scope;

    public a(String idToken, String accessToken, String type, String refreshToken, Date expiresAt, String scope) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.type = type;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
        this.scope = scope;
    }

    /** getIdToken */
    public String b() {
        return idToken;
    }

    /** getAccessToken */
    public String c() {
        return accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** getType */
    public String d() {
        return type;
    }

    /** getRefreshToken */
    public String e() {
        return refreshToken;
    }

    /** getScope */
    public String f() {
        return scope;
    }

    /** getExpiresAt */
    public Date g() {
        return expiresAt;
    }
}
