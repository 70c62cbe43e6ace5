// Stand-in for the Google IMA SDK v3: the player an ad plays in.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
}
