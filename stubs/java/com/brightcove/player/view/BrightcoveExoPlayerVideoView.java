// Stand-in for the Brightcove Player SDK (com.brightcove.player): a plain video view. It plays
// nothing: it shows the id of the video it holds and reports whether it plays. Before playing it
// emits "willStartPlaying" (the IMA plugin asks for its ads then); it emits "didSetVideo" when a
// video is added and "didPlay" / "didPause" as the play state changes.
package com.brightcove.player.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.mediacontroller.BrightcoveMediaController;
import com.brightcove.player.model.Video;

import java.util.HashMap;
import java.util.Map;

public class BrightcoveExoPlayerVideoView extends FrameLayout {
    private final EventEmitter eventEmitter = new EventEmitter();
    private final VideoDisplayComponent videoDisplay;
    private final TextView screen;
    private BrightcoveMediaController mediaController;
    private Video video;
    private boolean playing;

    public BrightcoveExoPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoDisplay = new ExoPlayerVideoDisplayComponent(context);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public VideoDisplayComponent getVideoDisplay() {
        return videoDisplay;
    }

    public void setMediaController(BrightcoveMediaController mediaController) {
        this.mediaController = mediaController;
    }

    public void add(Video video) {
        this.video = video;
        show();
        Map<String, Object> properties = new HashMap<>();
        properties.put("video", video);
        eventEmitter.emit("didSetVideo", properties);
    }

    public void start() {
        if (video == null || playing) {
            return;
        }
        eventEmitter.emit("willStartPlaying", new HashMap<>());
        playing = true;
        show();
        eventEmitter.emit("didPlay", new HashMap<>());
    }

    public void pause() {
        if (playing) {
            playing = false;
            show();
            eventEmitter.emit("didPause", new HashMap<>());
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public Video getCurrentVideo() {
        return video;
    }

    private void show() {
        screen.setText(video == null ? "" : (playing ? "\u25B6 " : "\u2016 ") + video.getId());
    }
}
