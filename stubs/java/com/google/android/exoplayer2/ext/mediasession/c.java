// Stand-in for ExoPlayer 2.9's media session extension (not served by any registry):
// TimelineQueueNavigator, which the app extends to describe the item at a window.
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.w;

public abstract class c {
    protected final MediaSessionCompat session;

    public c(MediaSessionCompat session) {
        this.session = session;
    }

    /** getMediaDescription */
    public abstract MediaDescriptionCompat a(w player, int windowIndex);
}
