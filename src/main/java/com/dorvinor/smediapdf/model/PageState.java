/*
 * Serializable bag of per-page values: text, note, label, tag, position, bounds, flags, url, page
 * id and a high-quality flag. It holds no logic; each field is read or written through its plain
 * accessor.
 */
package com.dorvinor.smediapdf.model;

import android.graphics.Rect;

import java.io.Serializable;

public class PageState implements Serializable {
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Text starts as null, while note, label and tag start as empty strings, so a caller must
     * check text for null separately from emptiness.
     */
    private String text=null;
    private String note="";
    private String label="";
    private String tag="";

    /**
     * Position starts at (0, 0) until setX and setY are called.
     */
    private int x=0;
    private int y=0;
    private Rect bounds;

    /**
     * All flags start false, because Java fields default to false and no constructor changes them.
     */
    private boolean selected;
    private boolean hidden;
    private boolean visible;

    /**
     * Url and page id start as null.
     */
    private String url;
    private String pageId;
    private boolean hq;

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public PageState(){}

    public String getTag() {
        return tag;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getX() {
        return x;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getText() {
        return text;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHq(boolean hq) {
        this.hq = hq;
    }

    public String getNote() {
        return note;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getUrl() {
        return url;
    }

    public String getPageId() {
        return pageId;
    }

    public Rect getBounds() {
        return bounds;
    }
    public boolean isHq() {
        return hq;
    }
}
