/*
 * A compound view that shows one podcast episode's download state and starts or removes that
 * episode's download when tapped. Setting episodeToDownload calls refreshState, which finds the
 * DownloadManager task whose action URI equals the episode's stream URL and switches between the
 * not-downloaded, progress, queued and delete layouts. While a task is started, refreshState
 * reposts itself every second through the shared handler and progressRunnable. A DownloadManager
 * listener registered on attach and removed on detach repaints the view when a task for the same
 * URL changes, and detaching also cancels any pending refresh.
 */
package com.sylavel.handset.podcast.ui.view

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction
import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.EpisodeKey
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.ui.service.PodcastDownloadService
import com.sylavel.handset.podcast.util.DownloadStatus
import com.sylavel.handset.podcast.util.DownloadUtil
import com.sylavel.handset.podcast.util.PodcastUtil
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import kotlin.math.abs

class DownloadButton : FrameLayout {

    /**
     * Tag used by every log call in the download listener.
     */
    private val logTag = "javaClass"
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so refreshes
     * posted here run on that thread, normally the main thread where views are created.
     */
    private val handler = Handler()
    /**
     * A single shared instance, so handler.removeCallbacks can cancel every pending post of it; it
     * is built during property initialisation, before any constructor body runs.
     */
    private val progressRunnable = createProgressRunnable()
    /**
     * Non-null only while registered with the DownloadManager; attachDownloadListener checks it to
     * avoid registering twice.
     */
    private var downloadListener: DownloadManager.Listener?=null

    var episodeToDownload: PodcastEpisodeInfo? = null
        set(value) {
            // The field must be stored before refreshing, because refreshState finds the task
            // through episodeToDownload rather than through its argument.
            field = value
            refreshState(value)
        }

    /**
     * When true, a completed episode shows the delete icon and a tap asks to remove the file; when
     * false, a tap on a completed episode does nothing unless a download task is still active.
     */
    var allowDeleteOnCompleted: Boolean = false

    /**
     * Read only to build the analytics event when a download starts.
     */
    var channel : ChannelInfo? = null

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView()
    }

    private fun setupView() {
        // Inflating into this makes the layout's children findable by every later findViewById
        // call; each constructor runs this.
        inflate(context, R.layout.view_download_button, this)

        setupClickListener()
    }

    private fun setupClickListener() {
        // A tap starts a download only for NOT_DOWNLOADED; it shows the removal dialog for a
        // completed episode with deletion allowed, or for a started or queued non-remove task; any
        // other state ignores the tap.
        findViewById<View>(R.id.view_download_button_container)?.setOnClickListener {
            if (episodeToDownload?.downloadStatus == DownloadStatus.NOT_DOWNLOADED) {
                // The episode index is -1 when there is no channel or the lookup returns null.
                PodcastUtil.sendAnalyticsEvent("audio.download", channel,channel?.findEpisodeIndexByEpisodeId(episodeToDownload?.mediaId) ?: -1)
                startDownload(episodeToDownload)
            } else if ((episodeToDownload?.downloadStatus?.isCompleted() == true && allowDeleteOnCompleted) || hasActiveTask()) {
                context?.let { ctx ->
                    AlertDialog.Builder(ctx)
                            .setMessage(R.string.podcast_episode_delete_confirmation_msg)
                            .setPositiveButton(android.R.string.yes) { _, _ ->
                                removeDownload(episodeToDownload)
                            }
                            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .create()
                            .show()
                }
            }
        }
    }

    private fun removeDownload(data: PodcastEpisodeInfo?) {
        data?.let {
            val key = EpisodeKey(data.showId, data.mediaId)
            // Built from the same stream URI and EpisodeKey bytes as the download action in
            // startDownload.
            val downloadAction = ProgressiveDownloadAction.createRemoveAction(Uri.parse(data.streamUrl), key.toString().toByteArray(), null)

            // The last argument false starts the service without requesting foreground mode.
            DownloadService.startWithAction(this.context, PodcastDownloadService::class.java, downloadAction, false)
        }
    }

    private fun hasActiveTask(): Boolean {
        val task = getDownloadTask()

        // When no task exists, null == false evaluates to false, so the method returns false.
        return task?.action?.isRemoveAction == false && (task.state == DownloadManager.TaskState.STATE_STARTED || task.state == DownloadManager.TaskState.STATE_QUEUED)
    }

    private fun startDownload(data: PodcastEpisodeInfo?) {
        data?.let {
            val key = EpisodeKey(data.showId, data.mediaId)
            // The EpisodeKey string, encoded as bytes, is stored as the action's custom data.
            val downloadAction = ProgressiveDownloadAction.createDownloadAction(Uri.parse(data.streamUrl), key.toString().toByteArray(), null)

            DownloadService.startWithAction(this.context, PodcastDownloadService::class.java, downloadAction, false)
        }

    }

    private fun applyButtonState(isSelected: Boolean) {
        // Selected marks the completed look on both the icon and its border.
        findViewById<ImageView>(R.id.view_download_button_image)?.isSelected = isSelected
        findViewById<View>(R.id.view_download_button_border)?.isSelected = isSelected

        // For a completed episode with deletion allowed, the delete icon replaces the download
        // icon just set.
        if(isSelected && allowDeleteOnCompleted){
            showDeleteState()
        }
    }

    private fun setViewsVisibility(isVisible: Boolean, vararg views: View) {
        views.forEach {
            it.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    private fun updatePercentage(percentage: Int) {
        // Negative values, such as an unknown percentage, are shown as 0.
        val update = if (percentage < 0) 0 else percentage

        // For example, 42 is inserted into the download_percentage format string.
        findViewById<TextView>(R.id.view_download_button_percentage).text = String.format(context.getString(R.string.download_percentage), update)
    }

    /**
     * Scans every task the manager holds and returns the first whose action URI equals the parsed
     * stream URL, or null when the episode or its URL is missing or nothing matches.
     */
    private fun getDownloadTask(): DownloadManager.TaskState? {
        return episodeToDownload?.streamUrl?.run {
            DownloadUtil.getDownloadManager(context).allTaskStates.firstOrNull {
                it.action.uri == Uri.parse(this)
            }
        }
    }

    private fun createProgressRunnable(): Runnable {
        return Runnable {
            //Update percentage for the progress bar
            refreshState(episodeToDownload)

        }
    }

    /**
     * The live task takes precedence; the episode's stored status is used only when no task is
     * started or queued.
     */
    private fun refreshState(downloadData: PodcastEpisodeInfo?) {
        val task = getDownloadTask()
        if (task?.state == DownloadManager.TaskState.STATE_STARTED) {
            showProgressState()

            // The fractional percentage is truncated, so 37.8 becomes 37.
            val browsedProgress: Int = task.downloadPercentage.toInt()
            updatePercentage(browsedProgress)

            findViewById<ProgressBar>(R.id.view_download_button_progress).progress = abs(browsedProgress)

            // Schedules the next refresh in one second; the loop stops once the task is no longer
            // started, or when the view detaches.
            handler.postDelayed(progressRunnable, 1000)
        } else if (task?.state == DownloadManager.TaskState.STATE_QUEUED) {
            showQueuedState()
        } else //No running or queued task: fall back to the episode's stored download status
        {
            // A stored DOWNLOADING status with no matching task leaves the current views
            // unchanged.
            if (downloadData?.downloadStatus != DownloadStatus.DOWNLOADING) {
                showNotDownloadedState()

                // Runs after showNotDownloadedState so the completed look, and any delete icon,
                // overrides the default download icon.
                applyButtonState(downloadData?.downloadStatus?.isCompleted() == true)
            }
        }
    }

    private fun showNotDownloadedState() {
        // Hides progress text, progress bar and queued spinner, then shows the download icon with
        // its border.
        setViewsVisibility(false,
                findViewById<TextView>(R.id.view_download_button_percentage),
                findViewById<ProgressBar>(R.id.view_download_button_progress),
                findViewById<ProgressBar>(R.id.view_download_button_progress_queued)
        )

        setViewsVisibility(true,
                findViewById<ImageView>(R.id.view_download_button_image),
                findViewById<View>(R.id.view_download_button_border)
        )

        findViewById<ImageView>(R.id.view_download_button_image)?.setImageResource(R.drawable.ic_download)
        findViewById<ImageView>(R.id.view_download_button_image)?.invalidate()
    }

    /**
     * Hides the icon and queued spinner and shows the progress bar, percentage and border.
     */
    private fun showProgressState() {
        setViewsVisibility(false,
                findViewById<ImageView>(R.id.view_download_button_image),
                findViewById<ImageView>(R.id.view_download_button_image),
                findViewById<ProgressBar>(R.id.view_download_button_progress_queued)
        )

        //Make progress bar and percentage visible
        setViewsVisibility(true,
                findViewById<ProgressBar>(R.id.view_download_button_progress),
                findViewById<TextView>(R.id.view_download_button_percentage),
                findViewById<ProgressBar>(R.id.view_download_button_progress),
                findViewById<View>(R.id.view_download_button_border)
        )
    }

    private fun showQueuedState() {
        // Only the queued spinner stays visible.
        setViewsVisibility(false,
                findViewById<TextView>(R.id.view_download_button_percentage),
                findViewById<ProgressBar>(R.id.view_download_button_progress),
                findViewById<ImageView>(R.id.view_download_button_image),
                findViewById<ImageView>(R.id.view_download_button_image),
                findViewById<View>(R.id.view_download_button_border)
        )

        setViewsVisibility(true,
                findViewById<ProgressBar>(R.id.view_download_button_progress_queued)
        )
    }

    private fun showDeleteState() {
        // Everything is hidden first and the icon and border shown again, leaving the percentage
        // and progress bar gone.
        setViewsVisibility(false,
                findViewById<TextView>(R.id.view_download_button_percentage),
                findViewById<ProgressBar>(R.id.view_download_button_progress),
                findViewById<ImageView>(R.id.view_download_button_image),
                findViewById<View>(R.id.view_download_button_border)
        )

        setViewsVisibility(true,
                findViewById<ImageView>(R.id.view_download_button_image),
                findViewById<View>(R.id.view_download_button_border)
        )
        // Clears the border selection that applyButtonState set just before this call, so the
        // delete icon appears without the selected border.
        findViewById<View>(R.id.view_download_button_border)?.isSelected = false
        findViewById<ImageView>(R.id.view_download_button_image)?.setImageResource(R.drawable.ic_podcast_downloand_delete)
        findViewById<ImageView>(R.id.view_download_button_image)?.invalidate()
    }

    private fun createDownloadListener() : DownloadManager.Listener{
        return object : DownloadManager.Listener {
            override fun onInitialized(downloadManager: DownloadManager) {
                Log.d(logTag, "Download listener initialized.")
            }

            override fun onTaskStateChanged(downloadManager: DownloadManager, taskState: DownloadManager.TaskState?) {
                // This is important as these listeners are local to the current view
                // and cannot know of every task for every podcast.

                Log.d(logTag, "Task status changed for download listener")

                // When the episode has no stream URL, every task passes this check, not only this
                // episode's.
                if (episodeToDownload?.streamUrl.isNullOrEmpty()
                                || taskState?.action?.uri == Uri.parse(episodeToDownload?.streamUrl)) {

                    when (taskState?.state) {
                        // Posts a refresh instead of drawing here, so refreshState decides between
                        // progress and queued layouts from the manager's current state.
                        DownloadManager.TaskState.STATE_STARTED, DownloadManager.TaskState.STATE_QUEUED -> handler.post(progressRunnable)
                        // For terminal states the progress views are hidden and the icon is shown
                        // again.
                        DownloadManager.TaskState.STATE_COMPLETED, DownloadManager.TaskState.STATE_CANCELED, DownloadManager.TaskState.STATE_FAILED -> {
                            setViewsVisibility(false,
                                    findViewById<TextView>(R.id.view_download_button_percentage),
                                    findViewById<ProgressBar>(R.id.view_download_button_progress))
                            setViewsVisibility(true,
                                    findViewById<ImageView>(R.id.view_download_button_image))

                            // taskState is non-null here because its state matched this branch;
                            // only a completed download, not a completed removal, marks the button
                            // selected.
                            applyButtonState(!taskState!!.action.isRemoveAction
                                    && taskState.state == DownloadManager.TaskState.STATE_COMPLETED)

                            // Stops the once-per-second refresh loop started by refreshState.
                            handler.removeCallbacks(progressRunnable)
                        }
                        else -> Log.e(logTag, "Download listener, Task status is unknown")
                    }
                }
            }

            override fun onIdle(downloadManager: DownloadManager) {
                Log.d(logTag, "Download listener idle.")
            }
        }
    }

    private fun attachDownloadListener() {
        // Registers at most one listener per attach cycle.
        if (downloadListener == null) {
            downloadListener = createDownloadListener()
            DownloadUtil.getDownloadManager(context).addListener(downloadListener)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        attachDownloadListener()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cancelling pending refreshes stops the runnable from touching a detached view.
        handler.removeCallbacks(progressRunnable)
        DownloadUtil.getDownloadManager(context).removeListener(downloadListener)
        // Cleared so the next attach registers a new listener.
        downloadListener = null

    }

    companion object

}
