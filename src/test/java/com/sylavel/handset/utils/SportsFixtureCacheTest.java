package com.sylavel.handset.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.service.SportsApiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Wait;

/**
 * The score rows' cache, configured as the section feed configures it: endpoint (the sport),
 * league and the scores API key, with the series as its round.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsFixtureCacheTest {
    private List<Fixture> fixtures;
    private List<Long> upcoming;

    @Before
    public void setUp() {
        StandInServer.start();
        SportsApiService.setBaseUrl(StandInServer.BASE_URL);
    }

    @Test
    public void currentRoundAndLiveScoresComeWithVenuesAndTeams() {
        SportsFixtureCache cache = SportsFixtureCache.getInstance("afl-round");
        cache.configure("afl", "afl", "scores-key-1");
        cache.setRound(1);

        cache.loadFixtures(list -> fixtures = list);
        Wait.until(() -> fixtures != null);
        List<String> ids = new ArrayList<>();
        for (Fixture fixture : fixtures) {
            ids.add(fixture.getId() + " " + fixture.getVenue().getCode());
        }
        // Round 2 is the first with a match not yet finished.
        assertEquals(Arrays.asList("104 ES", "103 MCG"), ids);

        fixtures = null;
        cache.fetchFixturesJson(list -> fixtures = list);
        Wait.until(() -> fixtures != null);
        assertEquals(2, fixtures.size());
        Fixture live = fixtures.get(0);
        assertTrue(live.isLiveMatch());
        assertNotNull(live.getTeamA().getName());
        assertNotNull(live.getOriginalMatchStartDate());
    }

    @Test
    public void upcomingStartsAreThoseOfMatchesNotYetStarted() throws Exception {
        SportsFixtureCache cache = SportsFixtureCache.getInstance("afl-lockout");
        cache.configure("afl", "afl", "scores-key-1");
        cache.setRound(1);

        cache.loadUpcomingIds(list -> upcoming = list);
        Wait.until(() -> upcoming != null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // The two pre-match fixtures of round 3, ahead of the clock, as far apart as the data has
        // them; neither the live one nor finished ones.
        assertEquals(2, upcoming.size());
        assertTrue(upcoming.get(0) > System.currentTimeMillis());
        assertEquals(format.parse("2037-03-27T13:45:00+1100").getTime() - format.parse("2037-03-25T19:40:00+1030").getTime(),
                upcoming.get(1) - upcoming.get(0));
    }
}
