// Stand-in for ExoPlayer 2.9 (not served by any registry): ExtractorMediaSource, one media file
// read through a DataSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.List;

/**
 * Only records the URI, tag and data source factory and lists itself as its single item; nothing
 * here extracts or loads media, unlike ExoPlayer.
 */
public final class ExtractorMediaSource implements o {
    public final Uri uri;
    public final Object tag;
    public final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, Object tag, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.tag = tag;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public List<ExtractorMediaSource> items() {
        return Collections.singletonList(this);
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private Object tag;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** setTag */
        public Factory a(Object tag) {
            // A tag may still be set after a source was created here, unlike ExoPlayer, whose
            // factory throws once createMediaSource has run.
            this.tag = tag;
            return this;
        }

        /** createMediaSource */
        public ExtractorMediaSource a(Uri uri) {
            return new ExtractorMediaSource(uri, tag, dataSourceFactory);
        }
    }
}
