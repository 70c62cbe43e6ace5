/*
 * Screen for one channel's episode list. It reads the channel id from its arguments, loads the
 * channel through EpisodeListViewModel, and feeds each value to ChannelRecyclerViewAdapter. A
 * PodcastServiceConnector receives playback events; on each one, and on each new channel value,
 * showPlaying marks the current episode. Button taps from the rows come back through the listener,
 * which uses the channel most recently loaded.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.ui.adapter.ChannelRecyclerViewAdapter
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.sylavel.handset.podcast.ui.viewmodel.EpisodeListViewModel
import com.sylavel.handset.podcast.ui.viewmodel.EpisodeListViewModelFactory
import com.sylavel.handset.podcast.util.ContentLoadingHelper
import com.sylavel.handset.podcast.util.PlayerState
import com.sylavel.handset.podcast.util.PodcastUtil

/**
 * A channel's episodes, newest first under the channel header, or the downloaded episodes for the
 * channel id "DOWNLOADS_CHANNEL". Play buttons go to the playback service; the playing episode is
 * marked.
 */
class ChannelFragment : Fragment() {

    /** What the rows of ChannelRecyclerViewAdapter ask of the screen. */
    interface ChannelFragmentListener {
        /** The header's play button: play the channel. */
        fun onContentUpdated()

        /** An episode's play button: play the episode at index, or pause for null. */
        fun onProgressChanged(index: Int?)

        /** An episode was opened. */
        fun onError(channelId: String?, index: Int)
    }

    /**
     * These three stay null when the channel id is missing, so the listener and showPlaying then
     * do nothing.
     */
    private var viewModel: EpisodeListViewModel? = null
    private var connector: PodcastServiceConnector? = null
    private var adapter: ChannelRecyclerViewAdapter? = null
    private lateinit var contentLoadingHelper: ContentLoadingHelper

    /**
     * The live value, not a copy: null before the first load, or after a null result.
     */
    private val channel: ChannelInfo?
        get() = viewModel?.channelLiveData?.value

    private val listener = object : ChannelFragmentListener {
        override fun onContentUpdated() {
            // Plays the whole channel.
            connector?.playChannel(channel)
        }

        override fun onProgressChanged(index: Int?) {
            // A null index is passed through unchanged to the connector.
            connector?.playEpisodeAt(channel, index)
        }

        override fun onError(channelId: String?, index: Int) {
            // Records the opened episode on the view model. The lookup gives whatever
            // findEpisodeByEpisodeIndex returns for the index, including when no channel is
            // loaded.
            viewModel?.currentEpisode = channel?.findEpisodeByEpisodeIndex(index)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_channel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.fragment_channel_list)
        // The list is the only content view. The loading container shows the spinner now and the
        // message on error.
        contentLoadingHelper = ContentLoadingHelper(listOf(list), view.findViewById(R.id.view_loading_with_error_container))
        contentLoadingHelper.showLoading()
        // Read from the "channelId" argument that newInstance puts in the bundle.
        val channelId = arguments?.let { ChannelFragmentArgs.fromBundle(it).channelId }
        if (channelId == null) {
            contentLoadingHelper.showError()
            return
        }
        adapter = ChannelRecyclerViewAdapter(context, null, listener)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter

        // The connector observes the view's lifecycle rather than the fragment's. Every playback
        // callback just redraws the playing mark.
        connector = PodcastServiceConnector(activity, object : PodcastServiceConnector.PlaybackListener {
            override fun onConnected() = showPlaying()

            override fun onStateChanged(playerState: PlayerState) = showPlaying()

            override fun onPositionChanged(windowIndex: Int?, reason: Int) = showPlaying()
        }).also { viewLifecycleOwner.lifecycle.addObserver(it) }

        // The factory takes the channel id, so the view model loads that channel and survives
        // configuration changes with the fragment.
        viewModel = ViewModelProviders.of(this, EpisodeListViewModelFactory(requireActivity().application, channelId))
            .get(EpisodeListViewModel::class.java)
        // A null value, for example a channel that could not be loaded, replaces the list with the
        // error message.
        viewModel?.channelLiveData?.observe(viewLifecycleOwner, Observer { channelInfo ->
            if (channelInfo != null) {
                adapter?.setChannel2(channelInfo)
                showPlaying()
                contentLoadingHelper.showContent()
            } else {
                contentLoadingHelper.showError()
            }
        })
    }

    /** Marks the episode the service plays, when it plays from this list. */
    private fun showPlaying() {
        // Nothing to mark until a channel is shown.
        val shown = channel ?: return
        // Marks an episode only when the service plays this channel, or when this screen is the
        // downloads list. For example, if the service plays channel A while channel B is shown,
        // playing is null and any mark is cleared.
        val playing = connector?.currentChannel?.takeIf {
            it.isSameChannelId(shown.showId) || PodcastUtil.isDownloadsChannel(shown)
        }?.let { connector?.activeEpisodeId }
        // The whole list is redrawn, because the mark may move between any two rows.
        shown.updateCurrentlyPlayingEpisodeById(playing)
        adapter?.notifyDataSetChanged()
    }

    companion object factory {
        /**
         * Builds the fragment with the same "channelId" argument that onViewCreated reads.
         */
        fun newInstance(channelId: String) = ChannelFragment().apply { arguments = bundleOf("channelId" to channelId) }
    }
}
