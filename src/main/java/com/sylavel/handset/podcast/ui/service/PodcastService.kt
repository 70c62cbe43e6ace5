/*
 * Runs one audio player, a media session and a playback notification for one podcast channel at a
 * time, as a bound and sticky started Android service. Clients bind through LocalBinder and pass a
 * ChannelInfo to updateChannel or setChannelInfo. That rebuilds the player's sources from the
 * channel's playList, creates a new media session and, if needed, rebuilds the notification.
 * initializePlayer runs in onCreate before any channel arrives, and its listener sends analytics,
 * moves the service into or out of the foreground and clears the hasNetworkError flag that
 * handlePlaybackError sets. releasePlayer tears everything down, and EventBus analytics events go
 * to AnalyticsTracker.
 */
package com.sylavel.handset.podcast.ui.service

import android.app.Notification
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ad
import com.google.android.exoplayer2.ext.mediasession.b
import com.google.android.exoplayer2.ext.mediasession.c
import com.google.android.exoplayer2.j
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.o
import com.google.android.exoplayer2.ui.d
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.m
import com.google.android.exoplayer2.util.ae
import com.google.android.exoplayer2.w
import com.sylavel.android_analytics.AnalyticsTracker
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import com.sylavel.handset.podcast.ui.adapter.PlaybackNotificationAdapter
import com.sylavel.handset.podcast.util.DownloadUtil
import com.sylavel.handset.podcast.util.PodcastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PodcastService : Service() {

    private val tag = PodcastService::class.java.simpleName

    private val binder: LocalBinder = LocalBinder()

    private var playerNotificationManager: d? = null

    private var mediaSession: MediaSessionCompat? = null

    private var mediaSessionConnector: b? = null

    internal var channelInfo: ChannelInfo? = null

    internal var exoPlayer: ad? = null

    /**
     * Set to true only by the notification callback that calls startForeground, and to false by
     * the other callback in createNotificationManager; the JvmName keeps the setter named
     * setIsForeground for Java callers.
     */
    @set:JvmName("setIsForeground") var isForeground = false

    /**
     * Built on first use, so the cache is looked up only once a channel's sources are created, and
     * every media source then shares this one factory.
     */
    private val cacheDataSourceFactory: CacheDataSourceFactory by lazy { buildCacheDataSourceFactory() }

    /**
     * Set only in handlePlaybackError; the next time the listener sees playWhenReady as true it
     * calls u() on the player and clears this flag.
     */
    var hasNetworkError = false

    /**
     * Each playList description becomes one source, keyed by its mediaId and loaded from its
     * mediaUri through the shared cache factory.
     */
    private fun createMediaSource(metadataCompat: MediaDescriptionCompat): o {
        return ExtractorMediaSource.Factory(cacheDataSourceFactory)
            .a(metadataCompat.mediaId)
            .a(metadataCompat.mediaUri)
    }

    /**
     * A null error, or any error that fails either check, leaves hasNetworkError unchanged and is
     * only logged and reported by the listener.
     */
    private fun handlePlaybackError(error: ExoPlaybackException?) {
        // A source failed with an HTTP error: pause playback and flag it for a retry
        if (error != null && error.a == 0 && error.a() is HttpDataSource.HttpDataSourceException) {
            exoPlayer?.a(false)
            hasNetworkError = true
        }
    }

    private fun initializePlayer() {

        // The listener reads the exoPlayer field rather than this local object, so after
        // releasePlayer nulls the field every analytics call reports position 0.
        exoPlayer = j.a(this, com.google.android.exoplayer2.e.c())
            .apply {
                a(0)
            }
            .apply {
                a(object : w.a {
                    override fun onPlayerError(error: ExoPlaybackException) {
                        super.onPlayerError(error)
                        Log.e(tag, "Unable to Play due to Exo Player exception", error)
                        PodcastUtil.sendAnalyticsEvent("audio.error", channelInfo, exoPlayer?.w() ?: 0)
                        handlePlaybackError(error)
                    }

                    // This runs on every state change; while playWhenReady is true only states 3
                    // and 4 send an event, and every other state sends none. While it is false,
                    // each change sends another audio.pause, and stopForeground(false) keeps the
                    // notification on screen.
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        if (playWhenReady) {
                            if (hasNetworkError) {
                                exoPlayer?.u()
                                hasNetworkError = false
                            }
                            playerNotificationManager?.b(true)
                            playerNotificationManager?.a(exoPlayer)
                            when (playbackState) {
                                3 -> {
                                    // Ready: the player can play from the current position
                                    PodcastUtil.sendAnalyticsEvent("audio.start", channelInfo, exoPlayer?.w() ?: 0)
                                }
                                4 -> {
                                    // Ended: the player has finished playing the media
                                    PodcastUtil.sendAnalyticsEvent("audio.end", channelInfo, exoPlayer?.w() ?: 0)
                                }
                            }
                            // A new notification manager is built on each call until the
                            // notification callback sets isForeground, which stops later state
                            // changes from rebuilding it.
                            if (!isForeground) {
                                val podcastService = Intent(this@PodcastService, PodcastService::class.java)
                                ae.a(this@PodcastService, podcastService)
                                createNotificationManager()
                            }
                        } else {
                            stopForeground(false)
                            playerNotificationManager?.b(false)
                            PodcastUtil.sendAnalyticsEvent("audio.pause", channelInfo, exoPlayer?.w() ?: 0)
                        }
                    }
                })
            }
    }

    /**
     * Returns early when there is no channel or its episodes list is null. Otherwise it detaches
     * the old connector and releases the old session before creating the new one. Below API 21 a
     * ComponentName built from the app_name string is passed as the media button receiver.
     */
    private fun initializeMediaSession() {
        channelInfo ?: return
        channelInfo?.episodes?.let { items ->
            mediaSessionConnector?.a(null as w?, null)
            this.mediaSession?.release()
            val mediaSession = if (Build.VERSION.SDK_INT < 21) {
                val mediaButtonReceiver = ComponentName(baseContext, getString(R.string.app_name))
                MediaSessionCompat(this, "sylavel_podcast_media_session_tag", mediaButtonReceiver, null)
            } else {
                MediaSessionCompat(this, "sylavel_podcast_media_session_tag")
            }

            this.mediaSession = mediaSession
            this.mediaSession?.setActive(true)
            this.mediaSession?.setCallback(MediaSessionCallback())
            mediaSessionConnector = b(this.mediaSession)
            // The navigator and the player are attached to the connector of the new session, so a
            // session from an earlier channel never drives this player.
            mediaSessionConnector?.a(PlaylistNavigator(this.mediaSession!!, this))
            mediaSessionConnector?.a(exoPlayer, null)
        }
    }


    /**
     * The notification is detached and the session deactivated before the player is released.
     * Nulling exoPlayer turns every later call through the field into a no-op, and
     * stopForeground(true) also removes the notification.
     */
    private fun releasePlayer() {
        playerNotificationManager?.a(null as w?)
        mediaSession?.setActive(false)
        exoPlayer?.a(false)
        mediaSession?.release()
        mediaSessionConnector?.a(null as w?, null)
        exoPlayer?.v()
        exoPlayer = null
        stopForeground(true)
        stopSelf()
    }

    /**
     * Sources keep playList order, so window index equals playList index for PlaylistNavigator;
     * for example, a three-item playList gives three sources, and window 2 maps to playList[2]. A
     * null playList gives an empty source list.
     */
    private fun buildMediaSources(): o {
        return com.google.android.exoplayer2.source.g(
            *(channelInfo?.playList?.map { createMediaSource(it) } ?: emptyList()).toTypedArray()
        )
    }

    /**
     * Reads go through the cache from DownloadUtil.DownloadManagerFactory.getCache, with the m
     * factory as the upstream source.
     */
    private fun buildCacheDataSourceFactory(): CacheDataSourceFactory {
        val upstreamDataSourceFactory = m(this, ae.a(this, getString(R.string.app_name)))
        return CacheDataSourceFactory(DownloadUtil.DownloadManagerFactory.getCache(this), upstreamDataSourceFactory, 2)
    }

    /**
     * Returns true only for a non-null channel when none is loaded or hasChannelChanged says so.
     * The session is deactivated first, so setChannelInfo skips its same-show check. True is still
     * returned if setChannelInfo then stops on a channel with zero episodes.
     */
    fun updateChannel(channelInfo: ChannelInfo?): Boolean {
        var switched = false
        if (channelInfo != null) {
            val current = this.channelInfo
            if (current == null || current.hasChannelChanged(channelInfo)) {
                getExoPlayer()?.a(false)
                mediaSession?.setActive(false)
                setChannelInfo(channelInfo)
                switched = true
            }
        }
        return switched
    }

    /**
     * The early return applies only while the session is active. For example, the same showId with
     * 10 episodes before and 11 now still rebuilds the sources. A null channelInfo has no episode
     * size, so it passes the zero check and clears the channel; initializeMediaSession then
     * returns early.
     */
    fun setChannelInfo(channelInfo: ChannelInfo?) {

        // Check that we are not setting the same channel (podcast) that is already playing

        if (mediaSession?.isActive == true) {
            if (channelInfo?.showId == this.channelInfo?.showId) {
                if (channelInfo?.episodes?.size == this.channelInfo?.episodes?.size) {
                    // Same podcast and no new episodes added
                    return
                }
            }
        }

        // Check that the show has episodes to play

        if (channelInfo?.episodes?.size == 0) return


        this.channelInfo = channelInfo
        exoPlayer?.a(buildMediaSources(), true, true)


        initializeMediaSession()


        val audioAttributes = com.google.android.exoplayer2.audio.b.a()
            .b(1)
            .a(1)
            .a()
        exoPlayer?.a(audioAttributes, true)
        playerNotificationManager?.a(mediaSession?.sessionToken)
        // PlaybackNotificationAdapter captures channelInfo when it is created, so a foreground
        // notification is torn down and rebuilt to show the new channel.
        if (isForeground) {
            stopForeground(true)
            playerNotificationManager?.b(false)
            playerNotificationManager?.a(null as w?)
            playerNotificationManager?.a(mediaSession?.sessionToken)
            ae.a(this, Intent(this, PodcastService::class.java))
            createNotificationManager()

        }
    }


    /**
     * Returns early without a channel. Every call replaces playerNotificationManager with a new
     * instance bound to the current player and session token; the a(2) call is made only on
     * Android P and later.
     */
    fun createNotificationManager() {
        channelInfo ?: return
        playerNotificationManager = d.a(this, "sylavel_podcast_channel", R.string.playback_channel_name, 1, PlaybackNotificationAdapter(this, channelInfo!!)).apply {
            a(object : d.e {
                override fun a(notificationId: Int) {
                    exoPlayer?.a(false)
                    playerNotificationManager?.a(null as w?)
                    isForeground = false
                }

                override fun a(notificationId: Int, notification: Notification) {
                    startForeground(notificationId, notification)
                    isForeground = true
                }
            })
            // Both skip amounts come from the same skip_increment integer resource.
            a(resources.getInteger(R.integer.skip_increment).toLong())
            b(resources.getInteger(R.integer.skip_increment).toLong())
            a(false)
            a(null as String?)
            c(true)
            a(exoPlayer)
            a(mediaSession?.sessionToken)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                a(2)
            }
            b(R.drawable.ic_play)
        }
    }

    fun getExoPlayer(): ad? {
        return exoPlayer
    }

    fun getChannelInfo(): ChannelInfo? {
        return channelInfo
    }


    /**
     * Bound clients get the service instance itself and call its public methods directly.
     */
    inner class LocalBinder : Binder() {
        val service: PodcastService
            get() = this@PodcastService
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        Log.d(tag, "Started Podcast Service")
        super.onCreate()
        initializePlayer()
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        Log.d(tag, "Podcast service onDestroy called, releasing the player")
        releasePlayer()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * START_STICKY asks the system to recreate the service after it kills it; the incoming intent
     * is ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    /*
        Called when the user swipes the app task away.
        The player is released and the service stopped here.
    */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // releasePlayer also calls stopSelf, and onDestroy calls releasePlayer again whenever it
        // later runs.
        releasePlayer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun trackEvent(event: PodcastAnalyticsEvent) {
        // Only EVENT-type events are sent, with brand and site names taken from string resources
        // and the event's own pageName and keyValueData.
        if (event.type == AnalyticsEventType.EVENT) {
            // "audio.save" events are not tracked here
            if (event.pageName == "audio.save") return
            AnalyticsTracker.getInstance().trackPageAction(
                this, getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name), event.pageName, null,
                null, event.keyValueData
            )
        }
    }

    /**
     * Maps a window index straight to the channel's playList entry. It relies on buildMediaSources
     * keeping that order, and throws if channelInfo or playList is null.
     */
    private class PlaylistNavigator(compat: MediaSessionCompat, private val service: PodcastService) : c(compat) {
        override fun a(player: w, windowIndex: Int): MediaDescriptionCompat {
            return service.channelInfo!!.playList!![windowIndex]
        }
    }

    private class MediaSessionCallback : MediaSessionCompat.Callback() {

    }

    companion object
}
