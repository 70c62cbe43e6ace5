package com.dorvinor.library.media;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into a folder on its own thread. It starts by itself on the main thread once
 * the caller has set it up (its observers, or queued it instead). Observers see the bytes arrive
 * (status 0), the end (3) or a failure (5).
 */
public class FileDownloader extends DownloadTask {
    private final String dir;

    public FileDownloader(URL url, String dir, int kind, String description) {
        super(url, dir, kind, description);
        this.dir = dir;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (status == 0) {
                startThread();
            }
        });
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connections = 1;
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                setStatus(5);
                return;
            }
            totalBytes = connection.getContentLength();
            File target = new File(dir, fileName);
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int read;
                while (status == 0 && (read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    addDownloaded(read);
                }
            }
            if (status == 0) {
                setStatus(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setStatus(5);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
