// Stand-in for ExoPlayer 2.9 (not served by any registry): ExoPlayerFactory.
package com.google.android.exoplayer2;

import android.content.Context;

public final class j {
    private j() {}

    /** newSimpleInstance */
    public static ad a(Context context, com.google.android.exoplayer2.e.c trackSelector) {
        return new ad(context);
    }
}
