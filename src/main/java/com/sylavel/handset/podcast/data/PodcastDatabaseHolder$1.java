/*
 * Builds the Room podcast database from a Context, wrapped as a one-argument function whose invoke
 * casts its argument and calls createDatabase.
 */
package com.sylavel.handset.podcast.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PodcastDatabaseHolder$1 extends Lambda implements Function1 {
    public static final PodcastDatabaseHolder$1 INSTANCE = new PodcastDatabaseHolder$1();

    PodcastDatabaseHolder$1() {
        super(1);
    }

    public final SylaVelPodcastDatabase createDatabase(Context it) {
        // Uses the application context. A schema version change with no migration drops and
        // rebuilds the tables, losing stored episodes.
        RoomDatabase database = Room.databaseBuilder(it.getApplicationContext(), SylaVelPodcastDatabase.class, "news-corp-podcast-db").allowMainThreadQueries()
                .fallbackToDestructiveMigration().build();
        return (SylaVelPodcastDatabase)database;
    }

    @Override
    public Object invoke(Object o) {
        return createDatabase((Context) o);
    }
}
