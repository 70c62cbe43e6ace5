/*
 * Summarises one kind of action on a comment by typename, with a count and an optional actor;
 * count and actor can be replaced after construction.
 */
package com.sylavel.coraltalk.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Information related to actions taken on a comment.
 */
public final class ActionSummary {
    private final String typename;
    private int count;
    /**
     * May be null, since the constructor checks only the typename.
     */
    private Actor actor;

    public ActionSummary(String typename, int count, Actor actor) {
        Intrinsics.checkParameterIsNotNull(typename, "typename");
        this.typename = typename;
        this.count = count;
        this.actor = actor;
    }

    public final String getTypename() {
        return typename;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setActor(Actor actor) {
        this.actor = actor;
    }

    public final int getCount() {
        return count;
    }

    public final Actor getActor() {
        return actor;
    }
}
