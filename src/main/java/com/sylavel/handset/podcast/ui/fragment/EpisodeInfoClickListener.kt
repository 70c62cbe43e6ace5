/*
 * Clicking closes the player sheet, then starts the episode screen for the key that
 * EpisodeKey.fromTag builds from the player's f() value.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.view.View
import android.widget.ImageView
import com.sylavel.handset.podcast.model.EpisodeKey
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.util.PodcastUtil

internal class EpisodeInfoClickListener(
        private val info: PodcastEpisodeInfo,
        private val artwork: ImageView?,
        private val fragment: PlayerFragment,
        private val rootView: View?) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.dismiss()
        // The !! throws when the fragment has no playerHolder; a missing connector or player gives
        // fromTag a null.
        val episodeKey = EpisodeKey.fromTag(fragment.playerHolder!!.serviceConnector?.player?.f())
        // A null key passes null channel and episode ids on.
        val intent = PodcastUtil.createEpisodeIntent(fragment.requireContext(), episodeKey?.channelId, episodeKey?.episodeId)
        fragment.startActivity(intent)
    }
}
