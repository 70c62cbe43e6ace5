// Stand-in for ExoPlayer 2.9 (not served by any registry): DownloadNotificationUtil.
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.offline.DownloadManager.TaskState;

public final class DownloadNotificationUtil {
    private DownloadNotificationUtil() {}

    /** A notification with the mean progress of the started download tasks. */
    public static Notification buildProgressNotification(Context context, int smallIcon, String channelId,
            PendingIntent contentIntent, String message, TaskState[] taskStates) {
        float total = 0;
        int downloads = 0;
        for (TaskState task : taskStates) {
            if (!task.action.isRemoveAction && task.state == TaskState.STATE_STARTED) {
                // An unknown (negative) percentage counts as 0 and still joins the mean here, so
                // tasks at 40 and unknown show 20, while ExoPlayer leaves unknown percentages out
                // of the mean.
                total += Math.max(0, task.downloadPercentage);
                downloads++;
            }
        }
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentIntent(contentIntent)
                .setContentText(message)
                .setOngoing(true)
                .setProgress(100, downloads == 0 ? 0 : (int) (total / downloads), downloads == 0)
                .build();
    }
}
