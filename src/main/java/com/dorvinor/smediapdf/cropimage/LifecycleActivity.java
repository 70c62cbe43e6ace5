/*
 * Activity that forwards its create, start, stop and destroy callbacks to registered listeners,
 * each time after the superclass handles the callback. Listeners are called in registration order,
 * and a listener added after onCreate never sees the creation event. LifecycleAdapter supplies
 * empty implementations so a listener overrides only the events it needs.
 */
package com.dorvinor.smediapdf.cropimage;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class LifecycleActivity extends Activity {
    /**
     * Iterated with for-each in every callback, so listeners must not be added or removed from
     * inside a callback, or the iterator throws ConcurrentModificationException.
     */
    private final ArrayList<LifecycleListener> listeners;

    public LifecycleActivity() {
        listeners = new ArrayList<LifecycleListener>();
    }

    public void addListener(LifecycleListener listener) {
        // Duplicates are detected with equals and ignored, so one listener gets each event at most
        // once.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (LifecycleListener listener : listeners) {
            listener.onActivityCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : listeners) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : listeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : listeners) {
            listener.onActivityStopped(this);
        }
    }

    public interface LifecycleListener {
        void onActivityDestroyed(LifecycleActivity activity);

        void onActivityStopped(LifecycleActivity activity);

        void onActivityStarted(LifecycleActivity activity);

        void onActivityCreated(LifecycleActivity activity);
    }

    public static class LifecycleAdapter implements LifecycleListener {
        public LifecycleAdapter() {
        }

        @Override
        public void onActivityDestroyed(LifecycleActivity activity) {
        }

        @Override
        public void onActivityStopped(LifecycleActivity activity) {
        }

        @Override
        public void onActivityStarted(LifecycleActivity activity) {
        }

        @Override
        public void onActivityCreated(LifecycleActivity activity) {
        }
    }
}
