// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
// serves: the notifications of push messages, under the short names the app calls.
package com.salesforce.marketingcloud.h;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class c {
    private static final String CHANNEL_ID = "marketing_cloud_default";

    private c() {
    }

    /** The app's notification builder. */
    public interface a_2 {
        NotificationCompat.Builder a(Context context, d message);
    }

    /** Creates the default channel if it is missing; returns its id. */
    public static String a(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Marketing", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }

    /** The default notification for a message: its title and alert, the icon given. */
    public static NotificationCompat.Builder a(Context context, d message, String channelId, int smallIcon) {
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(message.title != null ? message.title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.alert)
                .setAutoCancel(true);
    }

    /** The intent that a tap on the message's notification starts; this stand-in tracks no opens. */
    public static PendingIntent a(Context context, PendingIntent contentIntent, d message, boolean autoCancel) {
        return contentIntent;
    }
}
