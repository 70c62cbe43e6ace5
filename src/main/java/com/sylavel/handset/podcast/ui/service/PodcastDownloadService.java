/*
 * Runs the ExoPlayer download service for podcast episodes and copies each download task's state
 * into that episode's stored download status. The base DownloadService gets its manager from
 * getDownloadManager, builds the foreground progress notification through
 * getForegroundNotification, and reports each task change to onTaskStateChanged. That method reads
 * the episode key from the action's data bytes and passes it to markNotDownloaded for remove
 * actions or to updateDownloadStatus otherwise. Both write through a new PodcastRepository built
 * from this service.
 */
package com.sylavel.handset.podcast.ui.service;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadManager.TaskState;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationUtil;
import com.sylavel.handset.podcast.R;
import com.sylavel.handset.podcast.config.PodcastRepository;
import com.sylavel.handset.podcast.data.Episode;
import com.sylavel.handset.podcast.model.EpisodeKey;
import com.sylavel.handset.podcast.util.DownloadUtil.DownloadManagerFactory;
import com.sylavel.handset.podcast.util.DownloadStatus;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PodcastDownloadService extends DownloadService {

    /**
     * Shared companion instance; its class holds no state and declares only constructors.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Simple class name, used as the tag when onTaskStateChanged logs a failure.
     */
    private final String logTag;

    @Override
    protected Scheduler getScheduler() {
        // Returning null gives the base service no Scheduler to use.
        return null;
    }

    public PodcastDownloadService() {
        // 1002 is the foreground notification id. The channel id must match the one passed to
        // buildProgressNotification, so that the progress notification posts to the channel
        // created here under the download_channel_name string.
        super(1002, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                "sylavel_podcast_download_channel",
                R.string.download_channel_name);
        String name = PodcastDownloadService.class.getSimpleName();
        // Kotlin runtime check that throws if getSimpleName returned null, so logTag is never
        // null.
        Intrinsics.checkExpressionValueIsNotNull((Object)name, "PodcastDownloadService::class.java.simpleName");
        this.logTag = name;
    }

    @Override
    protected DownloadManager getDownloadManager() {
        // Every call goes to the shared factory singleton, with this service as the Context.
        return DownloadManagerFactory.INSTANCE.getDownloadManager((Context) this);
    }

    @Override
    protected Notification getForegroundNotification(TaskState[] taskStates) {
        // Passes null for both the content intent and the message, so the notification shows only
        // the icon and the progress of the given task states.
        Notification notification = DownloadNotificationUtil.buildProgressNotification((Context) this, R.drawable.ic_download_default,
                "sylavel_podcast_download_channel", null, null, taskStates);
        Intrinsics.checkExpressionValueIsNotNull((Object) notification, "DownloadNotificationUtil…            taskStates!!)");
        return notification;
    }

    @Override
    protected void onTaskStateChanged(TaskState taskState) {
        // The base class handles the change first; the repository update below only mirrors it.
        super.onTaskStateChanged(taskState);

        // Any failure while decoding the key or writing the repository is logged and swallowed,
        // and the exception itself is logged with it.
        try {
            // A null task state or action leaves data null, so nothing is written.
            DownloadAction action = taskState != null ? taskState.action : null;
            byte[] data = action != null ? action.data : null;

            if (data != null) {
                // The action data holds the serialized episode key
                EpisodeKey.Companion companion = EpisodeKey.Companion;
                Charset utf8 = StandardCharsets.UTF_8;
                Intrinsics.checkExpressionValueIsNotNull((Object)utf8, "StandardCharsets.UTF_8");

                // Decodes the bytes as UTF-8 before parsing. A null key is skipped without any
                // write.
                EpisodeKey episodeKey = companion.fromString(new String(data, utf8));

                if (episodeKey != null) {
                    // A remove action always resets the status, whatever the task state; every
                    // other action is routed by state.
                    if (taskState.action.isRemoveAction) {
                        markNotDownloaded(episodeKey);
                    } else {
                        updateDownloadStatus(taskState, episodeKey);
                    }
                }
            }
        }  catch (Exception e){
            Log.e(logTag, "Could not update database ", e);
        }
    }

    /**
     * Maps task states to stored statuses. COMPLETED gives DOWNLOADED with false, STARTED or
     * QUEUED gives DOWNLOADING with true, and any other state gives NOT_DOWNLOADED with false. For
     * example, a task that moves from QUEUED to STARTED writes DOWNLOADING on the first change and
     * skips the second, because the stored value already equals DOWNLOADING.
     */
    private void updateDownloadStatus(TaskState taskState, EpisodeKey episodeKey) {
        if (taskState.state == TaskState.STATE_COMPLETED) {
            new PodcastRepository(this).updateDownloadStatus(episodeKey.getChannelId(),
                    episodeKey.getEpisodeId(), DownloadStatus.DOWNLOADED, false);

        } else if (taskState.state == TaskState.STATE_STARTED || taskState.state == TaskState.STATE_QUEUED) {
            PodcastRepository podcastRepository = new PodcastRepository(this);

            Episode episode = podcastRepository.findEpisode(episodeKey.getChannelId(), episodeKey.getEpisodeId());

            // A missing episode gives a null status, so the write below still happens.
            Integer status = episode != null ? episode.getDownloadStatus() : null;

            //This condition is added to ensure that state of download goes to DOWNLOADING only once for each podcast episode
            if (status == null || status != DownloadStatus.DOWNLOADING.getStatusValue()) {
                (new PodcastRepository(this)).updateDownloadStatus(episodeKey.getChannelId(), episodeKey.getEpisodeId(),
                        DownloadStatus.DOWNLOADING, true);
            }
        } else {
            // Reached for every state other than completed, started or queued, such as a failed or
            // cancelled task.
            new PodcastRepository(this).updateDownloadStatus(episodeKey.getChannelId(),
                    episodeKey.getEpisodeId(), DownloadStatus.NOT_DOWNLOADED, false);
        }
    }

    /**
     * Resets the status only when the stored value differs from NOT_DOWNLOADED. A missing episode
     * has a null status and still gets the write.
     */
    private void markNotDownloaded(EpisodeKey episodeKey) {

        PodcastRepository podcastRepository = new PodcastRepository(this);

        Episode episode = podcastRepository.findEpisode(episodeKey.getChannelId(), episodeKey.getEpisodeId());

        Integer status = episode != null ? episode.getDownloadStatus() : null;

        //This condition is added to ensure that state of download goes to NOT_DOWNLOADED only once for each podcast episode
        if (status == null || status != DownloadStatus.NOT_DOWNLOADED.getStatusValue()) {
            new PodcastRepository(this).updateDownloadStatus(episodeKey.getChannelId(),
                    episodeKey.getEpisodeId(), DownloadStatus.NOT_DOWNLOADED, false);
        }
    }

    /**
     * Its constructor that takes a DefaultConstructorMarker is the one the companion field uses.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; the call simply runs the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
