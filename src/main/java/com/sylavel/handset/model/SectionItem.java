package com.sylavel.handset.model;

import com.google.gson.a.c;

/**
 * A widget entry registered under each slug of its WidgetConfig. Hidden entries are dropped during
 * registration.
 */
public class SectionItem {
    public enum OpenTarget {
        WEB_VIEW, BROWSER

    }
    @c(a = "position")
    private int position;

    /**
     * -1 means no tablet position, and getPosition then falls back to position.
     */
    @c(a = "position_tablet")
    private int positionTablet = -1;

    /**
     * -1 is returned unchanged when unset.
     */
    @c(a = "tablet_row_position")
    private int tabletRowPosition = -1;

    @c(a = "hide")
    private boolean hide;

    @c(a = "type")
    private String type;

    @c(a = "series")
    public int series;

    @c(a = "participant")
    public String participant;

    @c(a = "title")
    private String title;

    @c(a = "endpoint")
    private String endpoint;

    @c(a = "path")
    private String path;

    @c(a = "package_name")
    private String packageName;

    @c(a = "next_season_match_start_date")
    private String nextSeasonMatchStartDate;

    @c(a = "image_url")
    private String imageUrl;

    @c(a = "click_url")
    private String clickUrl;

    @c(a = "open_in")
    private OpenTarget openIn;

    @c(a = "link_slug")
    private String linkSlug;

    /**
     * Example: position 3 with positionTablet -1 gives 3 everywhere; with positionTablet 5,
     * tablets get 5.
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

    public String getPath() {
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
}
