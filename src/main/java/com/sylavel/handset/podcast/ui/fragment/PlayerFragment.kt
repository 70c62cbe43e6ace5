/*
 * Shows the podcast player as a bottom sheet dialog. setupDialog inflates the layout once, and
 * bindPlayerView attaches the connector's player to the PlayerView, registers this fragment as a
 * playback listener and fills in the current episode's channel, title, artwork and explicit badge.
 * Each position change rebinds those same views while the fragment is added. Pausing dismisses the
 * sheet, and onDestroyView unregisters the listener.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.app.Dialog
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.sylavel.handset.podcast.util.PlayerHolder
import com.sylavel.handset.podcast.util.PlayerState
import com.sylavel.handset.podcast.util.PodcastUtil

class PlayerFragment(val playerHolder: PlayerHolder? = null) : BottomSheetDialogFragment(), PodcastServiceConnector.PlaybackListener {

    private val tag = "javaClass"
    private lateinit var contentView: View

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        // Kept in a field so onPositionChanged can rebind the same views later.
        contentView = View.inflate(getContext(), R.layout.fragment_player, null)
        bindPlayerView(contentView)
        dialog.setContentView(contentView)

    }

    private fun bindPlayerView(view: View?) {
        run {
            if (playerHolder?.serviceConnector != null) {
                val playbackConnector = playerHolder?.serviceConnector
                val playerView = view?.findViewById<PlayerView>(R.id.fragment_player_playerview)
                val image = view?.findViewById<ImageView>(R.id.view_player_artwork)

                playerView?.player = playbackConnector?.player
                // A negative timeout keeps the controller from hiding by itself; together with
                // these flags it stays on screen.
                playerView?.useController = true
                playerView?.controllerAutoShow = true
                playerView?.controllerHideOnTouch = false
                playerView?.controllerShowTimeoutMs = -1
                playerView?.useArtwork = false
                playerView?.a()
                playbackConnector?.addListener(this)

                val podcastEpisodeInfo = findCurrentEpisode()
                // With no episode found, the texts and click handler keep whatever an earlier bind
                // set.
                if (podcastEpisodeInfo != null) {
                    view?.findViewById<TextView>(R.id.view_player_info_channel_name)?.text = podcastEpisodeInfo.channelTitle
                    PodcastUtil.loadImage(getContext()!!, podcastEpisodeInfo.imageUrl, image)

                    view?.findViewById<TextView>(R.id.view_player_info_title)?.let {
                        // A null title shows as empty text.
                        it.text = HtmlCompat.fromHtml(podcastEpisodeInfo.title ?: "", FROM_HTML_MODE_LEGACY)
                    }
                    // Only an explicit true shows the badge; null and false hide it.
                    view?.findViewById<TextView>(R.id.view_player_info_is_explicit)?.visibility = if (podcastEpisodeInfo.isExplicit == true) VISIBLE else GONE

                    view?.findViewById<ImageButton>(R.id.view_player_episode_info)?.setOnClickListener(EpisodeInfoClickListener(podcastEpisodeInfo, image, this, view))
                }
            }
        }

        // Set even without a connector, so the sheet still opens expanded.
        requireDialog().setOnShowListener(BottomSheetExpander)
    }

    private fun findCurrentEpisode(): PodcastEpisodeInfo? {
        var episode: PodcastEpisodeInfo? = null
        // If the holder, connector, player or channel is missing, the lookup is skipped and null
        // returned.
        val episodeIndex = playerHolder?.serviceConnector?.player?.w()
        episodeIndex?.let { episode = playerHolder?.serviceConnector?.currentChannel?.findEpisodeByEpisodeIndex(it) }
        return episode
    }

    override fun onConnected() {

    }

    override fun onStateChanged(playerState: PlayerState) {

    }

    override fun onPositionChanged(episodeIndex: Int?, position: Int) {
        // Callbacks can arrive after the fragment leaves its activity, where getContext()!! in
        // bindPlayerView would throw.
        if (isAdded()) bindPlayerView(contentView)
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onDestroyView() {
        // The sheet's views go now, so the connector that bindPlayerView added it to lets go of it.
        playerHolder?.serviceConnector?.removeListener(this)
        val _dialog: BottomSheetDialog = requireDialog() as BottomSheetDialog
        // For a retained fragment, clearing the message stops the dialog's teardown from
        // dismissing the fragment.
        if (getRetainInstance())
            _dialog.setDismissMessage(null)
        super.onDestroyView()
    }
}
