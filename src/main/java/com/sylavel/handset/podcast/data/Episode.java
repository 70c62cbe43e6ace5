/*
 * Holds one podcast episode, identified by its channelId and episodeId pair, with every other
 * field allowed to be null. Values are set only in the constructor and read through getters.
 * equals, hashCode and toString each cover all fourteen fields, so two instances are equal only
 * when every field matches.
 */
package com.sylavel.handset.podcast.data;

import androidx.annotation.NonNull;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("WeakerAccess")
public final class Episode {

    @NonNull
    public String getChannelId() {
        return channelId;
    }

    @NonNull
    public String getEpisodeId() {
        return episodeId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public Boolean getIsExplicit() {
        return isExplicit;
    }

    public Long getDuration() {
        return duration;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public Long getDownloadedTime() {
        return downloadedTime;
    }

    public Long getLastPlayedPosition() {
        return lastPlayedPosition;
    }

    public String getEpisodeType() {
        return episodeType;
    }

    @NonNull
    private String channelId;
    @NonNull
    private String episodeId;
    private String streamUrl;
    private String imageUrl;
    private String title;
    private String subtitle;
    private String description;
    /**
     * publishDate and the fields below use boxed or reference types, so each can hold null.
     */
    private Date publishDate;
    private Boolean isExplicit;
    private Long duration;
    private Integer downloadStatus;
    private Long downloadedTime;
    private Long lastPlayedPosition;
    private String episodeType;

    /**
     * Stores each argument directly, with no copying or validation.
     */
    public Episode(@NonNull String channelId, @NonNull String episodeId, String streamUrl, String imageUrl, String title,
                   String subtitle, String description, Date publishDate, Boolean isExplicit,
                   Long duration, Integer downloadStatus, Long downloadedTime,
                   Long lastPlayedPosition, String episodeType) {
        this.channelId = channelId;
        this.episodeId = episodeId;
        this.streamUrl = streamUrl;
        this.imageUrl = imageUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.publishDate = publishDate;
        this.isExplicit = isExplicit;
        this.duration = duration;
        this.downloadStatus = downloadStatus;
        this.downloadedTime = downloadedTime;
        this.lastPlayedPosition = lastPlayedPosition;
        this.episodeType = episodeType;

    }

    /**
     * Intrinsics.areEqual is null-safe: two nulls are equal, and a null never equals a non-null.
     * Because every field is compared, two episodes with the same ids but different
     * lastPlayedPosition values are not equal.
     */
    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        // instanceof is false for null, so a null argument falls through to return false.
        if(other instanceof Episode) {
            Episode o = (Episode)other;
            return (Intrinsics.areEqual(channelId,o.channelId) &&
                    Intrinsics.areEqual(episodeId,o.episodeId) &&
                    Intrinsics.areEqual(streamUrl,o.streamUrl) &&
                    Intrinsics.areEqual(imageUrl,o.imageUrl) &&
                    Intrinsics.areEqual(title,o.title) &&
                    Intrinsics.areEqual(subtitle,o.subtitle) &&
                    Intrinsics.areEqual(description,o.description) &&
                    Intrinsics.areEqual(publishDate,o.publishDate) &&
                    Intrinsics.areEqual(isExplicit,o.isExplicit) &&
                    Intrinsics.areEqual(duration,o.duration) &&
                    Intrinsics.areEqual(downloadStatus,o.downloadStatus) &&
                    Intrinsics.areEqual(downloadedTime,o.downloadedTime) &&
                    Intrinsics.areEqual(lastPlayedPosition,o.lastPlayedPosition) &&
                    Intrinsics.areEqual(episodeType,o.episodeType));
        }
        return false;
    }

    /**
     * Mixes the same fields as equals in the same order, so equal episodes always hash alike, and
     * each null field counts as 0. Example with hashes 5 and 7 for the two ids: 31*5+7 = 162
     * before streamUrl is mixed in. Int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        int result = channelId != null ? channelId.hashCode() : 0;
        result = 31 * result + (episodeId != null ? episodeId.hashCode() : 0);
        result = 31 * result + (streamUrl != null ? streamUrl.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (publishDate != null ? publishDate.hashCode() : 0);
        result = 31 * result + (isExplicit != null ? isExplicit.hashCode() : 0);
        result = 31 * result + (duration != null ? duration.hashCode() : 0);
        result = 31 * result + (downloadStatus != null ? downloadStatus.hashCode() : 0);
        result = 31 * result + (downloadedTime != null ? downloadedTime.hashCode() : 0);
        result = 31 * result + (lastPlayedPosition != null ? lastPlayedPosition.hashCode() : 0);
        result = 31 * result + (episodeType != null ? episodeType.hashCode() : 0);
        return result;
    }

    /**
     * Overrides Object.toString even without the annotation, and prints null fields as "null".
     */
    public String toString() {
        return "Episode(" +
                "channelId=" + channelId +
                ", episodeId=" + episodeId +
                ", streamUrl=" + streamUrl +
                ", imageUrl=" + imageUrl +
                ", title=" + title +
		", subtitle=" + subtitle +
                ", description=" + description +
                ", publishDate=" + publishDate +
                ", isExplicit=" + isExplicit +
                ", duration=" + duration +
                ", downloadStatus=" + downloadStatus +
                ", downloadedTime=" + downloadedTime +
                ", lastPlayedPosition=" + lastPlayedPosition +
                ", episodeType=" + episodeType +
                ")";
    }
}
