// Stand-in for the Brightcove Player SDK (com.brightcove.player): the display that plays through
// ExoPlayer.
package com.brightcove.player.display;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class ExoPlayerVideoDisplayComponent extends VideoDisplayComponent {
    private final SimpleExoPlayer exoPlayer;

    public ExoPlayerVideoDisplayComponent(Context context) {
        exoPlayer = new SimpleExoPlayer(context);
    }

    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }
}
