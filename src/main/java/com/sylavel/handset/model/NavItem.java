package com.sylavel.handset.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * A navigation entry. Entries with items act as groups: slug lookups and locking descend into them
 * rather than matching them.
 */
public class NavItem implements Serializable {
    public enum TokenType {
        JWT
    }

    @c(a = "id")
    public String id;

    @c(a = "slug")
    public String slug;

    @c(a = "title")
    public String title;

    @c(a = "icon")
    public String icon;

    @c(a = "endpoint")
    public String endpoint;

    @c(a = "path")
    public String path;

    @c(a = "color")
    public String color;

    @c(a = "items")
    public List<NavItem> items;

    @c(a = "locked")
    public boolean locked;

    @c(a = "is_premium")
    public boolean premium;

    @c(a = "search_endpoint")
    public String searchEndpoint;

    @c(a = "js_items")
    public List<TokenType> jsItems;

    /**
     * When both positions are set, position_above is used and position_below is ignored.
     */
    @c(a = "position_above")
    public String positionAbove;

    @c(a = "position_below")
    public String positionBelow;

    @c(a = "url")
    public String url;

    @c(a = "package_name")
    public String packageName;

    @c(a = "edition_app_deep_link")
    public boolean editionAppDeepLink = false;

    /**
     * A missing id also counts as a section. At most one of isSection, isTitle and isApp is true.
     */
    public boolean isSection() {
        return id == null || "nav_item_section".equals(id);
    }

    public boolean isTitle() {
        return "nav_item_title".equals(id);
    }

    public boolean isApp() {
        return "nav_item_app".equals(id);
    }
}
