// Stand-in for the Brightcove Player SDK (com.brightcove.player): the controls of a video view.
package com.brightcove.player.mediacontroller;

import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

public class BrightcoveMediaController {
    private final BrightcoveExoPlayerVideoView videoView;
    /**
     * A plain object that keeps marks, unlike the SDK's seek bar, which is a SeekBar view.
     */
    private final BrightcoveSeekBar seekBar = new BrightcoveSeekBar();

    public BrightcoveMediaController(BrightcoveExoPlayerVideoView videoView) {
        this.videoView = videoView;
    }

    public int addListener(String eventType, EventListener listener) {
        return videoView.getEventEmitter().on(eventType, listener);
    }

    public BrightcoveSeekBar getBrightcoveSeekBar() {
        return seekBar;
    }
}
