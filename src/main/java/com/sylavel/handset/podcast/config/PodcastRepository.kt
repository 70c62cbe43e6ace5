/*
 * Serves podcast data as LiveData by combining a local database with two network APIs: a directory
 * index and per-channel RSS feeds. For a channel, loadChannelInfo watches the stored record and
 * decides whether to fetch the feed. AcastRssCallback passes a successful feed to saveChannelRss,
 * which writes it to the database, and the DAO LiveData then emits again and produces a
 * ChannelInfo. For the directory, fetchDirectoryChannels enqueues a request that ChannelsCallback
 * answers, and observeDirectory marks followed channels from stored records and then saves the
 * index. All state is in the database reached through PodcastDatabaseHolder, so writes made by one
 * path show up through the LiveData observers of the others.
 */
package com.sylavel.handset.podcast.config

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.sylavel.handset.podcast.api.AcastRssApiProvider
import com.sylavel.handset.podcast.api.ApiResponse
import com.sylavel.handset.podcast.api.ApiSuccessResponse
import com.sylavel.handset.podcast.api.PodcastIndexApiProvider
import com.sylavel.handset.podcast.api.model.AcastEpisode
import com.sylavel.handset.podcast.api.model.AcastRss
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.data.ChannelRecord
import com.sylavel.handset.podcast.data.Episode
import com.sylavel.handset.podcast.data.SylaVelPodcastDatabase
import com.sylavel.handset.podcast.data.PodcastDatabaseHolder
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.model.PodcastEpisodeInfo
import com.sylavel.handset.podcast.util.DownloadStatus
import com.sylavel.handset.podcast.util.LazyValue
import com.sylavel.handset.podcast.util.NetworkUtils
import com.sylavel.handset.podcast.util.PodcastUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Built from a Context, and passes LazyValue a lambda that creates a PodcastRepository from a
 * given Context.
 */
internal class PodcastRepository constructor(private val context: Context) :
    LazyValue<PodcastRepository, Context>({
    PodcastRepository(it)
}) {

    companion object {
        /**
         * 1 hour in milliseconds
         */
        private const val AGE_THRESHOLD = 60 * 60 * 1000
    }

    private val TAG = PodcastRepository::class.java.name

    // Not cached in a field: each access asks PodcastDatabaseHolder for the database of the stored
    // context.
    private val database: SylaVelPodcastDatabase
        get() = PodcastDatabaseHolder.databaseFor(context)

    // Case-insensitive match, so "YES" gives true, and "no" or null gives false.
    private fun isYes(value: String?): Boolean = "yes".equals(value, true)

    // Example: a channel updated 30 minutes ago gives 1,800,000 ms, which is below 3,600,000, so
    // it is fresh. A lastUpdated of 0 marks a channel that was never updated and is never fresh.
    private fun isFresh(channel: ChannelRecord?): Boolean {
        return channel != null && channel.lastUpdated > 0
                && System.currentTimeMillis() - channel.lastUpdated < AGE_THRESHOLD
    }

    // Requires a non-null episodeId, because !! throws otherwise and aborts the whole feed save.
    // The channel image is used for every episode, and new rows start as NOT_DOWNLOADED with the
    // two following numeric fields at 0.
    private fun toEpisode(channelId: String, episode: AcastEpisode, image: String?): Episode {
        return Episode(
            channelId,
            episode.episodeId!!,
            episode.acastEnclosure.url,
            image,
            episode.title,
            episode.subTitle,
            episode.description,
            episode.publishDate,
            isYes(episode.explicit),
            episode.duration,
            DownloadStatus.NOT_DOWNLOADED.statusValue,
            0,
            0,
            episode.episodeType)
    }

    // Turns the stored integer status back into a DownloadStatus. channelTitle stays null when no
    // channel record is available.
    private fun toEpisodeInfo(record: ChannelRecord?, episode: Episode): PodcastEpisodeInfo {
        return PodcastEpisodeInfo(
            episode.channelId,
            episode.episodeId,
            episode.streamUrl,
            episode.imageUrl,
            episode.title,
            episode.subtitle,
            episode.description,
            episode.publishDate,
            episode.isExplicit,
            episode.duration,
            DownloadStatus.fromValue(episode.downloadStatus),
            episode.lastPlayedPosition,
            episode.episodeType,
            episode.downloadedTime).apply { channelTitle = record?.title }
    }

    // Returns null whenever record is null, even if episodes exist. A null episode list gives a
    // channel with an empty list, and the count argument is 0 here, while downloadsChannel passes
    // episodes.size.
    private fun buildChannelInfo(record: ChannelRecord?, episodes: List<Episode>?): ChannelInfo? {
        val episodeInfo = arrayListOf<PodcastEpisodeInfo>().apply {
            episodes?.forEach { episode ->
                add(PodcastEpisodeInfo(
                    episode.channelId,
                    episode.episodeId,
                    episode.streamUrl,
                    episode.imageUrl,
                    episode.title,
                    episode.subtitle,
                    episode.description,
                    episode.publishDate,
                    episode.isExplicit,
                    episode.duration,
                    DownloadStatus.fromValue(episode.downloadStatus),
                    episode.lastPlayedPosition,
                    episode.episodeType,
                    episode.downloadedTime).apply { channelTitle = record?.title })
            }
        }

        // Lists of zero or one episode are already in order, so sorting is skipped.
        if (episodeInfo.size > 1) {
            // Newest episodes first
            episodeInfo.sortWith(compareByDescending { it.publishDate })
        }
        return record?.let {
            ChannelInfo(record.channelId, record.title, record.description, record.language, record.imageUrl,
                record.copyright, record.showUrl, episodeInfo, 0, record.isFollowed,
                record.category, null, null)
        }
    }

    // A made-up channel that uses the constant "DOWNLOADS_CHANNEL" as both its id and its show
    // URL, and is never marked as followed.
    private fun downloadsChannel(episodes: List<PodcastEpisodeInfo>): ChannelInfo {
        return ChannelInfo("DOWNLOADS_CHANNEL", "Downloads", null, null, null, null, "DOWNLOADS_CHANNEL", episodes,
            episodes.size, false, null, null, null)
    }

    private fun saveIndex(response: PodcastIndexResponse) {
        database.channelDao().upsertFromResponse(response)
    }

    // Reads the stored channel synchronously, because the feed URL comes from its showUrl. If
    // there is no stored channel or no URL, nothing is enqueued and liveData gets no value. The
    // https-upgraded URL is the one passed on, and saveChannelRss later stores it as showUrl.
    private fun fetchChannelRss(liveData: MediatorLiveData<ChannelInfo?>, channelId: String) {
        database.channelDao().getChannelNow(channelId)?.let { channel ->
            channel.showUrl?.let { feedUrl ->
                val url = PodcastUtil.upgradeToHttps(feedUrl)
                AcastRssApiProvider.instance(context).fetchRss(url).enqueue(
                    AcastRssCallback(url, this, channelId, liveData))
            }
        }
    }

    // Wraps either outcome of the index request in an ApiResponse. With Retrofit's default Android
    // callback executor these methods run on the main thread, which setting value requires.
    class ChannelsCallback(private val result: MutableLiveData<ApiResponse<PodcastIndexResponse>>) :
        Callback<PodcastIndexResponse> {
        override fun onFailure(call: Call<PodcastIndexResponse>, t: Throwable) {
            result.value = ApiResponse.fromThrowable(t)
        }

        override fun onResponse(call: Call<PodcastIndexResponse>,
                                response: Response<PodcastIndexResponse>) {
            result.value = ApiResponse.fromResponse(response)
        }
    }

    // Failure and non-2xx responses publish null directly. A success only writes to the database,
    // and the result reaches liveData through the DAO sources that loadChannelInfo observes. A
    // successful response with a null body writes nothing and publishes nothing.
    class AcastRssCallback(private val feedUrl: String,
                           private val repository: PodcastRepository,
                           private val channelId: String,
                           private val liveData: MediatorLiveData<ChannelInfo?>) : Callback<AcastRss?> {
        override fun onFailure(call: Call<AcastRss?>, throwable: Throwable) {
            liveData.value = null
        }

        override fun onResponse(call: Call<AcastRss?>,
                                response: Response<AcastRss?>) {
            if (response.isSuccessful) {
                repository.saveChannelRss(channelId, feedUrl, response.body())
            } else {
                liveData.value = null
            }
        }
    }

    // Changes the response objects in place. Each category channel, top-level channel and featured
    // channel gets isFavourite from the stored record whose channelId equals its showId, and false
    // when no record matches.
    private fun applyFavourites(response: ApiSuccessResponse<PodcastIndexResponse>, list: List<ChannelRecord?>) {
        val isFavourite = { channelInfo: ChannelInfo ->
            list.find { it?.channelId == channelInfo.showId }?.let { it.isFollowed } ?: false
        }

        response.body.categories?.forEach { category ->
            category.channels.forEach { channel ->
                channel.isFavourite = isFavourite(channel)
            }
        }

        response.body.channels?.forEach { channel ->
            channel.isFavourite = list.find { it?.channelId == channel.showId }?.let { it.isFollowed } ?: false
        }

        response.body.featured?.let { featured ->
            featured.isFavourite =
                list.find { it?.channelId == response.body.featured?.showId }?.let { it.isFollowed } ?: false
        }
    }

    // Writes nothing when the feed, its channel element or feedUrl is null. The category is the
    // text of the first listed category, or null.
    private fun saveChannelRss(channelId: String, feedUrl: String?, rss: AcastRss?) {
        val channelDao = database.channelDao()
        val episodeDao = database.episodeDao()

        rss?.acastChannel?.let { acastChannel ->
            val image = acastChannel.acastImage?.url

            feedUrl?.let { url ->
                val channel = ChannelRecord(
                    channelId,
                    acastChannel.title,
                    acastChannel.description,
                    acastChannel.language,
                    image,
                    acastChannel.copyright,
                    url,
                    0,
                    false,
                    acastChannel.categoryList?.firstOrNull()?.text)

                val episodes = acastChannel.episodes.map { episode ->
                    toEpisode(channelId, episode, image)
                }

                // Both writes run in one transaction, so the channel and its episodes are stored
                // together or not at all.
                database.runInTransaction(Runnable {
                    channelDao.upsert(channel)
                    episodeDao.insertAll(*episodes.toTypedArray())
                })
            }
        }
    }

    // Publishes a ChannelInfo built from stored data, fetching the feed when needed. Stored data
    // is used when it is not force-refreshed, exists, is not stale and is fresh, or when the
    // device is offline. Otherwise the feed is fetched. attempts is checked before it is
    // incremented, so values 0 to 3 allow four fetches and the fifth request publishes null.
    private fun loadChannelInfo(channelId: String, forceRefresh: Boolean): MediatorLiveData<ChannelInfo?> {
        val out = MediatorLiveData<ChannelInfo?>()
        val record = database.channelDao().getChannel(channelId)
        val episodes = database.episodeDao().getEpisodesForChannel(channelId)
        var refresh = forceRefresh
        var attempts = 0

        out.addSource(record) { channel ->
            // Fetch the feed unless the stored channel can be used as is or the device is offline
            if (!(!refresh && !(channel == null || channel.isStale()) && isFresh(channel)
                        || !NetworkUtils.isOnline(context))) {
                if (attempts > 3) {
                    out.value = null
                } else {
                    // Clearing refresh means that when the saved feed makes record emit again, the
                    // stored copy is judged on its own age instead of forcing another fetch.
                    attempts++
                    refresh = false
                    fetchChannelRss(out, channelId)
                }
            } else {
                // From here on, record changes are ignored, and every episode emission uses the
                // channel value captured at this point.
                out.removeSource(record)

                out.addSource(episodes) { episodeList ->
                    if (!episodeList.isNullOrEmpty()) {
                        out.value = buildChannelInfo(channel, episodeList)
                    } else if (attempts > 3) {
                        out.value = null
                    } else {
                        attempts++
                        fetchChannelRss(out, channelId)
                    }
                }
            }
        }
        return out
    }

    // The shouldRefresh flag is read and cleared in one step, so only the first request after it
    // is set bypasses the cache. The returned LiveData gets a single value when the callback runs.
    private fun fetchDirectoryChannels(directory: String, category: String):
            LiveData<ApiResponse<PodcastIndexResponse>> {
        val result = MutableLiveData<ApiResponse<PodcastIndexResponse>>()
        val forceRefresh: Boolean = PodcastConfig.shouldRefresh(context).also { clear ->
            if (clear) {
                // clear is true here, so this stores false.
                PodcastConfig.setShouldRefresh(context, !clear)
            }
        }
        val cacheControl = NetworkUtils.cacheControlHeader(context, forceRefresh)
        PodcastIndexApiProvider.instance(context).getChannelsForCategory(PodcastConfig.categoryLanguage(context),
            directory, category, cacheControl).enqueue(ChannelsCallback(result))
        return result
    }

    // For each list emitted by getEpisodes, looks up every episode's channel through its own
    // LiveData and publishes only after all lookups have answered. An empty list publishes an
    // empty downloads channel at once.
    fun observeDownloadedEpisodes(): MutableLiveData<ChannelInfo?> {
        val out = MediatorLiveData<ChannelInfo?>()
        val listEpisodes = database.episodeDao().getEpisodes()

        out.removeSource(listEpisodes)
        out.addSource(listEpisodes) { episodeList ->
            val episodeInfoList = arrayListOf<PodcastEpisodeInfo>()
            if (episodeList.isEmpty()) {
                out.value = downloadsChannel(episodeInfoList)
            } else {
                var count = 0
                episodeList.forEach { episode ->
                    val data = database.channelDao().getChannel(episode.channelId)
                    // Each channel source is removed after its first value, so every episode is
                    // counted exactly once for this emission.
                    out.addSource(data) { record ->
                        out.removeSource(data)
                        count++
                        episodeInfoList.add(toEpisodeInfo(record, episode))
                        // Example: with three episodes, the value is published when the third
                        // channel record arrives, ordered by downloadedTime descending, with equal
                        // times ordered by title.
                        if (count == episodeList.size) {
                            // Most recently downloaded first, ties ordered by title
                            episodeInfoList.sortWith(
                                compareByDescending<PodcastEpisodeInfo> { it.downloadedTime }.thenBy { it.title })
                            out.value = downloadsChannel(episodeInfoList)
                        }
                    }
                }
            }
        }
        return out
    }

    fun observeChannel(channelId: String, forceRefresh: Boolean): MutableLiveData<ChannelInfo?> {
        return loadChannelInfo(channelId, forceRefresh)
    }

    // Only the first response is used, because the source is removed at once. Responses other than
    // success are not forwarded. On success, the stored records for every showId found are
    // observed, and each of their emissions reapplies the favourite flags and republishes the same
    // response. As a result, later follow changes update the directory view.
    fun observeDirectory(directory: String, category: String): MediatorLiveData<ApiResponse<PodcastIndexResponse>> {
        val out = MediatorLiveData<ApiResponse<PodcastIndexResponse>>()
        val source = fetchDirectoryChannels(directory, category)
        out.addSource(source,
            object : Observer<ApiResponse<PodcastIndexResponse>> {
                override fun onChanged(d: ApiResponse<PodcastIndexResponse>) {
                    out.removeSource(source)

                    if (d is ApiSuccessResponse<PodcastIndexResponse>) {
                        // Collects ids from categories, top-level channels and the featured
                        // channel. Duplicates and null showIds from the first two sources are
                        // kept.
                        val ids = arrayListOf<String?>().apply {
                            d.body.categories?.flatMap { it.channels }?.map { it.showId }?.let { addAll(it) }
                            d.body.channels?.let { channels ->
                                addAll(channels.map { channel -> channel.showId }.toMutableList())
                            }
                            d.body.featured?.let { it.showId?.let { add(it) } }
                        }
                        val channels = database.channelDao().getChannels(ids)

                        out.addSource(channels) {
                            applyFavourites(d, it)
                            out.value = d
                        }
                        // Runs synchronously inside onChanged, after the stored-record source has
                        // been added.
                        saveIndex(d.body)
                    }
                }
            })

        return out
    }

    // Synchronous read that returns null when no matching episode is stored.
    fun findEpisode(channelId: String, episodeId: String): Episode? {
        return database.episodeDao().getEpisode(channelId, episodeId)
    }

    // Updates only the stored followed flag for showId. Observers of the channel tables pick up
    // the change through their LiveData.
    fun setFavourite(channelInfo: ChannelInfo, favourite: Boolean) {
        database.channelDao().updateFollowed(channelInfo.showId, favourite)
    }

    fun updateDownloadStatus(channelId: String, episodeId: String, downloadStatus: DownloadStatus,
                                      lastPlayed: Boolean = false) {
        // By default lastPlayed is false and the status goes to updateDownloadStatus.
        if (lastPlayed) {
            database.episodeDao().updateLastPlayedPosition(channelId, episodeId, downloadStatus.statusValue)
        } else {
            database.episodeDao().updateDownloadStatus(channelId, episodeId, downloadStatus.statusValue)
        }
    }

    // Each emission of followed channels is mapped to ChannelInfo objects with no episode list and
    // with the stored noEpisodes as the count.
    fun observeFavourites(): LiveData<List<ChannelInfo>> {
        return database.channelDao().getFollowedChannels().map { favouriteChannels ->
            favouriteChannels.map { favourite ->
                ChannelInfo(
                    favourite.channelId,
                    favourite.title,
                    favourite.description,
                    favourite.language,
                    favourite.imageUrl,
                    favourite.copyright,
                    favourite.showUrl,
                    null,
                    favourite.noEpisodes,
                    favourite.isFollowed,
                    favourite.category,
                    null, null)
            }
        }
    }
}
