// Stand-in for the YouTube Android Player API (com.google.android.youtube.player): the player both
// player fragments hand out. Its view shows the id of the video it plays.
package com.google.android.youtube.player;

import android.text.TextUtils;
import android.widget.TextView;

final class PlainPlayer implements YouTubePlayer {
    private TextView view;
    private String videoId;
    private boolean playing;

    /** A missing developer key fails, as the service would refuse it. */
    void initialize(Provider provider, String developerKey, OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            listener.onInitializationFailure(provider, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(provider, this, false);
        }
    }

    TextView attach(TextView view) {
        this.view = view;
        show();
        return view;
    }

    @Override
    public void a(String videoId) {
        this.videoId = videoId;
        playing = videoId != null;
        show();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    private void show() {
        if (view != null) {
            view.setText(playing ? "\u25B6 " + videoId : "");
        }
    }
}
