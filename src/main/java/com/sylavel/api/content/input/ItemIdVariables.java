/*
 * Wraps one item id as a GraphQL input object. The builder is the only public way to create one,
 * and build() rejects a null id, so equals and hashCode can use itemId directly. marshaller()
 * writes the value under the key item_id as the ID custom scalar.
 */
package com.sylavel.api.content.input;

import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

public final class ItemIdVariables implements InputType {
    private final String itemId;

    /**
     * Filled on the first hashCode() call. The flag is written second, so seeing it true means the
     * value is already set.
     */
    private transient volatile int cachedHashCode;
    private transient volatile boolean hashCodeComputed;

    ItemIdVariables(String itemId) {
        this.itemId = itemId;
    }

    public static ItemIdVariables.ItemIdVariablesBuilder builder() {
        return new ItemIdVariables.ItemIdVariablesBuilder();
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(InputFieldWriter writer) throws IOException {
                // The wire key is item_id with an underscore, unlike the Java field name; the
                // builder's null message uses the same spelling.
                writer.writeCustom("item_id", CustomType.ID, itemId);
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ItemIdVariables) {
            ItemIdVariables that = (ItemIdVariables) o;
            return this.itemId.equals(that.itemId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (!hashCodeComputed) {
            // The result is 1000003 XOR itemId's hash, the same fold the other input types use,
            // here with a single field.
            int h = 1;
            h *= 1000003;
            h ^= itemId.hashCode();
            cachedHashCode = h;
            hashCodeComputed = true;
        }
        return cachedHashCode;
    }

    public static final class ItemIdVariablesBuilder {
        private String itemId;

        ItemIdVariablesBuilder() {
        }

        public ItemIdVariables.ItemIdVariablesBuilder setItemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public ItemIdVariables build() {
            Utils.checkNotNull(itemId, "item_id == null");
            return new ItemIdVariables(itemId);
        }
    }
}
