// Stand-in for the Google IMA SDK v3: the loaded ads of a video and where they cue (seconds).
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

public class AdsManager {
    private final List<Float> adCuePoints = new ArrayList<>();

    public List<Float> getAdCuePoints() {
        return adCuePoints;
    }
}
