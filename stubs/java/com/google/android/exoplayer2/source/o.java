// Stand-in for ExoPlayer 2.9 (not served by any registry): MediaSource.
package com.google.android.exoplayer2.source;

import java.util.List;

public interface o {
    /** The playable items of this source, in window order. */
    List<ExtractorMediaSource> items();
}
