// Stand-in for ExoPlayer 2.9 (not served by any registry): CacheDataSourceFactory, which reads a
// URI from the cache when it is stored there (a downloaded episode) and from upstream otherwise.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CacheDataSourceFactory implements DataSource.Factory {
    private final Cache cache;
    private final DataSource.Factory upstreamFactory;

    /**
     * The flags are ignored, and data read from upstream is never written to the cache, unlike
     * ExoPlayer's factory, which also builds a cache write sink.
     */
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, int flags) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private InputStream cached;
            private DataSource upstream;

            @Override
            public long open(Uri uri) throws IOException {
                File file = cache.get(uri.toString());
                if (file != null) {
                    cached = new FileInputStream(file);
                    return file.length();
                }
                upstream = upstreamFactory.createDataSource();
                return upstream.open(uri);
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return cached != null ? cached.read(buffer, offset, length) : upstream.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                if (cached != null) {
                    cached.close();
                }
                if (upstream != null) {
                    upstream.close();
                }
            }
        };
    }
}
