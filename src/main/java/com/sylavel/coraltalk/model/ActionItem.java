/*
 * Holds one action on an item: the action id, the item id and the acting user, all required
 * non-null at construction and fixed afterwards.
 */
package com.sylavel.coraltalk.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Representation of an action item.
 */
public final class ActionItem {
    private final String actionId;
    /**
     * Stored with the action, but the class exposes only the action id and the user.
     */
    private final String itemId;
    private final User user;

    public ActionItem(String actionId, String itemId, User user) {
        Intrinsics.checkParameterIsNotNull(actionId, "id");
        Intrinsics.checkParameterIsNotNull(itemId, "itemId");
        Intrinsics.checkParameterIsNotNull(user, "user");
        this.actionId = actionId;
        this.itemId = itemId;
        this.user = user;
    }

    public final String getActionId() {
        return this.actionId;
    }

    public final User getUser() {
        return this.user;
    }
}
