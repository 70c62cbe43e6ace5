/*
 * Holds a nullable Boolean and a nullable String; getEdited returns the first constructor argument
 * and getEditableUntil the second, unchanged.
 */
package com.sylavel.coraltalk.model;

public final class Editing {
    private final Boolean flagged;
    private final String reason;

    public Editing(Boolean isFlagged, String moderationReason) {
        this.flagged = isFlagged;
        this.reason = moderationReason;
    }

    public final Boolean getEdited() {
        return this.flagged;
    }

    public final String getEditableUntil() {
        return this.reason;
    }
}
