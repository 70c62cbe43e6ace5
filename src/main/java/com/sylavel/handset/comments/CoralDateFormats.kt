@file:JvmName("CoralDateFormats")

package com.sylavel.handset.comments

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The format of the comment server's dates (created_at, editableUntil): ISO 8601 in UTC with
 * milliseconds. A new instance on each read, since SimpleDateFormat is not thread-safe.
 */
val coralDateFormat: SimpleDateFormat
    @JvmName("getFormat")
    get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
