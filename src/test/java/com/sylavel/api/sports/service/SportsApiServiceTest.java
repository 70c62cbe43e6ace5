/*
 * Tests SportsApiService against StandInServer, both through the service's own callbacks and
 * through the Retrofit interface that api(criteria) returns. Each test builds a FixtureCriteria
 * with criteria(), starts a request, and blocks in await until a callback has stored the response
 * body in an AtomicReference. Because await clears that reference as it reads it, one reference
 * can carry several answers in turn within a test. Success callbacks store results and error
 * callbacks throw AssertionError, except in the last test, where errors are the expected outcome
 * and are stored instead.
 */
package com.sylavel.api.sports.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.sylavel.api.sports.callbacks.FixtureCallback;
import com.sylavel.api.sports.callbacks.FixtureCriteria;
import com.sylavel.api.sports.callbacks.FixturesCallback;
import com.sylavel.api.sports.callbacks.LadderCallback;
import com.sylavel.api.sports.callbacks.MatchCallback;
import com.sylavel.api.sports.callbacks.RoundsCallback;
import com.sylavel.api.sports.callbacks.SeriesCallback;
import com.sylavel.api.sports.callbacks.SportDetailsCallback;
import com.sylavel.api.sports.callbacks.SportsCallback;
import com.sylavel.api.sports.callbacks.SportsResponseCallback;
import com.sylavel.api.sports.json.SportsRetrofitService;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.HeadToHead;
import com.sylavel.api.sports.model.HeadToHeadResponse;
import com.sylavel.api.sports.model.Ladder;
import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.model.MatchType;
import com.sylavel.api.sports.model.Player;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.model.SportDetails;
import com.sylavel.api.sports.model.Team;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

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
public class SportsApiServiceTest {

    /**
     * The shared singleton from getInstance, so every test works on the same service object rather
     * than a fresh one.
     */
    private final SportsApiService service = SportsApiService.getInstance();

    @Before
    public void setUp() {
        StandInServer.start();
        // setBaseUrl is static, so it applies to the singleton in service even though each
        // criteria still carries the screens' fixed base URL.
        SportsApiService.setBaseUrl(StandInServer.BASE_URL);
    }

    /** Built as the screens build it: their fixed base URL, the app's key, sport and ids. */
    private static FixtureCriteria criteria(String sport, int series, int season) {
        FixtureCriteria criteria = new FixtureCriteria();
        criteria.setBaseUrl("https://api.stats.example/3.0/api/");
        // The key comes from the app's scores_apikey resource through Robolectric's application,
        // so requests carry the same key the screens send; the last test swaps it for an invalid
        // one to get HTTP 401.
        criteria.setApiKey(RuntimeEnvironment.getApplication().getString(com.dorvinor.newspaper.ncmercury.R.string.scores_apikey));
        criteria.setSport(sport);
        criteria.setSeriesId(series);
        criteria.setSeasonId(season);
        return criteria;
    }

    private static <T> T await(AtomicReference<T> answer) {
        // Wait.until polls until a callback has set a value; getAndSet(null) returns that value
        // and clears it, so the next await on the same reference waits for a new answer instead of
        // returning the old one, as when the season and then round 3 both arrive in one reference.
        Wait.until(() -> answer.get() != null);
        return answer.getAndSet(null);
    }

    /** Every answer here must succeed, on the main thread: an error fails the test where it arrives. */
    private static <T> SportsCallback<T> into(AtomicReference<T> answer) {
        return new SportsCallback<T>() {
            @Override
            public void onSuccess(Response<T> response) {
                // Fails unless the service delivers results on the main looper, which is where the
                // screens need them.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answer.set(response.body());
            }

            @Override
            public void onError(SportsError error, String message) {
                throw new AssertionError(message, error);
            }
        };
    }

    /** A Retrofit callback for the calls made straight on the API: the answer must succeed. */
    private static Callback<List<Fixture>> callbackInto(AtomicReference<List<Fixture>> answer) {
        // Used for calls made directly on the Retrofit interface, so, unlike into, it does not
        // check which thread delivers the answer.
        return new Callback<List<Fixture>>() {
            @Override
            public void onResponse(Call<List<Fixture>> call, Response<List<Fixture>> response) {
                // A response with a null body leaves answer unset, so await does not return on it.
                answer.set(response.body());
            }

            @Override
            public void onFailure(Call<List<Fixture>> call, Throwable t) {
                throw new AssertionError(t);
            }
        };
    }

    private static FixturesCallback fixturesInto(AtomicReference<List<Fixture>> answer) {
        return new FixturesCallback() {
            @Override
            public void onSuccess(List<Fixture> fixtures, Response response) {
                // Only the parsed list is kept; the raw Response passed alongside it is ignored.
                answer.set(fixtures);
            }

            @Override
            public void onError(SportsError error) {
                throw new AssertionError(error);
            }
        };
    }

    @Test
    public void seasonFixturesAndResultsThenOneRound() {
        AtomicReference<List<Fixture>> answer = new AtomicReference<>();
        service.getFixtures(criteria("afl", 1, 2037), fixturesInto(answer));
        List<Fixture> season = await(answer);

        // Series 1, season 2037 yields six fixtures; the first one's teams, series and venue are
        // read from the nested objects.
        assertEquals(6, season.size());
        Fixture first = season.get(0);
        assertEquals("AFL20370101", first.getMatchId());
        assertEquals("ADE", first.getTeamA().getCode());
        assertEquals(80, first.getTeamB().getScore());
        assertEquals("AFL", first.getSeries().getCode());
        assertEquals("Adelaide Oval", first.getVenue().getName());
        // Each fixture adds to the counter of every state predicate it reports, and the three
        // totals of 2, 2 and 2 are checked against the six fixtures of the season.
        int done = 0, live = 0, coming = 0;
        for (Fixture fixture : season) {
            done += fixture.isPostMatch() ? 1 : 0;
            live += fixture.isLiveMatch() ? 1 : 0;
            coming += fixture.isPreMatch() ? 1 : 0;
            // Finished and live matches lie behind the clock, coming ones ahead of it.
            assertEquals(fixture.isPreMatch(), fixture.isFutureGame());
        }
        assertEquals(2, done);
        assertEquals(2, live);
        assertEquals(2, coming);

        FixtureCriteria round = criteria("afl", 1, 2037);
        // The same criteria narrowed with setRound(3) returns just two fixtures, and the second
        // one carries the round name "Round 3".
        round.setRound(3);
        service.getFixtures(round, fixturesInto(answer));
        List<Fixture> roundThree = await(answer);
        assertEquals(2, roundThree.size());
        assertEquals("Round 3", roundThree.get(1).getRound().getName());
    }

    @Test
    public void currentSeasonThenItsRounds() {
        AtomicReference<Series> series = new AtomicReference<>();
        // Season id 0 asks for the series without naming a season, so the current season is taken
        // from the response.
        service.getSeries(criteria("afl", 1, 0), new SeriesCallback() {
            @Override
            public void onSuccess(Series answer, Response response) {
                series.set(answer);
            }

            @Override
            public void onError(SportsError error, String message) {
                throw new AssertionError(message, error);
            }
        });
        Series current = await(series);
        // round 2 still has a match in play
        assertEquals(2, current.getCurrentSeason().getCurrentRoundNumber());

        AtomicReference<List<Round>> rounds = new AtomicReference<>();
        // The series and season ids come from the previous response rather than constants, so this
        // request depends on getSeries having succeeded.
        service.getRounds(criteria("afl", current.getId(), current.getCurrentSeason().getId()), new RoundsCallback() {
            @Override
            public void onError(SportsError error, String message) {
                throw new AssertionError(message, error);
            }

            @Override
            public void onSuccess(List<Round> answer, Response response) {
                rounds.set(answer);
            }
        });
        List<String> names = new ArrayList<>();
        for (Round round : await(rounds)) {
            // Joining number and name checks both fields and their order in a single list
            // comparison.
            names.add(round.getNumber() + " " + round.getName());
        }
        assertEquals(List.of("1 Round 1", "2 Round 2", "3 Round 3"), names);
    }

    @Test
    public void ladderCountsFinishedMatchesOnly() {
        AtomicReference<Ladder> ladder = new AtomicReference<>();
        service.ladder(criteria("afl", 1, 2037), new LadderCallback() {
            @Override
            public void onSuccess(Ladder answer, Response response) {
                ladder.set(answer);
            }

            @Override
            public void onError(SportsError error, String msg) {
                throw new AssertionError(msg, error);
            }
        });
        List<String> rows = new ArrayList<>();
        for (Team team : await(ladder).getTeams()) {
            // Each row reads "position code played points"; for example, "1 ADE 1 4" means first
            // place, one counted match played and 4 points.
            rows.add(team.getStats().getPosition() + " " + team.getCode() + " " + team.getStats().getPlayed() + " " + team.getStats().getPoints());
        }
        // Both round 2 matches are still in play.
        assertEquals(List.of("1 ADE 1 4", "2 GEE 1 2", "3 RIC 1 2", "4 COL 1 0"), rows);
    }

    @Test
    public void matchDetailsWithPlayerAndTeamStats() throws Exception {
        FixtureCriteria criteria = criteria("afl", 1, 2037);
        criteria.setMatchId("AFL20370101");
        // Typed Object because the same reference first carries SportDetails and then Match; each
        // await is cast to whatever the preceding call delivers.
        AtomicReference<Object> answer = new AtomicReference<>();
        MatchCallback matchInto = new MatchCallback() {
            @Override
            public void onSuccess(Match match, Response response) {
                answer.set(match);
            }

            @Override
            public void onError(SportsError error, String message) {
                throw new AssertionError(message, error);
            }
        };

        service.getSportDetails(criteria, new SportDetailsCallback() {
            @Override
            public void onSuccess(SportDetails stats, Response response) {
                answer.set(stats);
            }

            @Override
            public void onError(SportsError error, String msg) {
                throw new AssertionError(msg, error);
            }
        });
        // The crowd figure is a string, with its thousands separator kept.
        assertEquals("48,217", ((SportDetails) await(answer)).getCrowd());

        // fetchMatch supplies player statistics, while the later getMatch call, with the same
        // criteria and callback, supplies team statistics.
        service.fetchMatch(criteria, matchInto);
        Match players = (Match) await(answer);
        assertEquals("T. Harlow", players.getTeamA().getPlayers().get(0).getShortName());
        assertEquals(31, players.getTeamA().getPlayers().get(0).getStats().getDisposals());
        assertEquals(5, players.getTeamA().getPlayers().get(1).getStats().getGoals());
        // A player goes through Java serialization with its stats, as a saved state holds it.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Java serialization throws NotSerializableException unless Player and its stats object
        // are Serializable, so this round trip fails the test if either is not.
        new ObjectOutputStream(bytes).writeObject(players.getTeamA().getPlayers().get(0));
        Player copy = (Player) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(31, copy.getStats().getDisposals());

        service.getMatch(criteria, matchInto);
        Match teams = (Match) await(answer);
        assertEquals("COL", teams.getTeamB().getCode());
        // Team disposals are a boxed Integer, unlike a player's disposals, which are compared as a
        // plain int.
        assertEquals(Integer.valueOf(351), teams.getTeamB().getStats().getDisposals());
    }

    @Test
    public void fixturesBetweenTwoDatesReachTheCallback() {
        FixtureCriteria criteria = criteria("afl", 1, 2037);
        AtomicReference<List<Fixture>> answer = new AtomicReference<>();
        // Calls the Retrofit interface directly with sport, series, season, two date bounds as
        // strings and the key, bypassing the service's own callbacks.
        service.api(criteria).listFixtures("afl", 1, 2037, "20370101", "20371231", criteria.getApiKey(), callbackInto(answer));
        assertEquals("AFL20370101", await(answer).get(0).getMatchId());
    }

    @Test
    public void scoresOfASeriesWithACallbackAndOfAWholeSport() throws Exception {
        FixtureCriteria criteria = criteria("afl", 1, 2037);
        SportsRetrofitService api = service.api(criteria);
        String key = criteria.getApiKey();
        // The current time in milliseconds is passed to the completed and coming queries, which
        // take it as their first argument.
        long ts = System.currentTimeMillis();
        AtomicReference<List<Fixture>> answer = new AtomicReference<>();

        // These overloads take the series as a string and a result count, and deliver through a
        // Retrofit callback.
        api.listCompletedFixtures(ts, "afl", "1", 1, key, callbackInto(answer));
        assertEquals("AFL20370201", await(answer).get(0).getMatchId());
        api.listComingFixtures(ts, "afl", "1", 1, key, callbackInto(answer));
        assertEquals("AFL20370301", await(answer).get(0).getMatchId());
        api.listLiveFixtures("afl", "1", key, callbackInto(answer));
        assertEquals("In Progress", await(answer).get(0).getMatchStatus());

        // Overloads without a series, run synchronously with execute(); live cricket across the
        // whole sport returns two fixtures.
        assertEquals("AFL20370301", api.listComingFixtures(ts, "afl", 1, key).execute().body().get(0).getMatchId());
        assertEquals(2, api.listLiveFixtures("cricket", key).execute().body().size());
    }

    @Test
    public void completedComingAndLiveScores() throws Exception {
        FixtureCriteria criteria = criteria("afl", 1, 2037);
        SportsRetrofitService api = service.api(criteria);
        String key = criteria.getApiKey();
        long ts = System.currentTimeMillis();

        List<String> completed = new ArrayList<>();
        // A count of 2 returns exactly the two listed completed matches, in that order.
        for (Fixture fixture : api.listCompletedFixtures(ts, "afl", "1", 2, key).execute().body()) {
            completed.add(fixture.getMatchId());
        }
        assertEquals(List.of("AFL20370201", "AFL20370202"), completed);
        // Without a series: the newest finished matches of all the sport's series.
        List<String> anySeries = new ArrayList<>();
        // The int overload has no series argument, so the three results can come from different
        // cricket series.
        for (Fixture fixture : api.listCompletedFixtures(ts, "cricket", 3, key).execute().body()) {
            anySeries.add(fixture.getMatchId());
        }
        assertEquals(List.of("CRI20370112", "CRI20370201", "CRI20370111"), anySeries);

        List<String> coming = new ArrayList<>();
        // Asking for up to 10 coming fixtures still returns two, so the count is an upper limit
        // rather than a required size.
        for (Fixture fixture : api.listComingFixtures(ts, "afl", "1", 10, key).execute().body()) {
            coming.add(fixture.getMatchId());
        }
        assertEquals(List.of("AFL20370301", "AFL20370302"), coming);

        List<Fixture> live = api.listLiveFixtures("afl", "1", key).execute().body();
        assertEquals(2, live.size());
        assertEquals("In Progress", live.get(0).getMatchStatus());

        // the live cricket row reads the same list as JSON text
        AtomicReference<String> json = new AtomicReference<>();
        // Series and season 0 with sport cricket make getFixturesJson return the list as raw text;
        // parsing it with Gson and counting the array gives the same two rows as the live cricket
        // query.
        service.getFixturesJson(criteria("cricket", 0, 0), into(json));
        assertEquals(2, JsonParser.parseString(await(json)).getAsJsonArray().size());
    }

    @Test
    public void headToHeadOverPreviousMeetings() {
        // Teams 20 and 21 of series 25; the response's records are read through public fields
        // rather than getters.
        FixtureCriteria criteria = criteria("cricket", 25, 2037);
        criteria.setTeamAId(20);
        criteria.setTeamBId(21);
        AtomicReference<HeadToHeadResponse> answer = new AtomicReference<>();
        service.headToHead(criteria, new SportsResponseCallback() {
            @Override
            public void onSuccess(Response<HeadToHeadResponse> response) {
                answer.set(response.body());
            }

            @Override
            public void onError(SportsError error, String message) {
                throw new AssertionError(message, error);
            }
        });
        List<HeadToHead> records = await(answer).head_to_head_collection;
        // The records are taken by position: Australia first and England second.
        HeadToHead australia = records.get(0);
        HeadToHead england = records.get(1);
        assertEquals("AUS", australia.team.getCode());
        // Both records describe the same two meetings: Australia won 1 and drew 1, which is
        // England's 1 loss and 1 draw.
        assertEquals(2, australia.played);
        assertEquals(1, australia.won);
        assertEquals(1, australia.drawn);
        assertEquals(1, england.lost);
        assertEquals(1, england.drawn);
    }

    @Test
    public void fixtureByMatchAndByFixtureIdReadsTheMatchType() {
        AtomicReference<Fixture> answer = new AtomicReference<>();
        FixtureCallback into = new FixtureCallback() {
            @Override
            public void onSuccess(Fixture fixture, Response<Fixture> response) {
                answer.set(fixture);
            }

            @Override
            public void onError(SportsError error, String message) {
                throw new AssertionError(message, error);
            }
        };
        FixtureCriteria test = criteria("cricket", 25, 2037);
        test.setMatchId("CRI20370101");
        // fetchFixture finds a fixture by match id, while requestFixture further down finds one by
        // fixture id; both use the same callback.
        service.fetchFixture(test, into);
        assertEquals(MatchType.TEST, await(answer).getMatchType());

        FixtureCriteria t20 = criteria("cricket", 26, 2037);
        t20.setFixtureId("2602");
        service.requestFixture(t20, into);
        Fixture fixture = await(answer);
        assertEquals("CRI20370112", fixture.getMatchId());
        // The series 26 fixture resolves to MatchType.UNKNOWN, unlike the TEST match above.
        assertEquals(MatchType.UNKNOWN, fixture.getMatchType());
    }

    @Test
    public void serverErrorsReachTheCallerAsSportsError() {
        AtomicReference<String> errors = new AtomicReference<>();
        // The roles are reversed here: success fails the test, and the error message is stored for
        // await.
        MatchCallback callback = new MatchCallback() {
            @Override
            public void onSuccess(Match match, Response response) {
                throw new AssertionError("no match expected");
            }

            @Override
            public void onError(SportsError error, String message) {
                errors.set(message);
            }
        };
        FixtureCriteria unknownMatch = criteria("afl", 1, 2037);
        unknownMatch.setMatchId("AFL19990101");
        service.fetchMatch(unknownMatch, callback);
        // An unknown match id arrives as an error whose message starts with the HTTP status, here
        // 404.
        assertTrue(await(errors).startsWith("HTTP 404"));

        FixtureCriteria unknownKey = criteria("afl", 1, 2037);
        unknownKey.setMatchId("AFL20370101");
        unknownKey.setApiKey("not-a-key");
        service.fetchMatch(unknownKey, callback);
        // A valid match id with an invalid key gives 401 instead, so the two failures are told
        // apart by their status.
        assertTrue(await(errors).startsWith("HTTP 401"));
    }
}
