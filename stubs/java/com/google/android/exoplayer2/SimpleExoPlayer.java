// Stand-in for ExoPlayer 2.9 (not served by any registry): SimpleExoPlayer under its real name, as
// Brightcove's video display holds it; it is the player of ad (its minified name), and takes audio
// attributes in their real-named form too.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.b;

public class SimpleExoPlayer extends ad implements ExoPlayer {
    private AudioAttributes audioAttributes;

    public SimpleExoPlayer(Context context) {
        super(context);
    }

    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
        a(new b.a().b(audioAttributes.contentType).a(audioAttributes.usage).a(), handleAudioFocus);
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }
}
