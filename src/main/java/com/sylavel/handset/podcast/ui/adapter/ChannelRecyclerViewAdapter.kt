/*
 * Feeds a RecyclerView with one podcast channel: a header row followed by one row per episode, or,
 * for the downloads channel, only downloaded-episode rows and no header. getItemCount,
 * getItemViewType and onBindViewHolder share one rule: the header exists exactly when
 * PodcastUtil.isDownloadsChannel is false, and that rule sets the offset between adapter position
 * and episode index. Each bind method reads the current channelInfo, fills the holder's views and
 * wires clicks to navigation, an episode intent or the ChannelFragmentListener callbacks. The
 * channel can be swapped through setChannel2.
 */
package com.sylavel.handset.podcast.ui.adapter

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView

import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.EpisodeFragmentDirections
import com.sylavel.handset.podcast.util.PodcastUtil
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.fragment.ChannelFragment
import com.sylavel.handset.podcast.ui.view.DownloadButton

/**
 * Click handlers read channelInfo from the adapter field when tapped, not when bound, so after
 * setChannel2 a tap on an old row uses the new channel's showId and category.
 */
class ChannelRecyclerViewAdapter(
    private val context: Context?,
    private var channelInfo: ChannelInfo?,
    private val listener: ChannelFragment.ChannelFragmentListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = "javaClass"

    /**
     * onCreateViewHolder inflates the downloaded layout for any value other than the header and
     * episode codes, so a new type needs its own branch there.
     */
    companion object {
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_EPISODE = 2
        const val VIEW_TYPE_DOWNLOADED_EPISODE = 3
    }

    /**
     * With the header shown, a channel with 10 episodes gives 11 rows; the downloads channel with
     * 10 gives 10. A null channel or episode list counts as 0 episodes, plus the header if
     * shouldShowHeader allows it.
     */
    override fun getItemCount(): Int =
        (channelInfo?.episodes?.count()?.takeIf { channelInfo != null } ?: 0) + if (shouldShowHeader()) 1 else 0

    /**
     * Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_channel_list_header,
                    parent,
                    false
                )
            )
            VIEW_TYPE_EPISODE -> EpisodeItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_channel_list_item,
                    parent,
                    false
                )
            )
            else -> DownloadedEpisodeItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.view_channel_list_downloaded_item,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Episode rows only occur when the header sits at position 0, so position 5 binds episode
     * index 4. Downloaded rows have no header above them and use the position unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_EPISODE) {
            bindEpisodeItem(holder = holder, position = position - 1)
        } else if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            bindHeader(holder = holder, position = position)
        } else {
            bindDownloadedEpisode(holder = holder, position = position)
        }
    }

    /**
     * Only replaces the field and makes no notify call, so rows already on screen keep their old
     * content until the adapter is notified.
     */
    fun setChannel2(channelInfo: ChannelInfo?) {
        this.channelInfo = channelInfo
    }

    /**
     * The header test comes first, so position 0 of a normal channel is the header. Every other
     * position is an episode or a downloaded row, depending on the channel.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return when {
            position == 0 && shouldShowHeader() -> VIEW_TYPE_HEADER
            PodcastUtil.isDownloadsChannel(channelInfo) -> VIEW_TYPE_DOWNLOADED_EPISODE
            else -> VIEW_TYPE_EPISODE
        }
    }

    /**
     * Returns the current channel, which may be null or may have been replaced through
     * setChannel2.
     */
    fun getChannel() = channelInfo

    inner class HeaderViewHolder(headerView: View) : RecyclerView.ViewHolder(headerView) {
        val channelImage: ImageView =
            itemView.findViewById(R.id.view_channel_list_header_image)
        val titleView: TextView =
            itemView.findViewById(R.id.view_channel_list_header_title)
        val descriptionView: TextView =
            itemView.findViewById(R.id.view_channel_list_header_description)
        val playAllButton: ImageButton =
            itemView.findViewById(R.id.view_channel_list_header_play_all_button)

        init {
            // Makes links inside the HTML channel description respond to taps.
            descriptionView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * position here is the episode index, already shifted past the header. A null channel or
     * episode list, or a null entry, leaves the holder as it was last bound.
     */
    private fun bindEpisodeItem(holder: RecyclerView.ViewHolder?, position: Int) {
        val episode = channelInfo?.episodes?.takeIf { channelInfo != null}?.get(position)
        if (episode != null) {
            (holder as EpisodeItemViewHolder).apply {
                titleView.text = HtmlCompat.fromHtml(episode.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                // Keeps the bound episode on the row view, so code that has only the view can
                // reach its episode.
                holder.itemView.tag = episode
                itemView.setOnClickListener { v ->
                    try {
                        // Passes the show id, media id and the channel's category, read at tap
                        // time, to the global episode destination.
                        val directions = EpisodeFragmentDirections.actionGlobalEpisodeFragment(
                            episode.showId,
                            episode.mediaId,
                            channelInfo?.category
                        )
                        // Single-top launch stops repeated taps from stacking copies of the
                        // episode screen when it is already on top.
                        Navigation.findNavController(v).navigate(
                            directions,
                            NavOptions.Builder().setLaunchSingleTop(true).build()
                        )
                    } catch (e: Exception) {
                        // A navigation failure is logged and the tap continues instead of
                        // crashing.
                        Log.e(
                            TAG,
                            "An error occurred in navigation host controller when navigating to Global episode fragment",
                            e
                        )
                    }
                    // Runs after the navigation attempt, whether it succeeded or not, with the
                    // channel's showId and the episode index.
                    listener?.onError(channelInfo?.showId, position)
                }
                // The layout listener may have set ellipsize to null for the episode this recycled
                // holder showed before, so the layout default is restored before the new text is
                // measured.
                descriptionView.ellipsize = defaultEllipsize
                // Removing before adding keeps a single registration, even when a rebind happens
                // before the previous layout pass.
                descriptionView.viewTreeObserver.removeOnGlobalLayoutListener(descriptionLayoutListener)
                descriptionView.viewTreeObserver.addOnGlobalLayoutListener(descriptionLayoutListener)
                descriptionView.text = HtmlCompat.fromHtml(episode.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

                playButton.apply {
                    setImageResource(if (episode.isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
                    setOnClickListener {
                        // Sends null when this episode is playing and its index otherwise: episode
                        // 3 not playing sends 3, and when playing it sends null.
                        listener?.onProgressChanged(position.takeUnless { episode.isPlaying})
                    }
                }

                // A playing episode shows the "currently playing" text in place of its length.
                durationView.text = if (episode.isPlaying) {
                    durationView.context.getText(R.string.episode_currently_playing)
                } else {
                    PodcastUtil.formatDuration(
                        durationView.context,
                        episode.duration
                    )
                }

                datePublishedView.text =
                    PodcastUtil.formatPublishDate(
                        datePublishedView.context,
                        episode.publishDate
                    )

                // A null explicit flag counts as not explicit and hides the label.
                explicitView.visibility = if (episode.isExplicit ?: false) View.VISIBLE else View.GONE

                // The button gets the episode and the current channel. allowDeleteOnCompleted is
                // not set here, unlike on downloaded rows.
                downloadButton.apply {
                    episodeToDownload = episode
                    channel = channelInfo
                }
            }
        }
    }

    /**
     * Leaves the header as it was when the channel is null.
     */
    private fun bindHeader(holder: RecyclerView.ViewHolder?, position: Int) {

        val headerViewHolder = holder as HeaderViewHolder
        if (channelInfo != null) {
            headerViewHolder.apply {
                titleView.text = HtmlCompat.fromHtml(channelInfo?.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

                descriptionView.text = HtmlCompat.fromHtml(channelInfo?.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                PodcastUtil.loadImage(
                    headerViewHolder.channelImage.context,
                    channelInfo?.imageUrl,
                    headerViewHolder.channelImage
                )
                playAllButton.apply {
                    // The icon shows pause while any episode of the channel is playing.
                    setImageResource(if (hasPlayingEpisode()) R.drawable.ic_pause else R.drawable.ic_play)

                    setOnClickListener {
                        // Re-checked at tap time, so the action follows the playing state at the
                        // moment of the click, even if the icon is out of date. It sends null
                        // while something plays, and calls onContentUpdated otherwise.
                        if (hasPlayingEpisode()) {
                            listener?.onProgressChanged(null)
                        } else {
                            listener?.onContentUpdated()
                        }
                    }
                }
            }
        }
    }

    /**
     * This single test decides both the header row and the position offset used in
     * onBindViewHolder.
     */
    private fun shouldShowHeader() = !PodcastUtil.isDownloadsChannel(channelInfo)

    inner class EpisodeItemViewHolder(episodeItemView: View) :
        RecyclerView.ViewHolder(episodeItemView) {
        val datePublishedView: TextView =
            itemView.findViewById(R.id.view_channel_list_item_date_published)
        val titleView: TextView =
            itemView.findViewById(R.id.view_channel_list_item_title)
        val playButton: ImageButton =
            itemView.findViewById(R.id.view_channel_list_item_controls_play)
        val durationView: TextView =
            itemView.findViewById(R.id.view_channel_list_item_controls_duration)
        val explicitView: TextView =
            itemView.findViewById(R.id.view_channel_list_item_is_explicit)
        val downloadButton: DownloadButton =
            itemView.findViewById(R.id.view_channel_list_item_download_button)
        val descriptionView: TextView =
            itemView.findViewById(R.id.view_channel_list_item_description)

        // The listener removes itself, so this check runs only on the first layout after each
        // bind of this holder's description. It clears the ellipsis when the text fits on one line, or when at
        // most one character is cut from the last line. For example, three lines with one
        // ellipsized character end up shown in full.
        val defaultEllipsize = descriptionView.ellipsize
        val descriptionLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    descriptionView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layout = descriptionView.layout
                    if (layout != null) {
                        val lines = layout.lineCount
                        /*
                         * Single line, or at most one character cut off on the last line
                         */
                        if (lines > 0 && (lines < 2 || layout.getEllipsisCount(lines - 1) <= 1)) {
                            /*
                             * Show full description
                             */
                            descriptionView.ellipsize = null
                        }
                    }
                }
            }

        // This covers the first layout after construction. bindEpisodeItem registers the listener
        // again on every bind.
        init {
            descriptionView.viewTreeObserver.addOnGlobalLayoutListener(descriptionLayoutListener)
        }
    }

    /**
     * Row for the downloads channel: it adds the episode's channel title, artwork and a delete
     * button, and it has no header offset.
     */
    inner class DownloadedEpisodeItemViewHolder(downloadedEpisodeItemView: View) :
        RecyclerView.ViewHolder(downloadedEpisodeItemView) {
        val channelTitleView: TextView =
            itemView.findViewById(R.id.view_channel_list_item_downloaded_channel_title)
        val titleView: TextView =
            itemView.findViewById(R.id.view_channel_list_item_downloaded_title)
        val playButton: ImageButton =
            itemView.findViewById(R.id.view_channel_list_item_downloaded_play)
        val durationView: TextView =
            itemView.findViewById(R.id.view_channel_list_item_downloaded_duration)
        val explicitView: TextView =
            itemView.findViewById(R.id.view_channel_list_item_downloaded_is_explicit)
        val artworkView: ImageView =
            itemView.findViewById(R.id.view_channel_list_item_downloaded_artwork)
        val deleteButton: DownloadButton =
            itemView.findViewById(R.id.view_channel_list_item_downloaded_delete_button)
        val descriptionView: TextView =
            itemView.findViewById(R.id.view_channel_list_item_downloaded_description)

        /**
         * Registered once, at construction. The listener removes itself and bindDownloadedEpisode
         * neither adds it again nor resets ellipsize, so the check runs only on this holder's
         * first layout.
         */
        init {
            descriptionView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    descriptionView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layout = descriptionView.layout
                    if (layout != null) {
                        val lines = layout.lineCount
                        /*
                         * Single line, or at most one character cut off on the last line
                         */
                        if (lines > 0 && (lines < 2 || layout.getEllipsisCount(lines - 1) <= 1)) {
                            /*
                             * Show full description
                             */
                            descriptionView.ellipsize = null
                        }
                    }
                }
            })
        }
    }

    /**
     * position equals the episode index because downloads rows have no header. A null channel,
     * list or entry leaves the holder unbound.
     */
    private fun bindDownloadedEpisode(holder: RecyclerView.ViewHolder?, position: Int) {

        val episode = channelInfo?.episodes?.takeIf { channelInfo != null }?.get(position)
        if (episode != null) {
            (holder as DownloadedEpisodeItemViewHolder).apply {
                titleView.text = HtmlCompat.fromHtml(episode.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

                holder.itemView.tag = episode
                itemView.setOnClickListener {
                    // Builds an intent for this show and episode, using the channel's showId read
                    // at tap time and the flag value passed as given.
                    val intent = PodcastUtil.createEpisodeIntent(
                        context = itemView.context,
                        showId = channelInfo?.showId,
                        episodeId = episode.mediaId,
                        pendingIntentFlag = 4194304
                    )
                    itemView.context?.startActivity(intent)
                    // Called after the activity starts, with the channel's showId and the episode
                    // index, in the same way as for normal episode rows.
                    listener?.onError(channelInfo?.showId, position)
                }
                descriptionView.text = HtmlCompat.fromHtml(episode.description ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

                playButton.apply {
                    setImageResource(if (episode.isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
                    setOnClickListener {
                        // Sends null when this episode is playing and its position otherwise, the
                        // same rule as on normal episode rows.
                        listener?.onProgressChanged(position.takeUnless { episode.isPlaying})
                    }
                }
                durationView.text = if (episode.isPlaying) {
                    durationView.context.getText(R.string.episode_currently_playing)
                } else {
                    PodcastUtil.formatDuration(
                        durationView.context,
                        episode.duration
                    )
                }
                // Downloads can come from different channels, so each row shows its own episode's
                // channel title.
                channelTitleView.text = episode.channelTitle

                val isEpisodeExplicit = episode.isExplicit ?: false

                explicitView.visibility = if (isEpisodeExplicit) View.VISIBLE else View.GONE

                // With no adapter context the artwork is not loaded, and a recycled row keeps the
                // previous image.
                context?.let {
                    PodcastUtil.loadImage(it.applicationContext, episode.imageUrl, artworkView)
                }
                deleteButton.apply {
                    // Unlike the download button on normal rows, this button is allowed to delete
                    // an episode whose download has completed.
                    allowDeleteOnCompleted = true
                    episodeToDownload = episode
                    channel = channelInfo
                }
            }
        }
    }
    /**
     * Returns false when the channel or its episode list is null. Otherwise it is true if any
     * episode is marked as playing.
     */
    private fun hasPlayingEpisode() : Boolean {
        channelInfo?.let {
            return it.episodes?.any { episodeInfo -> episodeInfo.isPlaying } ?: false
        }
        return false
    }

}
