// Stand-in for ExoPlayer 2.9 (not served by any registry): ExoPlaybackException.
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * Only source errors can be made here, with their IOException kept as the cause.
 */
public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;

    /** type */
    public final int a;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.a = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    /** getSourceException */
    public IOException a() {
        return (IOException) getCause();
    }
}
