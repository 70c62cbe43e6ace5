package com.sylavel.handset.podcast.ui.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.Log;

import androidx.core.app.o;

import com.google.android.exoplayer2.ui.d;
import com.google.android.exoplayer2.w;
import com.sylavel.handset.podcast.model.ChannelInfo;
import com.sylavel.handset.podcast.model.EpisodeKey;
import com.sylavel.handset.podcast.util.ArtworkCallback;
import com.sylavel.handset.podcast.util.PodcastUtil;

import kotlin.e.b.k;
import kotlin.e.b.s;

/**
 * Supplies the text, tap intent and artwork for the playlist item at the position the player
 * reports. Playlist items are cast to MediaDescriptionCompat, so the playlist must hold only that
 * type.
 */
public final class PlaybackNotificationAdapter implements d.c {
    public PlaybackNotificationAdapter(Context context, ChannelInfo channelInfo) {
        k.b(context, "context");
        k.b(channelInfo, "channelInfo");
        this.appContext = context;
        this.channelInfo = channelInfo;
    }

    @Override
    public Bitmap a(w player, d.a_2 callback) {
        k.b(player, "player");
        k.b(callback, "callback");
        final s.d iconRef = new s.d();
        iconRef.a = null;
        Object item = this.channelInfo.getPlayList().get(player.w());
        final Uri iconUri = ((MediaDescriptionCompat) item).f();
        // The artwork is handed to the callback once loaded; null is returned until then
        PodcastUtil.INSTANCE.loadBitmap(this.appContext, String.valueOf(iconUri), new ArtworkCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A null bitmap is dropped, and the callback is then never called.
                if (bitmap != null) {
                    // iconRef lets the anonymous callback write a value the outer method reads. If
                    // loadBitmap delivers before returning, the artwork is also returned directly.
                    iconRef.a = bitmap;
                    callback.a((Bitmap) iconRef.a);
                }
            }

            @Override
            public void onLoadFailed() {
                String str;
                str = PlaybackNotificationAdapter.this.tag;
                Log.e(str, "Could not load artwork using url " + iconUri);
            }
        });
        return (Bitmap) iconRef.a;
    }

    @Override
    public String a(w player) {
        k.b(player, "player");
        Object item = this.channelInfo.getPlayList().get(player.w());
        // If the value is null, String.valueOf turns it into the four letters "null", which are
        // then shown.
        return androidx.core.d.b.a(String.valueOf(((MediaDescriptionCompat) item).b()), 0).toString();
    }

    @Override
    public PendingIntent b(w player) {
        k.b(player, "player");
        EpisodeKey.Companion companion = EpisodeKey.Companion;
        // When no key comes back, null channel and episode ids are passed on.
        EpisodeKey episodeKey = companion.fromTag(player.f());
        Intent intent = PodcastUtil.createEpisodeIntent$default(PodcastUtil.INSTANCE, this.appContext, episodeKey != null ? episodeKey.getChannelId() : null, episodeKey != null ? episodeKey.getEpisodeId() : null, 0, 8, null);
        o stackBuilder = o.a(this.appContext);
        stackBuilder.b(intent);
        // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT
        return stackBuilder.a(0, 134217728);
    }

    @Override
    public String c(w player) {
        k.b(player, "player");
        return null;
    }

    private final Context appContext;
    private final ChannelInfo channelInfo;
    /**
     * Used only as the log tag for failed artwork loads.
     */
    private final String tag = "javaClass";
}
