/*
 * Provides one process-wide holder that gives the database factory to LazyValue and returns its
 * value for a Context.
 */
package com.sylavel.handset.podcast.data;

import android.content.Context;

import com.sylavel.handset.podcast.util.LazyValue;

public final class PodcastDatabaseHolder extends LazyValue<SylaVelPodcastDatabase, Context> {
    public static final PodcastDatabaseHolder INSTANCE = new PodcastDatabaseHolder();

    private PodcastDatabaseHolder() {
        super(PodcastDatabaseHolder$1.INSTANCE);
    }

    /** The app's podcast database, built on first use. */
    public static SylaVelPodcastDatabase databaseFor(Context context) {
        // The given Context is passed on to the factory.
        return INSTANCE.get(context);
    }
}
