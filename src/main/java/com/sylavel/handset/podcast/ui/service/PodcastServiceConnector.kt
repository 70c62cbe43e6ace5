/*
 * Connects a UI lifecycle to a bound PodcastService and relays its player's events to
 * PlaybackListeners through ListenerList. On start it binds; once connected, it registers as a
 * player listener and notifies every listener. Playback commands act on the service's player only
 * while bound is set, and compare the requested episode with the current one to choose the start
 * position. Only onServiceConnected fills the service field, so until then every read through
 * service yields null.
 */
package com.sylavel.handset.podcast.ui.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ad
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.EpisodeKey
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.util.PlayerState
import com.sylavel.handset.podcast.util.PodcastUtil

/**
 * If context is null, binding and unbinding are skipped, but bound still changes. serviceListener
 * is always the first entry in the listener list.
 */
class PodcastServiceConnector(
    private val context: Context?,
    serviceListener: PlaybackListener
) : LifecycleObserver, Player.EventListener {
    private var serviceIntent: Intent? = null
    private var service: PodcastService? = null
    private var bound: Boolean = false
    private val listeners = ListenerList()

    init {
        listeners.addListener(serviceListener)
    }

    val currentChannel: ChannelInfo? get() = service?.channelInfo
    val player: ad? get() = service?.exoPlayer
    /**
     * When no service is connected, both arguments are null, so the state maps to PAUSED.
     */
    private val playerState
        get() = mapPlayerState(
            player?.q(),
            player?.o()
        )

    /**
     * Examples: (true, STATE_READY) gives PLAYING, (true, STATE_BUFFERING) gives BUFFERING, (true,
     * STATE_ENDED) or (true, null) gives STOPPED, and false or null for playWhenReady gives PAUSED
     * whatever the state.
     */
    fun mapPlayerState(playWhenReady: Boolean?, playbackState: Int?): PlayerState {
        var playerState: PlayerState
        if (playWhenReady == true && playbackState == Player.STATE_READY) {
            playerState = PlayerState.PLAYING
        } else if (playWhenReady == true) {
            playerState = if (playbackState == Player.STATE_BUFFERING) {
                PlayerState.BUFFERING
            } else {
                PlayerState.STOPPED
            }
        } else {
            playerState = PlayerState.PAUSED
        }
        return playerState
    }

    fun pause() {

        if (bound) {
            service?.exoPlayer?.a(false)
        }
    }

    fun playChannel(newChannel: ChannelInfo?) {

        // This stays null unless newChannel has the same id as the service's current channel; it
        // then holds that channel's episode at the player's w() index.
        val currentEpisode: PodcastEpisodeInfo? =
            newChannel?.takeIf { it.isSameChannelId(currentChannel?.showId) }
                ?.let { service?.channelInfo }?.findEpisodeByEpisodeIndex(player?.w())
        var episodeId: String? = null
        if (currentEpisode != null) {
            // Re-selecting the channel whose episode is already playing does nothing.
            if (currentEpisode.isPlaying) {
                return
            } else {
                episodeId = currentEpisode.mediaId
            }
        }
        // Otherwise the channel's first episode is chosen. A null or empty channel leaves
        // episodeId null, so playEpisode takes its else branch.
        if (episodeId == null) {
            newChannel?.findEpisodeByEpisodeIndex(0)?.let { episodeId = it.mediaId }
        }
        playEpisode(newChannel, episodeId)
    }

    fun playEpisodeAt(newChannel: ChannelInfo?, index: Int?) {

        if (bound) {
            val episodeId = newChannel?.findEpisodeByEpisodeIndex(index)?.mediaId
            // The start position is read before updateChannel runs, so the comparison uses the
            // episode id seen beforehand. A new episode starts at 0; the same one keeps the E()
            // value.
            var startPosition = if (isDifferentEpisode(episodeId)) {
                0L
            } else {
                service?.exoPlayer?.E() ?: 0L
            }
            val updated = service?.updateChannel(newChannel)
            if (updated == true) {
                // -1 makes the next position discontinuity compare against -1 rather than an index
                // from the previous channel.
                lastWindowIndex = -1
            }
            if (index != null) {
                service?.exoPlayer?.a(index, startPosition)
                service?.exoPlayer?.a(true)
            } else {
                service?.exoPlayer?.a(false)
                service?.channelInfo?.updateCurrentlyPlayingEpisodeByIndex(null)
            }
        }
    }

    fun playEpisode(channel: ChannelInfo?, episodeId: String?) {
        if (bound) {
            var startPosition = if (isDifferentEpisode(episodeId)) {
                0L
            } else {
                service?.exoPlayer?.E() ?: 0L
            }
            val updated = service?.updateChannel(channel)
            if (updated == true) {
                lastWindowIndex = -1
            }
            // The let block yields true only when the id resolves to an index in channel. A null
            // id or an unknown id falls through to a(false).
            if (episodeId != null && channel
                    ?.findEpisodeIndexByEpisodeId(episodeId)?.let {
                        service?.exoPlayer?.a(it, startPosition)
                        service?.exoPlayer?.a(true)
                        true
                    } == true
            ) {
                return
            } else {
                service?.exoPlayer?.a(false)
            }
        }
    }

    fun addListener(listener: PlaybackListener?) {
        listener?.let { listeners.addListener(it) }
    }

    fun removeListener(listener: PlaybackListener?) {
        listeners.removeListener(listener)
    }

    /**
     * A null on either side counts as different, so playback then starts at position 0.
     */
    private fun isDifferentEpisode(episodeId: String?) =
        episodeId == null || currentEpisodeId == null || episodeId != currentEpisodeId

    val currentEpisodeId: String?
        get() {
            // A non-null tag is cast to String and parsed as an EpisodeKey. Without a tag,
            // downloads channels give null and other channels look the id up by the w() index.
            val tag = service?.exoPlayer?.f()
            return if (tag != null) {
                EpisodeKey.fromString(tag as String)?.episodeId
            } else if (PodcastUtil.isDownloadsChannel(service?.channelInfo)) {
                null
            } else {
                service?.channelInfo?.findEpisodeByEpisodeIndex(player?.w())?.mediaId
            }
        }

    val currentEpisodeKey: EpisodeKey?
        get() = (service?.exoPlayer?.f()?.let { EpisodeKey.fromString(it as String) })

    val activeEpisodeId: String?
        get() {
            // Only a BUFFERING or PLAYING player reports an id; a paused or stopped player gives
            // null.
            val episodeId = currentEpisodeId ?: return null
            val state = playerState
            return if (state == PlayerState.BUFFERING || state == PlayerState.PLAYING) {
                episodeId
            } else {
                null
            }
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun connectService() {

        serviceIntent = Intent(context, PodcastService::class.java).also { intent ->
            context?.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }
        // bound is set as soon as binding is requested, before onServiceConnected runs. Commands
        // issued in between find service null, so their ?. calls do nothing.
        bound = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun disconnectService() {

        // The listener is removed while the service reference is still held. The service field
        // itself is not cleared.
        service?.exoPlayer?.b(this)
        context?.unbindService(connection)
        bound = false
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        listeners.onStateChanged(PlayerState.ERROR)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        listeners.onStateChanged(mapPlayerState(playWhenReady, playbackState))
    }

    /**
     * Starts as null, so the first discontinuity is always reported.
     */
    private var lastWindowIndex: Int? = null

    override fun onPositionDiscontinuity(reason: Int) {
        super.onPositionDiscontinuity(reason)
        // Only a change of window index is forwarded; discontinuities within the same window are
        // dropped.
        if (lastWindowIndex != service?.exoPlayer?.w()) {
            val windowIndex = service?.exoPlayer?.w()
            listeners.onPositionChanged(windowIndex, reason)
            lastWindowIndex = windowIndex
        }
    }

    /**
     * Defines the connection between this class and the podcast service.
     */
    private val connection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            // The cast requires the binder to come from PodcastService's LocalBinder.
            val binder = iBinder as PodcastService.LocalBinder
            service = binder.service
            bound = true
            // Register as a listener of the player.
            service?.exoPlayer?.a(this@PodcastServiceConnector)
            // Listeners are notified after service is set, so they can read currentChannel and
            // player here.
            listeners.onConnected()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {

            // Only bound is cleared; service keeps its last reference.
            bound = false
        }
    }

    /**
     * Implements PlaybackListener itself, so the connector forwards each event to this one object,
     * which passes it on in insertion order.
     */
    class ListenerList : PlaybackListener {

        override fun onPositionChanged(windowIndex: Int?, reason: Int) {
            listeners.forEach {
                it?.onPositionChanged(windowIndex, reason)
            }
        }

        override fun onStateChanged(playerState: PlayerState) {
            listeners.forEach {
                it?.onStateChanged(playerState)
            }
        }

        override fun onConnected() {
            listeners.forEach {
                it?.onConnected()
            }
        }

        fun addListener(listener: PlaybackListener?) {
            // Duplicates are ignored, so each listener receives an event once.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }

        fun removeListener(listener: PlaybackListener?) {
            listeners.remove(listener)
        }

        /**
         * Entries may be null, because ListenerList.addListener accepts null. The outer
         * addListener filters nulls out.
         */
        private val listeners = mutableListOf<PlaybackListener?>()
    }

    /**
     * Receives player state changes, window-index changes and the service connection signal from
     * the connector.
     */
    interface PlaybackListener {
        fun onStateChanged(playerState: PlayerState)
        fun onPositionChanged(windowIndex: Int?, reason: Int)
        fun onConnected()
    }
}
