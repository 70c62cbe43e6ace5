// Stand-in for ExoPlayer 2.9 (not served by any registry): the player interface (Player), under the
// minified name its callers use.
package com.google.android.exoplayer2;

/** What callers and the library's own views and session use of a player. */
public interface w {
    /** Player.EventListener. */
    interface a {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        default void onPlayerError(ExoPlaybackException error) {}

        /** reason 0: the player moved on to the next item; 1: a seek. */
        default void onPositionDiscontinuity(int reason) {}
    }

    void a(a listener);

    void b(a listener);

    /** setPlayWhenReady */
    void a(boolean playWhenReady);

    /** getPlayWhenReady */
    boolean q();

    /** getPlaybackState */
    int o();

    /** seekTo(windowIndex, positionMs) */
    void a(int windowIndex, long positionMs);

    /** getCurrentWindowIndex */
    int w();

    /** getCurrentTag: the tag of the media at the current window, or null. */
    Object f();

    /** getCurrentPosition in ms */
    long E();
}
