/*
 * Serializable description of one page or clipping. It carries a url, text, Rect bounds, an image
 * path, numbering, reader flags such as read and bookmarked, and details of where a clip came
 * from. It only stores values: every method is a plain getter or setter, and none validates or
 * derives anything.
 */
package com.dorvinor.library.model;

import android.graphics.Rect;

import java.io.Serializable;

public class PageInfo implements Serializable{
    /**
     * Public like order, so callers can skip setUrl; both paths write the same field.
     */
    public String url = null;
    private String text;
    private Rect bounds;
    private String imagePath;
    /**
     * These flags default to false and are set independently; nothing here keeps read, downloaded
     * or visible consistent with each other.
     */
    private boolean visible, downloaded, read;
    /**
     * note, label and title start as empty strings, so their getters return "" on a fresh page,
     * while text and imagePath start as null.
     */
    private String note = "", label = "";
    /**
     * pageNumber and order both default to 0. Nothing here ties one to the other, so set each
     * explicitly.
     */
    private int pageNumber = 0;
    private boolean bookmarked;
    private String title = "";
    public int order = 0;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setVisible(boolean visible) {this.visible = visible;}

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isBookmarked() {return bookmarked;}

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public int getPageNumber() {return pageNumber;}

    public void setPageNumber(int pageNumber) {this.pageNumber = pageNumber;}

    public String getNote() {return note;}

    public void setNote(String note) {this.note = note;}

    public String getLabel() {return label;}

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {this.text = text;}

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public String getImagePath() {
        return imagePath;
    }

    // Clipping details: where the clip came from and what it shows.
    private String articleId, newsfeedId, imageSource;
    /**
     * isArticle and isImage are independent booleans; nothing stops both, or neither, from being
     * true.
     */
    private boolean portrait, isArticle, isImage, clipped;

    public String getArticleId() {return articleId;}
    public void setArticleId(String articleId) {this.articleId = articleId;}
    public String getNewsfeedId() {return newsfeedId;}
    public void setNewsfeedId(String newsfeedId) {this.newsfeedId = newsfeedId;}
    public void setImageSource(String imageSource) {this.imageSource = imageSource;}
    public void setPortrait(boolean portrait) {this.portrait = portrait;}
    public void setIsArticle(boolean isArticle) {this.isArticle = isArticle;}
    public void setIsImage(boolean isImage) {this.isImage = isImage;}
    public void setClipped(boolean clipped) {this.clipped = clipped;}
}
