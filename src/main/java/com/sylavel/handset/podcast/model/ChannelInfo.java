/*
 * Holds one podcast channel as read from JSON through Gson field names, with its episode list, and
 * turns that list into media-session playlist entries. The playlist is built from the episodes the
 * first time getPlayList is called, through a Kotlin lazy delegate, and is kept afterward.
 * Replacing the episodes with setEpisodes therefore does not change a playlist already built.
 * Lookup methods find episodes by media id or position, and hasChannelChanged compares a fresh
 * copy against this one. The two update methods move the playing flag between episodes; the id
 * form resolves the id to an index first.
 */
package com.sylavel.handset.podcast.model;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;

import com.google.gson.annotations.SerializedName;
import com.sylavel.handset.podcast.util.PodcastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class ChannelInfo {
    /**
     * Gson reads and writes this field under the JSON key omnyPlaylistId; it is the channel
     * identity that isSameChannelId and hasChannelChanged compare.
     */
    @SerializedName("omnyPlaylistId")
    private String showId;
    private String title;
    private String description;
    private String language;
    private String imageUrl;
    private String copyright;
    /**
     * Stored under the JSON key omnyRssUrl; secureShowUrl passes it on, with null replaced by an
     * empty string.
     */
    @SerializedName("omnyRssUrl")
    private String showUrl;
    /**
     * May be null: the lookups then return null, the playlist comes out empty and the playing-flag
     * updates do nothing.
     */
    private List<PodcastEpisodeInfo> episodes;
    /**
     * Count given at construction, kept apart from the size of the episodes list;
     * getEpisodesAndStatus reads this value, not the list.
     */
    private final int episodeCount;
    private boolean isFavourite;
    private final String category;
    private String jsonCategory;
    private final String status;
    /**
     * Lazy holder for the playlist, created in the constructor; getPlayList recreates it under the
     * instance lock if it finds the field null.
     */
    private volatile Lazy playList$delegate;

    /**
     * Reflective descriptor of the playList property, read at index 0 in getPlayList.
     */
    static final /* synthetic */ KProperty[] $$delegatedProperties = new KProperty[] {Reflection.property1(
            (PropertyReference1)new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChannelInfo.class), "playList", "getPlayList()Ljava/util/List;"))};

    public ChannelInfo(String showId, String title, String description, String language, String imageUrl,
                       String copyright, String showUrl, List<PodcastEpisodeInfo> episodes, int episodeCount, boolean
                                   isFavourite, String category, String jsonCategory, String status) {
        // showId must be non-null; a null argument makes this check throw before any field is set.
        Intrinsics.checkParameterIsNotNull(showId, "showId");

        this.showId = showId;
        this.title = title;
        this.description = description;
        this.language = language;
        this.imageUrl = imageUrl;
        this.copyright = copyright;
        this.showUrl = showUrl;
        this.episodes = episodes;
        this.episodeCount = episodeCount;
        this.isFavourite = isFavourite;
        this.category = category;
        this.jsonCategory = jsonCategory;
        this.status = status;
        // Defers toPlayList until getPlayList first asks, so the playlist holds the episodes as
        // they stand at that moment.
        this.playList$delegate = LazyKt.lazy((Function0)(new Function0() {
            public final List invoke() {
                return toPlayList();
            }
        }));
    }

    // Applies the default values for the parameters whose bits are set in mask.
    public ChannelInfo(String showId, String title, String description, String language, String imageUrl, String
            copyright, String showUrl, List episodes, int episodeCount, boolean isFavourite, String category, String
            jsonCategory, String status, int mask, DefaultConstructorMarker dcm) {
        // Bits 0x80, 0x100, 0x200, 0x800 and 0x1000 select episodes, episodeCount, isFavourite,
        // jsonCategory and status. For example, mask 0x180 makes episodes null and episodeCount 0
        // while every other argument passes through.
        this(showId, title, description, language, imageUrl, copyright, showUrl, (mask & 0x80) != 0 ? (List)null : episodes,
                (mask & 0x100) != 0 ? 0 : episodeCount, (mask & 0x200) != 0 ? false : isFavourite, category,
                (mask & 0x800) != 0 ? (String)null : jsonCategory, (mask & 0x1000) != 0 ? (String)null : status);
    }

    /**
     * Builds one MediaDescriptionCompat per episode in list order, or an empty list when episodes
     * is null.
     */
    private final List<MediaDescriptionCompat> toPlayList() {
        List playlist = (List)(new ArrayList());
        List episodes = this.episodes;
        if(episodes != null) {
            Iterator iterator = episodes.iterator();
            while(iterator.hasNext()) {
                PodcastEpisodeInfo episodeInfo = (PodcastEpisodeInfo)iterator.next();
                MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
                builder.setDescription((CharSequence)episodeInfo.getDescription());
                // The media id is the string form of an EpisodeKey made from the episode's show id
                // and media id.
                builder.setMediaId((new EpisodeKey(episodeInfo.getShowId(), episodeInfo.getMediaId())).toString());
                builder.setIconUri(Uri.parse(episodeInfo.getImageUrl()));
                builder.setMediaUri(Uri.parse(episodeInfo.getStreamUrl()));
                builder.setTitle((CharSequence)episodeInfo.getTitle());
                builder.setSubtitle((CharSequence)episodeInfo.getSubtitle());
                Bundle extras = new Bundle();
                // Extras carry the channel title as artist and the same image URL under both the
                // album-art and display-icon metadata keys, beside the icon URI set above.
                extras.putString("android.media.metadata.ARTIST", episodeInfo.getChannelTitle());
                extras.putString("android.media.metadata.ALBUM_ART_URI", Uri.parse(episodeInfo.getImageUrl()).toString());
                extras.putString("android.media.metadata.DISPLAY_ICON_URI", Uri.parse(episodeInfo.getImageUrl()).toString());
                builder.setExtras(extras);
                MediaDescriptionCompat mediaDescription = builder.build();
                Intrinsics.checkExpressionValueIsNotNull(mediaDescription, "with(MediaDescriptionCom\u2026d()\n                    }");
                playlist.add(mediaDescription);
            }
        }

        return playlist;
    }

    /**
     * Linear search returning the first episode whose media id equals episodeId, or null when none
     * matches or the list is null.
     */
    public final PodcastEpisodeInfo findEpisodeByEpisodeId(String episodeId) {
        PodcastEpisodeInfo result = null;
        List episodes = this.episodes;
        if(episodes != null) {
            Iterator iterator = episodes.iterator();
            while(iterator.hasNext()) {
                PodcastEpisodeInfo episode = (PodcastEpisodeInfo)iterator.next();
                if(Intrinsics.areEqual(episodeId, episode.getMediaId())) {
                    result = episode;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns null for a null position or list; getOrNull also returns null for an index below 0
     * or past the end, such as position 5 on a three-episode list.
     */
    public final PodcastEpisodeInfo findEpisodeByEpisodeIndex(Integer position) {
        PodcastEpisodeInfo episode = null;
        if(position != null) {
            List<PodcastEpisodeInfo> episodes = this.episodes;
            if(episodes != null) {
                episode = CollectionsKt.getOrNull(episodes, position.intValue());
            }
        }

        return episode;
    }

    /**
     * Returns the position of the first matching media id, or -1 when the list has no match; it
     * returns null only when the list itself is null.
     */
    public final Integer findEpisodeIndexByEpisodeId(String episodeId) {
        List episodes = this.episodes;
        if(episodes != null) {
            int position = 0;
            int index = -1;
            Iterator iterator = episodes.iterator();
            while(iterator.hasNext()) {
                PodcastEpisodeInfo episode = (PodcastEpisodeInfo)iterator.next();
                if(Intrinsics.areEqual(episode.getMediaId(), episodeId)) {
                    index = position;
                    break;
                }

                ++position;
            }

            return index;
        } else {
            return null;
        }
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getCopyright() {
        return this.copyright;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getEpisodeCount() {
        return this.episodeCount;
    }

    public final List<PodcastEpisodeInfo> getEpisodes() {
        return this.episodes;
    }

    /**
     * Joins the count label and the status with a separator only when both are present. Count 12
     * with status Complete gives "12 Episodes - Complete", count 0 gives just the status, a null
     * status gives "12 Episodes", and both absent gives an empty string.
     */
    public final String getEpisodesAndStatus() {
        StringBuilder sb = new StringBuilder();
        int episodesCount = this.episodeCount;
        if(episodesCount > 0) {
            sb.append(episodesCount);
            sb.append(" ");
            sb.append("Episodes");
        }

        String status = this.status;
        if(status != null) {
            // Skips the separator when no count label was written, so a lone status has no leading
            // dash.
            if(!StringsKt.isBlank((CharSequence)sb)) {
                sb.append(" - ");
            }

            sb.append(status);
        }

        String result = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "sb.toString()");
        return result;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getJsonCategory() {
        return this.jsonCategory;
    }

    public final String getLanguage() {
        return this.language;
    }

    /**
     * Returns the cached playlist, building it from the current episodes on the first call.
     */
    public final List<MediaDescriptionCompat> getPlayList() {
        Lazy lazy = this.playList$delegate;
        if(lazy == null) {
            // Recreates the delegate when the field is null, checking again under the lock so that
            // only one delegate is installed.
            synchronized(this) {
                if(this.playList$delegate == null) {
                    this.playList$delegate = LazyKt.lazy((Function0)(new Function0() {
                        public final List invoke() {
                            return toPlayList();
                        }
                    }));
                }
                lazy = this.playList$delegate;
            }
        }
        KProperty property = $$delegatedProperties[0];
        return (List)lazy.getValue();
    }

    public final String getShowId() {
        return this.showId;
    }

    public final String getShowUrl() {
        return this.showUrl;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    // Changed unless the id and episode count match and the episodes have the same media ids in the same order.
    public final boolean hasChannelChanged(ChannelInfo channelInfo) {
        Intrinsics.checkParameterIsNotNull(channelInfo, "channelInfo");
        boolean and;
        // First gate: the ids must be equal and both lists the same size. Two null lists count as
        // equal sizes; one null list against a non-null one does not.
        if(this.isSameChannelId(channelInfo.showId)) {
            Integer newEpisodes = null;
            List episodes = channelInfo.episodes;
            if(episodes != null) {
                newEpisodes = Integer.valueOf(episodes.size());
            }

            episodes = this.episodes;
            Integer currentEpisodes = null;
            if(episodes != null) {
                currentEpisodes = Integer.valueOf(episodes.size());
            }

            and = Intrinsics.areEqual(newEpisodes, currentEpisodes);
        } else {
            and = false;
        }

        // Second gate: pairs the episodes by position and requires each pair to share a media id.
        // With lists [a, b] and [a, c], the second pair differs and the method reports a change.
        if(and && this.episodes != null && channelInfo.episodes != null) {
            List zippedList = null;
            Iterable currentList = (Iterable)this.episodes;
            Iterable newList = (Iterable)channelInfo.episodes;
            if(this.episodes != null) {
                if(channelInfo.episodes == null) {
                    Intrinsics.throwNpe();
                }

                zippedList = CollectionsKt.zip(currentList, newList);
            }

            if(zippedList != null) {
                Iterable pairs = (Iterable)zippedList;
                Iterator iterator = pairs.iterator();
                // Two empty lists give no pairs and count as unchanged.
                if(pairs instanceof Collection && ((Collection)pairs).isEmpty()) {
                    and = true;
                } else {
                    and = true;
                    while(iterator.hasNext()) {
                        Pair pair = (Pair)iterator.next();
                        PodcastEpisodeInfo currentEpisode = (PodcastEpisodeInfo)pair.component1();
                        PodcastEpisodeInfo newEpisode = (PodcastEpisodeInfo)pair.component2();
                        if(!Intrinsics.areEqual(currentEpisode.getMediaId(), newEpisode.getMediaId())) {
                            and = false;
                            break;
                        }
                    }
                }
            } else {
                and = false;
            }
        }

        // The result is inverted, so true means changed. Same ids with both lists null reach this
        // point as unchanged.
        return !and;
    }

    public final boolean isFavourite() {
        return this.isFavourite;
    }

    /**
     * Uses areEqual, so a null argument simply compares unequal to the non-null id.
     */
    public final boolean isSameChannelId(String showId) {
        return Intrinsics.areEqual(this.showId, showId);
    }

    /**
     * A null show URL is passed on as an empty string rather than null.
     */
    public final String secureShowUrl() {
        return PodcastUtil.INSTANCE.upgradeToHttps(this.showUrl != null?this.showUrl:"");
    }

    public final void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setEpisodes(List<PodcastEpisodeInfo> episodes) {
        this.episodes = episodes;
    }

    public final void setFavourite(boolean isFavourite) {
        this.isFavourite = isFavourite;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setJsonCategory(String jsonCategory) {
        this.jsonCategory = jsonCategory;
    }

    public final void setLanguage(String language) {
        this.language = language;
    }

    public final void setShowId(String showId) {
        Intrinsics.checkParameterIsNotNull(showId, "<set-?>");
        this.showId = showId;
    }

    public final void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * An id with no match gives index -1, and a null id gives null. In both cases the current flag
     * is cleared and no episode is marked.
     */
    public final void updateCurrentlyPlayingEpisodeById(String episodeId) {
        Integer index = null;
        if(episodeId != null) {
            index = this.findEpisodeIndexByEpisodeId(episodeId);
        }

        if(index != null) {
            this.updateCurrentlyPlayingEpisodeByIndex(Integer.valueOf(((Number)index).intValue()));
        } else {
            this.updateCurrentlyPlayingEpisodeByIndex((Integer)null);
        }

    }

    /**
     * Clears the flag on the first episode marked playing, then marks the episode at index. A
     * null, negative or out-of-range index leaves no episode playing.
     */
    public final void updateCurrentlyPlayingEpisodeByIndex(Integer index) {
        Object playingEpisode;
        List episodes = this.episodes;
        if(episodes != null) {
            Iterator iterator = episodes.iterator();

            // Stops at the first playing episode; any later episode marked playing keeps its flag.
            while(true) {
                if(iterator.hasNext()) {
                    Object element = iterator.next();
                    PodcastEpisodeInfo episode = (PodcastEpisodeInfo)element;
                    if(!episode.isPlaying()) {
                        continue;
                    }

                    playingEpisode = element;
                    break;
                }

                playingEpisode = null;
                break;
            }

            PodcastEpisodeInfo currentEpisode = (PodcastEpisodeInfo)playingEpisode;
            if(currentEpisode != null) {
                currentEpisode.setPlaying(false);
            }
        }

        if(index != null && index.intValue() >= 0) {
            episodes = this.episodes;
            if(episodes != null) {
                PodcastEpisodeInfo nextEpisode = (PodcastEpisodeInfo)CollectionsKt.getOrNull(episodes, index.intValue());
                if(nextEpisode != null) {
                    nextEpisode.setPlaying(true);
                }
            }
        }

    }



}
