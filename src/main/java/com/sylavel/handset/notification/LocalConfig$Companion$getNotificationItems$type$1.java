/*
 * Gson TypeToken subclass capturing List<? extends NotificationItem>, so Gson can parse a typed
 * list despite erasure.
 */
package com.sylavel.handset.notification;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class LocalConfig$Companion$getNotificationItems$type$1
        extends TypeToken<List<? extends NotificationItem>> {
    LocalConfig$Companion$getNotificationItems$type$1() {
    }
}
