/*
 * A Gson-bound description of one item inside a widget, read through getters. WidgetConfig drops
 * the items whose hide flag is set and files the rest under slugs. Positions can differ between
 * phone and tablet, with -1 marking a missing tablet value.
 */
package com.sylavel.handset.model;

import com.google.gson.annotations.SerializedName;

public class SectionItem {
    public enum OpenTarget {
        WEB_VIEW, BROWSER

    }
    @SerializedName("position")
    private int position;

    /**
     * -1 marks that no tablet value was given. Gson keeps this initializer when the key is absent
     * because the class has a no-argument constructor.
     */
    @SerializedName("position_tablet")
    private int positionTablet = -1;

    /**
     * Returned as stored, so callers see -1 when no tablet row position was given.
     */
    @SerializedName("tablet_row_position")
    private int tabletRowPosition = -1;

    @SerializedName("hide")
    private boolean hide;

    @SerializedName("type")
    private String type;

    @SerializedName("series")
    public int series;

    @SerializedName("participant")
    public String participant;

    @SerializedName("title")
    private String title;

    @SerializedName("endpoint")
    private String endpoint;

    @SerializedName("path")
    private String path;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("next_season_match_start_date")
    private String nextSeasonMatchStartDate;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("click_url")
    private String clickUrl;

    @SerializedName("open_in")
    private OpenTarget openIn;

    @SerializedName("link_slug")
    private String linkSlug;

    @SerializedName("lockout_message")
    private String lockoutMessage;

    /**
     * Uses the tablet value only on tablets and only when it is set. For example, with position 3
     * and positionTablet 5, a tablet gets 5; with positionTablet left at -1 it gets 3, and a phone
     * always gets 3.
     */
    public int getPosition(boolean tablet) {
        return tablet && positionTablet != -1 ? positionTablet : position;
    }

    public boolean isHidden() {
        return hide;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Returns the path value.
     */
    public String getLeague() {
        return path;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getTabletRowPosition() {
        return tabletRowPosition;
    }

    public String getNextSeasonMatchStartDate() {
        return nextSeasonMatchStartDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public OpenTarget getOpenIn() {
        return openIn;
    }

    public String getLinkSlug() {
        return linkSlug;
    }

    public String getLockoutMessage() {
        return lockoutMessage;
    }
}
