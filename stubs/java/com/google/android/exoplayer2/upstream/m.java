// Stand-in for ExoPlayer 2.9 (not served by any registry): DefaultDataSourceFactory, which reads
// http(s) URIs over HttpURLConnection and file URIs from disk.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class m implements DataSource.Factory {
    private final String userAgent;

    public m(Context context, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private InputStream in;
            private HttpURLConnection connection;

            @Override
            public long open(Uri uri) throws IOException {
                // Only file URIs are read from disk; every other scheme, including the asset and
                // content URIs that ExoPlayer opens, goes to HttpURLConnection here.
                if ("file".equals(uri.getScheme())) {
                    in = new FileInputStream(uri.getPath());
                    return new File(uri.getPath()).length();
                }
                try {
                    connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    connection.setRequestProperty("User-Agent", userAgent);
                    int code = connection.getResponseCode();
                    // A non-2xx code surfaces as a plain HttpDataSourceException wrapping an
                    // IOException, not ExoPlayer's InvalidResponseCodeException.
                    if (code / 100 != 2) {
                        throw new IOException("HTTP " + code);
                    }
                    in = connection.getInputStream();
                    return connection.getContentLengthLong();
                } catch (IOException e) {
                    close();
                    throw new HttpDataSource.HttpDataSourceException("Unable to open " + uri, e);
                }
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                return in.read(buffer, offset, length);
            }

            @Override
            public void close() throws IOException {
                if (in != null) {
                    in.close();
                    in = null;
                }
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        };
    }
}
