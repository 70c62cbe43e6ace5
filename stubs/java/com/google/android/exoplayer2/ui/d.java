// Stand-in for ExoPlayer 2.9 (not served by any registry): PlayerNotificationManager. It posts a
// media notification for the player while the player holds media, built from the app's
// MediaDescriptionAdapter, with rewind, play or pause, and fast forward actions that it carries out
// on the player, and tells its NotificationListener when it starts and cancels the notification.
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.w;

/**
 * Redraws the notification on each setter, player event and large icon callback; unlike ExoPlayer,
 * the default small icon is the platform play icon rather than ExoPlayer's own notification icon.
 */
public class d {
    /** MediaDescriptionAdapter */
    public interface c {
        /** getCurrentContentTitle */
        String a(w player);

        /** createCurrentContentIntent */
        PendingIntent b(w player);

        /** getCurrentContentText */
        String c(w player);

        /** getCurrentLargeIcon: null while loading, then handed to the callback. */
        Bitmap a(w player, a_2 callback);
    }

    /** BitmapCallback */
    public final class a_2 {
        private final Object item;

        private a_2(Object item) {
            this.item = item;
        }

        /** onBitmap */
        public void a(Bitmap bitmap) {
            if (player != null && item == player.f()) {
                largeIcon = bitmap;
                update();
            }
        }
    }

    /** NotificationListener */
    public interface e {
        /** onNotificationCancelled */
        void a(int notificationId);

        /** onNotificationStarted */
        void a(int notificationId, Notification notification);
    }

    public static final String ACTION_PLAY = "com.google.android.exoplayer.play";
    public static final String ACTION_PAUSE = "com.google.android.exoplayer.pause";
    public static final String ACTION_REWIND = "com.google.android.exoplayer.rewind";
    public static final String ACTION_FAST_FORWARD = "com.google.android.exoplayer.ffwd";

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final c adapter;
    private final w.a playerListener = new w.a() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            update();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            update();
        }
    };
    private e listener;
    private w player;
    private MediaSessionCompat.Token token;
    private boolean ongoing = true;
    private int smallIcon = android.R.drawable.ic_media_play;
    private int visibility = NotificationCompat.VISIBILITY_PRIVATE;
    private String group;
    /**
     * Both increments start at 0 here, so the rewind and fast forward actions stay hidden until
     * set, unlike ExoPlayer, which defaults fast forward to 15,000 ms and rewind to 5,000 ms.
     */
    private long fastForwardMs;
    private long rewindMs;
    private boolean started;
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (player == null) {
                return;
            }
            switch (String.valueOf(intent.getAction())) {
                case ACTION_PLAY:
                    player.a(true);
                    break;
                case ACTION_PAUSE:
                    player.a(false);
                    break;
                case ACTION_REWIND:
                    player.a(player.w(), Math.max(0, player.E() - rewindMs));
                    break;
                case ACTION_FAST_FORWARD:
                    // The fast-forward target is not capped here, unlike ExoPlayer, which limits
                    // it to the known duration.
                    player.a(player.w(), player.E() + fastForwardMs);
                    break;
                default:
                    break;
            }
        }
    };
    private Object iconItem;
    private Bitmap largeIcon;

    private d(Context context, String channelId, int notificationId, c adapter) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.adapter = adapter;
    }

    /** createWithNotificationChannel */
    public static d a(Context context, String channelId, int channelName, int notificationId, c adapter) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(channelId, context.getString(channelName), NotificationManager.IMPORTANCE_LOW));
        }
        return new d(context, channelId, notificationId, adapter);
    }

    /** setNotificationListener */
    public void a(e listener) {
        this.listener = listener;
    }

    /** setFastForwardIncrementMs */
    public void a(long fastForwardMs) {
        this.fastForwardMs = fastForwardMs;
    }

    /** setRewindIncrementMs */
    public void b(long rewindMs) {
        this.rewindMs = rewindMs;
    }

    /** setUseNavigationActions (the stand-in shows no previous and next actions) */
    public void a(boolean useNavigationActions) {
    }

    /** setGroup */
    public void a(String group) {
        this.group = group;
        update();
    }

    /** setUseStopAction (the stand-in shows no stop action) */
    public void c(boolean useStopAction) {
    }

    /** setVisibility */
    public void a(int visibility) {
        this.visibility = visibility;
        update();
    }

    /** setSmallIcon */
    public void b(int smallIcon) {
        this.smallIcon = smallIcon;
        update();
    }

    /** setOngoing */
    public void b(boolean ongoing) {
        this.ongoing = ongoing;
        update();
    }

    /** setMediaSessionToken */
    public void a(MediaSessionCompat.Token token) {
        this.token = token;
        update();
    }

    /** setPlayer: null cancels the notification. */
    public void a(w player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.b(playerListener);
            context.unregisterReceiver(actionReceiver);
        }
        this.player = player;
        if (player != null) {
            player.a(playerListener);
            IntentFilter filter = new IntentFilter();
            for (String action : new String[] {ACTION_PLAY, ACTION_PAUSE, ACTION_REWIND, ACTION_FAST_FORWARD}) {
                filter.addAction(action);
            }
            ContextCompat.registerReceiver(context, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        update();
    }

    private NotificationCompat.Action action(String action, int icon, String title) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return new NotificationCompat.Action(icon, title, PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    private void update() {
        if (player == null || player.o() == Player.STATE_IDLE || player.f() == null) {
            if (started) {
                started = false;
                NotificationManagerCompat.from(context).cancel(notificationId);
                if (listener != null) {
                    listener.a(notificationId);
                }
            }
            return;
        }
        if (iconItem != player.f()) {
            iconItem = player.f();
            largeIcon = null;
            largeIcon = adapter.a(player, new a_2(iconItem));
        }
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        if (token != null) {
            style.setMediaSession(token);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        if (rewindMs > 0) {
            builder.addAction(action(ACTION_REWIND, android.R.drawable.ic_media_rew, "Rewind"));
        }
        builder.addAction(player.q() ? action(ACTION_PAUSE, android.R.drawable.ic_media_pause, "Pause")
                : action(ACTION_PLAY, android.R.drawable.ic_media_play, "Play"));
        if (fastForwardMs > 0) {
            builder.addAction(action(ACTION_FAST_FORWARD, android.R.drawable.ic_media_ff, "Fast forward"));
        }
        Notification notification = builder
                .setSmallIcon(smallIcon)
                .setContentTitle(adapter.a(player))
                .setContentText(adapter.c(player))
                .setContentIntent(adapter.b(player))
                .setLargeIcon(largeIcon)
                .setOngoing(ongoing && player.q())
                .setVisibility(visibility)
                .setGroup(group)
                .setStyle(style)
                .build();
        NotificationManagerCompat.from(context).notify(notificationId, notification);
        if (!started) {
            started = true;
            if (listener != null) {
                listener.a(notificationId, notification);
            }
        }
    }
}
