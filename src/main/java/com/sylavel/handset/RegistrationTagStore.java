/*
 * Keeps two process-wide sets of tag strings, one for added tags and one for removed tags, as
 * static state with no instance use. Each set is created on its first add, and a null set behaves
 * as empty for every query.
 */
package com.sylavel.handset;

import java.util.HashSet;
import java.util.Set;

public class RegistrationTagStore {
    private static Set<String> addedTags;
    private static Set<String> removedTags;

    public static void clearAdded() {
        Set<String> set = addedTags;
        if (set != null) {
            set.clear();
            // clearAdded drops the set entirely, so the next addAdded starts a fresh one.
            addedTags = null;
        }
    }

    public static boolean containsAdded(String tag) {
        Set<String> set = addedTags;
        return set != null && set.contains(tag);
    }

    public static void addAdded(String tag) {
        if (addedTags == null) {
            addedTags = new HashSet<>();
        }
        addedTags.add(tag);
    }

    public static boolean isRemovedEmpty() {
        Set<String> set = removedTags;
        return set == null || set.size() <= 0;
    }

    public static boolean containsRemoved(String tag) {
        Set<String> set = removedTags;
        return set != null && set.contains(tag);
    }

    public static void addRemoved(String tag) {
        if (removedTags == null) {
            removedTags = new HashSet<>();
        }
        removedTags.add(tag);
    }

    public static void removeRemoved(String tag) {
        Set<String> set = removedTags;
        if (set != null) {
            set.remove(tag);
        }
    }
}
