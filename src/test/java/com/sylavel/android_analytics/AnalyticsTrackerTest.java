/*
 * Drives AnalyticsTracker against the Robolectric application and inspects the hits it sends, as
 * AnalyticsHits captures them once record() runs in setUp. Each test tracks a page or an action.
 * It then fetches the hit whose given key has the given value and checks its lower-cased context
 * data. The three tests cover section and article fields on an article view, caller extras
 * overriding device data on an event posted to the default EventBus, and user state on an index
 * page.
 */
package com.sylavel.android_analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.android_analytics.model.AnalyticsEvents;
import com.sylavel.android_analytics.model.AnalyticsSection;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AnalyticsHits;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The mobile analytics config receives the application context before any tracker call in
        // these tests.
        com.adobe.mobile.Config.setContext(context);
        AnalyticsHits.record();
    }

    @Test
    public void articleViewIsSentAsAPageWithSectionArticleAndDeviceData() {
        AnalyticsTracker.init(context, "mercury", "ncmercury").trackArticleView(context, "mercury", "ncmercury", "app",
                new AnalyticsSection("News", "Local"),
                new AnalyticsArticle("Bridge Opens", "A1", "Jo Smith", "Mercury", "2026-12-01T10:00:00.000Z", true),
                "story", null);

        // The page name joins channel, lower-cased section and subsection, page type and
        // lower-cased title with pipes: app, news, local, story, bridge opens.
        Map<String, String> hit = AnalyticsHits.with("pageName", "app|news|local|story|bridge opens");
        assertEquals("news", hit.get("pageinfo.section"));
        assertEquals("local", hit.get("pageinfo.section2"));
        assertEquals("a1", hit.get("article.id"));
        assertEquals("jo smith", hit.get("article.byline"));
        // The article was built with true as its last argument, and the hit reports that as the
        // premium type.
        assertEquals("premium", hit.get("article.type"));
        assertEquals("mercury", hit.get("pageinfo.brand"));
        // No orientation was passed by the caller, so this value comes from the device
        // configuration that Robolectric provides.
        assertEquals("portrait", hit.get("pageinfo.orientation"));
    }

    @Test
    public void postedEventIsSentAsAnActionAndCallerDataWins() {
        AnalyticsTracker tracker = AnalyticsTracker.init(context, "mercury", "ncmercury");
        // register() subscribes the tracker to the default EventBus, which is what lets the posted
        // event reach it.
        tracker.register();
        Map<String, Object> extra = new HashMap<>();
        // The extra reuses a key the tracker fills itself, so the assertion on flat shows caller
        // data replacing the device value.
        extra.put("pageinfo.orientation", "flat");
        EventBus.getDefault().post(new AnalyticsEvents("share tapped", new AnalyticsSection("Sport", "Sport"), null, extra));

        // An event goes out as an action: its pev2 value is the event name after the AMACTION
        // prefix.
        Map<String, String> hit = AnalyticsHits.with("pev2", "AMACTION:share tapped");
        assertEquals("sport", hit.get("pageinfo.section"));
        assertEquals("flat", hit.get("pageinfo.orientation"));
    }

    @Test
    public void indexPageStateJoinsSectionAndUserState() {
        // User state is set on the shared metadata for this brand and site before the page is
        // tracked, so the hit built afterwards carries it.
        AnalyticsMetadata.getInstance("mercury", "ncmercury").setUserState(true, true, "think-7");
        AnalyticsTracker.getInstance().trackIndexPage(context, "mercury", "ncmercury", "app",
                new AnalyticsSection("News", ""), null);

        // The empty subsection drops out of the page name, leaving app, news and then index.
        Map<String, String> hit = AnalyticsHits.with("pageName", "app|news|index");
        assertEquals("subscriber", hit.get("id.type"));
        assertEquals("logged in", hit.get("id.status"));
        assertEquals("think-7", hit.get("id.pcsid"));
    }
}
