package com.sylavel.coraltalk.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Representation of the user who performed an action that belongs to an ActionSummary.
 */
public final class Actor {
    private final User user;
    private final String actorId;

    /**
     * Immutable pairing of the acting user with the actor id. Neither field changes after
     * construction.
     */
    public Actor(User user, String actorId) {
        Intrinsics.checkParameterIsNotNull(actorId, "id");
        this.user = user;
        this.actorId = actorId;
    }

    public final User getUser() {
        return this.user;
    }

    public final String getActorId() {
        return this.actorId;
    }
}
