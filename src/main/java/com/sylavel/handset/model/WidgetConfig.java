/*
 * A widget definition: a list of items shown under each of several slugs. NewsSdkConfig calls
 * registerItems on each widget once while it builds its slug index.
 */
package com.sylavel.handset.model;

import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WidgetConfig {
    @SerializedName("items")
    public List<SectionItem> items;

    @SerializedName("slugs")
    public List<String> slugs;

    private void removeHiddenItems() {
        // Replaces items with a new filtered list, leaving the list Gson built unchanged.
        items = Stream.of(items).filterNot(SectionItem::isHidden).toList();
    }

    /**
     * Adds the visible items to the list kept for every slug, creating lists as needed. The same
     * item objects end up shared by all of this widget's slugs, and widgets that share a slug
     * append in call order. Nothing is added when there are no items or all of them are hidden.
     */
    public void registerItems(Map<String, List<SectionItem>> itemsBySlug) {
        if (items != null && !items.isEmpty()) {
            removeHiddenItems();
            if (items.isEmpty()) {
                return;
            }

            for (String slug : slugs) {
                if (!itemsBySlug.containsKey(slug)) {
                    itemsBySlug.put(slug, new ArrayList<>());
                }

                itemsBySlug.get(slug).addAll(items);
            }
        }
    }
}
