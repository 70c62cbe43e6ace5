/*
 * Turns app objects into analytics payloads and sends them to the shared tracker. trackEvent is
 * the main path. It reads brand and site names from string resources and builds a page section
 * from a nav item's slug through pageEvent and the two path splitters. It builds article details
 * through storyEvent, then passes the event's string value with any extra parameters.
 * updateAuthStatus feeds the signed-in state to the analytics metadata singleton under the same
 * brand and site, the string helpers produce lower-case, pipe-joined names for labels and page
 * names, and AnalyticsEvent holds the event and key strings.
 */
package com.sylavel.handset.analytics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.android_analytics.model.AnalyticsMedia;
import com.sylavel.android_analytics.model.AnalyticsMetadata;
import com.sylavel.android_analytics.model.AnalyticsSection;
import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.auth.profile.Profile;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.Video;
import com.sylavel.handset.R;
import com.sylavel.handset.model.NavItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsHelper {

    private static final String TAG = AnalyticsHelper.class.getSimpleName();

    /**
     * Each nullable text field becomes "" so the article never carries null; the story and its id
     * wrapper must themselves be non-null, and the premium flag is true only for
     * PaidStatus.PREMIUM.
     */
    public static AnalyticsArticle storyEvent(NewsStory story) {
        return new AnalyticsArticle(story.getTitle() == null ? "" : story.getTitle(),
                story.getId().getValue() == null ? "" : story.getId().getValue(),
                story.getByline() == null ? "" : story.getByline(),
                story.getOriginalSource() == null ? "" : story.getOriginalSource(),
                story.getDateLive() == null ? "" : story.getDateLive(),
                story.getPaidStatus() == PaidStatus.PREMIUM);
    }

    /**
     * A null nav item gives a section with empty brand and site; otherwise its slug is split by
     * brandFromPath and siteFromPath, e.g. "sport/afl" gives brand "sport" and site "afl".
     */
    public static AnalyticsSection pageEvent(NavItem navItem) {
        if (navItem != null)
            return new AnalyticsSection(brandFromPath(navItem.slug), siteFromPath(navItem.slug));
        else
            return new AnalyticsSection("", "");
    }


    /**
     * Same split as the nav item form but for a raw path; a null path gives "" for both parts
     * because each splitter checks for null.
     */
    public static AnalyticsSection pageEvent(String path) {
        return new AnalyticsSection(brandFromPath(path), siteFromPath(path));
    }


    /**
     * Unlike storyEvent, the video's fields pass through as they are, with no "" put in place of
     * null.
     */
    public static AnalyticsMedia videoEvent(Video video) {
        return new AnalyticsMedia(video.getOoyalaId(), video.getTitle(), video.getOriginalSource());
    }

    public static AnalyticsMetadata contentEvent(String category, String action, String label) {
        return new AnalyticsMetadata(category, action, label);
    }

    /**
     * Builds the extra data for a MyNews link tap. With recordEvent false the map is empty;
     * otherwise it holds the feature name and a click count of 1 under the FEATURE_NAME and
     * FEATURE_CLICK keys.
     */
    public static HashMap<String, Object> myNewsLinkParams(NewsStory story, boolean recordEvent) {
        HashMap<String, Object> params = new HashMap<>();

        if (recordEvent) {
            String featureName;
            // A missing story or empty title falls back to "article"; a title "Sport" gives
            // "mynews_link_sport".
            if (story == null || TextUtils.isEmpty(story.getTitle()))
                featureName = "article";
            else
                featureName = story.getTitle().toLowerCase();
            params.put(AnalyticsEvent.FEATURE_NAME.getValue(), String.format("mynews_link_%s", featureName));
            params.put(AnalyticsEvent.FEATURE_CLICK.getValue(), 1);
        }
        return params;
    }

    /**
     * Analytics values go out trimmed and in lower case; null gives "".
     */
    public static String format(String value) {
        return value == null ? "" : value.trim().toLowerCase();
    }

    /**
     * An embed's action, name and article id, each formatted and joined by "|", e.g.
     * "play|match highlights|news-1001".
     */
    public static String formatLabel(String action, String name, String articleId) {
        return format(action) + "|" + format(name) + "|" + format(articleId);
    }

    /**
     * The story's page: its parent path, then "story" and its title, as the tracker names story
     * pages, e.g. "sport|afl|story|grand final preview".
     */
    public static String getPageName(NewsStory story) {
        return getParentPath(story, true);
    }

    /**
     * The sections of the story's link joined by "|": "https://host/sport/afl/news-1" gives
     * "sport|afl". With withStory, "|story|" and the title follow. A story without a link gives "".
     */
    public static String getParentPath(NewsStory story, boolean withStory) {
        StringBuilder path = new StringBuilder();
        if (story.getLink() != null) {
            List<String> segments = Uri.parse(story.getLink()).getPathSegments();
            // The loop stops one short of the end, so the last segment (the story's own slug) is
            // left out and a link with a single segment adds nothing.
            for (int i = 0; i < segments.size() - 1; i++) {
                path.append(i > 0 ? "|" : "").append(format(segments.get(i)));
            }
        }
        if (withStory) {
            // The bar goes in only when a parent path exists, so a story without a link gives
            // "story|title" with no leading bar.
            path.append(path.length() > 0 ? "|" : "").append("story|").append(format(story.getTitle()));
        }
        return path.toString();
    }

    /**
     * Sets the current user class for analytics tracking
     *
     * @param context Android context
     */
    public static void updateAuthStatus(Context context, UserSession userSession) {

        // A missing session is logged and ignored; the state set earlier is left as it was.
        if (userSession == null) {
            Log.w(TAG, "Could not update user authentication status for analytics. event param null");
            return;
        }

        try {
            String thinkId = null;
            Profile profile = AuthAPI.getInstance(context).getSession();
            // Without a signed-in profile the id stays null and is handed to the tracker as null.
            if (profile != null)
                thinkId = profile.getThinkId();

            // Looked up under the same brand and site names that trackEvent sends with page
            // actions.
            com.sylavel.android_analytics.AnalyticsMetadata.getInstance(
                    context.getString(R.string.analytics_brand_name),
                    context.getString(R.string.analytics_site_name))
                    .setUserState(userSession.isLoggedIn(), userSession.isFullSubscriber(), thinkId);
        } catch (Exception e) {
            Log.e(TAG, "Could not update user authentication status for analytics", e);
        }
    }

    public static void trackEvent(Context context, AnalyticsEvent event, NavItem navItem, NewsStory story, Map<String, Object> params) {

        // Without a context nothing is tracked and no error is raised; with one, event and story
        // must be non-null because their values are read directly.
        if (context != null) {

            AnalyticsTracker.getInstance().trackPageAction(context,
                    context.getString(R.string.analytics_brand_name),
                    context.getString(R.string.analytics_site_name),
                    event.getValue(),
                    pageEvent(navItem), // PageDetails
                    storyEvent(story), // ArticleDetails
                    params);        // AdditionalData
        }
    }

    /**
     * The brand is the text before the first slash, with a leading "predefined_" (11 characters)
     * removed: "predefined_news/local" gives "news", "sport/afl" gives "sport",
     * "predefined_reading_list" gives "reading_list". A null path, or one with neither a slash nor
     * the prefix, gives "".
     */
    private static String brandFromPath(String path) {
        String brand = "";

        if (path != null && path.contains("/")) {
            if (path.startsWith("predefined_")) {
                brand = path.substring(11, path.indexOf("/"));
            } else {
                brand = path.substring(0, path.indexOf("/"));
            }
        } else if (path != null && path.startsWith("predefined_")) {
            brand = path.substring(11);
        }

        return brand;
    }

    /**
     * The site is everything after the first slash, so "a/b/c" gives "b/c"; it is "" when there is
     * no slash or when the part after the slash equals the part before it, as in "sport/sport".
     */
    private static String siteFromPath(String path) {
        String site = "";

        if (path != null && path.contains("/")) {
            String brand = path.substring(0, path.indexOf("/"));
            String siteSection = path.substring(path.indexOf("/") + 1);
            if (!brand.equals(siteSection)) {
                site = path.substring(path.indexOf("/") + 1, path.length());
            }
        }

        return site;
    }

    /**
     * Each constant carries the exact string sent to the tracker: most name events, while
     * FEATURE_NAME and FEATURE_CLICK serve as keys in the map built by myNewsLinkParams.
     */
    public enum AnalyticsEvent {
        LAUNCHED_APP("launched app"),
        LAUNCHED_MY_NEWS("launched mynews"),
        LAUNCHED_WATCH("launched watch"),
        LAUNCHED_TODAYS_PAPER("launched todays paper"),
        LAUNCHED_PODCAST("launched podcast"),
        UPDATED_MY_NEWS("mynews.save"),
        MY_NEWS_ITEMS("id.mynewsitem"),
        USER_CLICKED_RECOMMENDED_APP_DEEP_LINK("user tapped recommended app deep link"),
        USER_CLICKED_EDITION_APP_DEEP_LINK("user tapped edition app deep link"),
        EDITION_APP_NAME("edition app name"),
        SHARED_AN_ARTICLE("social.share"),
        SAVED_ARTICLE_ADDED("feature.save"),
        SAVED_ARTICLE_DELETED("feature.remove"),
        USER_CLICKED_UPGRADE("sub.start"),
        OPENED_REGISTRATION("register.start"),
        NAME("name"),
        OPENED_NAVIGATION_ITEM("opened navigation item"),
        USER_LOGGED_IN("id.login"),
        NOTIFICATION("setting.notification"),
        TAPPED_ON_WEATHER_WIDGET("widget.weather.tapped"),
        TAPPED_ON_SC_NRL_WIDGET("widget.h3odeeplinktoscnrl.tapped"),
        TAPPED_ON_SC_AFL_WIDGET("widget.h3odeeplinktoscafl.tapped"),
        RECOMMENDED_APP_NAME("recommended app name"),
        USER_REGISTERED("register.complete"),
        TOP_NAV_ITEM("top.navigate"),
        OPENED_ITEM_AT_INDEX_LEVEL("tapped article on index page"),
        CHANGED_FONT_SIZE("custom font size"),
        TAPPED_VIEW_TUTORIAL("tapped view tutorial"),
        TAPPED_ON_SCORECARD_AFL_WIDGET("widget.afl.tapped"),
        TAPPED_ON_SCORECARD_NRL_WIDGET("widget.nrl.tapped"),
        TAPPED_ON_CRICKET_BBL_WIDGET("widget.bbl.tapped"),
        TAPPED_ON_CRICKET_TEST_MATCH_WIDGET("widget.test_match.tapped"),
        TAPPED_ON_CRICKET_ODI_WIDGET("widget.ODI.tapped"),
        TAPPED_ON_CRICKET_T20I_WIDGET("widget.T20I.tapped"),
        TAPPED_ON_CRICKET_LIVE_WIDGET("widget.live_cricket.tapped"),
        TAPPED_ON_SCORECARD_ASHES_WIDGET("widget.ashes.tapped"),
        TAPPED_LIVESCORE_NRL_MATCH("nrllivescores.match.tapped"),
        TAPPED_LIVESCORE_AFL_MATCH("afllivescores.match.tapped"),
        TAPPED_ON_NEXT_ARTICLE("indicator.nextarticle.tapped"),
        TAPPED_ON_LAST_ARTICLE("indicator.index.tapped"),
        TAPPED_ON_SC_LOCKOUT_NRL("countdownticker.nrl.tapped"),
        TAPPED_ON_SC_LOCKOUT_AFL("countdownticker.afl.tapped"),
        TAPPED_ON_SCORECARD_SOO_WIDGET("widget.livescoresSOO.tapped"),
        MATCH_CENTER_TEAMSTATS_VIEWED("matchcentre.teamstats.viewed"),
        MATCH_CENTER_PLAYERSTATS_VIEWED("matchcentre.player.viewed"),
        MATCH_CENTER_SUPERCOACH_VIEWED("matchcentre.supercoach.viewed"),
        COMMENT_SHOW_MORE_REPLY("reply.show"),
        COMMENT_LOAD_MORE_COMMENTS("commenting.loadmorecomments"),
        SAVED_ARTICLES_SECTION_NAME("predefined_reading_list"),
        SAVED_ARTICLES_BOTTOM_NAVIGATION_CLICKED("reading_list"),
        FEATURE_NAME("feature.name"),
        FEATURE_CLICK("feature.click");

        final String value;

        AnalyticsEvent(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
