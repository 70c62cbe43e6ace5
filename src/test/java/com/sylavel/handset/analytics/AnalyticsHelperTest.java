/*
 * Checks that an event sent through AnalyticsHelper carries the section, the article and the
 * signed-in account's class. setUp starts the Adobe config and AnalyticsTracker as the app does
 * and then starts recording hits. The test sets a full-subscriber session, then tracks a
 * saved-article event and reads the resulting hit by its action.
 */
package com.sylavel.handset.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.handset.R;
import com.sylavel.handset.model.NavItem;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AnalyticsHits;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // BaseApplication starts the analytics library and the tracker in the app.
        com.adobe.mobile.Config.setContext(context);
        AnalyticsTracker.init(context, context.getString(R.string.analytics_brand_name),
                context.getString(R.string.analytics_site_name));
        AnalyticsHits.record();
    }

    @Test
    public void anEventCarriesItsSectionStoryAndTheSignedInUsersClass() {
        // The auth status is set before tracking, so the event's hit carries the subscriber type
        // and logged-in status.
        AnalyticsHelper.updateAuthStatus(context, new UserSession(UserSession.AccountState.FULL_SUBSCRIBER));
        NavItem section = new NavItem();
        // The assertions expect this slug to yield "news" as the section and "sport" as section2.
        section.slug = "predefined_news/sport";
        // Gson builds the story from JSON in which the id is a nested object holding value.
        NewsStory story = new Gson().fromJson("{\"id\":{\"value\":\"news-1001\"},\"title\":\"Bridge Opens\"}", NewsStory.class);

        AnalyticsHelper.trackEvent(context, AnalyticsHelper.AnalyticsEvent.SAVED_ARTICLE_ADDED, section, story, null);

        Map<String, String> hit = AnalyticsHits.with("pev2", "AMACTION:feature.save");
        assertEquals("subscriber", hit.get("id.type"));
        assertEquals("logged in", hit.get("id.status"));
        assertEquals("news", hit.get("pageinfo.section"));
        assertEquals("sport", hit.get("pageinfo.section2"));
        assertEquals("news-1001", hit.get("article.id"));
    }
}
