/*
 * Holds one article's metadata and download state, and can sort or search lists of articles. It
 * extends Observable so views can watch it. setStatus and notifyChanged mark the article changed
 * and notify observers, while the other setters change fields without telling anyone.
 * DateComparator orders articles newest first by a yyyy-MM-dd published date, and sortByDate uses
 * it. The class is Serializable, but storage, cachedBitmap and editing are transient and come back
 * null or false after deserialization. The Observable superclass is not Serializable, so observers
 * are never saved.
 */
package com.dorvinor.library.model;

import android.graphics.Bitmap;

import com.dorvinor.library.media.DownloadTask;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

public class Article extends Observable implements Serializable {
    private String title;
    /**
     * Starts as notAvailable. Change it through setStatus so observers hear of it, since writing
     * this public field directly notifies no one.
     */
    public DownloadStatus status = DownloadStatus.notAvailable;
    public ViewMode mode = ViewMode.normal;
    public String thumbnailUrl = null;
    public String coverUrl = null;
    public int viewCount = 0;
    public int pageCount = 0;
    public int priority = 0;
    public String publishedDate = null;
    public String summary = null;
    public String articleId = null;
    public String url = null;
    public String shortDescription = null;
    public String lastUpdated = null;
    public String imagePath = null;
    public long downloadedAt = 0;
    public long lastOpenedAt = 0;

    private transient DownloadTask storage = null;
    private transient Bitmap cachedBitmap = null;
    private boolean deleted = false, enabled = true;

    private int revision = 0;
    private String sourceName = null;
    private int version = 1;
    private boolean favorite = false;
    private boolean read = false;
    private String note = "";
    private String tag = "";
    private boolean synced = true;
    private String category = "";
    private String subcategory = "";

    /**
     * Only the state names are defined here; this class enforces no order of transitions between
     * them.
     */
    public enum DownloadStatus {
        notAvailable, available, authenticating, downloading, pauseDownload, queuedDownload, unzipping, goodToRead, checking;
    }

    public enum ViewMode {
        normal, click, notify, error, block;
    }

    /**
     * Orders articles newest first. A new formatter is created on each call, so the comparator
     * shares no parser between calls.
     */
    public static class DateComparator implements Comparator<Article> {
        @Override
        public int compare(Article article1, Article article2) {
            return compareByDate(article1, article2);
        }

        /**
         * Parses both dates and compares article2 to article1, which reverses natural date order.
         * If article1 is one day later, compareTo returns a negative value and article1 sorts
         * first. Any exception, such as one from a null article, is printed and yields 0, so the
         * pair counts as equal.
         */
        public int compareByDate(Article article1, Article article2) {
            int valueToReturn = 0;
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date article1Date = parseDate(formatter, article1.getPublishedDate());
                Date article2Date = parseDate(formatter, article2.getPublishedDate());
                // The null branch subtracts flags. If only article1 is undated the result is 1 - 0
                // = 1. If only article2 is undated it is 0 - 1 = -1. If both are undated it is 0.
                if (article1Date == null || article2Date == null) {
                    // Articles without a readable date sort after all dated ones.
                    valueToReturn = (article1Date == null ? 1 : 0) - (article2Date == null ? 1 : 0);
                } else {
                    valueToReturn = article2Date.compareTo(article1Date);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return valueToReturn;
        }

        /**
         * Returns null for a null string or for text that does not start with the pattern.
         * DateFormat.parse reads only a matching prefix, so any text after the date is ignored.
         */
        private static Date parseDate(SimpleDateFormat formatter, String date) {
            try {
                return date == null ? null : formatter.parse(date);
            } catch (ParseException exception) {
                return null;
            }
        }
    }

    /**
     * Linear search that returns the first article whose id equals articleId, or null. A null
     * list, or an article with a null id, throws inside the try and is swallowed. Because the loop
     * breaks on a match, such an exception can only come before one, so the result is then null.
     */
    public static Article findByArticleId(List<Article> mArticleList, String articleId){
        Article articleToReturn = null;
        try{
            for (Article article : mArticleList) {
                if (article.getId().equals(articleId)) {
                    articleToReturn = article;
                    break;
                }
            }
        }catch (Exception ex){
        }
        return articleToReturn;
    }

    /**
     * Sorts in place with DateComparator and leaves null or empty lists alone. Collections.sort is
     * stable, so articles that compare equal, undated ones included, keep their relative order.
     */
    public static void sortByDate(List<Article> mArticleList){
        if(mArticleList != null && mArticleList.size() > 0)
            Collections.sort(mArticleList, new DateComparator());
    }

    public String getTitle() {
        return title;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * The only setter that notifies observers, so a status change reaches watchers without a
     * separate notifyChanged call.
     */
    public void setStatus(DownloadStatus status) {
        this.status = status;
        notifyChanged();
    }

    public void setStorage(DownloadTask storage) {
        this.storage = storage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRead(boolean read) {this.read = read;}

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isRead() {
        return read;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }

    public void setArticleId(String articleId){
        this.articleId = articleId;
    }

    public boolean isFavorite(){
        return favorite;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setRevision(int revision){
        this.revision = revision;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * setChanged must come first. Observable.notifyObservers does nothing unless the changed flag
     * is set, and it clears the flag after notifying.
     */
    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * Returns the same articleId field as getArticleId; findByArticleId matches on this value.
     */
    public String getId() {
        return articleId;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {return url;}

    public void setPublishedDate(String publishedDate) {this.publishedDate = publishedDate;}

    public String getShortDescription() {
        return shortDescription;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    /**
     * Replaces every occurrence of thumb with thumb_big, so a/thumb/1.jpg becomes
     * a/thumb_big/1.jpg, and a URL already holding thumb_big becomes thumb_big_big. Null or empty
     * URLs are returned unchanged.
     */
    public String getThumbnailBigUrl() {
        String bigUrl = this.thumbnailUrl;
        if (this.thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
            bigUrl = bigUrl.replace("thumb", "thumb_big");
        }
        return bigUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Transient, so this is null after deserialization until setStorage runs again.
     */
    public DownloadTask getStorage() {
        return storage;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getRevision() {return revision;}

    public int getVersion() {
        return version;
    }

    // True while the library is in edit mode, where a tap deletes the issue.
    private transient boolean editing = false;

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }
}
