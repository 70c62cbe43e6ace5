// Stand-in for ExoPlayer 2.9 (not served by any registry): the player type Brightcove's video
// display hands out (PrerollAdsVideoActivity).
package com.google.android.exoplayer2;

public interface ExoPlayer extends Player {
}
