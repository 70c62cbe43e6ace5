package com.sylavel.coraltalk.model;

/**
 * Represents a number of actions, and whether the user has done this action.
 */
public final class ActionCount {
    private final int count;
    private final boolean hasActed;

    /**
     * Both fields are final, so a changed count or state needs a new instance.
     */
    public ActionCount(int count, boolean hasActed) {
        this.count = count;
        this.hasActed = hasActed;
    }

    public final int getCount() {
        return this.count;
    }

    public final boolean getHasActed() {
        return this.hasActed;
    }
}
