// Stand-in for ExoPlayer 2.9 (not served by any registry): ConcatenatingMediaSource.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

public final class g implements o {
    private final List<ExtractorMediaSource> items = new ArrayList<>();

    /**
     * Copies the children's items once, unlike ExoPlayer, which keeps the child sources.
     */
    public g(o... sources) {
        for (o source : sources) {
            items.addAll(source.items());
        }
    }

    @Override
    public List<ExtractorMediaSource> items() {
        return items;
    }
}
