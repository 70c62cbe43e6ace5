/*
 * Holds the app configuration that Gson parses from JSON, and merges section groups into it.
 * applyConfig takes a SectionGroups and inserts the pending additional sections into its main list
 * at their anchor slugs. It then locks the my-news entries whose slugs match locked defaults,
 * prepends the main list to the news SDK sections, and replaces the my-news and watch lists. The
 * find methods search those lists depth-first by slug. applyConfig changes both the passed groups
 * and newsSdk, so a second call with the same objects prepends the main list again.
 */
package com.sylavel.handset.model;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class AppConfig {
    /**
     * The chosen comments service; getCommentsProvider returns CORAL when the key is absent.
     */
    public enum CommentsProvider {
        LIVEFYRE, CORAL
    }

    /**
     * Lookups that go through this block return null, or false for isUpdateRequired, when it is
     * absent.
     */
    @SerializedName("news_sdk")
    public NewsSdkConfig newsSdk;

    /**
     * Read from JSON, but applyConfig replaces this list outright, even with null.
     */
    @SerializedName("mynews")
    private List<NavItem> mynews;
    @SerializedName("watch")
    private List<NavItem> watch;
    /**
     * Only ever set from JSON; applyConfig leaves it alone.
     */
    @SerializedName("games")
    private List<NavItem> games;

    @SerializedName("settings")
    private SettingsConfig settings;

    @SerializedName("roadblock")
    private HelpLinks roadblock;

    @SerializedName("supercoach_endpoints")
    public SupercoachEndpoints supercoachEndpoints;

    @SerializedName("comments_provider")
    private CommentsProvider commentsProvider;

    @SerializedName("contact_us_url")
    private String contactUsUrl;

    /**
     * Searches depth-first in list order and returns the first match. A node with a non-null items
     * list is only searched through and never matched itself, so a group's own slug is never
     * found. For example, with [Group{items:[A]}, A2] where both A and A2 have slug "a", A is
     * returned. It returns null for a null or empty list or a null slug.
     */
    private NavItem findSectionBySlug(List<NavItem> sections, String slug) {
        if (sections != null && sections.size() > 0 && slug != null) {
            for (NavItem section : sections) {
                if (section.items != null) {
                    NavItem item = findSectionBySlug(section.items, slug);
                    if (item != null) {
                        return item;
                    }
                } else if (slug.equals(section.slug)) {
                    return section;
                }

            }
        }

        return null;
    }

    public NavItem findSection(String slug) {
        return findSectionBySlug(getNewsSections(), slug);
    }

    public List<NavItem> getNewsSections() {
        return newsSdk == null ? null : newsSdk.sections;
    }

    /**
     * The order matters. Pending sections are inserted into the incoming main list before that
     * list is prepended, so anchors are looked up only among the incoming sections and not among
     * those already in newsSdk. Nothing happens when sectionGroups is null, and the newsSdk steps
     * are skipped when newsSdk is null.
     */
    public void applyConfig(SectionGroups sectionGroups) {
        if (sectionGroups != null) {
            if (newsSdk != null) {
                if (sectionGroups.main != null && newsSdk.additionalSections != null) {
                    // buildSlugMap builds a fresh map on each call, and insertion stops as soon as
                    // that map is empty.
                    insertPendingSections(sectionGroups.main, newsSdk.buildSlugMap());
                }
                if (sectionGroups.mynews != null && newsSdk.mynewsDefault != null) {
                    // Collects the slugs of the default my-news entries flagged locked and marks
                    // the leaves with those slugs in the incoming my-news tree as locked.
                    lockMatchingSections(sectionGroups.mynews,
                            Stream.of(newsSdk.mynewsDefault).filter(AppConfig::isLocked)
                                    .map(AppConfig::slugOf)
                                    .collect(Collectors.toList())
                    );
                }
                if (sectionGroups.main != null) {
                    // Entries from the main group come first, in their own order, ahead of the
                    // sections read from JSON.
                    newsSdk.sections.addAll(0, sectionGroups.main);
                }
            }

            // Both lists are replaced even when the incoming ones are null.
            mynews = sectionGroups.mynews;
            watch = sectionGroups.watch;
        }
    }

    /**
     * The update is required only when the running code is strictly lower. For example, running
     * 120 against a config value of 121 gives true, while 121 gives false.
     */
    public boolean isUpdateRequired(int versionCode) {
        return newsSdk != null &&
                newsSdk.update != null &&
                versionCode < newsSdk.update.versionCode;
    }

    private static boolean isLocked(NavItem navItem) {
        return navItem.locked;
    }

    private static String slugOf(NavItem navItem) {
        return navItem.slug;
    }

    /**
     * Walks the tree depth-first and locks only leaves, never groups. The slugs list is used up as
     * it goes, and true is returned once it is empty, which stops every enclosing call.
     */
    private boolean lockMatchingSections(List<NavItem> mynews, List<String> slugs) {
        if (mynews != null && slugs != null && slugs.size() > 0) {
            for (NavItem item : mynews) {
                if (item.items != null) {
                    if (lockMatchingSections(item.items, slugs)) {
                        return true;
                    }
                } else if (slugs.contains(item.slug)) {
                    item.locked = true;
                    // Each slug entry locks one leaf, because remove drops only the first
                    // occurrence. A slug listed twice can therefore lock two leaves.
                    slugs.remove(item.slug);
                    if (slugs.size() <= 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Places each pending section next to the node whose slug is its anchor, at any depth, and
     * removes it from the map when placed. Returns true once the map is empty so every enclosing
     * level stops.
     */
    private boolean insertPendingSections(List<NavItem> sections, Map<String, NavItem> positionMap) {
        if (sections != null && positionMap != null && positionMap.size() > 0) {
            for (int i = 0; i < sections.size(); i++) {
                NavItem section = sections.get(i);
                if (positionMap.containsKey(section.slug)) {
                    NavItem newSection = positionMap.remove(section.slug);
                    if (newSection.positionAbove != null) {
                        sections.add(i, newSection);
                        // Stepping back makes the next iteration visit the inserted section, which
                        // may itself be an anchor; the anchor then sits at i+1. For example, in
                        // [A, B] with X above B, i=1 gives [A, X, B] and the loop resumes at index
                        // 1 with X.
                        i--;
                    } else if (newSection.positionBelow != null){
                        // The section placed below is visited on the next iteration, so it can
                        // anchor further pending sections.
                        sections.add(i + 1, newSection);
                    }

                    if (positionMap.size() == 0) {
                        return true;
                    }
                }

                // Pending sections anchored on child slugs are inserted into that child list, and
                // an early finish there ends this level too.
                if (section.items != null && section.items.size() > 0 && insertPendingSections(section.items, positionMap)) {
                    return true;
                }
            }
        }

        return false;
    }

    public NavItem findMynewsSection(String slug) {
        return findSectionBySlug(getMynewsSections(), slug);
    }

    public List<NavItem> getMynewsSections() {
        return mynews;
    }

    public NavItem findWatchSection(String slug) {
        return findSectionBySlug(getWatchSections(), slug);
    }

    public List<NavItem> getDefaultMynewsSections() {
        return newsSdk == null ? null : newsSdk.mynewsDefault;
    }

    public List<NavItem> getWatchSections() {
        return watch;
    }

    public List<SectionItem> getWidgetItems(String slug) {
        return newsSdk == null ?
                null :
                newsSdk.getItemsForSlug(slug);
    }

    /**
     * Requires the roadblock block to be present; returns the subscribe string followed directly
     * by the FAQ string.
     */
    public String getRoadblockUrls() {
        return roadblock.subscribeUrl + roadblock.faqUrl;

    }

    /**
     * This and the other settings getters require the settings block to be present.
     */
    public String getTermsUrl() {
        return settings.termsUrl;
    }

    public String getPrivacyUrl() {
        return settings.privacyUrl;
    }

    /**
     * Returns 0 when the key is absent, since Gson then leaves the long at its default.
     */
    public long getReadArticleDelay() {
        return settings.readArticleDelay;
    }

    public String getSubscribeUrl() {
        return roadblock.subscribeUrl;
    }

    public VideoConfig getVideoConfig() {
        return settings.videoConfig;
    }

    public List<NavItem> getGames() {
        return games;
    }

    public CommentsProvider getCommentsProvider() {
        return commentsProvider != null ? commentsProvider : CommentsProvider.CORAL;
    }

    public String getContactUsUrl() {
        return contactUsUrl;
    }
}
