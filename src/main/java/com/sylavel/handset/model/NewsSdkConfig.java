package com.sylavel.handset.model;

import com.google.gson.a.c;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsSdkConfig {
    @c(a = "sections")
    public List<NavItem> sections;

    @c(a = "widgets")
    private List<WidgetConfig> widgets;

    /**
     * Built on the first getItemsForSlug call and never rebuilt afterwards.
     */
    private Map<String, List<SectionItem>> widgetsBySlug;

    @c(a = "update")
    public UpdateInfo update;

    @c(a = "additional_sections")
    public List<NavItem> additionalSections;

    @c(a = "mynews_default")
    public List<NavItem> mynewsDefault;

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
     * Keyed by anchor slug. position_above wins when both positions are set, and a later section
     * with the same anchor replaces an earlier one. Sections with neither position are left out.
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
