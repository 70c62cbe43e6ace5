// Stand-in for the Auth0 Android SDK (com.auth0.android): BaseCallback, under the minified name the
// app calls.
package com.auth0.android.a;

import com.auth0.android.authentication.AuthenticationException;

public interface a<T> {
    /** onSuccess */
    void a(T payload);

    /** onFailure */
    void a(AuthenticationException error);
}
