/*
 * Supplies the title, artwork and tap intent for the item now playing, all drawn from the
 * channel's playlist. The title and artwork methods use the integer from player.w() as an index
 * into the playlist and cast that entry to MediaDescriptionCompat. The intent method instead
 * decodes an EpisodeKey from player.f() and builds a back stack that opens the matching episode.
 * Artwork comes through PodcastUtil.loadBitmap with a callback object, so the bitmap can reach the
 * caller through the return value, through callback.a, or both.
 */
package com.sylavel.handset.podcast.ui.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.Log;

import androidx.core.app.TaskStackBuilder;
import androidx.core.text.HtmlCompat;

import com.google.android.exoplayer2.ui.d;
import com.google.android.exoplayer2.w;
import com.sylavel.handset.podcast.model.ChannelInfo;
import com.sylavel.handset.podcast.model.EpisodeKey;
import com.sylavel.handset.podcast.util.ArtworkCallback;
import com.sylavel.handset.podcast.util.PodcastUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PlaybackNotificationAdapter implements d.c {
    public PlaybackNotificationAdapter(Context context, ChannelInfo channelInfo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(channelInfo, "channelInfo");
        this.appContext = context;
        this.channelInfo = channelInfo;
    }

    @Override
    public Bitmap a(w player, d.a_2 callback) {
        Intrinsics.checkParameterIsNotNull(player, "player");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // A Ref.ObjectRef lets the anonymous callback store a bitmap that this method can then
        // return.
        final Ref.ObjectRef iconRef = new Ref.ObjectRef();
        iconRef.element = null;
        // The playlist entry at player.w() is cast to MediaDescriptionCompat, so the playlist must
        // hold that type at that position.
        Object item = this.channelInfo.getPlayList().get(player.w());
        final Uri iconUri = ((MediaDescriptionCompat) item).getIconUri();
        // The artwork is handed to the callback once loaded; null is returned until then
        PodcastUtil.INSTANCE.loadBitmap(this.appContext, String.valueOf(iconUri), new ArtworkCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A null bitmap is ignored, and callback.a is not invoked for it.
                if (bitmap != null) {
                    iconRef.element = bitmap;
                    callback.a((Bitmap) iconRef.element);
                }
            }

            @Override
            public void onLoadFailed() {
                String str;
                str = PlaybackNotificationAdapter.this.tag;
                Log.e(str, "Could not load artwork using url " + iconUri);
            }
        });
        // The value is non-null only if loadBitmap invoked onBitmapLoaded with a bitmap before
        // returning. Otherwise null is returned, and a later bitmap reaches the caller only
        // through callback.a.
        return (Bitmap) iconRef.element;
    }

    @Override
    public String a(w player) {
        Intrinsics.checkParameterIsNotNull(player, "player");
        Object item = this.channelInfo.getPlayList().get(player.w());
        // The title is parsed as HTML with flag 0 and flattened to plain text, so markup is
        // dropped and entities such as &amp; show as their characters. A null title becomes
        // "null".
        return HtmlCompat.fromHtml(String.valueOf(((MediaDescriptionCompat) item).getTitle()), 0).toString();
    }

    @Override
    public PendingIntent b(w player) {
        Intrinsics.checkParameterIsNotNull(player, "player");
        EpisodeKey.Companion companion = EpisodeKey.Companion;
        // fromTag may return null, and then both IDs passed to createEpisodeIntent are null.
        EpisodeKey episodeKey = companion.fromTag(player.f());
        Intent intent = PodcastUtil.INSTANCE.createEpisodeIntent(this.appContext, episodeKey != null ? episodeKey.getChannelId() : null, episodeKey != null ? episodeKey.getEpisodeId() : null);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.appContext);
        // Adding the parent stack makes back navigation from the opened screen go through its
        // declared parent activities.
        stackBuilder.addNextIntentWithParentStack(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
        // extras with those of the newest episode.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public String c(w player) {
        Intrinsics.checkParameterIsNotNull(player, "player");
        // Always null, so no secondary text is supplied.
        return null;
    }

    private final Context appContext;
    private final ChannelInfo channelInfo;
    /**
     * Log tag used for artwork failures. It is the literal text "javaClass".
     */
    private final String tag = "javaClass";
}
