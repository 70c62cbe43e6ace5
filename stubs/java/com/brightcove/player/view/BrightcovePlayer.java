// Stand-in for the Brightcove Player SDK (com.brightcove.player): the activity that hosts a video
// view; it pauses the video when the activity pauses.
package com.brightcove.player.view;

import android.app.Activity;

public class BrightcovePlayer extends Activity {
    protected BrightcoveExoPlayerVideoView brightcoveVideoView;

    @Override
    protected void onPause() {
        super.onPause();
        if (brightcoveVideoView != null) {
            brightcoveVideoView.pause();
        }
    }
}
