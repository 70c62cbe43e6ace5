package com.sylavel.handset.podcast.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    private const val MAX_AGE_SECONDS = 60
    private const val MAX_STALE_SECONDS = 7 * 24 * 60 * 60

    fun isOnline(context: Context): Boolean {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivity.activeNetworkInfo?.isConnected == true
    }

    /**
     * Cache-Control for a directory request: a forced refresh skips the cache, online a cached
     * answer up to a minute old is used, offline any cached answer up to a week old.
     */
    fun cacheControlHeader(context: Context, forceRefresh: Boolean): String = when {
        forceRefresh -> "no-cache"
        isOnline(context) -> "max-age=$MAX_AGE_SECONDS"
        else -> "only-if-cached, max-stale=$MAX_STALE_SECONDS"
    }
}
