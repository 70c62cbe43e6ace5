/*
 * Shows one podcast episode's details with play, pause and download controls, taking the episode
 * and channel ids from navigation arguments or the host activity's intent. onCreate resolves the
 * ids and creates a channel-scoped EpisodeListViewModel, then observes its channel LiveData. Each
 * non-null channel binds the episode, creates the playback connector once, posts a page-view event
 * and reveals the content. Connector callbacks run syncPlaybackState, which re-binds the screen
 * only while the playing episode is the one shown. ContentLoadingHelper switches between the
 * loading, error and content views.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.sylavel.android_analytics.AnalyticsMetadata
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.AnalyticsEventType
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.EpisodeKey
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector
import com.sylavel.handset.podcast.ui.view.DownloadButton
import com.sylavel.handset.podcast.ui.viewmodel.EpisodeListViewModel
import com.sylavel.handset.podcast.ui.viewmodel.EpisodeListViewModelFactory
import com.sylavel.handset.podcast.ui.viewmodel.PlaybackViewModel
import com.sylavel.handset.podcast.util.ContentLoadingHelper
import com.sylavel.handset.podcast.util.DownloadStatus
import com.sylavel.handset.podcast.util.HtmlUtil
import com.sylavel.handset.podcast.util.PlaybackErrorHandler
import com.sylavel.handset.podcast.util.PlayerState
import com.sylavel.handset.podcast.util.PodcastUtil
import org.greenrobot.eventbus.EventBus

class EpisodeFragment : Fragment() {

    private val tag = EpisodeFragment::class.java.simpleName
    /**
     * Created lazily by initConnector after the first channel arrives and cleared in onDestroy, so
     * it is null before data loads and any call through it is then skipped.
     */
    private var connector: PodcastServiceConnector? = null
    /**
     * Shared with the host activity; it carries the initial category and the selected channel pair
     * used for analytics.
     */
    private val activityViewModel: PlaybackViewModel by activityViewModels()

    private var channelViewModel: EpisodeListViewModel? = null
    private var episodeId: String? = null
    private lateinit var contentLoadingHelper: ContentLoadingHelper
    /**
     * Lets onCreate report an error before any view or ContentLoadingHelper exists; onViewCreated
     * applies it.
     */
    private var showErrorOnViewCreated = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Re-reads the id when arguments exist; otherwise it keeps the value onCreate took from
        // the activity intent.
        episodeId = arguments?.let { EpisodeFragmentArgs.fromBundle(it).episodeId } ?: episodeId

        return inflater.inflate(R.layout.fragment_episode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentLoadingHelper = ContentLoadingHelper(
            listOf(view.findViewById<ConstraintLayout>(R.id.view_episode_info_root)),
            view.findViewById<ConstraintLayout>(R.id.view_loading_with_error_container)
        )
        // Loading is shown first so that a deferred error flag can replace it right away.
        contentLoadingHelper.showLoading()
        if (showErrorOnViewCreated) contentLoadingHelper.showError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ids come from the arguments, then from the activity's intent extras
        episodeId = arguments?.let { EpisodeFragmentArgs.fromBundle(it).episodeId }
            ?: activity?.intent?.extras?.let { EpisodeFragmentArgs.fromBundle(it).episodeId }
            ?: activity?.intent?.getStringExtra("EpisodeFragment.KeyBundleEpisodeId")

        // Uses the same fallback order as the episode id: arguments, then intent extras, then a
        // plain intent string.
        val channelId = arguments?.let { EpisodeFragmentArgs.fromBundle(it).channelId }
            ?: activity?.intent?.extras?.let { EpisodeFragmentArgs.fromBundle(it).channelId }
            ?: activity?.intent?.getStringExtra("EpisodeFragment.KeyBundleChannel")

        // Only empty ids are caught here; a null channel id falls through to the run block at the
        // end, which sets the same error flag.
        if (episodeId?.isEmpty() == true || channelId?.isEmpty() == true) {
            showErrorOnViewCreated = true
            return
        }

        channelId?.let { channel ->
            activityViewModel.initialCategory = channel
            activity?.let {
                // The factory receives the channel id, and the view model is scoped to this
                // fragment, not the activity.
                channelViewModel =
                    ViewModelProviders.of(this, EpisodeListViewModelFactory(it.application, channel))
                        .get(EpisodeListViewModel::class.java)

                // The fragment is the lifecycle owner, so emissions arrive only once it is
                // started, which is after onViewCreated has set up contentLoadingHelper.
                channelViewModel?.channelLiveData?.observe(this, Observer { channelInfo ->
                    if (channelInfo != null) {
                        showChannelEpisode(channelInfo)
                        // Runs on every emission but creates the connector only on the first.
                        initConnector()
                        channelInfo.jsonCategory = activityViewModel.initialCategory
                        // A page view is posted on every non-null emission in which the episode is
                        // found, not just the first.
                        channelInfo.findEpisodeByEpisodeId(episodeId)?.let {
                            trackPageView(it)
                        }
                        contentLoadingHelper.showContent()
                    } else {
                        contentLoadingHelper.showError()
                    }
                })
            }
        } ?: run {
            showErrorOnViewCreated = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The connector is unregistered before it is dropped; a later initConnector would build
        // and register a new one.
        connector?.let {
            lifecycle.removeObserver(it)
        }
        connector = null
    }

    private fun showChannelEpisode(channelInfo: ChannelInfo?) {
        if (channelInfo != null) {
            bindEpisode(channelInfo, episodeId)
        }
    }

    /**
     * The episode is looked up with the fragment's own episodeId field; the parameter is only
     * handed to playEpisode.
     */
    private fun bindEpisode(channelInfo: ChannelInfo?, episodeId: String?) {

        val episodeInfo = channelInfo?.findEpisodeByEpisodeId(this.episodeId)
        if (episodeInfo != null) {
            // Kept on the view model so the downloads-channel branch below can still show this
            // episode after it leaves the channel.
            channelViewModel?.currentEpisode = episodeInfo
            populateEpisodeInfo(episodeInfo)
            view?.findViewById<ImageButton>(R.id.exo_pause)
                ?.setOnClickListener { connector?.pause() }
            val playButton = view?.findViewById<ImageButton>(R.id.exo_play)
            if (playButton != null) {
                playButton.setOnClickListener { connector?.playEpisode(channelInfo, episodeId) }
                // Returning here skips the fallback below; if the play button can't be found, the
                // code falls through to it.
                return
            }
        }
        // This branch is taken only when an earlier bind stored an episode; otherwise the screen
        // switches to the error state.
        if (PodcastUtil.isDownloadsChannel(channelInfo) && channelViewModel?.currentEpisode != null) {
            /*The downloads channel no longer holds the episode, so the last one is shown as not downloaded*/
            channelViewModel?.currentEpisode?.downloadStatus = DownloadStatus.NOT_DOWNLOADED
            populateEpisodeInfo(channelViewModel?.currentEpisode!!)
            return
        }
        contentLoadingHelper.showError()
    }

    private fun populateEpisodeInfo(episode: PodcastEpisodeInfo) {
        // Makes links in the HTML description clickable.
        requireView().findViewById<TextView>(R.id.view_episode_info_description).movementMethod =
            LinkMovementMethod.getInstance()
        // A null description or title becomes an empty string before the HTML helpers process it.
        view?.findViewById<TextView>(R.id.view_episode_info_description)?.text = HtmlUtil.stripImages(episode.description ?: "")
        view?.findViewById<TextView>(R.id.view_episode_info_title)?.text = HtmlUtil.parseHtml(episode.title ?: "")

        // The artwork loads only while the fragment is attached to a context.
        context?.let {
            PodcastUtil.loadImage(
                context = it,
                url = episode.imageUrl,
                target = view?.findViewById<ImageView>(R.id.view_episode_info_art_work)
            )
        }

        view?.findViewById<TextView>(R.id.view_episode_info_title_date_published)?.text =
            PodcastUtil.formatPublishDate(context, episode.publishDate)
        view?.findViewById<TextView>(R.id.view_episode_info_controls_duration)?.text = PodcastUtil.formatDuration(
            context,
            episode.duration
        )
        // A null isExplicit counts as false and hides the label.
        view?.findViewById<TextView>(R.id.view_episode_info_is_explicit)
            ?.let { it.isVisible = episode.isExplicit == true }
        view?.findViewById<DownloadButton>(R.id.view_episode_info_controls_download_button)?.episodeToDownload =
            episode
        // Before the connector exists, the active id is null, so the play button is shown for any
        // non-null mediaId.
        updatePlayPauseButtons(connector?.activeEpisodeId == episode.mediaId)

        // Asks the player controller placeholder to re-measure and redraw after the fields above
        // it changed.
        view?.findViewById<View>(R.id.exo_controller_placeholder)?.requestLayout()
        view?.findViewById<View>(R.id.exo_controller_placeholder)?.invalidate()
    }

    private fun updatePlayPauseButtons(isPlaying: Boolean) {
        // Exactly one of the two buttons is visible at a time.
        view?.findViewById<ImageButton>(R.id.exo_play)?.let { it.isVisible = !isPlaying }
        view?.findViewById<ImageButton>(R.id.exo_pause)?.let { it.isVisible = isPlaying }
    }

    /**
     * Builds a pipe-joined page name and key/value map, then posts them as a PAGE_VIEW event on
     * the default EventBus. For example, with prefix P, category news, channel Daily and title
     * Ep1, the name is P|audio|news|Daily|Ep1.
     */
    private fun trackPageView(cold_load_episodeInfo: PodcastEpisodeInfo) {
        val values = mutableMapOf<String, String?>(
            AnalyticsMetadata.AnalyticsKey.SECTION.toString() to "audio"
        )

        val stringBuffer = StringBuffer().apply {
            append(getString(R.string.analytics_page_name_prefix))
            append("|audio")
        }

        //use the category as section level 2 and in the page name, else the one held by the activity's view model
        if (sectionLevel2 != null) {
            values[AnalyticsMetadata.AnalyticsKey.SECTION_LEVEL_2.toString()] = sectionLevel2

            stringBuffer.apply {
                append("|")
                append(sectionLevel2)
            }
        } else {
            // This fallback is the channel id that onCreate stored as the initial category.
            activityViewModel.initialCategory?.let {
                values[AnalyticsMetadata.AnalyticsKey.SECTION_LEVEL_2.toString()] = it

                stringBuffer.apply {
                    append("|")
                    append(it)
                }
            }
        }

        //channel name and category from the current selection

        activityViewModel.getSelectedItem()?.first?.let {
            values["audio.channel"] = it

            stringBuffer.apply {
                append("|")
                append(it)
            }
        }

        activityViewModel.getSelectedItem()?.second?.let {
            values["audio.category"] = it
        }

        //episode id and, if present, episode name
        values["audio.ep.id"] = cold_load_episodeInfo.showId
        // Without a title, neither the name key nor a page-name segment is added.
        cold_load_episodeInfo.title?.let {
            values["audio.ep.name"] = it
            stringBuffer.apply {
                append("|")
                append(it)
            }
        }

        EventBus.getDefault().post(
            PodcastAnalyticsEvent(
                type = AnalyticsEventType.PAGE_VIEW,
                pageName = stringBuffer.toString(),
                keyValueData = values
            )
        )

    }

    private val sectionLevel2: String?
        get() = arguments?.let {
            EpisodeFragmentArgs.fromBundle(it).category
        }

    /**
     * Every listener callback funnels into syncPlaybackState, and registering the connector as a
     * lifecycle observer ties it to this fragment's lifecycle.
     */
    private fun initConnector() {
        if (connector == null) {
            connector = PodcastServiceConnector(
                activity,
                object : PodcastServiceConnector.PlaybackListener {
                    override fun onConnected() {
                        syncPlaybackState()
                    }

                    override fun onStateChanged(playerState: PlayerState) {
                        if (playerState == PlayerState.ERROR) {
                            // The error is shown before the state sync, and the sync still runs
                            // afterward.
                            PlaybackErrorHandler.showPlaybackError(activity)
                        }
                        syncPlaybackState()
                    }

                    override fun onPositionChanged(position: Int?, duration: Int) {
                        // Runs on every position update, so the screen may be re-bound many times
                        // during playback.
                        syncPlaybackState()
                    }
                })
            connector?.let { lifecycle.addObserver(it) }
        }
    }

    /**
     * Re-binds only when the connector's current episode is the one shown on this screen. For
     * example, with key channel A, episode 7 and shown episode 7, a channel whose episode 7 has
     * showId A matches. A downloads channel matches even when that showId differs, while key
     * episode 8 matches nothing.
     */
    private fun syncPlaybackState() {

        val keyValue: EpisodeKey? = connector?.currentEpisodeKey
        val currentEpisode = channelViewModel?.channelLiveData?.value
            ?.findEpisodeByEpisodeId(keyValue?.episodeId)
        val showId = channelViewModel?.channelLiveData?.value?.showId

        // Nothing happens until the channel has loaded with a showId.
        if (showId != null) {
            val matchesSelectedEpisode = keyValue?.episodeId == this@EpisodeFragment.episodeId

            val matched: Boolean = when {
                matchesSelectedEpisode -> {
                    when {
                        keyValue?.channelId == currentEpisode?.showId -> {
                            //Standard case where episode is part of original channel
                            true
                        }
                        PodcastUtil.isDownloadsChannel(channelViewModel?.channelLiveData?.value) -> {
                            /*Now we are showing episodes from download channel*/
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
                else -> {
                    false
                }
            }

            if (matched) {
                // The view model is told which episode is active, and the re-bind then refreshes
                // the fields and the play/pause buttons.
                channelViewModel?.selectEpisode(connector?.activeEpisodeId)
                showChannelEpisode(channelViewModel?.channelLiveData?.value)
            }
        }

    }

    companion object
}
