// Stand-in for ExoPlayer 2.9's media session extension (not served by any registry):
// MediaSessionConnector. It hands the session's transport controls (play, pause, seek, skip to a
// queue item) to the player and publishes the player's state and current item on the session.
package com.google.android.exoplayer2.ext.mediasession;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.w;

/**
 * Session commands go straight to the player. Whenever the player changes state or its position
 * jumps, the session's state and current item are published again.
 */
public class b {
    /** PlaybackPreparer */
    public interface PlaybackPreparer {}

    /**
     * Only these actions are offered. There is no skip to the next or previous item and no fast
     * forward or rewind, all of which MediaSessionConnector can offer.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;

    private final MediaSessionCompat session;
    private final w.a playerListener = new w.a() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            publish();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            publish();
        }
    };
    private w player;
    private c queueNavigator;

    public b(MediaSessionCompat session) {
        this.session = session;
        session.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                if (player != null) {
                    player.a(true);
                }
            }

            @Override
            public void onPause() {
                if (player != null) {
                    player.a(false);
                }
            }

            @Override
            public void onSeekTo(long position) {
                if (player != null) {
                    player.a(player.w(), position);
                }
            }

            @Override
            public void onSkipToQueueItem(long id) {
                if (player != null) {
                    player.a((int) id, 0);
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }

    /** setQueueNavigator */
    public void a(c queueNavigator) {
        this.queueNavigator = queueNavigator;
        publish();
    }

    /** setPlayer */
    public void a(w player, PlaybackPreparer preparer) {
        // The preparer is ignored, so the session gets no prepare or play-from actions, which
        // MediaSessionConnector routes to it.
        if (this.player != null) {
            this.player.b(playerListener);
        }
        this.player = player;
        if (player != null) {
            player.a(playerListener);
        }
        publish();
    }

    private void publish() {
        int state = PlaybackStateCompat.STATE_NONE;
        if (player != null) {
            switch (player.o()) {
                case Player.STATE_BUFFERING:
                    state = PlaybackStateCompat.STATE_BUFFERING;
                    break;
                case Player.STATE_READY:
                    state = player.q() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                    break;
                case Player.STATE_ENDED:
                    state = PlaybackStateCompat.STATE_STOPPED;
                    break;
                default:
                    break;
            }
        }
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setActiveQueueItemId(player == null ? MediaSessionCompat.QueueItem.UNKNOWN_ID : player.w())
                .setState(state, player == null ? 0 : player.E(), player != null && player.q() ? 1f : 0f)
                .build());
        if (player != null && queueNavigator != null && player.f() != null) {
            MediaDescriptionCompat item = queueNavigator.a(player, player.w());
            session.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.getMediaId())
                    .putText(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle())
                    .putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.getSubtitle())
                    .build());
        }
    }
}
