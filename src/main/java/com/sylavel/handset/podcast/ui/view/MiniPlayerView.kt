/*
 * Shows a collapsible mini player that mirrors the podcast service's player. bind stores the
 * service connector and bottom sheet, configures the embedded PlayerView controller and calls
 * updateUi. The connection, state and position callbacks each call updateUi again. updateUi
 * attaches the player, fills in the artwork, channel name and title from the current episode and
 * expands the sheet, or hides the sheet when no player or episode resolves. Until bind runs the
 * connector is null, so updateUi can only collapse.
 */
package com.sylavel.handset.podcast.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.google.android.exoplayer2.Player
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.fragment.PlayerFragment
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.sylavel.handset.podcast.util.PlayerHolder
import com.sylavel.handset.podcast.util.PlayerState
import com.sylavel.handset.podcast.util.PodcastUtil
import com.google.android.exoplayer2.ui.PlayerView

class MiniPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), PlayerHolder, PodcastServiceConnector.PlaybackListener {

    private val tag: String = "javaClass"
    private var playerConnector: PodcastServiceConnector? = null
    /**
     * Null until bind; while it is null, expand and collapse do nothing.
     */
    private var bottomSheet: BottomSheetBehavior<MiniPlayerView>? = null


    /**
     * Null when there is no connector or current channel; for a channel that PodcastUtil reports
     * as the downloads channel the episode's own channelTitle is used, otherwise the channel's
     * title.
     */
    private fun resolveChannelTitle(episode: PodcastEpisodeInfo) =
            playerConnector?.currentChannel?.let {
                if (PodcastUtil.isDownloadsChannel(playerConnector?.currentChannel))
                    episode.channelTitle
                else
                    it.title
            }


    init {
        FrameLayout.inflate(context, R.layout.view_player_mini, this)
    }

    private fun showPlayerFragment() {
        // Assumes the view sits in an AppCompatActivity; any other context makes this cast throw.
        val fm = (context as AppCompatActivity).supportFragmentManager
        PlayerFragment(this).let {
            it.show(fm, it.tag)
        }
    }

    /**
     * The player's w() result indexes the current channel's episode list; getOrNull turns an
     * out-of-range index into null, e.g. index 5 in a three-episode list, so updateUi collapses
     * instead of crashing.
     */
    private fun getCurrentEpisode() =
            playerConnector?.player?.w()?.let {
                playerConnector?.currentChannel?.episodes?.getOrNull(it)

            }

    private fun collapse() {
        bottomSheet?.setState(STATE_HIDDEN)
    }

    private fun expand() {
        bottomSheet?.setState(STATE_EXPANDED)
    }

    override fun onConnected() {
        updateUi()
    }

    override fun onStateChanged(playerState: PlayerState) {
        updateUi()
    }

    fun bind(connector: PodcastServiceConnector?, sheet: BottomSheetBehavior<MiniPlayerView>?) {
        this.playerConnector = connector
        bottomSheet = sheet
        this.findViewById<PlayerView>(R.id.view_player_mini)?.useController = true
        this.findViewById<PlayerView>(R.id.view_player_mini)?.controllerAutoShow = true
        this.findViewById<PlayerView>(R.id.view_player_mini)?.controllerHideOnTouch = false
        // A timeout of -1, with hide-on-touch off, keeps the controller on screen rather than
        // letting it auto-hide.
        this.findViewById<PlayerView>(R.id.view_player_mini)?.controllerShowTimeoutMs = -1
        this.findViewById<PlayerView>(R.id.view_player_mini)?.useArtwork = false
        this.findViewById<PlayerView>(R.id.view_player_mini)?.a()
        findViewById<View>(R.id.view_player_mini_root)?.setOnClickListener {
            showPlayerFragment()
        }
        updateUi()

    }


    override fun onPositionChanged(currentWindowIndex: Int?, reason: Int) {
        updateUi()
        // The UI is refreshed for every reason, but only reason 0 sends an end event followed by a
        // start event for the current channel.
        if (reason == 0) {
            PodcastUtil.sendAnalyticsEvent("audio.end", this.playerConnector?.currentChannel)
            PodcastUtil.sendAnalyticsEvent("audio.start", this.playerConnector?.currentChannel)
        }
    }


    override fun getServiceConnector() = playerConnector

    fun updateUi() {
        playerConnector?.player?.let { player: Player ->
            findViewById<PlayerView>(R.id.view_player_mini)?.player = player
            getCurrentEpisode()?.let {
                val imageUrl = it.imageUrl
                val artworkView = rootView?.findViewById<ImageView>(R.id.view_player_mini_artwork)
                if (context != null) {
                    PodcastUtil.loadImage(context, imageUrl, artworkView)
                }
                rootView?.findViewById<TextView>(R.id.view_player_mini_channel_name)?.text = resolveChannelTitle(it)
                rootView?.findViewById<TextView>(R.id.view_player_mini_title)?.apply {
                    text = HtmlCompat.fromHtml(it.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                    isSelected = true
                }
                // Expanding and returning here skips the collapse below, so the sheet is shown
                // only when both a player and a current episode exist.
                expand()
                return
            }
        }
        // No player or no current episode: hide the mini player
        collapse()
    }

}
