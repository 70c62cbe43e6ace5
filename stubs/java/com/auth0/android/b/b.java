// Stand-in for the Auth0 Android SDK (com.auth0.android): UserProfile, under its minified name.
package com.auth0.android.b;

public class b {
    private final String id;
    private final String name;

    public b(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
