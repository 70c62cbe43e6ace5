/*
 * Reads and writes one app-wide SharedPreferences file with typed getters and setters for flags,
 * counters, topic keys, marketing tags and article id lists. Every accessor first calls initPrefs,
 * either directly or through getEditor, which opens the file once and caches it in the static
 * prefs field shared by all callers. List values are stored as JSON strings through Gson and read
 * back as ArrayList<String>. The add and remove helpers load a copy, change it and write the whole
 * value back. Some setters commit synchronously and return the result, while others apply in the
 * background.
 */
package com.sylavel.handset.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.sylavel.handset.R;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.model.SectionGroups;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PreferenceHelper {

    /**
     * Null until the first initPrefs call; after that it keeps the first file opened for the whole
     * process.
     */
    protected static SharedPreferences prefs;

    /**
     * Returns the last time and date the user was in the background.
     */

    public static long getBackgroundTimestamp(Context context) {
        initPrefs(context);

        // When nothing has been stored, the default is the current time, so a first read reports
        // now.
        return prefs.getLong("background_timestamp_pref", System.currentTimeMillis());
    }

    /**
     * Set the last time and date the user was in the background.
     */
    public static void setBackgroundTimestamp(Context context, long timestamp) {
        initPrefs(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong("background_timestamp_pref", timestamp);
        // Synchronous write; its boolean result is ignored here.
        prefsEditor.commit();
    }

    /**
     * Makes sure prefs is loaded, then returns a fresh Editor; callers chain put and commit or
     * apply on that same Editor.
     */
    protected static SharedPreferences.Editor getEditor(Context context) {
        initPrefs(context);

        return prefs.edit();
    }

    /**
     * Return the section configuration stored in shared preferences as JSON
     */
    public static SectionGroups getSectionConfig(Context context) {
        initPrefs(context);

        String json = prefs.getString("pref_section_config", null);

        // With nothing stored, json is null and Gson returns null for a null string. Malformed
        // JSON throws JsonSyntaxException, which is not caught here.
        return new Gson().fromJson(json, SectionGroups.class);
    }

    /**
     * Stores the section configuration as JSON
     */
    public static boolean setSectionConfig(Context context, String json) {
        // The string is stored as given, without validation; the method returns the commit result.
        return getEditor(context).putString("pref_section_config", json).commit();
    }

    /**
     * Returns the number of MyNews cards currently shown.
     */
    public static int getMyNewsCardCount(Context context) {
        initPrefs(context);

        // Defaults to 3 when the count was never set.
        return prefs.getInt("pref_mynews_card_count", 3);
    }

    /**
     * Decrements MyNews card shown count, to a minimum of 0
     */
    public static int decrementMyNewsCardCount(Context context) {
        // For example, a count of 3 writes 2 and returns 2. A count of 0 writes nothing and
        // returns 0.
        int cardCount = getMyNewsCardCount(context);
        if (cardCount > 0) {
            getEditor(context).putInt("pref_mynews_card_count", --cardCount).commit();
        }
        return cardCount;
    }

    /**
     * Resets the MyNews card shown count to 5
     */
    public static void resetMyNewsCardCount(Context context) {
        // Writes 5, which differs from the getter's default of 3.
        setMyNewsCardCount(context, 5);
    }

    /**
     * Stores the number of MyNews cards to show
     */
    public static void setMyNewsCardCount(Context context, int count) {
        getEditor(context).putInt("pref_mynews_card_count", count).commit();
    }

    /**
     * Indicates MyNews CTA card has been dismissed
     */
    public static boolean setMyNewsCardDismissed(Context context, boolean dismissed) {
        return getEditor(context).putBoolean("pref_mynews_card_dismissed", dismissed).commit();
    }

    /**
     * Checks whether the MyNews CTA card has been dismissed
     */
    public static boolean isMyNewsCardDismissed(Context context) {
        initPrefs(context);

        return prefs.getBoolean("pref_mynews_card_dismissed", false);
    }


    /**
     * Check if onboarding has been shown at least once
     */
    public static boolean isOnboardingShown(Context context) {
        initPrefs(context);

        return prefs.getBoolean("onboarding_shown", false);
    }

    /**
     * Sets flag to indicate onboarding has been shown
     */
    public static void setOnboardingShown(Context context) {
        initPrefs(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("onboarding_shown", true);
        prefsEditor.commit();
    }

    /**
     * Get the onboarding launch counter
     */
    public static int getOnboardingLaunchCounter(Context context) {
        initPrefs(context);

        // Defaults to -2 when unset.
        return prefs.getInt("applaunch_counter_onboarding", -2);
    }

    /**
     * Increment the onboarding launch counter
     */
    public static void incrementOnboardingLaunchCounter(Context context) {
        initPrefs(context);

        // From an unset counter this reads -2 and stores -1, so two increments are needed before
        // the value reaches 0.
        int launchCount = getOnboardingLaunchCounter(context);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("applaunch_counter_onboarding", launchCount + 1);
        prefsEditor.commit();
    }

    /**
     * Set the onboarding launch counter
     */
    public static void setOnboardingLaunchCounter(Context context, int count) {
        initPrefs(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("applaunch_counter_onboarding", count);
        prefsEditor.commit();
    }

    public static Set<String> getMarketingCloudTags(Context context) {
        initPrefs(context);

        // Copies the stored set, because the set that getStringSet returns must not be modified.
        // The add and remove helpers then change this copy.
        return new HashSet<>(prefs.getStringSet("pref_marketing_cloud_tags", new HashSet<String>()));
    }

    public static boolean isNotificationMigrationDialogNeeded(Context context) {
        initPrefs(context);

        return prefs.getBoolean("notification_migration_dialog_needed", false);
    }

    public static void setNotificationMigrationDialogNeeded(Context context, boolean needDialog) {
        getEditor(context).putBoolean("notification_migration_dialog_needed",
                needDialog).commit();
    }

    public static int getNotificationMigrationVersion(Context context) {
        initPrefs(context);

        // Defaults to -1 when no version has been saved.
        return prefs.getInt("notification_migration_version", -1);
    }

    public static void setNotificationMigrationVersion(Context context, int savedVersion) {
        getEditor(context).putInt("notification_migration_version", savedVersion).commit();
    }

    public static void setMarketingCloudTags(Context context, Set<String> tags) {
        // Asynchronous write, so no success flag is available.
        getEditor(context).putStringSet("pref_marketing_cloud_tags", tags).apply();
    }

    public static void addMarketingCloudTag(Context context, String tag) {
        Set<String> tags = getMarketingCloudTags(context);
        // Writes only when the tag is new.
        if (!tags.contains(tag)) {
            tags.add(tag);
            setMarketingCloudTags(context, tags);
        }
    }

    public static void removeMarketingCloudTag(Context context, String tag) {
        Set<String> tags = getMarketingCloudTags(context);
        // Writes only when the tag is present.
        if (tags.contains(tag)) {
            tags.remove(tag);
            setMarketingCloudTags(context, tags);
        }
    }

    /**
     * Return user preferred topics stored in shared preferences as a JSON list
     */
    public static List<String> getMyTopics(Context context) {
        initPrefs(context);

        List topics = null;

        try {
            // Builds the ArrayList<String> type so that Gson fills a list of strings.
            Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, String.class);

            // An unset key gives null JSON, so the method returns null. Malformed JSON is caught
            // below and also leaves topics null.
            topics = new Gson().fromJson(prefs.getString("pref_mynews_mytopics", null), type);
        } catch (JsonSyntaxException e) {
            // Do nothing
        }

        return topics;
    }

    /**
     * Stores the keys of the user selected topics as a JSON list
     *
     */
    public static boolean setMyTopics(Context context, List<NavItem> topics) {

        String json = null;
        // A null topics list stores null, which removes the key, so getMyTopics later returns
        // null.
        if (topics != null) {

            // Each NavItem is reduced to its slug through getTopicKey; only the slugs are stored.
            Stream<String> stringStream = Stream.of(topics).map(item -> getTopicKey(item));
            List<String> myTopics = stringStream.collect(Collectors.toList());

            json = new Gson().toJson(myTopics);
        }

        return getEditor(context).putString("pref_mynews_mytopics", json).commit();

    }

    private static String getTopicKey(NavItem item) {
        return item.slug;
    }

    /**
     * Returns all the reading history article ids
     */
    public static List<String> getReadArticleIds(Context context) {
        initPrefs(context);

        List savedArticleIds = null;
        try {
            Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, String.class);

            // The "[]" default makes an unset key read as an empty list. Any parse failure is
            // caught below and also returns an empty list.
            savedArticleIds = new Gson().fromJson(prefs.getString("pref_read_article_ids_", "[]"), type);
        } catch (JsonParseException ex) {
            savedArticleIds = new ArrayList();
        }
        return savedArticleIds;
    }

    /**
     * Saves the specified read article id to persistent storage, and returns the current list of saved ids.
     */
    public static List<String> addReadArticleId(Context context, String articleId) {
        List<String> readArticleIds = getReadArticleIds(context);
        // Duplicates are not checked, so adding the same id twice stores it twice.
        readArticleIds.add(articleId);
        saveReadArticleIds(context, readArticleIds);
        return readArticleIds;
    }

    /**
     * Removes the read article ids specified to persistent storage, and returns the current list of read article ids.
     */
    public static List<String> removeReadArticleIds(Context context, List<String> articleIds) {
        List<String> readArticleIds = getReadArticleIds(context);
        // An empty list returns the current ids without any write.
        if (articleIds.isEmpty()) {
            return readArticleIds;
        }
        // removeAll drops every occurrence of each given id.
        readArticleIds.removeAll(articleIds);
        saveReadArticleIds(context, readArticleIds);
        return readArticleIds;
    }

    public static LiveData<List<String>> getReadArticleIdsLive(final Context context) {
        initPrefs(context);
        // Passes the shared prefs and the read-article key with an empty-list default.
        return new SharedPreferenceLiveData<List<String>>(prefs, "pref_read_article_ids_",
                Collections.<String>emptyList()) {
            @Override
            public List<String> readValue(String key, List<String> defaultValue) {
                // Ignores both arguments and re-reads and re-parses the full list, so a parse
                // failure yields an empty list here too.
                return getReadArticleIds(context);
            }
        };
    }

    /**
     * Saves the specified list of article ids to persistent storage.
     */
    public static boolean saveReadArticleIds(Context context, List<String> articleIds) {
        // Serialises the whole list and writes it synchronously, replacing the stored list.
        return getEditor(context).putString("pref_read_article_ids_", new Gson().toJson(articleIds)).commit();
    }

    /**
     * Returns all the saved reading history article ids
     */
    public static List<String> getSavedArticleIds(Context context) {
        initPrefs(context);

        List savedArticleIds = null;
        try {
            Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, String.class);

            savedArticleIds = new Gson().fromJson(prefs.getString("pref_saved_article_ids", "[]"), type);
        } catch (JsonParseException ex) {
            savedArticleIds = new ArrayList();
        }
        return savedArticleIds;
    }

    public static LiveData<List<String>> getSavedArticleIdsLive(final Context context) {
        initPrefs(context);
        return new SharedPreferenceLiveData<List<String>>(prefs, "pref_saved_article_ids",
                Collections.<String>emptyList()) {
            @Override
            public List<String> readValue(String key, List<String> defaultValue) {
                // Ignores both arguments and re-parses the saved-article list the same way.
                return getSavedArticleIds(context);

            }
        };
    }

    /**
     * Saves the specified list of article ids to persistent storage.
     */
    public static void saveSavedArticleIds(Context context, List<String> articleIds) {
        // Uses apply, unlike saveReadArticleIds, so no success flag is returned.
        getEditor(context).putString("pref_saved_article_ids", new Gson().toJson(articleIds)).apply();
    }

    protected static void initPrefs(Context context) {
        if (prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE. Only the Context of the first call is used; contexts
            // passed later are ignored.
            prefs = context.getSharedPreferences(context.getString(R.string.shared_preferences_name), 0);
        }
    }

    public static boolean isBiometricAuthNeeded(Context context) {
        initPrefs(context);

        // Defaults to true until it is set to false.
        return prefs.getBoolean("pref_need_to_show_biometric_auth", true);
    }

    public static void setBiometricAuthNeeded(Context context, boolean needToShow) {
        getEditor(context).putBoolean("pref_need_to_show_biometric_auth", needToShow).apply();
    }

    /*
     *shared preference to check if notification preferences are updated
     */
    public static boolean areNotificationPreferencesUpdated(Context context) {

        initPrefs(context);

        // Defaults to true, so the flag counts as updated until
        // clearNotificationPreferencesUpdated stores false.
        return prefs.getBoolean("user_notifications_preferences_updated", true);
    }

    public static void clearNotificationPreferencesUpdated(Context context) {
        initPrefs(context);

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("user_notifications_preferences_updated", false);
        prefsEditor.commit();
    }

    public static String generateUnknownContactKey(Context context) {
        // Only the flag is stored. The returned key is "Unknown_" followed by a new random UUID on
        // each call and is not saved here.
        PreferenceHelper.getEditor(context).putBoolean("is_deleteable_contact_key_set", true).apply();
        return "Unknown_" + UUID.randomUUID().toString();
    }

    public static boolean isDeleteableContactKeySet(Context context) {
        initPrefs(context);

        return prefs.getBoolean("is_deleteable_contact_key_set", false);
    }

    public static int getEnvMode(Context context) {
        initPrefs(context);

        // Defaults to 0 when unset.
        return prefs.getInt("env_mode", 0);
    }

    public static void setEnvMode(Context context, int envMode) {
        getEditor(context).putInt("env_mode", envMode).commit();
    }

    public static int incrementReauthFailCount(Context context) {
        // From an unset count this reads 0, then writes and returns 1.
        int failCount = getReauthFailCount(context) + 1;

        getEditor(context).putInt("pref_reauth_fail_count", failCount).apply();
        return failCount;

    }

    public static int getReauthFailCount(Context context) {
        initPrefs(context);
        return prefs.getInt("pref_reauth_fail_count", 0);
    }

    public static void clearReauthFailCount(Context context) {
        // Removing the key makes the next read return the default of 0.
        getEditor(context).remove("pref_reauth_fail_count").apply();
    }
}
