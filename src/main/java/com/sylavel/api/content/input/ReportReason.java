/*
 * Reasons a report can give, grouped by the USERNAME_ and COMMENT_ prefixes, each with its wire
 * string. safeValueOf does an exact, case-sensitive scan of values() and falls back to $UNKNOWN
 * for null or unmatched input. rawValue returns the string to send.
 */
package com.sylavel.api.content.input;

public enum ReportReason {
    USERNAME_OFFENSIVE("USERNAME_OFFENSIVE"),
    USERNAME_NOLIKE("USERNAME_NOLIKE"),
    USERNAME_IMPERSONATING("USERNAME_IMPERSONATING"),
    USERNAME_SPAM("USERNAME_SPAM"),
    USERNAME_OTHER("USERNAME_OTHER"),
    COMMENT_OFFENSIVE("COMMENT_OFFENSIVE"),
    COMMENT_SPAM("COMMENT_SPAM"),
    COMMENT_OTHER("COMMENT_OTHER"),
    $UNKNOWN("$UNKNOWN");

    private final String value;

    ReportReason(String value) {
        this.value = value;
    }

    public static ReportReason safeValueOf(String value) {
        for (ReportReason reportReason : values()) {
            if (reportReason.value.equals(value)) {
                return reportReason;
            }
        }
        return $UNKNOWN;
    }

    public String rawValue() {
        return value;
    }
}
