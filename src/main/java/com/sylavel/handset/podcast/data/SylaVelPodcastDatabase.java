package com.sylavel.handset.podcast.data;

import androidx.room.RoomDatabase;

/**
 * The podcast database: the Channel and Episode tables. Room builds SylaVelPodcastDatabase_Impl.
 */
public abstract class SylaVelPodcastDatabase extends RoomDatabase {
    public abstract ChannelDao channelDao();

    public abstract EpisodeDao episodeDao();
}
