/*
 * Declares the episode reads and writes, plus a helper that upserts episodes one at a time. The
 * helper looks each episode up by its channel and episode ids, then updates it or inserts it.
 */
package com.sylavel.handset.podcast.data;

import androidx.lifecycle.LiveData;

import java.util.Date;
import java.util.List;

@SuppressWarnings("ALL")
public interface EpisodeDao {

  LiveData<List<Episode>> getEpisodes();

  LiveData<List<Episode>> getEpisodesForChannel(String channelId);

  Episode getEpisode(String channelId, String episodeId);

  void insertAll(Episode... episodes);

  void insert(Episode episode);

  void updateLastPlayedPosition(String channelId, String episodeId, int lastPlayedPosition);

  void updateDownloadStatus(String channelId, String episodeId, int downloadStatus);

  void updateEpisode(String channelId, String episodeId, String streamUrl, String title, String subtitle,
		     String description, String imageUrl, Date publishDate, Boolean isExplicit, Long duration, String episodeType);


  final class EpisodeUpserter {
    /**
     * Each episode costs one lookup followed by one update or one insert; an empty argument list
     * does nothing.
     */
    public final static void upsert(EpisodeDao dao, Episode ...episodes) {
      for(Episode e : episodes) {
        Episode retrievedEpisode = dao.getEpisode(e.getChannelId(), e.getEpisodeId());
        if(retrievedEpisode != null) {
          Episode episode = e;
          // updateEpisode takes no downloadStatus, downloadedTime or lastPlayedPosition, so the
          // stored values of those fields are kept. A new episode is inserted with all of its
          // fields.
          dao.updateEpisode(episode.getChannelId(), episode.getEpisodeId(), episode.getStreamUrl(), episode.getTitle(),
                  episode.getSubtitle(), episode.getDescription(), episode.getImageUrl(), episode.getPublishDate(),
                  episode.getIsExplicit(), episode.getDuration(), episode.getEpisodeType());
        } else{
          Episode episode = e;
          dao.insert(episode);
        }
      }
    }
  }


}
