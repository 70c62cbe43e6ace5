// Stand-in for ExoPlayer 2.9 (not served by any registry): Player.
package com.google.android.exoplayer2;

public interface Player extends w {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener extends w.a {}
}
