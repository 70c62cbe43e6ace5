/*
 * Kinds of resource, ASSETS, COMMENTS or USERS, with their wire strings. safeValueOf matches
 * exactly and case-sensitively, and returns $UNKNOWN for null or anything unlisted.
 */
package com.sylavel.api.content.input;

public enum ResourceType {
    ASSETS("ASSETS"),
    COMMENTS("COMMENTS"),
    USERS("USERS"),
    $UNKNOWN("$UNKNOWN");

    private final String value;

    ResourceType(String value) {
        this.value = value;
    }

    public static ResourceType safeValueOf(String value) {
        for (ResourceType resourceType : values()) {
            if (resourceType.value.equals(value)) {
                return resourceType;
            }
        }
        return $UNKNOWN;
    }

    public String rawValue() {
        return value;
    }
}
