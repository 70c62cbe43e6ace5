// Stand-in for ExoPlayer 2.9 (not served by any registry): SimpleExoPlayer. It renders no sound:
// it keeps its media, play state and position, reads each item through its DataSource (so a
// missing file fails as a source error and a downloaded one plays from the cache), takes the
// length of WAV files from their header, moves on at the end of an item, and tells its listeners
// on the main thread.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.o;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * No sound is rendered here. The position is worked out from the clock since the last settle. An
 * item's length is known only for WAV data. Every other item stays READY and its position keeps
 * growing, so it never ends the way it would in SimpleExoPlayer.
 */
public class ad implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "player-loader");
        t.setDaemon(true);
        return t;
    });
    private final List<w.a> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfItem = this::onEndOfItem;
    private o source;
    private List<ExtractorMediaSource> items = Collections.emptyList();
    private int window;
    private long position;
    private long positionAt;
    private long duration = -1;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int loadId;
    private int repeatMode;
    private com.google.android.exoplayer2.audio.b audioAttributes;

    ad(Context context) {}

    /** setRepeatMode */
    public void a(int repeatMode) {
        // The repeat mode is only stored. The items always play through once and then stop, unlike
        // SimpleExoPlayer, which repeats the current item or the whole list under the one and all
        // modes.
        this.repeatMode = repeatMode;
    }

    @Override
    public void a(w.a listener) {
        listeners.add(listener);
    }

    @Override
    public void b(w.a listener) {
        listeners.remove(listener);
    }

    @Override
    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            settle();
            this.playWhenReady = playWhenReady;
            for (w.a listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
            scheduleEnd();
        }
    }

    @Override
    public boolean q() {
        return playWhenReady;
    }

    @Override
    public int o() {
        return state;
    }

    @Override
    public void a(int windowIndex, long positionMs) {
        boolean sameItem = windowIndex == window && state != STATE_IDLE;
        window = windowIndex;
        position = positionMs;
        positionAt = SystemClock.elapsedRealtime();
        if (sameItem) {
            scheduleEnd();
        } else {
            load();
        }
        for (w.a listener : listeners) {
            listener.onPositionDiscontinuity(1);
        }
    }

    @Override
    public int w() {
        return window;
    }

    @Override
    public Object f() {
        return window < items.size() ? items.get(window).tag : null;
    }

    @Override
    public long E() {
        if (!isPlaying()) {
            return position;
        }
        long now = position + SystemClock.elapsedRealtime() - positionAt;
        return duration >= 0 ? Math.min(now, duration) : now;
    }

    /** prepare(mediaSource, resetPosition, resetState) */
    public void a(o mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        items = mediaSource.items();
        if (resetPosition) {
            window = 0;
            position = 0;
        }
        load();
    }

    /** Prepares the last media source again, after an error. */
    public void u() {
        if (source != null) {
            load();
        }
    }

    /** release */
    public void v() {
        loadId++;
        handler.removeCallbacks(endOfItem);
        listeners.clear();
        state = STATE_IDLE;
        loader.shutdownNow();
    }

    /** setAudioAttributes(attributes, handleAudioFocus) */
    public void a(com.google.android.exoplayer2.audio.b audioAttributes, boolean handleAudioFocus) {
        // The attributes are only kept, and no audio focus is requested whatever handleAudioFocus
        // says. SimpleExoPlayer manages focus when that flag is true.
        this.audioAttributes = audioAttributes;
    }

    private boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    private void settle() {
        position = E();
        positionAt = SystemClock.elapsedRealtime();
    }

    private void setState(int newState) {
        settle();
        if (state != newState) {
            state = newState;
            for (w.a listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfItem);
        if (isPlaying() && duration >= 0) {
            handler.postDelayed(endOfItem, Math.max(0, duration - E()));
        }
    }

    private void load() {
        int id = ++loadId;
        duration = -1;
        if (window >= items.size()) {
            setState(STATE_IDLE);
            return;
        }
        ExtractorMediaSource item = items.get(window);
        setState(STATE_BUFFERING);
        // The whole item is read before the state turns READY, whereas SimpleExoPlayer turns ready
        // once enough is buffered to start.
        loader.execute(() -> {
            long length = -1;
            IOException error = null;
            try {
                length = readDuration(item);
            } catch (IOException e) {
                error = e;
            }
            long loaded = length;
            IOException failure = error;
            handler.post(() -> {
                if (id != loadId) {
                    return;
                }
                if (failure != null) {
                    setState(STATE_IDLE);
                    ExoPlaybackException exception = ExoPlaybackException.createForSource(failure);
                    for (w.a listener : listeners) {
                        listener.onPlayerError(exception);
                    }
                } else {
                    duration = loaded;
                    setState(STATE_READY);
                }
            });
        });
    }

    private void onEndOfItem() {
        settle();
        if (window + 1 < items.size()) {
            window++;
            position = 0;
            load();
            for (w.a listener : listeners) {
                listener.onPositionDiscontinuity(0);
            }
        } else {
            setState(STATE_ENDED);
        }
    }

    /** Reads the whole item; its length in ms from a WAV header, or -1 for other formats. */
    private static long readDuration(ExtractorMediaSource item) throws IOException {
        DataSource dataSource = item.dataSourceFactory.createDataSource();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            dataSource.open(item.uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = dataSource.read(buffer, 0, buffer.length)) != -1; ) {
                content.write(buffer, 0, n);
            }
        } finally {
            dataSource.close();
        }
        ByteBuffer wav = ByteBuffer.wrap(content.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        if (wav.limit() < 12 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
            return -1;
        }
        int byteRate = 0;
        for (int at = 12; at + 8 <= wav.limit(); at += 8 + wav.getInt(at + 4)) {
            int id = wav.getInt(at);
            if (id == 0x20746d66) {
                byteRate = wav.getInt(at + 16);
            } else if (id == 0x61746164 && byteRate > 0) {
                return wav.getInt(at + 4) * 1000L / byteRate;
            }
        }
        return -1;
    }
}
