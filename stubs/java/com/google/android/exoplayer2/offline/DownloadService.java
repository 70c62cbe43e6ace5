// Stand-in for ExoPlayer 2.9 (not served by any registry): DownloadService. startWithAction starts
// the service with the action; the service hands it to its DownloadManager, stays in the
// foreground with the app's progress notification while tasks run, reports each task state to
// onTaskStateChanged and stops itself when the manager is idle.
package com.google.android.exoplayer2.offline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.util.ae;

/**
 * The update interval passed here is ignored, and the notification is refreshed only when a task
 * starts, unlike ExoPlayer, whose service re-posts it at that interval while tasks run.
 */
public abstract class DownloadService extends Service {
    public static final long DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL = 500;
    public static final String ACTION_ADD = "com.google.android.exoplayer.downloadService.action.ADD";
    private static final String KEY_URI = "download_action_uri";
    private static final String KEY_REMOVE = "download_action_remove";
    private static final String KEY_DATA = "download_action_data";
    private static final String KEY_CACHE_KEY = "download_action_cache_key";

    private final int foregroundNotificationId;
    private final String channelId;
    private final int channelName;
    private DownloadManager downloadManager;
    private final DownloadManager.Listener listener = new DownloadManager.Listener() {
        @Override
        public void onInitialized(DownloadManager manager) {}

        @Override
        public void onTaskStateChanged(DownloadManager manager, DownloadManager.TaskState taskState) {
            DownloadService.this.onTaskStateChanged(taskState);
            if (taskState.state == DownloadManager.TaskState.STATE_STARTED) {
                startForeground(foregroundNotificationId, getForegroundNotification(manager.getAllTaskStates()));
            }
        }

        @Override
        public void onIdle(DownloadManager manager) {
            stopForeground(true);
            stopSelf();
        }
    };

    protected DownloadService(int foregroundNotificationId, long foregroundNotificationUpdateInterval,
            String channelId, int channelName) {
        this.foregroundNotificationId = foregroundNotificationId;
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public static void startWithAction(Context context, Class<? extends DownloadService> clazz,
            DownloadAction action, boolean foreground) {
        Intent intent = new Intent(context, clazz).setAction(ACTION_ADD)
                .putExtra(KEY_URI, action.uri.toString())
                .putExtra(KEY_REMOVE, action.isRemoveAction)
                .putExtra(KEY_DATA, action.data)
                .putExtra(KEY_CACHE_KEY, action.customCacheKey);
        if (foreground) {
            ae.a(context, intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (channelId != null && Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(channelId, getString(channelName), NotificationManager.IMPORTANCE_LOW));
        }
        downloadManager = getDownloadManager();
        downloadManager.addListener(listener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_ADD.equals(intent.getAction())) {
            // Every action is rebuilt here as a progressive one from its URI, data and cache key,
            // unlike ExoPlayer, which serializes the action itself and restores it as its own
            // type.
            Uri uri = Uri.parse(intent.getStringExtra(KEY_URI));
            byte[] data = intent.getByteArrayExtra(KEY_DATA);
            String cacheKey = intent.getStringExtra(KEY_CACHE_KEY);
            downloadManager.handleAction(intent.getBooleanExtra(KEY_REMOVE, false)
                    ? ProgressiveDownloadAction.createRemoveAction(uri, data, cacheKey)
                    : ProgressiveDownloadAction.createDownloadAction(uri, data, cacheKey));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        downloadManager.removeListener(listener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract DownloadManager getDownloadManager();

    /**
     * Nothing here calls this, unlike ExoPlayer's service, which uses the scheduler once it stops.
     */
    protected abstract Scheduler getScheduler();

    protected abstract Notification getForegroundNotification(DownloadManager.TaskState[] taskStates);

    protected void onTaskStateChanged(DownloadManager.TaskState taskState) {}
}
