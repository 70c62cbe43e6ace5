package com.sylavel.api.content.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvinor.newspaper.ncmercury.R;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.livecoverage.LiveCoverage;
import com.sylavel.api.content.service.tcog.TcogService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class LiveCoverageServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
        // Index 0 picks the first environment's tcog URL.
        TcogService.setBaseUrl(context.getResources().getStringArray(R.array.tcog_urls)[0]);
        // SplashScreenActivity sets this from base_domain and the environment's suffix.
        LiveCoverageService.setBaseUrl(String.format(context.getString(R.string.base_domain),
                context.getResources().getStringArray(R.array.base_domain_suffix)[0]));
    }

    @Test
    public void aLiveArticlesEntriesAndKeyEventsLoadFromItsCoverageHost() {
        Result<Content> article = new Result<>();
        TcogService.loadContent(context, context.getString(R.string.key_t_product), "news-1002", false, article);
        Wait.until(() -> article.response != null);
        NewsStory story = (NewsStory) article.response.body();
        assertTrue(story.isLiveCoverageEnabled());

        Result<LiveCoverage.Entries> feed = new Result<>();
        // The feed is requested from the host that the article carries, not from the base URL set
        // in setUp.
        LiveCoverageService.loadAppFeedFromUrl(story.getLiveCoverage().getBaseUrl(), story.getId().getValue(), feed);
        Wait.until(() -> feed.response != null);
        LiveCoverage.Entries entries = feed.response.body();
        assertEquals(6, entries.getEntries().size());
        // The feed carries its own refresh interval next to its entries, 60 here.
        assertEquals(60, entries.getRefreshInterval());
        // The key events LiveCoveragePresenter shows: flagged entries that are not deletions.
        List<String> keyEvents = entries.getEntries().stream().filter(e -> !e.isTypeDelete() && e.isKeyEvent())
                .map(LiveCoverage.Content::getHeadline).collect(Collectors.toList());
        // The filter keeps feed order, so this checks both which entries count as key events and
        // their order.
        assertEquals(List.of("Motion carried", "Amendment withdrawn", "Meeting opens"), keyEvents);
        assertEquals("http://127.0.0.1:18765/images/ada.png", entries.getEntries().get(0).getAuthors().get(0).getAvatarUrl());
    }

    @Test
    public void theAppFeedAlsoLoadsFromTheBaseUrlAndAnUnknownArticleIsAnError() {
        Result<LiveCoverage.Entries> feed = new Result<>();
        // A null URL makes the service fall back to the base URL set in setUp.
        LiveCoverageService.loadAppFeedFromUrl(null, "news-1004", feed);
        Result<LiveCoverage.Entries> missing = new Result<>();
        LiveCoverageService.loadAppFeed("news-9999", missing);
        // Both calls are in flight together, so the wait ends only when both have answered.
        Wait.until(() -> feed.response != null && missing.response != null);

        assertEquals("Kick-off moved", feed.response.body().getEntries().get(1).getHeadline());
        // A 404 comes back through onResponse with isSuccessful false, so Result's onFailure is
        // not reached.
        assertFalse(missing.response.isSuccessful());
        assertEquals(404, missing.response.code());
    }

    /**
     * Keeps the last response; a transport or conversion failure is turned into an AssertionError
     * on the callback thread.
     */
    static class Result<T> implements Callback<T> {
        Response<T> response;

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            this.response = response;
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            throw new AssertionError(t);
        }
    }
}
