/*
 * Loads the bundled raw resource notification_items as UTF-8 text, parses it with Gson into a list
 * of NotificationItem, and reports whether any item was updated after a given version. The outer
 * class's static methods forward to the single Companion instance. notificationNeedsMigration
 * calls getNotificationItems, so each check reopens, rereads and reparses the resource; nothing is
 * cached between calls.
 */
package com.sylavel.handset.notification;

import android.content.Context;

import com.google.gson.Gson;
import com.sylavel.handset.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Notification items read from a bundled JSON resource.
 */
public final class LocalConfig {

    /**
     * Static methods for LocalConfig
     */
    public static final class Companion {

        /**
         * @param context Context
         * @return List of NotificationItem
         */
        @SuppressWarnings("unchecked")
        public final List<NotificationItem> getNotificationItems(
                final Context context
        ) {
            // Throws at once when context is null, before the resource is opened.
            Intrinsics.checkParameterIsNotNull(context, "context");

            final InputStream stream = context.getResources().openRawResource(
                    R.raw.notification_items
            );
            Intrinsics.checkExpressionValueIsNotNull(stream,
                    "context.resources.openRa\u2026R.raw.notification_items)");
            final Reader reader = new InputStreamReader(stream, Charsets.UTF_8);
            // An InputStreamReader is never a BufferedReader, so the reader is always wrapped here
            // with an 8192-char buffer; closing the wrapper also closes the reader and stream
            // beneath it.
            final Closeable closeable = reader instanceof BufferedReader
                    ? (BufferedReader) reader
                    : new BufferedReader(reader, 8192);

            final String localConfigString;
            try {
                localConfigString
                        = TextStreamsKt.readText((Reader) closeable);
            } catch (final Throwable error) {
                // On a read failure the error is handed to closeFinally so that a failure while
                // closing is kept as suppressed rather than replacing it, and the original error
                // is rethrown.
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(closeable, error);
                }
            }
            // Success path: close with no pending error before parsing, so the stream is released
            // even if Gson later throws.
            CloseableKt.closeFinally(closeable, null);

            // The TypeToken subclass supplies the full generic type; a plain List.class would
            // leave the elements as Gson's default maps instead of NotificationItem.
            final Type type = new LocalConfig$Companion$getNotificationItems$type$1().getType();

            final Object items = new Gson().fromJson(localConfigString, type);
            // Throws if Gson returned null, which it does for empty input, so callers never
            // receive null.
            Intrinsics.checkExpressionValueIsNotNull(items, "Gson().fromJson(localConfigString, type)");
            return (List<NotificationItem>) items;
        }

        /**
         * Checks if migration is needed
         *
         * @param context Context
         * @param _version version to compare each item's updated version with
         * @return If migration is needed
         */
        public final boolean notificationNeedsMigration(
                final Context context,
                final int _version
        ) {
            Intrinsics.checkParameterIsNotNull(context, "context");

            for (final NotificationItem notificationItem : getNotificationItems(context)) {
                // Strictly greater: with _version 5, items updated at 3 and 5 give false, while an
                // item at 6 returns true at once without scanning further. An empty list gives
                // false.
                if (notificationItem.getUpdatedVersion() > _version) {
                    return true;
                }
            }
            return false;
        }

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Single shared instance; the DefaultConstructorMarker constructor only delegates to the
     * private one.
     */
    public static final Companion Companion
            = new Companion(null);

    public static final List<NotificationItem> getNotificationItems(
            Context context) {
        return Companion.getNotificationItems(context);
    }

    public static final boolean notificationNeedsMigration(final Context context,
            final int _version) {
        return Companion.notificationNeedsMigration(context, _version);
    }
}
