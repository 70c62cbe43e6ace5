package com.sylavel.coraltalk;

import com.apollographql.apollo.b_2;
import com.apollographql.apollo.f.a_2;
import com.apollographql.apollo.f.b;
import com.sylavel.api.content.input.CustomType;

import kotlin.e.b.k;

import okhttp3.z;

/**
 * Each call to buildClient builds a new client for serverUrl. The adapter instances are shared by
 * every client this factory builds.
 */
public final class ApolloClientFactory {

    private final String serverUrl;
    private final CursorAdapter cursorAdapter = new CursorAdapter();
    private final DateAdapter dateAdapter = new DateAdapter();

    public ApolloClientFactory(String serverUrl) {
        k.b(serverUrl, "serverUrl");
        this.serverUrl = serverUrl;
    }

    public final b_2 buildClient(z okHttpClient) {
        k.b(okHttpClient, "okHttpClient");
        // DATE and CURSOR scalars are both mapped to plain strings by the adapters registered
        // here.
        b_2 build = b_2.a()
                .a(serverUrl)
                .a(CustomType.DATE, dateAdapter)
                .a(CustomType.CURSOR, cursorAdapter)
                .a(okHttpClient)
                .a();
        k.a(build, "ApolloClient.builder()\n \u2026\n                .build()");
        return build;
    }

    /**
     * Passes cursor scalar values through as plain strings.
     */
    public static final class CursorAdapter implements a_2<String> {
        /**
         * Package-private, so only code in this package can create instances.
         */
        CursorAdapter() {
        }

        @Override
        public b<String> a(String value) {
            k.b(value, "value");
            return (b<String>) new b.e(value);
        }

        @Override
        public String a(b<?> value) {
            k.b(value, "value");
            if (value instanceof b.e) {
                Object unwrapped = ((b.e) value).a;
                k.a(unwrapped, "value.value");
                // Any unwrapped value that is not a String makes this cast throw
                // ClassCastException.
                return (String) unwrapped;
            }
            // Wrapped values not of type b.e give an empty string instead of failing.
            return "";
        }
    }

    /**
     * Passes date scalar values through as plain strings.
     */
    public static final class DateAdapter implements a_2<String> {
        DateAdapter() {
        }

        @Override
        public b<String> a(String value) {
            k.b(value, "value");
            return (b<String>) new b.e(value);
        }

        @Override
        public String a(b<?> value) {
            k.b(value, "value");
            if (value instanceof b.e) {
                Object unwrapped = ((b.e) value).a;
                k.a(unwrapped, "value.value");
                return (String) unwrapped;
            }
            return "";
        }
    }
}
