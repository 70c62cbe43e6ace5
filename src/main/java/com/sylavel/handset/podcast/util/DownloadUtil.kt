/*
 * Creates the app's download cache and download manager lazily on the first request and hands back
 * the same instances afterwards. The manager is built on top of getCache, so asking for the
 * manager also creates the cache when needed. Both getters synchronize on DownloadManagerFactory,
 * so two threads making the first call at once cannot build two instances.
 */
package com.sylavel.handset.podcast.util

import android.content.Context
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.upstream.m
import com.google.android.exoplayer2.util.ae
import com.sylavel.handset.podcast.R
import java.io.File

object DownloadUtil {

    /**
     * The one download cache and download manager of the app: downloads are written to the cache
     * that playback reads from.
     */
    object DownloadManagerFactory {
        private var cache: Cache? = null
        private var downloadManager: DownloadManager? = null

        /**
         * Only the first call's context is used; the cache folder is podcast_downloads under the
         * app's files directory.
         */
        @Synchronized
        fun getCache(context: Context): Cache =
            cache ?: SimpleCache(File(context.applicationContext.filesDir, "podcast_downloads")).also { cache = it }

        @Synchronized
        fun getDownloadManager(context: Context): DownloadManager =
            downloadManager ?: DownloadManager(
                getCache(context),
                m(context, ae.a(context, context.getString(R.string.app_name)))
            ).also { downloadManager = it }
    }

    fun getDownloadManager(context: Context): DownloadManager = DownloadManagerFactory.getDownloadManager(context)
}
