// Stand-in for the Auth0 Android SDK (com.auth0.android), which no registry serves: the tenant the
// app signs in to (client id and domain).
package com.auth0.android;

public class Auth0 {
    private final String clientId;
    private final String domain;

    public Auth0(String clientId, String domain) {
        this.clientId = clientId;
        this.domain = domain;
    }

    /** setOIDCConformant: the stand-in only answers in the OIDC-conformant way. */
    public void a(boolean oidcConformant) {
    }

    public String getClientId() {
        return clientId;
    }

    public String getDomain() {
        return domain;
    }
}
