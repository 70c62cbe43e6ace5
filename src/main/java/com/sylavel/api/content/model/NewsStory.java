/*
 * Models a news article: body text and related items, byline and link, paid and comment settings,
 * and its ties to a primary image or video, a next story, a match and a category. Several yes/no
 * answers combine two sources: image and video presence check a flag as well as a public field,
 * and live status checks a plain flag and the live coverage object. Getters return stored values
 * directly except getByline, which rewrites its field, and getBaseUrl, which derives a value from
 * the link.
 */
package com.sylavel.api.content.model;

import com.sylavel.api.content.model.livecoverage.LiveCoverageStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsStory extends AbstractContent {

    private String body;

    private List<String> bulletList;

    private String byline;

    private boolean commentsAllowed;

    private String description;

    private String kicker;

    private String link;

    private boolean liveArticle;

    private LiveCoverageStatus liveCoverage;

    private MatchArticle matchArticle;

    /**
     * Links stories into a chain; each story holds at most one successor.
     */
    private NewsStory nextStory;

    private PaidStatus paidStatus;

    private List<Content> paragraphs;

    private PrimaryCategory primaryCategory;

    /**
     * Public, so callers can assign it directly; doing so skips the mPrimaryImageSet flag that
     * setPrimaryImage raises.
     */
    public Image primaryImage;

    public Video primaryVideo;

    private boolean read;

    private List<Content> related;

    private List<Content> relatedContent;

    private String standFirst;

    public Image substituteImage;

    private String subtitle;

    private String templateType;

    /**
     * setContainsVideo raises it and no method lowers it; containsVideo reads it together with
     * primaryVideo.
     */
    public boolean mContainsVideo = false;

    /**
     * Records that setPrimaryImage was called, whatever image it received.
     */
    public boolean mPrimaryImageSet = false;

    private boolean mIsDefCon = false;

    private int mCommentCount;

    private int mVideoDuration;


    /**
     * Creates the list on first add, so getRelatedContent returns null until then; related, set by
     * setRelated, is a separate list.
     */
    public void addRelatedContent(Content aAbstractContent) {
        if (relatedContent == null) {
            relatedContent = new ArrayList<>();
        }
        relatedContent.add(aAbstractContent);
    }

    /**
     * True if setPrimaryImage was ever called or the public field holds an image, so
     * setPrimaryImage(null) still yields true.
     */
    public boolean articleHasPrimaryImage() {
        return mPrimaryImageSet || primaryImage != null;
    }

    public boolean articleHasSubstituteImage() {
        return substituteImage != null;
    }

    /**
     * True after setContainsVideo or when a primary video is present; clearing primaryVideo later
     * does not undo the flag.
     */
    public boolean containsVideo() {
        return mContainsVideo || primaryVideo != null;
    }

    public String getBaseUrl() {
        String lBaseUrl = null;
        if (link != null) {
            // Scheme and host part of the link
            Pattern lPattern = Pattern.compile("^(https?://[^/]*)");
            Matcher lMatcher = lPattern.matcher(link);
            if (lMatcher.find()) {
                lBaseUrl = lMatcher.group(1);
            }
        }
        return lBaseUrl;
    }

    public String getBody() {
        return body;
    }

    public List<String> getBulletList() {
        return bulletList;
    }

    public String getByline() {

        // Overwrites the stored byline, so "&amp;" is decoded once and stays decoded for every
        // later call.
        if (byline != null) {
            // Each call runs the replacement again on the stored text, so "&amp;amp;" becomes
            // "&amp;" on the first call and "&" on the second.
            byline = byline.replaceAll("&amp;", "&");
        }

        return byline;
    }

    public String getDescription() {
        return description;
    }

    public String getKicker() {
        return kicker;
    }

    public String getLink() {
        return link;
    }

    public LiveCoverageStatus getLiveCoverage() {
        return liveCoverage;
    }

    public MatchArticle getMatchArticle() {
        return matchArticle;
    }

    public NewsStory getNextStory() {
        return nextStory;
    }

    public PaidStatus getPaidStatus() {
        return paidStatus;
    }

    public List<Content> getParagraphs() {
        return paragraphs;
    }

    public Image getPrimaryImage() {
        return primaryImage;
    }

    public Video getPrimaryVideo() {
        return primaryVideo;
    }

    public List<Content> getRelated() {
        return related;
    }

    public List<Content> getRelatedContent() {
        return relatedContent;
    }

    public String getStandFirst() {
        return standFirst;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns primaryVideo's duration, so a primary video must be set before calling, else a
     * NullPointerException is thrown.
     */
    public int getVideoLengthMilliseconds() {
        return primaryVideo.getDuration();
    }

    public boolean hasLiveCoverage() {
        return liveCoverage != null;
    }

    public boolean hasStoryBeenRead() {
        return read;
    }

    public boolean isCommentsAllowed() {
        return commentsAllowed;
    }

    /**
     * Compares templateType against TYPE_DEFCON; a null template type gives false.
     */
    public boolean isDefCon() {
        return AbstractContent.TYPE_DEFCON.equals(templateType);
    }

    /**
     * True when the rolling-coverage flag is set or the live coverage object reports enabled;
     * either alone is enough.
     */
    public boolean isLiveArticle() {
        return isRollingCoverageLive() || isLiveCoverageEnabled();
    }

    /**
     * With no live coverage object both this and isLiveCoverageEnabled return false, so the two
     * need not be opposites.
     */
    public boolean isLiveCoverageDisabled() {
        if (liveCoverage != null) {
            return liveCoverage.isDisabled();
        } else {
            return false;
        }
    }

    public boolean isLiveCoverageEnabled() {
        if (liveCoverage != null) {
            return liveCoverage.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * Returns the liveArticle flag directly without consulting liveCoverage.
     */
    public boolean isRollingCoverageLive() {
        return liveArticle;
    }

    public void setBody(String aBody) {
        body = aBody;
    }

    public void setBulletList(List<String> aBulletList) {
        bulletList = aBulletList;
    }

    public void setByline(String aByline) {
        byline = aByline;
    }

    public void setCommentsAllowed(boolean aCommentsAllowed) {
        commentsAllowed = aCommentsAllowed;
    }

    public void setCommentsCount(int aCommentsCount) {
        mCommentCount = aCommentsCount;
    }

    public void setContainsVideo() {
        mContainsVideo = true;
    }

    public void setDescription(String aDescription) {
        description = aDescription;
    }

    public void setKicker(String aKicker) {
        kicker = aKicker;
    }

    public void setLink(String aLink) {
        link = aLink;
    }

    public void setNextStory(NewsStory aNextStory) {
        nextStory = aNextStory;
    }

    public void setPaidStatus(PaidStatus aPaidStatus) {
        paidStatus = aPaidStatus;
    }

    public void setPrimaryImage(Image aPrimaryImage) {
        primaryImage = aPrimaryImage;
        mPrimaryImageSet = true;
    }

    public void setPrimaryVideo(Video aPrimaryVideo) {
        primaryVideo = aPrimaryVideo;
    }

    public void setReadStatus(boolean aRead) {
        read = aRead;
    }

    public void setRelated(List<Content> aRelated) {
        related = aRelated;
    }

    public void setStandFirst(String aStandFirst) {
        standFirst = aStandFirst;
    }

    public void setSubtitle(String aSubtitle) {
        subtitle = aSubtitle;
    }

    public void setVideoLength(int aVideoLength) {
        mVideoDuration = aVideoLength;
    }

    /**
     * Inner, not static: create it through a story, e.g. story.new MatchArticle(); its fields are
     * public and the setters only assign them.
     */
    public class MatchArticle {

        public String id;

        public String sportsKey;

        public String getId() {
            return id;
        }

        public String getSportsKey() {
            return sportsKey;
        }

        public void setId(String aId) {
            id = aId;
        }

        public void setSportsKey(String aSportsKey) {
            sportsKey = aSportsKey;
        }
    }

    /**
     * Same shape as MatchArticle, and likewise needs an enclosing story to be created.
     */
    public class PrimaryCategory {

        public String id;

        public String path;

        public String slug;

        public String getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public String getSlug() {
            return slug;
        }

        public void setId(String aId) {
            id = aId;
        }

        public void setPath(String aPath) {
            path = aPath;
        }

        public void setSlug(String aSlug) {
            slug = aSlug;
        }
    }
}
