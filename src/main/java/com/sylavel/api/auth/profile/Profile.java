package com.sylavel.api.auth.profile;

/**
 * The signed-in user's profile as the sign-in service returns it: the display name and the
 * ThinkId, the user's id there.
 */
public class Profile {
    private final String name;
    private final String thinkId;

    public Profile(String name, String thinkId) {
        this.name = name;
        this.thinkId = thinkId;
    }

    public String getName() {
        return name;
    }

    public String getThinkId() {
        return thinkId;
    }
}
