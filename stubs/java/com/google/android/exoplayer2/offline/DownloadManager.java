// Stand-in for ExoPlayer 2.9 (not served by any registry): DownloadManager. It runs download
// actions one at a time on a background thread, fetching the whole file from upstream into the
// cache, runs remove actions by deleting it, and tells its listeners of every task state on the
// main thread. Finished tasks are dropped from the task list.
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads run one after another, with no retry and no stored action file. Each state is posted
 * to the listeners on the main thread, and onIdle follows whichever report empties the task list.
 */
public final class DownloadManager {
    public interface Listener {
        void onInitialized(DownloadManager downloadManager);

        void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);

        void onIdle(DownloadManager downloadManager);
    }

    public static final class TaskState {
        public static final int STATE_QUEUED = 0;
        public static final int STATE_STARTED = 1;
        public static final int STATE_COMPLETED = 2;
        public static final int STATE_CANCELED = 3;
        public static final int STATE_FAILED = 4;

        public final int taskId;
        public final DownloadAction action;
        public final int state;
        /** 0 to 100, or -1 while the length is unknown. */
        public final float downloadPercentage;

        TaskState(int taskId, DownloadAction action, int state, float downloadPercentage) {
            this.taskId = taskId;
            this.action = action;
            this.state = state;
            this.downloadPercentage = downloadPercentage;
        }
    }

    private final Cache cache;
    private final DataSource.Factory upstreamFactory;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "download-manager");
        t.setDaemon(true);
        return t;
    });
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<TaskState> tasks = new ArrayList<>();
    private int nextTaskId;

    public DownloadManager(Cache cache, DataSource.Factory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
            // Each listener gets onInitialized as soon as it is added. DownloadManager calls it
            // once, after loading its stored actions.
            listener.onInitialized(this);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public synchronized TaskState[] getAllTaskStates() {
        return tasks.toArray(new TaskState[0]);
    }

    /** Queues the action; returns its task id. */
    public int handleAction(DownloadAction action) {
        int taskId;
        synchronized (this) {
            taskId = nextTaskId++;
        }
        report(new TaskState(taskId, action, TaskState.STATE_QUEUED, 0));
        executor.execute(() -> run(taskId, action));
        return taskId;
    }

    private void run(int taskId, DownloadAction action) {
        String key = action.getCacheKey();
        if (action.isRemoveAction) {
            cache.remove(key);
            report(new TaskState(taskId, action, TaskState.STATE_COMPLETED, 100));
            return;
        }
        report(new TaskState(taskId, action, TaskState.STATE_STARTED, 0));
        File part = cache.startWrite(key);
        DataSource dataSource = upstreamFactory.createDataSource();
        try (OutputStream out = new FileOutputStream(part)) {
            long length = dataSource.open(action.uri);
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = dataSource.read(buffer, 0, buffer.length)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                report(new TaskState(taskId, action, TaskState.STATE_STARTED, length > 0 ? done * 100f / length : -1));
            }
        } catch (IOException e) {
            // A read error fails the task at once, whereas DownloadManager retries a failed
            // download several times before it reports failure.
            part.delete();
            report(new TaskState(taskId, action, TaskState.STATE_FAILED, 0));
            return;
        } finally {
            try {
                dataSource.close();
            } catch (IOException ignored) {
                // already read or failed
            }
        }
        cache.commit(key, part);
        report(new TaskState(taskId, action, TaskState.STATE_COMPLETED, 100));
    }

    private void report(TaskState state) {
        boolean idle;
        synchronized (this) {
            tasks.removeIf(t -> t.taskId == state.taskId);
            if (state.state == TaskState.STATE_QUEUED || state.state == TaskState.STATE_STARTED) {
                tasks.add(state);
            }
            idle = tasks.isEmpty();
        }
        handler.post(() -> {
            for (Listener listener : listeners) {
                listener.onTaskStateChanged(this, state);
            }
            if (idle) {
                for (Listener listener : listeners) {
                    listener.onIdle(this);
                }
            }
        });
    }
}
