/*
 * Maps the GraphQL custom scalars Cursor, Date and ID to Java classes for the Apollo runtime.
 * Cursor and Date map to Object.class, so their values pass through untyped. ID maps to
 * String.class, which is why UserInfo casts an id it reads back to String.
 */
package com.sylavel.api.content.input;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
    CURSOR {
        @Override
        public Class javaType() {
            return Object.class;
        }

        @Override
        public String typeName() {
            return "Cursor";
        }
    },
    DATE {
        @Override
        public Class javaType() {
            return Object.class;
        }

        @Override
        public String typeName() {
            return "Date";
        }
    },
    ID {
        @Override
        public Class javaType() {
            return String.class;
        }

        @Override
        public String typeName() {
            return "ID";
        }
    }
}
