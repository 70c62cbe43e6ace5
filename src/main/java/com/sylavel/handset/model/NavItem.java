/*
 * One node of the navigation tree as parsed by Gson. The items field holds child nodes, so the
 * same type serves both as a leaf and as a group. AppConfig searches, locks and inserts these
 * nodes by slug, and NewsSdkConfig keys pending nodes by their position_above or position_below
 * anchor. The id value picks the node's kind through the is methods.
 */
package com.sylavel.handset.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NavItem implements Serializable {
    public enum TokenType {
        JWT
    }

    @SerializedName("id")
    public String id;

    @SerializedName("slug")
    public String slug;

    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String icon;

    @SerializedName("endpoint")
    public String endpoint;

    @SerializedName("path")
    public String path;

    @SerializedName("color")
    public String color;

    /**
     * A non-null list makes this node a group: AppConfig's searches descend into it and never
     * match the group's own slug.
     */
    @SerializedName("items")
    public List<NavItem> items;

    @SerializedName("locked")
    public boolean locked;

    @SerializedName("is_premium")
    public boolean premium;

    @SerializedName("search_endpoint")
    public String searchEndpoint;

    @SerializedName("js_items")
    public List<TokenType> jsItems;

    /**
     * Anchor slugs used to place additional sections; position_above wins when both are set.
     */
    @SerializedName("position_above")
    public String positionAbove;

    @SerializedName("position_below")
    public String positionBelow;

    @SerializedName("url")
    public String url;

    @SerializedName("package_name")
    public String packageName;

    @SerializedName("edition_app_deep_link")
    public boolean editionAppDeepLink = false;

    /**
     * A missing id counts as a section, so only the two other id values make a node a title or an
     * app.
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
