// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no registry
// serves: a plain player that takes a video id and reports its play state; it plays nothing.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /** loadVideo: loads the video and starts playing it. */
    void a(String videoId);

    boolean isPlaying();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
