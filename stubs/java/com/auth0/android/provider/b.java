// Stand-in for the Auth0 Android SDK (com.auth0.android): AuthCallback, under its minified name.
package com.auth0.android.provider;

import com.auth0.android.authentication.AuthenticationException;

public interface b {
    /** onFailure */
    void a(AuthenticationException exception);

    /** onSuccess */
    void a(com.auth0.android.b.a credentials);
}
