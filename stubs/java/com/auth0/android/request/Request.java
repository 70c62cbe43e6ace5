// Stand-in for the Auth0 Android SDK (com.auth0.android): a request to the sign-in service.
package com.auth0.android.request;

import com.auth0.android.authentication.AuthenticationException;

public interface Request<T> {
    /** execute: answers or throws AuthenticationException. */
    T b();

    /** Runs the request and hands the answer or the error to the callback. */
    default void start(com.auth0.android.a.a<T> callback) {
        T payload;
        try {
            payload = b();
        } catch (AuthenticationException e) {
            callback.a(e);
            return;
        }
        callback.a(payload);
    }
}
