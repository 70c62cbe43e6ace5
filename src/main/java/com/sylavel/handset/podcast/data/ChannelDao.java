/*
 * Declares the Channel table's operations and a helper that saves directory answers and feed
 * channels through them. ChannelUpserter's upsert overloads decide for each channel whether to
 * update or insert. They check for an existing row with getChannelNow, then call the matching
 * update or insert method. A directory response is walked in three parts: featured, then
 * categories, then plain channels.
 */
package com.sylavel.handset.podcast.data;

import androidx.lifecycle.LiveData;

import com.sylavel.handset.podcast.api.model.Category;
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse;
import com.sylavel.handset.podcast.model.ChannelInfo;

import java.util.List;

@SuppressWarnings("ALL")
public interface ChannelDao {

  void upsertFromResponse(PodcastIndexResponse response);

  void insert(ChannelRecord channel);

  void upsertFromChannelInfo(ChannelInfo info);

  void updateLastUpdated(String channelId, long lastUpdated);

  void updateChannelDetails(String channelId, String title, String description, String image, String url,
                            int episodes, String status);

  void updateChannelInfo(String channelId, String title, String description, String language, String image,
                         String copyright, String podcastUrl);

  void updateFollowed(String channelId, boolean isFollowed);

  ChannelRecord getChannelNow(String channelId);

  LiveData<List<ChannelRecord>> getFollowedChannels();

  LiveData<ChannelRecord> getChannel(String channelId);

  LiveData<List<ChannelRecord>> getChannels(List<String> channelIds);

  void upsert(ChannelRecord channel);


  /**
   * Update-or-insert per channel, keyed by channelId. Updates pass only what the source knows, so
   * the stored isFollowed survives a refresh. A channel saved from its feed is stamped with the
   * time, which makes it fresh.
   */
  final class ChannelUpserter {
    /**
     * A channel listed more than once, for example both as featured and inside a category, is
     * written again each time.
     */
    public final static void upsert(ChannelDao dao, PodcastIndexResponse response) {
      if(response.getFeatured() != null) {
        upsert(dao, response.getFeatured());
      }
      if(response.getCategories() != null) {
        for(Category category : response.getCategories()) {
          if(category.getFeatured() != null) {
            upsert(dao, category.getFeatured());
          }
          for(ChannelInfo channel : category.getChannels()) {
            upsert(dao, channel);
          }
        }
      }
      if(response.getChannels() != null) {
        for(ChannelInfo channel : response.getChannels()) {
          upsert(dao, channel);
        }
      }
    }

    public final static void upsert(ChannelDao dao, ChannelInfo info) {
      // getChannelNow serves only as an existence check by channelId.
      if(dao.getChannelNow(info.getShowId()) != null) {
        dao.updateChannelDetails(info.getShowId(), info.getTitle(), info.getDescription(), info.getImageUrl(),
                info.getShowUrl(), info.getEpisodeCount(), info.getStatus());
      } else {
        // New rows start not followed and with lastUpdated 0, so isStale is true until the feed is
        // saved.
        dao.insert(new ChannelRecord(info.getShowId(), info.getTitle(), info.getDescription(), info.getLanguage(),
                info.getImageUrl(), info.getCopyright(), info.getShowUrl(), info.getEpisodeCount(), false,
                info.getCategory(), info.getStatus(), 0L));
      }
    }

    public final static void upsert(ChannelDao dao, ChannelRecord channel) {
      if(dao.getChannelNow(channel.getChannelId()) != null) {
        // The feed update leaves noEpisodes, isFollowed, category and status untouched.
        dao.updateChannelInfo(channel.getChannelId(), channel.getTitle(), channel.getDescription(),
                channel.getLanguage(), channel.getImageUrl(), channel.getCopyright(), channel.getShowUrl());
      } else {
        dao.insert(channel);
      }
      // The stamp is written after either branch, so an inserted record's own lastUpdated is
      // replaced too.
      dao.updateLastUpdated(channel.getChannelId(), System.currentTimeMillis());
    }
  }


}
