/*
 * Moderation states with their wire strings. safeValueOf returns the constant whose value matches
 * exactly and case-sensitively, and $UNKNOWN for null or unlisted text, so an unlisted value does
 * not throw the way valueOf would.
 */
package com.sylavel.api.content.input;

public enum ModerationStatus {
    NONE("NONE"),
    ACCEPTED("ACCEPTED"),
    REJECTED("REJECTED"),
    PREMOD("PREMOD"),
    SYSTEM_WITHHELD("SYSTEM_WITHHELD"),
    $UNKNOWN("$UNKNOWN");

    private final String value;

    ModerationStatus(String value) {
        this.value = value;
    }

    public static ModerationStatus safeValueOf(String value) {
        for (ModerationStatus moderationStatus : values()) {
            if (moderationStatus.value.equals(value)) {
                return moderationStatus;
            }
        }
        return $UNKNOWN;
    }

    public String rawValue() {
        return value;
    }
}
