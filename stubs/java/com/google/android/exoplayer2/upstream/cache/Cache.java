// Stand-in for ExoPlayer 2.9 (not served by any registry): Cache, whole files stored by key.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public interface Cache {
    /** The file holding the complete content stored under key, or null. */
    File get(String key);

    /** A temporary file to write content for key into; commit moves it in place. */
    File startWrite(String key);

    void commit(String key, File written);

    void remove(String key);
}
