/*
 * The news SDK part of the config: the section tree, widget definitions indexed by slug on demand,
 * update info, sections waiting to be inserted at anchors, and the default my-news entries. The
 * slug index is built from the widgets on first use and reused after that.
 */
package com.sylavel.handset.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsSdkConfig {
    @SerializedName("sections")
    public List<NavItem> sections;

    @SerializedName("widgets")
    private List<WidgetConfig> widgets;

    /**
     * Filled on the first getItemsForSlug call; later changes to widgets do not reach it.
     */
    private Map<String, List<SectionItem>> widgetsBySlug;

    @SerializedName("update")
    public UpdateInfo update;

    @SerializedName("additional_sections")
    public List<NavItem> additionalSections;

    @SerializedName("mynews_default")
    public List<NavItem> mynewsDefault;

    /**
     * Builds the cache once, with each widget adding its visible items under its slugs. Returns
     * null for a null slug or a slug no widget listed.
     */
    public List<SectionItem> getItemsForSlug(String slug) {
        if (widgetsBySlug == null) {
            widgetsBySlug = new HashMap<>();

            if (widgets != null) {
                for (WidgetConfig widget : widgets) {
                    widget.registerItems(widgetsBySlug);
                }
            }
        }

        return slug == null ? null : widgetsBySlug.get(slug);
    }

    /**
     * Keys each additional section by its anchor slug, preferring position_above over
     * position_below and skipping sections that have neither. When two sections share an anchor,
     * only the later one stays in the map.
     */
    public Map<String, NavItem> buildSlugMap() {
        Map<String, NavItem> positionMap = new HashMap<>();
        if (additionalSections != null) {
            for (NavItem navItem : additionalSections) {
                if (navItem.positionAbove != null) {
                    positionMap.put(navItem.positionAbove, navItem);
                } else if (navItem.positionBelow != null) {
                    positionMap.put(navItem.positionBelow, navItem);
                }
            }
        }

        return positionMap;
    }
}
