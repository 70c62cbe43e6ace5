/*
 * Builds the ordered list of news sections shown to the user from the remote AppConfig and the
 * saved My Topics list. filterSections keeps locked sections plus the selected ones, descending
 * into nested items, and loadOrderedSections sorts that result. pruneHidden and loadCachedSections
 * instead strip locked leaves from a copy of the full config. "Hidden" in these helpers means the
 * locked flag.
 */
package com.sylavel.handset.utils;

import android.content.Context;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.model.NavItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionConfigs {

    /**
     * Unlike loadUserSections, returns null when no topics are saved instead of falling back to
     * the defaults.
     */
    public static List<NavItem> loadSections(Context context) {

        List<String> sections = PreferenceHelper.getMyTopics(context);

        return sections == null ? null : loadOrderedSections(context, sections);
    }

    /**
     * Locked sections come first, ordered as in the default My News sections, then selected
     * topics in the given order. A missing config gives null.
     */
    public static List<NavItem> loadOrderedSections(Context context, final List<String> sections) {
        AppConfig appConfig = (AppConfig) RemoteConfig.getInstance(context).getConfig(AppConfig.class);

        if (appConfig == null) {
            return null;
        }

        // When sections is non-null, this is the caller's own list, and filterSections removes
        // locked slugs from it.
        List<String> validSections = sections != null ? sections : new ArrayList<>();

        // With no saved topics, every default My News section's slug counts as selected.
        if (sections == null) {
            Stream.of(appConfig.getDefaultMynewsSections())
                    .forEach(section -> SectionConfigs.addSectionId(validSections, section));
        }

        List<NavItem> hideable = appConfig.getDefaultMynewsSections();

        List<NavItem> allSections = filterSections(appConfig.getMynewsSections(), validSections);

        // Slugs of the locked default sections, in config order. A locked section not in this list
        // gets index -1 and sorts ahead of the listed ones.
        final List<String> defOrderList = Stream.of(hideable)
                .filter((Predicate<NavItem>) SectionConfigs::isHidden)
                .map((Function<NavItem, String>) SectionConfigs::getSectionId)
                .collect(Collectors.toList());
        // Example: selected [b, a] with locked x gives x, b, a, since unlocked sections follow
        // their index in validSections.
        Collections.sort(allSections, (section1, section2) -> {
            if (section1.locked && section2.locked)
                return defOrderList.indexOf(section1.slug) - defOrderList.indexOf(section2.slug);
            else if (section1.locked)
                return -1;
            else if (section2.locked)
                return 1;
            else
                return validSections.indexOf(section1.slug) - validSections.indexOf(section2.slug);
        });

        return allSections;
    }

    private static String getSectionId(NavItem section) {
        return section.slug;
    }

    /**
     * Keeps locked sections and the selected Topics, descending into nested items.
     */
    private static List<NavItem> filterSections(List<NavItem> all, List<String> selectedTopics) {

        List<NavItem> result = new ArrayList<>();
        if (all == null || selectedTopics == null)
            return result;

        for (NavItem section : all) {
            // Removing the slug stops a locked leaf from being added a second time by the contains
            // check below.
            if (section.locked) { //Prevents certain topics from being hidden.
                result.add(section);
                selectedTopics.remove(section.slug);
            }
            // A section with items is not added itself unless it is locked; only its matching
            // children are.
            if (section.items != null) {
                result.addAll(filterSections(section.items, selectedTopics));
                continue;
            }
            if (selectedTopics.contains(section.slug)) {
                result.add(section);
            }
        }
        return result;
    }

    /**
     * Removes locked leaves in place at every depth; sections that have items stay even when
     * locked.
     */
    public static void pruneHidden(List<NavItem> sections) {
        if (sections == null) {
            return;
        }
        for (int i = 0; i < sections.size(); i++) {
            NavItem section = sections.get(i);
            if (section.items != null) {
                pruneHidden(section.items);
                continue;
            }
            if (section.locked) {
                sections.remove(i);
                // Steps back so the element shifted into slot i is checked next.
                i--;
            }
        }
    }

    private static void addSectionId(List<String> list, NavItem section) {
        list.add(section.slug);
    }

    /**
     * Passes null topics through, which makes loadOrderedSections treat every default My News
     * section as selected.
     */
    public static List<NavItem> loadUserSections(Context context) {

        return loadOrderedSections(context, PreferenceHelper.getMyTopics(context));
    }

    private static boolean isHidden(NavItem section) {
        return section.locked;
    }

    /**
     * Returns a copy of the configured sections with locked ones removed.
     */
    public static List<NavItem> loadCachedSections(Context context) {
        AppConfig appConfig = (AppConfig) RemoteConfig.getInstance(context).getConfig(AppConfig.class);

        if (appConfig != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<NavItem>>() {
            }.getType();
            // The round trip through JSON yields new NavItem objects, so pruning leaves the
            // config's own list untouched.
            List<NavItem> result = (List<NavItem>) gson.fromJson(gson.toJson(appConfig.getMynewsSections()), type);
            pruneHidden(result);
            return result;
        }

        return null;
    }
}
