// Stand-in for ExoPlayer 2.9 (not served by any registry): DefaultTrackSelector (an audio-only
// player has nothing to select).
package com.google.android.exoplayer2.e;

public class c {
}
