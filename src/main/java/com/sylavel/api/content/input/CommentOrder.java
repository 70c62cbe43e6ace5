/*
 * Sort orders for comment lists, each holding its wire string. safeValueOf scans the constants for
 * an exact, case-sensitive match and returns $UNKNOWN for null or any other text.
 */
package com.sylavel.api.content.input;

public enum CommentOrder {
    CREATED_AT("CREATED_AT"),
    REPLIES("REPLIES"),
    LIKES("LIKES"),
    $UNKNOWN("$UNKNOWN");

    private final String value;

    CommentOrder(String value) {
        this.value = value;
    }

    public static CommentOrder safeValueOf(String value) {
        for (CommentOrder commentOrder : values()) {
            if (commentOrder.value.equals(value)) {
                return commentOrder;
            }
        }
        return $UNKNOWN;
    }

    public String rawValue() {
        return value;
    }
}
