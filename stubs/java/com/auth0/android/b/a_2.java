// Stand-in for the Auth0 Android SDK (com.auth0.android): Credentials under the second minified
// name the app uses for it (AuthActivity, the splash screen); the class itself is b.a.
package com.auth0.android.b;

public abstract class a_2 {
}
