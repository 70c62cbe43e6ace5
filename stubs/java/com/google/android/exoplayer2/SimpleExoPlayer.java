// Stand-in for ExoPlayer 2.9 (not served by any registry): SimpleExoPlayer as Brightcove's video
// display holds it; it keeps the audio attributes it is given.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.audio.AudioAttributes;

public class SimpleExoPlayer implements ExoPlayer {
    private AudioAttributes audioAttributes;
    private boolean handleAudioFocus;

    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
        this.handleAudioFocus = handleAudioFocus;
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }
}
