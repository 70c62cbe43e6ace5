/*
 * Caches sports fixtures and their series, one cache per id string, and fetches them from the
 * sports API service when the cached data is stale. Loads that need the series go through
 * enqueueSeriesRequest. It batches callers while one series request is in flight, then runs their
 * queued continuations or error handlers. The fixture fetches read the shared series, round number
 * and fetch timestamps to decide staleness and build their criteria. Cached lists sit behind weak
 * references, so a collected list counts as a miss. Results reach callers through deliverFixtures
 * or deliverSeriesFixtures, and null stands for a failed fetch.
 */
package com.sylavel.handset.utils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.sylavel.api.sports.callbacks.FixtureCriteria;
import com.sylavel.api.sports.callbacks.FixturesCallback;
import com.sylavel.api.sports.callbacks.SeriesCallback;
import com.sylavel.api.sports.callbacks.SportsCallback;
import com.sylavel.api.sports.flags.FlagLookup;
import com.sylavel.api.sports.json.MatchTypeDeserializer;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.MatchType;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsApiService;
import com.sylavel.api.sports.service.SportsError;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import retrofit2.Response;

public class SportsFixtureCache {

    /**
     * Optional post-processing applied to each successful round fetch before caching, so the cache
     * holds the transformed list.
     */
    public Function<List<Fixture>, List<Fixture>> transformer;
    /**
     * Sent as the series id in enqueueSeriesRequest's criteria; defaults to 1.
     */
    private int round = 1;
    /**
     * Entries are only ever added, so each id keeps its cache for the life of the process.
     */
    private static Map<String, SportsFixtureCache> instances = new HashMap<>();
    /**
     * Current-round list from fetchSeriesFixtures or refreshFixtures; a cleared reference makes
     * isFixturesStale report stale.
     */
    private WeakReference<List<Fixture>> cachedFixtures;
    /**
     * List parsed from the raw JSON endpoint; it expires 30 seconds after jsonFetchedAt.
     */
    private WeakReference<List<Fixture>> cachedJsonFixtures;
    /**
     * Start times in milliseconds of pre-match fixtures, collected by fetchUpcomingIds and pruned
     * on each cached read.
     */
    private WeakReference<List<Long>> cachedFixtureIds;
    private Series series;
    private String sport;
    private String league;
    private String apiKey;
    /**
     * seriesFetchedAt is checked against 30 minutes, while fixturesFetchedAt (for live fixtures)
     * and jsonFetchedAt are each checked against 30 seconds.
     */
    private long seriesFetchedAt, fixturesFetchedAt, jsonFetchedAt;
    /**
     * Z reads a numeric zone offset such as +1000.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    /**
     * Round the cached fixtures were fetched for; a mismatch with the series' current round makes
     * the cache stale.
     */
    private int roundNumber;
    /**
     * Two scorecard widget types skip the round filter, so their fetches cover the whole season.
     */
    private String widgetType;
    /**
     * Accepts digit runs joined by a colon, such as 12:34, before the time is packed into an int.
     */
    private Pattern matchTimePattern = Pattern.compile("[0-9]+:[0-9]+");

    public static SportsFixtureCache getInstance(String id) {
        SportsFixtureCache instance = instances.get(id);
        if (instance == null) {
            instance = new SportsFixtureCache();
            instances.put(id, instance);
        }
        return instance;
    }

    private SportsFixtureCache() {
    }

    public void configure(String sport, String league, String apiKey) {
        this.sport = sport;
        this.league = league;
        this.apiKey = apiKey;
    }

    public void setRound(int round) {
        this.round = round;
    }

    /**
     * Fetches the current round's fixtures together with the series, using the cache while it is fresh.
     */
    public void fetchSeriesFixtures(final BiConsumer<List<Fixture>, Series> callback) {
        // When not stale this may still be null, for example when no series is loaded, because
        // isFixturesStale returns false for a null series.
        List<Fixture> cached = cachedFixtures == null ? null : cachedFixtures.get();
        if (!isFixturesStale()) {
            deliverSeriesFixtures(callback, cached, series);
            return;
        }
        FixtureCriteria fixtureCriteria = new FixtureCriteria();
        fixtureCriteria.setSport(sport);
        fixtureCriteria.setApiKey(apiKey);
        fixtureCriteria.setLeague(league);
        // Reaching this point means series is non-null, since a null series returns early above.
        fixtureCriteria.setSeriesId(series.getId());
        fixtureCriteria.setSeasonId(series.getCurrentSeason().getId());
        if (!"widget_scorecard_ashes".equals(widgetType) &&
                !"widget_scorecard_bbl".equals(widgetType)) {
            fixtureCriteria.setRound(series.getCurrentSeason().getCurrentRoundNumber());
        }

        SportsApiService.Companion.getInstance().getFixtures(fixtureCriteria, new FixturesCallback() {
            @Override
            public void onError(SportsError error) {
                // On error the callback gets null fixtures, not the cached list, together with the
                // current series.
                deliverSeriesFixtures(callback, null, series);
            }

            @Override
            public void onSuccess(List<Fixture> data, Response response) {
                List<Fixture> oldFixtures = cachedFixtures == null ? null : cachedFixtures.get();
                if (oldFixtures != null) {
                    oldFixtures.size();
                    data.size();
                }
                // Each fixture is enriched in place. An exception skips that fixture's remaining
                // steps but keeps it in the list, so a bad start date also leaves its match time
                // unpacked.
                for (Fixture fixture : data) {
                    try {
                        // add flag id
                        if (fixture.getVenue() != null) {
                            fixture.getVenue().setCode(FlagLookup.getAbbreviation(fixture.getSport(), fixture.getVenue().getId()));
                        }
                        // store the parsed start time in millis
                        long millis = dateFormat.parse(fixture.getMatchStartDate()).getTime();
                        fixture.setMatchStartDateMillis(millis);
                        // parse the match time
                        if (fixture.getMatchTime() != null && matchTimePattern.matcher(fixture.getMatchTime()).matches()) {
                            String[] split = fixture.getMatchTime().split(":");
                            if (split.length == 2) {
                                // Packs first*100+second, so 12:34 becomes 1234 and later clock
                                // values compare as larger ints.
                                int timeInt = Integer.parseInt(split[0]) * 100 + Integer.parseInt(split[1]);
                                fixture.setMatchTimeInt(timeInt);
                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
                if (transformer != null) {
                    data = transformer.apply(data);
                }
                cachedFixtures = new WeakReference<>(data);
                // Records the round this list belongs to so that a later round change forces a
                // refetch.
                roundNumber = series.getCurrentSeason().getCurrentRoundNumber();
                fixturesFetchedAt = System.currentTimeMillis();
                deliverSeriesFixtures(callback, data, series);
            }
        });
    }

    public void setTransformer(Function<List<Fixture>, List<Fixture>> fixtureListFunction) {
        this.transformer = fixtureListFunction;
    }

    /**
     * Refreshes the current round's fixtures, fetching the series first if necessary.
     */
    public void loadFixtures(final Consumer<List<Fixture>> callback) {
        // A stale series is fetched first; the error path delivers null without touching the
        // fixture cache.
        if (isSeriesStale()) {
            enqueueSeriesRequest(new Runnable() {
                @Override
                public void run() {
                    // Runs once the series has arrived, after which refreshFixtures applies its
                    // own staleness check.
                    refreshFixtures(callback);
                }
            }, new Runnable() {
                @Override
                public void run() {
                        deliverFixtures(callback, null);
                }

            });
        } else {
            refreshFixtures(callback);
        }
    }

    /**
     * Loads the start times of upcoming pre-match fixtures, fetching them first if necessary.
     */
    public void loadUpcomingIds(final Consumer<List<Long>> callback) {
        List<Long> cachedIds = cachedFixtureIds == null ? null : cachedFixtureIds.get();
        if (cachedIds != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            // Each cached read drops start times not strictly after now and stores the pruned
            // list. For example, now-1000 and now+5000 leave only now+5000. An empty result is
            // still a non-null cache, so no refetch happens while it is held.
            List<Long> upcomingIds = Stream.of(cachedIds)
                            .filter((Predicate<Long>) aLong -> isAfter(currentTimeMillis, aLong))
                            .collect(Collectors.toList());
            cachedFixtureIds = new WeakReference<>(upcomingIds);
            deliverFixtures(callback, upcomingIds);
        } else {
            if (isSeriesStale()) {
                enqueueSeriesRequest(new Runnable() {
                    @Override
                    public void run() {
                        fetchUpcomingIds(callback);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        deliverFixtures(callback, null);
                    }
                });
            } else {
                fetchUpcomingIds(callback);
            }
        }
    }

    /**
     * Strictly greater, so a start time equal to the timestamp counts as passed.
     */
    private static boolean isAfter(long timestamp, Long aLong) {
        return aLong > timestamp;
    }

    /**
     * Fetches the start times of the pre-match fixtures.
     */
    private void fetchUpcomingIds(final Consumer<List<Long>> callback) {
        // No round is set, so the whole current season is requested.
        FixtureCriteria fixtureCriteria = new FixtureCriteria();
        fixtureCriteria.setSport(sport);
        fixtureCriteria.setApiKey(apiKey);
        fixtureCriteria.setLeague(league);
        fixtureCriteria.setSeriesId(series.getId());
        fixtureCriteria.setSeasonId(series.getCurrentSeason().getId());

        SportsApiService.Companion.getInstance().getFixtures(fixtureCriteria, new FixturesCallback() {
            @Override
            public void onError(SportsError error) {
                deliverFixtures(callback, null);
            }

            private Long startMillis(Fixture fixture) {
                // parseMillis yields 0 for an unparsable date, and the next cached read prunes
                // that entry.
                return parseMillis(fixture.getMatchStartDate());
            }

            @Override
            public void onSuccess(List<Fixture> data, Response response) {
                // Only pre-match fixtures are kept; times are not filtered against now here, so
                // pruning happens on later cached reads.
                List<Long> fetchedIds = Stream.of(data)
                                .filter((Predicate<Fixture>) Fixture::isPreMatch)
                                .map((Function<Fixture, Long>) fixture -> startMillis(fixture))
                                .collect(Collectors.toList());
                cachedFixtureIds = new WeakReference<>(fetchedIds);
                deliverFixtures(callback, fetchedIds);

            }
        });
    }

    /**
     * Fetches fixtures from either the cache or the API.
     */
    public void fetchFixturesJson(final Consumer<List<Fixture>> callback) {
        List<Fixture> cachedJson = cachedJsonFixtures == null ? null : cachedJsonFixtures.get();
        // Serves the cache only while it is held and under 30 seconds old.
        if (cachedJson != null && !isCacheExpired()) {
            deliverFixtures(callback, cachedJson);
        } else {
            FixtureCriteria fixtureCriteria = new FixtureCriteria();
            fixtureCriteria.setSport(sport);
            fixtureCriteria.setApiKey(apiKey);
            fixtureCriteria.setLeague(league);

            SportsApiService.Companion.getInstance().getFixturesJson(fixtureCriteria, new SportsCallback<String>() {
                @Override
                public void onError(SportsError error, String errorMessage) {
                    deliverFixtures(callback, null);
                }

                @Override
                public void onSuccess(retrofit2.Response<String> response) {
                    // A non-successful HTTP response delivers null and leaves the cache unchanged.
                    if (response.isSuccessful()) {
                        try {
                            // Builds the ArrayList<Fixture> type so Gson can produce a typed list.
                            ParameterizedType type = com.google.gson.internal.$Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, Fixture.class);
                            // Snake_case JSON names map to camelCase fields, and MatchType uses
                            // its own deserializer. Unlike the round fetches, no flag code, millis
                            // or time packing is applied and the transformer is not used.
                            List<Fixture> fixtures = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).registerTypeAdapter(MatchType.class, new MatchTypeDeserializer()).create().fromJson(response.body(), (Type) type);
                            cachedJsonFixtures = new WeakReference<>(fixtures);
                            jsonFetchedAt = System.currentTimeMillis();
                            deliverFixtures(callback, fixtures);
                        } catch (JsonSyntaxException e) {
                            deliverFixtures(callback, null);
                        }
                    } else {
                        deliverFixtures(callback, null);
                    }
                }
            });
        }
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    /**
     * Refreshes the current round's fixtures, keeping the cached ones if an update looks invalid.
     */
    public void refreshFixtures(final Consumer<List<Fixture>> callback) {
        // Same flow as fetchSeriesFixtures, but in the league named "league" it rejects a live
        // update that looks inconsistent with the cached one.
        List<Fixture> cached = cachedFixtures == null ? null : cachedFixtures.get();
        if (!isFixturesStale()) {
            deliverFixtures(callback, cached);
            return;
        }
        FixtureCriteria fixtureCriteria = new FixtureCriteria();
        fixtureCriteria.setSport(sport);
        fixtureCriteria.setApiKey(apiKey);
        fixtureCriteria.setLeague(league);
        fixtureCriteria.setSeriesId(series.getId());
        fixtureCriteria.setSeasonId(series.getCurrentSeason().getId());
        if (!"widget_scorecard_ashes".equals(widgetType) &&
                !"widget_scorecard_bbl".equals(widgetType)) {
            fixtureCriteria.setRound(series.getCurrentSeason().getCurrentRoundNumber());
        }
        SportsApiService.Companion.getInstance().getFixtures(fixtureCriteria, new FixturesCallback() {
            @Override
            public void onError(SportsError error) {
                deliverFixtures(callback, null);
            }

            @Override
            public void onSuccess(List<Fixture> data, Response response) {
                List<Fixture> oldFixtures = cachedFixtures == null ? null : cachedFixtures.get();
                // Fixtures are compared by index, so a different count disables comparison rather
                // than pairing unrelated matches.
                if (oldFixtures != null && oldFixtures.size() != data.size()) {
                    // The list of fixtures has changed, so we can't diff it
                    oldFixtures = null;
                }
                int position = 0;
                for (Fixture fixture : data) {
                    try {
                        // add flag id
                        if (fixture.getVenue() != null) {
                            // The start time comes from getMatchStartTimestamp here, not from
                            // parsing the date string as fetchSeriesFixtures does.
                            fixture.getVenue().setCode(FlagLookup.getAbbreviation(fixture.getSport(), fixture.getVenue().getId()));
                        }
                        // store timestamp
                        fixture.setMatchStartDateMillis(fixture.getMatchStartTimestamp());
                        // parse the match time
                        if (fixture.getMatchTime() != null && matchTimePattern.matcher(fixture.getMatchTime()).matches()) {
                            String[] split = fixture.getMatchTime().split(":");
                            if (split.length == 2) {
                                // Same packing as in fetchSeriesFixtures: 12:34 becomes 1234.
                                int timeInt = Integer.parseInt(split[0]) * 100 + Integer.parseInt(split[1]);
                                fixture.setMatchTimeInt(timeInt);
                            }
                        }

                        // check for a valid update if in a single round
                        if ("league".equals(league) && oldFixtures != null && !isValidUpdate(oldFixtures.get(position), fixture)) {
                            // update isn't valid, return old data
                            deliverFixtures(callback, oldFixtures);
                            // Discards the whole new list without caching it. fixturesFetchedAt
                            // keeps its earlier value, so a cache with a live fixture stays stale
                            // and the next call fetches again.
                            return;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    // Advances even when the body threw, keeping the old and new lists aligned by
                    // index.
                    ++position;
                }
                if (transformer != null) {
                    data = transformer.apply(data);
                }
                cachedFixtures = new WeakReference<>(data);
                roundNumber = series.getCurrentSeason().getCurrentRoundNumber();
                fixturesFetchedAt = System.currentTimeMillis();
                deliverFixtures(callback, data);
            }
        });
    }

    /**
     * Loads the current round's fixtures with the series, fetching the series first if necessary.
     */
    public void loadSeriesFixtures(final BiConsumer<List<Fixture>, Series> callback) {
        if (isSeriesStale()) {
            enqueueSeriesRequest(new Runnable() {
                @Override
                public void run() {
                    fetchSeriesFixturesOrCache(callback);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Passes whatever series was held before the failed request, which may be
                    // null.
                    notifyWithoutFixtures(callback);
                }
            });
        } else {
            fetchSeriesFixtures(callback);
        }
    }

    private void fetchSeriesFixturesOrCache(BiConsumer<List<Fixture>, Series> callback) {
        fetchSeriesFixtures(callback);
    }

    private void notifyWithoutFixtures(BiConsumer<List<Fixture>, Series> callback) {
        deliverSeriesFixtures(callback, null, series);
    }

    private boolean isCacheExpired() {
        // 30000 ms is 30 seconds.
        return cachedJsonFixtures == null || cachedJsonFixtures.get() == null || System.currentTimeMillis() - jsonFetchedAt > 30000;
    }

    private boolean isSeriesStale() {
        // 30 * 60 * 1000 = 1,800,000 ms, or 30 minutes; a null series is always stale.
        return series == null || System.currentTimeMillis() - seriesFetchedAt > 30 * 60 * 1000;
    }

    @SuppressWarnings("RedundantIfStatement")
    private boolean isFixturesStale() {
        // Without a series no criteria can be built, so callers deliver whatever is cached instead
        // of fetching.
        if (series == null) {
            return false;
        }
        if (roundNumber != series.getCurrentSeason().getCurrentRoundNumber()) {
            return true;
        }
        List<Fixture> cachedFixtures = this.cachedFixtures == null ? null : this.cachedFixtures.get();
        if (cachedFixtures == null) {
            return true;
        }
        // 30 seconds
        final long threshold = 30 * 1000;
        final long now = System.currentTimeMillis();
        // Upcoming and finished fixtures are skipped, and the first fixture that is neither
        // decides, since both branches return. If that fixture was fetched 40 s ago, 40000 > 30000
        // means stale; at 20 s it does not.
        for (Fixture fixture : cachedFixtures) {
            if (fixture.getMatchStartDateMillis() >= now) {
                // not started yet
            } else if (fixture.isPostMatch()) {
                // finished already
            } else {
                // live or unconfirmed
                if (now - fixturesFetchedAt > threshold) {
                    // last update was a while ago
                    return true;
                } else {
                    // last update was recent
                    return false;
                }
            }
        }
        // all started and all finished
        return false;
    }

    /**
     * Uses getOriginalMatchStartDate rather than the stored millis; a null list gives false.
     */
    public static boolean hasLiveFixture(List<Fixture> fixtures) {
        final long now = System.currentTimeMillis();
        if (fixtures != null) {
            for (Fixture f : fixtures) {
                if (f.getOriginalMatchStartDate().getTime() < now && f.isLiveMatch()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the fixture is pre-match or live and its start time has passed.
     */
    public static boolean hasStarted(Fixture fixture) {
        if (fixture != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // A null fixture gives false; a post-match fixture never counts, whatever its start
            // time.
            if ((fixture.isPreMatch() || fixture.isLiveMatch()) && fixture.getMatchStartDateMillis() < currentTimeMillis) {
                return true;
            }
        }
        return false;
    }

    /**
     * Indicates whether this update is acceptable given the previous update.
     *
     * @param oldFixture Old fixture
     * @param newFixture New fixture
     * @return true if update is valid, else false
     */
    private boolean isValidUpdate( Fixture oldFixture,  Fixture newFixture) {
        // Checks run in order and the first match decides, so later rules only see a live fixture
        // with the same id that has not just finished.
        if (!oldFixture.isLiveMatch() && !newFixture.isLiveMatch()) {
            // not in a live match
            return true;
        }
        if (oldFixture.getId() != newFixture.getId()) {
            // not on the same match
            return true;
        }
        // A finished new state is always accepted, even if its period or time went backwards.
        if (newFixture.isPostMatch()) {
            // match is finished
            return true;
        }
        // For example, old period 2 followed by new period 1 is rejected.
        if (oldFixture.isPostMatch() || oldFixture.period > newFixture.period) {
            // a finished match can't become live again, and the period must only increase or stay the same
            return false;
        }
        // An old half-time state followed by a non-half-time state in the same period is rejected.
        if (oldFixture.isHalfTime() && !newFixture.isHalfTime() && oldFixture.period == newFixture.period) {
            // half time can only end with a new period
            return false;
        }
        // Relies on the HHMM packing from the fetch, so 1234 must not be followed by anything
        // lower; a new fixture whose time is not a clock value is not compared.
        if (newFixture.getMatchTime() != null && matchTimePattern.matcher(newFixture.getMatchTime()).matches()
                && oldFixture.getMatchTimeInt() > newFixture.getMatchTimeInt()) {
            // match time must not go backwards
            return false;
        }
        return true;
    }

    /**
     * A null callback is skipped; the method is generic so it serves both the Fixture and Long
     * lists.
     */
    private <T> void deliverFixtures( Consumer<List<T>> callback,  List<T> fixtures) {
        if (callback != null) {
            callback.accept(fixtures);
        }
    }

    private <T> void deliverSeriesFixtures( BiConsumer<List<T>, Series> callback,  List<T> fixtures,  Series series) {
        if (callback != null) {
            callback.accept(fixtures, series);
        }
    }

    /**
     * Any parse failure, including a null date, yields 0.
     */
    private long parseMillis( String date) {
        try {
            return dateFormat.parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Parallel queues: the entries at the same index come from the same caller, and both queues
     * are emptied after each response.
     */
    private List<Runnable> pendingSeriesRequests = new ArrayList<>();
    private List<Runnable> pendingSeriesErrors = new ArrayList<>();

    /**
     * Queue the given request and then request the series to execute it.
     *
     * @param callback method to be executed on success
     * @param errback  method to be executed on error
     */
    public void enqueueSeriesRequest( Runnable callback,  Runnable errback) {
        pendingSeriesRequests.add(callback);
        pendingSeriesErrors.add(errback);
        // Only the first caller sends a request; later callers wait for its result.
        if (pendingSeriesRequests.size() > 1) {
            return;
        }
        FixtureCriteria fixtureCriteria = new FixtureCriteria();
        fixtureCriteria.setSport(sport);
        fixtureCriteria.setApiKey(apiKey);
        fixtureCriteria.setLeague(league);
        // The round value is sent as the series id.
        fixtureCriteria.setSeriesId(round);

        SportsApiService.Companion.getInstance().getSeries(fixtureCriteria, new SeriesCallback() {
            @Override
            public void onSuccess(Series data, Response response) {
                // The series and timestamp are set before the continuations run, so their
                // staleness checks see the new series.
                series = data;
                seriesFetchedAt = System.currentTimeMillis();
                while (pendingSeriesRequests.size() > 0) {
                    pendingSeriesRequests.remove(0).run();
                }
                // The error handlers are dropped on success.
                pendingSeriesErrors.clear();
            }

            @Override
            public void onError(SportsError sportsError, String s) {
                while (pendingSeriesErrors.size() > 0) {
                    pendingSeriesErrors.remove(0).run();
                }
                // The success continuations are dropped on error, so each caller hears exactly
                // once.
                pendingSeriesRequests.clear();
            }
        });
    }
}
