package com.sylavel.coraltalk.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the item id related to an item that has actions.
 */
public final class Item {
    private final String itemId;

    /**
     * Immutable wrapper around one item id.
     */
    public Item(String itemId) {
        Intrinsics.checkParameterIsNotNull(itemId, "id");
        this.itemId = itemId;
    }

    public final String getItemId() {
        return this.itemId;
    }
}
