// Stand-in for the Brightcove Player SDK (com.brightcove.player): the controller's seek bar, which
// keeps the marks (milliseconds) set on it.
package com.brightcove.player.mediacontroller;

import java.util.ArrayList;
import java.util.List;

public class BrightcoveSeekBar {
    private final List<Integer> markers = new ArrayList<>();

    public void addMarker(int position) {
        markers.add(position);
    }

    public List<Integer> getMarkers() {
        return markers;
    }
}
