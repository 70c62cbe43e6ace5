/*
 * Podcast settings. The directory language comes from a string resource, and a refresh flag is
 * kept in private shared preferences.
 */
package com.sylavel.handset.podcast.config

import android.content.Context
import com.sylavel.handset.podcast.R

/** Podcast settings: the language of the directory, and whether its next load skips the cache. */
object PodcastConfig {
    private const val PREFERENCES = "podcast_config"
    private const val KEY_SHOULD_REFRESH = "should_refresh"

    fun categoryLanguage(context: Context): String = context.getString(R.string.podcast_category_language)

    /**
     * Reads false when the flag has never been written.
     */
    fun shouldRefresh(context: Context): Boolean =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_SHOULD_REFRESH, false)

    /**
     * apply() writes to disk in the background, but a following shouldRefresh read already sees
     * the new value.
     */
    fun setShouldRefresh(context: Context, shouldRefresh: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_SHOULD_REFRESH, shouldRefresh).apply()
    }
}
