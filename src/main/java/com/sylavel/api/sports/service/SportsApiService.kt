/*
 * Fetches sports data asynchronously through one shared instance, reached via Holder, that maps
 * each FixtureCriteria onto an endpoint of a SportsRetrofitService. Services are built lazily and
 * cached per base URL, so criteria with different hosts never share a service. Every public method
 * hands its Retrofit call to deliver, which splits successful answers from HTTP errors and
 * transport failures. A URL given to setBaseUrl outranks the criteria's URL for every later
 * lookup, so it has to be set before the requests it is meant to redirect.
 */
package com.sylavel.api.sports.service

import android.os.Handler
import android.os.Looper
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.sylavel.api.sports.callbacks.AflSupercoachCallback
import com.sylavel.api.sports.callbacks.BreakdownCallback
import com.sylavel.api.sports.callbacks.FixtureCallback
import com.sylavel.api.sports.callbacks.FixtureCriteria
import com.sylavel.api.sports.callbacks.FixturesCallback
import com.sylavel.api.sports.callbacks.LadderCallback
import com.sylavel.api.sports.callbacks.MatchCallback
import com.sylavel.api.sports.callbacks.PlayerIOCallback
import com.sylavel.api.sports.callbacks.RoundsCallback
import com.sylavel.api.sports.callbacks.SeriesCallback
import com.sylavel.api.sports.callbacks.SportDetailsCallback
import com.sylavel.api.sports.callbacks.SportsCallback
import com.sylavel.api.sports.callbacks.SportsResponseCallback
import com.sylavel.api.sports.json.MatchTypeDeserializer
import com.sylavel.api.sports.json.SportsRetrofitService
import com.sylavel.api.sports.model.BallStats
import com.sylavel.api.sports.model.CricketFallOfWicket
import com.sylavel.api.sports.model.CricketPlayerBatsman
import com.sylavel.api.sports.model.CricketPlayerBowler
import com.sylavel.api.sports.model.CricketPlayerCurrentBatsman
import com.sylavel.api.sports.model.CricketPlayerCurrentBowler
import com.sylavel.api.sports.model.Fixture
import com.sylavel.api.sports.model.Inning
import com.sylavel.api.sports.model.MatchType
import com.sylavel.api.sports.model.SuperCoachPlayer
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The sports data API: each call builds its request from a FixtureCriteria (base URL, sport, ids,
 * api key), sends it through SportsRetrofitService and hands the parsed answer to the callback on
 * the main thread. An error status or a failed request reaches the callback as a SportsError.
 */
class SportsApiService private constructor() {

    private val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(MatchType::class.java, MatchTypeDeserializer())
            .create()
    /**
     * One OkHttpClient backs every cached service, so they share its connection pool and
     * dispatcher threads.
     */
    private val client = OkHttpClient()
    /**
     * Retrofit's callback executor posts onto this handler, so every callback below runs on the
     * Android main thread.
     */
    private val mainThread = Handler(Looper.getMainLooper())
    /**
     * Cached services keyed by base URL. It is read and written only inside the synchronized api
     * method, which keeps this HashMap from being touched by two threads at once.
     */
    private val apis = HashMap<String, SportsRetrofitService>()

    /**
     * The API for the base URL set by setBaseUrl, else the criteria's, else the default one.
     */
    @Synchronized
    fun api(criteria: FixtureCriteria): SportsRetrofitService {
        val url = baseUrl ?: criteria.baseUrl ?: DEFAULT_BASE_URL
        return apis.getOrPut(url) {
            // Retrofit uses the first converter that accepts a type. Scalars comes first so String
            // answers, as in getFixturesJson, arrive as raw text; Gson, which accepts any type,
            // comes last.
            Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .callbackExecutor { mainThread.post(it) }
                    .build()
                    .create(SportsRetrofitService::class.java)
        }
    }

    /**
     * Runs the call asynchronously. The body handed to success may be null, for example for an
     * empty 2xx answer. A non-2xx status becomes a SportsError such as "HTTP 404 from <request
     * url>", and the error body is never read.
     */
    private fun <T> Call<T>.deliver(success: (T?, Response<T>) -> Unit, failure: (SportsError) -> Unit) {
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    success(response.body(), response)
                } else {
                    failure(SportsError("HTTP " + response.code() + " from " + call.request().url()))
                }
            }

            // Reached for network errors, cancelled calls and bodies Retrofit could not convert.
            // The throwable's message may be null.
            override fun onFailure(call: Call<T>, t: Throwable) {
                failure(SportsError(t.message, t))
            }
        })
    }

    /**
     * For SportsCallback, success hands over the whole Response instead of only the body. The
     * SportsError's message is passed again as the text argument.
     */
    private fun <T> Call<T>.deliver(callback: SportsCallback<T>) =
            deliver({ _, response -> callback.onSuccess(response) }, { callback.onError(it, it.message) })

    /**
     * Numeric ids are converted to strings before being passed to the service.
     */
    fun getSeries(c: FixtureCriteria, callback: SeriesCallback) =
            api(c).listCurrentSeason(c.sport, c.seriesId.toString(), c.apiKey)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    fun getRounds(c: FixtureCriteria, callback: RoundsCallback) =
            api(c).listRounds(c.sport, c.seriesId.toString(), c.seasonId.toString(), c.apiKey)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    /**
     * The season's fixtures and results, or only one round's when the criteria has a round.
     */
    fun getFixtures(c: FixtureCriteria, callback: FixturesCallback) {
        val api = api(c)
        // Any round of 0 or above selects the single-round endpoint, so round 0 asks for one round
        // while round -1 asks for the whole season.
        val call = if (c.round >= 0) {
            api.listFixturesAndResults(c.sport, c.seriesId.toString(), c.seasonId.toString(), c.round.toString(), c.apiKey)
        } else {
            api.listFixturesAndResults(c.sport, c.seriesId.toString(), c.seasonId.toString(), c.apiKey)
        }
        // Unlike the other methods, onError is passed as a bare reference, so it receives only the
        // SportsError, with no separate message argument.
        call.deliver(callback::onSuccess, callback::onError)
    }

    /**
     * Team A's fixtures and results in the season.
     */
    fun fixtures(c: FixtureCriteria, callback: SportsCallback<List<Fixture>>) =
            api(c).listFixturesAndResultsByTeam(c.sport, c.seriesId.toString(), c.seasonId.toString(), c.teamAId.toString(), c.apiKey)
                    .deliver(callback)

    /**
     * The sport's live fixtures as the JSON text the server sent.
     */
    fun getFixturesJson(c: FixtureCriteria, callback: SportsCallback<String>) =
            api(c).listStringLiveFixtures(c.sport, c.apiKey).deliver(callback)

    /**
     * The ladder is the series and season table. Failures add the message as in the other methods.
     */
    fun ladder(c: FixtureCriteria, callback: LadderCallback) =
            api(c).listLadderResults(c.sport, c.seriesId.toString(), c.seasonId.toString(), c.apiKey)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    /**
     * The previous meetings of team A and team B in the series.
     */
    fun headToHead(c: FixtureCriteria, callback: SportsResponseCallback) =
            api(c).getHeadToHead(c.sport, c.seriesId, c.teamAId, c.teamBId, c.apiKey)
                    .deliver({ _, response -> callback.onSuccess(response) }) { callback.onError(it, it.message) }

    /**
     * Sends exactly the same head-to-head request as headToHead.
     */
    fun fetchFixtureDetails(c: FixtureCriteria, callback: SportsResponseCallback) = headToHead(c, callback)

    /**
     * Looked up by matchId, whereas requestFixture below uses fixtureId, so each method needs its
     * own id set in the criteria.
     */
    fun fetchFixture(c: FixtureCriteria, callback: FixtureCallback) =
            api(c).getMatchFixture(c.sport, c.matchId, c.apiKey)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    fun requestFixture(c: FixtureCriteria, callback: FixtureCallback) =
            api(c).getFixture(c.sport, c.fixtureId, c.apiKey)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    fun getSportDetails(c: FixtureCriteria, callback: SportDetailsCallback) =
            api(c).getMatchDetails(c.sport, c.matchId, c.apiKey)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    /**
     * Both teams of the match with their team stats.
     */
    fun getMatch(c: FixtureCriteria, callback: MatchCallback) =
            api(c).getStatistics(c.sport, c.matchId, c.apiKey)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    /**
     * Both teams of the match with their players' stats.
     */
    fun fetchMatch(c: FixtureCriteria, callback: MatchCallback) =
            api(c).getPlayerStatistics(c.sport, c.matchId, c.apiKey)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    /**
     * Uses the same player-statistics endpoint as fetchMatch.
     */
    fun getPreMatch(c: FixtureCriteria, callback: MatchCallback) = fetchMatch(c, callback)

    /**
     * Both teams of the match with their players, no stats.
     */
    fun requestMatch(c: FixtureCriteria, callback: MatchCallback) =
            api(c).listPlayers(c.sport, c.matchId, c.apiKey)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    /**
     * The play-by-play breakdown is keyed by sport and matchId only.
     */
    fun getBreakdown(c: FixtureCriteria, callback: BreakdownCallback) =
            api(c).getPlaybyplayBreakdown(c.sport, c.matchId, c.apiKey)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    /**
     * The team's players named in or out for the match.
     */
    fun getPlayers(c: FixtureCriteria, callback: PlayerIOCallback) =
            api(c).getPlayersInOut(c.sport, c.matchId, c.teamId, c.apiKey)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    /**
     * The supercoach players of a round, from the supercoach endpoint given as base URL.
     */
    fun getPlayers(c: FixtureCriteria, callback: SportsCallback<List<SuperCoachPlayer>>) =
            api(c).getCricketBBLAllPlayers(c.baseUrl + c.round).deliver(callback)

    /**
     * The supercoach report of a match, from the supercoach endpoint given as base URL.
     */
    fun fetchAflReport(c: FixtureCriteria, callback: AflSupercoachCallback) =
            api(c).getAFLSupercoachStats(c.baseUrl + c.matchId)
                    .deliver(callback::onSuccess) { callback.onError(it, it.message) }

    /**
     * This call and the cricket calls below pass no sport; they use only matchId, the innings
     * where one is needed, and the api key.
     */
    fun fetchBallStats(c: FixtureCriteria, callback: SportsCallback<List<BallStats>>) =
            api(c).getPlayByPlay(c.matchId, c.apiKey).deliver(callback)

    fun fetchBatsmen(c: FixtureCriteria, callback: SportsCallback<List<CricketPlayerBatsman>>) =
            api(c).getCricketBattingScorecardsForInning(c.matchId, c.innings, c.apiKey).deliver(callback)

    fun fetchBowlers(c: FixtureCriteria, callback: SportsCallback<List<CricketPlayerBowler>>) =
            api(c).getCricketBowlingScorecardsForInning(c.matchId, c.innings, c.apiKey).deliver(callback)

    fun fetchCurrentBatsmen(c: FixtureCriteria, callback: SportsCallback<CricketPlayerCurrentBatsman>) =
            api(c).getCricketCurrentBatsmen(c.matchId, c.apiKey).deliver(callback)

    fun fetchCurrentBowlers(c: FixtureCriteria, callback: SportsCallback<CricketPlayerCurrentBowler>) =
            api(c).getCricketCurrentBowlers(c.matchId, c.apiKey).deliver(callback)

    fun fetchInning(c: FixtureCriteria, callback: SportsCallback<Inning>) =
            api(c).getCricketInningStats(c.matchId, c.innings, c.apiKey).deliver(callback)

    fun fetchFallOfWickets(c: FixtureCriteria, callback: SportsCallback<List<CricketFallOfWicket>>) =
            api(c).getCricketFallOfWickets(c.matchId, c.innings, c.apiKey).deliver(callback)

    /**
     * A Kotlin object is created when its class is first initialised, so the single
     * SportsApiService is built lazily and only once, even under concurrent first calls.
     */
    object Holder {
        @JvmStatic
        val instance = SportsApiService()
    }

    /**
     * getInstance(), the instance property and instance() all return the same Holder.instance,
     * giving Java and Kotlin callers their own spelling.
     */
    companion object {
        /**
         * The default URL ends in "/", as Retrofit requires of a base URL.
         */
        private const val DEFAULT_BASE_URL = "https://api.stats.example/3.0/api/"

        /**
         * Volatile so that a URL written by setBaseUrl on one thread is seen by api() on another;
         * the write itself takes no lock.
         */
        @Volatile
        private var baseUrl: String? = null

        /**
         * Sends every later request to this host instead of the base URLs the callers give.
         */
        @JvmStatic
        fun setBaseUrl(url: String?) {
            // Passing null restores the criteria-then-default order. Services built for earlier
            // URLs remain cached, so switching back to a URL reuses its service.
            baseUrl = url
        }

        /**
         * The Java-facing static accessor.
         */
        @JvmStatic
        fun getInstance() = Holder.instance

        /**
         * Without this JvmName the getter would compile to getInstance() and clash with the
         * function above.
         */
        @get:JvmName("instanceValue")
        val instance
            get() = Holder.instance

        /**
         * A Kotlin-style accessor that returns the same instance as the two above.
         */
        fun instance() = Holder.instance
    }
}
