/*
 * Holds a user's id, username and display name, fixed at construction.
 */
package com.sylavel.coraltalk.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Representation of a user.
 */
public final class User {
    private final String userId;
    private final String username;
    /**
     * May be null, since the constructor checks only the id and the username.
     */
    private final String displayName;

    public User(String userId, String username, String displayName) {
        Intrinsics.checkParameterIsNotNull(userId, "id");
        Intrinsics.checkParameterIsNotNull(username, "username");
        this.userId = userId;
        this.username = username;
        this.displayName = displayName;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUsername() {
        return this.username;
    }
}
