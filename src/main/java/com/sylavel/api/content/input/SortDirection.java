/*
 * Sort direction with the wire strings DESC and ASC. safeValueOf returns the exact, case-sensitive
 * match, or $UNKNOWN for null or other text, including lowercase asc.
 */
package com.sylavel.api.content.input;

public enum SortDirection {
    DESC("DESC"),
    ASC("ASC"),
    $UNKNOWN("$UNKNOWN");

    private final String value;

    SortDirection(String value) {
        this.value = value;
    }

    public static SortDirection safeValueOf(String value) {
        for (SortDirection sortDirection : values()) {
            if (sortDirection.value.equals(value)) {
                return sortDirection;
            }
        }
        return $UNKNOWN;
    }

    public String rawValue() {
        return value;
    }
}
