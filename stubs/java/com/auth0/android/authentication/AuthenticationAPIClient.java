// Stand-in for the Auth0 Android SDK (com.auth0.android) and the sign-in service behind it: it
// issues the tokens itself (JWT-shaped, unsigned) and keeps, for the life of the process, whom
// each access and refresh token it issued belongs to, so that user info and renewal work on
// those tokens alone.
package com.auth0.android.authentication;

import android.util.Base64;

import com.auth0.android.Auth0;
import com.auth0.android.request.Request;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AuthenticationAPIClient {
    /** One sign-in: the user, and the audience and scope granted. */
    private static final class Grant {
        final String user;
        final String audience;
        final String scope;

        Grant(String user, String audience, String scope) {
            this.user = user;
            this.audience = audience;
            this.scope = scope;
        }
    }

    private static final Map<String, Grant> ACCESS_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Grant> REFRESH_TOKENS = new ConcurrentHashMap<>();

    private final Auth0 account;

    public AuthenticationAPIClient(Auth0 account) {
        this.account = account;
    }

    /** userInfo(accessToken): the profile of the user the access token was issued to. */
    public Request<com.auth0.android.b.b> a(String accessToken) {
        return () -> {
            Grant grant = accessToken == null ? null : ACCESS_TOKENS.get(accessToken);
            if (grant == null) {
                throw new AuthenticationException("invalid_token: the access token was not issued by this service");
            }
            return new com.auth0.android.b.b(subject(grant.user), grant.user);
        };
    }

    /** New id and access tokens for a refresh token this service issued (no new refresh token). */
    public Request<com.auth0.android.b.a> renewAuth(String refreshToken) {
        return () -> {
            Grant grant = REFRESH_TOKENS.get(refreshToken);
            if (grant == null) {
                throw new AuthenticationException("invalid_grant: unknown or invalid refresh token");
            }
            return issue(account, grant, false);
        };
    }

    /**
     * Signs the user in: an id token and an access token that expire after the system property
     * auth0.expires_in (seconds, default a day), and a refresh token when the scope asks for
     * offline access.
     */
    private static com.auth0.android.b.a issue(Auth0 account, Grant grant, boolean newSignIn) {
        long now = System.currentTimeMillis();
        Date expiresAt = new Date(now + Long.getLong("auth0.expires_in", 86400) * 1000);
        Map<String, Object> id = new LinkedHashMap<>();
        id.put("iss", "https://" + account.getDomain() + "/");
        id.put("sub", subject(grant.user));
        id.put("aud", account.getClientId());
        id.put("name", grant.user);
        id.put("iat", now / 1000);
        id.put("exp", expiresAt.getTime() / 1000);
        id.put("jti", UUID.randomUUID().toString());
        Map<String, Object> access = new LinkedHashMap<>(id);
        access.remove("name");
        access.put("aud", grant.audience);
        access.put("scope", grant.scope);
        String accessToken = jwt(access);
        ACCESS_TOKENS.put(accessToken, grant);
        String refreshToken = null;
        if (newSignIn && grant.scope.contains("offline_access")) {
            refreshToken = UUID.randomUUID().toString();
            REFRESH_TOKENS.put(refreshToken, grant);
        }
        return new com.auth0.android.b.a(jwt(id), accessToken, "Bearer", refreshToken, expiresAt, grant.scope);
    }

    /** The web login's sign-in (see WebAuthProvider). */
    public static com.auth0.android.b.a signIn(Auth0 account, String user, String audience, String scope) {
        return issue(account, new Grant(user, audience, scope), true);
    }

    private static String subject(String user) {
        return "auth0|" + user;
    }

    private static String jwt(Map<String, Object> claims) {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8), flags)
                + "." + Base64.encodeToString(new JSONObject(claims).toString().getBytes(StandardCharsets.UTF_8), flags) + ".";
    }
}
