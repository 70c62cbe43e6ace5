/*
 * Builds Apollo GraphQL clients for one server URL, each carrying two adapters that pass date and
 * cursor scalars through as plain strings. The factory keeps the URL and both adapters;
 * buildClient joins them with the OkHttp client the caller passes in, so HTTP behaviour comes from
 * the caller.
 */
package com.sylavel.coraltalk;

import com.apollographql.apollo.ApolloClient;
import com.apollographql.apollo.response.CustomTypeAdapter;
import com.apollographql.apollo.response.CustomTypeValue;
import com.sylavel.api.content.input.CustomType;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

public final class ApolloClientFactory {

    private final String serverUrl;
    /**
     * Created once per factory, so every client returned by buildClient shares these two stateless
     * adapters.
     */
    private final CursorAdapter cursorAdapter = new CursorAdapter();
    private final DateAdapter dateAdapter = new DateAdapter();

    public ApolloClientFactory(String serverUrl) {
        Intrinsics.checkParameterIsNotNull(serverUrl, "serverUrl");
        this.serverUrl = serverUrl;
    }

    public final ApolloClient buildClient(OkHttpClient okHttpClient) {
        Intrinsics.checkParameterIsNotNull(okHttpClient, "okHttpClient");
        // DATE and CURSOR are bound to their adapters here; a query using either scalar needs this
        // binding to convert it. Each call returns a new client.
        ApolloClient build = ApolloClient.builder()
                .serverUrl(serverUrl)
                .addCustomTypeAdapter(CustomType.DATE, dateAdapter)
                .addCustomTypeAdapter(CustomType.CURSOR, cursorAdapter)
                .okHttpClient(okHttpClient)
                .build();
        Intrinsics.checkExpressionValueIsNotNull(build, "ApolloClient.builder()\n \u2026\n                .build()");
        return build;
    }

    /**
     * Passes cursor scalar values through as plain strings.
     */
    public static final class CursorAdapter implements CustomTypeAdapter<String> {
        CursorAdapter() {
        }

        @Override
        public CustomTypeValue<String> encode(String value) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            return (CustomTypeValue<String>) new CustomTypeValue.GraphQLString(value);
        }

        @Override
        public String decode(CustomTypeValue value) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            // Only string values are unwrapped; any other kind, such as a number, decodes to an
            // empty string instead of failing.
            if (value instanceof CustomTypeValue.GraphQLString) {
                Object unwrapped = ((CustomTypeValue.GraphQLString) value).value;
                Intrinsics.checkExpressionValueIsNotNull(unwrapped, "value.value");
                return (String) unwrapped;
            }
            return "";
        }
    }

    /**
     * Passes date scalar values through as plain strings.
     */
    public static final class DateAdapter implements CustomTypeAdapter<String> {
        DateAdapter() {
        }

        @Override
        public CustomTypeValue<String> encode(String value) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            return (CustomTypeValue<String>) new CustomTypeValue.GraphQLString(value);
        }

        @Override
        public String decode(CustomTypeValue value) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            // A non-string date value, say a numeric timestamp, becomes an empty string, so
            // callers never get null but must treat an empty date as missing.
            if (value instanceof CustomTypeValue.GraphQLString) {
                Object unwrapped = ((CustomTypeValue.GraphQLString) value).value;
                Intrinsics.checkExpressionValueIsNotNull(unwrapped, "value.value");
                return (String) unwrapped;
            }
            return "";
        }
    }
}
