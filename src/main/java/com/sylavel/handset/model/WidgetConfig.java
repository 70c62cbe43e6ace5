package com.sylavel.handset.model;

import com.a.a.e;
import com.google.gson.a.c;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WidgetConfig {
    @c(a = "items")
    public List<SectionItem> items;

    @c(a = "slugs")
    public List<String> slugs;

    private void removeHiddenItems() {
        items = e.a(items).b(SectionItem::isHidden).b();
    }

    /**
     * Appends this widget's visible items to every listed slug, so a slug shared by several
     * widgets collects all their items in widget order. Nothing is registered when no visible
     * items remain.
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
