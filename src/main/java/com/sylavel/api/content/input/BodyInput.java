/*
 * Carries a comment body in plain and rich-text form as a GraphQL input object. The builder is the
 * public way to create one, because the constructor is package-private. build() refuses a null for
 * either field, which lets equals and hashCode dereference both fields without checks.
 * marshaller() writes the two values under the keys body and richTextBody.
 */
package com.sylavel.api.content.input;

import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

public final class BodyInput implements InputType {
    private final String body;

    private final String richTextBody;

    /**
     * Cached by hashCode(); hashCodeComputed is written after it, so a true flag means this number
     * is already in place.
     */
    private transient volatile int cachedHashCode;
    private transient volatile boolean hashCodeComputed;

    BodyInput(String body, String richTextBody) {
        this.body = body;
        this.richTextBody = richTextBody;
    }

    public static BodyInput.BodyInputBuilder builder() {
        return new BodyInput.BodyInputBuilder();
    }

    @Override
    public InputFieldMarshaller marshaller() {
        return new InputFieldMarshaller() {
            @Override
            public void marshal(InputFieldWriter writer) throws IOException {
                writer.writeString("body", body);
                writer.writeString("richTextBody", richTextBody);
            }
        };
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BodyInput) {
            BodyInput that = (BodyInput) o;
            return this.body.equals(that.body)
                    && this.richTextBody.equals(that.richTextBody);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (!hashCodeComputed) {
            // The result is computed once per instance as ((1 * 1000003) XOR body's hash) *
            // 1000003 XOR richTextBody's hash.
            int h = 1;
            h *= 1000003;
            h ^= body.hashCode();
            h *= 1000003;
            h ^= richTextBody.hashCode();
            cachedHashCode = h;
            hashCodeComputed = true;
        }
        return cachedHashCode;
    }

    public static final class BodyInputBuilder {
        private String body;
        private String richTextBody;

        BodyInputBuilder() {
        }

        public BodyInput.BodyInputBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * The two setters may be called in any order. build() only checks that each was given a
         * non-null value, and the same builder can build again after later setter calls.
         */
        public BodyInput build() {
            Utils.checkNotNull(body, "body == null");
            Utils.checkNotNull(richTextBody, "richTextBody == null");
            return new BodyInput(body, richTextBody);
        }

        public BodyInput.BodyInputBuilder setRichTextBody(String richTextBody) {
            this.richTextBody = richTextBody;
            return this;
        }
    }
}
