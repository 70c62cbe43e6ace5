// Stand-in for the Auth0 Android SDK (com.auth0.android): an error answer of the sign-in service.
package com.auth0.android.authentication;

import com.auth0.android.Auth0Exception;

public class AuthenticationException extends Auth0Exception {
    public AuthenticationException(String description) {
        super(description);
    }
}
