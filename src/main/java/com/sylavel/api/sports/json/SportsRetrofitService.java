/*
 * Declares the GET endpoints of a sports data feed for Retrofit. Each builds its URL from a path
 * template plus a userkey query and returns a Call that yields a model, a list of models, or the
 * raw body as a String. Path placeholders, including those inside ;name=value segments, are filled
 * from @Path arguments, and the U_ constants name those placeholders. Default methods take a
 * Callback and enqueue the matching Call-returning overload, so that overload defines the request
 * they send. The last two endpoints take a whole URL at call time.
 */
package com.sylavel.api.sports.json;

import com.sylavel.api.sports.model.AFLSupercoachReport;
import com.sylavel.api.sports.model.BallStats;
import com.sylavel.api.sports.model.Breakdown;
import com.sylavel.api.sports.model.CricketFallOfWicket;
import com.sylavel.api.sports.model.CricketPlayerBatsman;
import com.sylavel.api.sports.model.CricketPlayerBowler;
import com.sylavel.api.sports.model.CricketPlayerCurrentBatsman;
import com.sylavel.api.sports.model.CricketPlayerCurrentBowler;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.HeadToHeadResponse;
import com.sylavel.api.sports.model.Inning;
import com.sylavel.api.sports.model.Ladder;
import com.sylavel.api.sports.model.Match;
import com.sylavel.api.sports.model.PlayerIOResponse;
import com.sylavel.api.sports.model.Round;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.model.SportDetails;
import com.sylavel.api.sports.model.SuperCoachPlayer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SportsRetrofitService {

  /**
   * Each constant must match a {placeholder} in the templates that use it; for example U_ROUND is
   * "rounds" for {rounds}. If one is renamed without its templates, Retrofit rejects the method
   * when it parses it.
   */
  String U_SERIES = "series";
  String U_SPORT = "sport";
  String U_FIXTURE_ID = "fixture_id";
  String U_ROUND = "rounds";
  String U_SEASON = "season";
  String U_MATCH_ID = "match_id";
  String U_INNING = "inning";


  /**
   * This path has no leading slash, so Retrofit appends it to the base URL's path; templates that
   * start with / replace the base path and keep only its host.
   */
  @GET("sports/{sport}/series.json")
    //sports/{sport}/series.json
  Call<List<Series>> listSeries(@Path(value = U_SPORT) String sport, @Query("userkey") String userKey);

  /**
   * from and to fill ;from= and ;to= path segments, not query parameters, and the int ids are
   * written as their decimal text, so seriesId 12 becomes 12.
   */
  @GET("/sports/{sport}/series/{series}/seasons/{season}/fixturesandresults.json;from={from};to={to}")
  Call<List<Fixture>> listFixtures(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) int seriesId, @Path(value = U_SEASON) int season, @Path(value = "from") String from, @Path(value = "to") String to,
                             @Query("userkey") String userKey);

  @GET("/sports/{sport}/series/{series}/seasons/{season}/fixturesandresults.json;from={from};to={to}")
  default void listFixtures(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) int seriesId, @Path(value = U_SEASON) int season, @Path(value = "from") String from, @Path(value = "to") String to,
                    @Query("userkey") String userKey, Callback<List<Fixture>> callback) {
    listFixtures(sport, seriesId, season, from, to, userKey).enqueue(callback);
  }

  /**
   * Overloaded with the five-argument rounds variant by parameter count; this one covers a whole
   * season.
   */
  @GET("sports/{sport}/series/{series}/seasons/{season}/fixturesandresults.json")
  Call<List<Fixture>> listFixturesAndResults(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Path(value = U_SEASON) String season, @Query("userkey") String userKey);

  /**
   * Same path as listFixturesAndResults, but the body comes back as a String, whose form depends
   * on the converter the Retrofit instance is built with.
   */
  @GET("sports/{sport}/series/{series}/seasons/{season}/fixturesandresults.json")
  Call<String> listStringFixturesAndResults(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Path(value = U_SEASON) String season, @Query("userkey") String userKey);

  /**
   * Narrows the season's fixtures to one team through the {team} segment.
   */
  @GET("sports/{sport}/series/{series}/seasons/{season}/teams/{team}/fixturesandresults.json")
  Call<List<Fixture>> listFixturesAndResultsByTeam(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Path(value = U_SEASON) String season, @Path(value = "team") String team, @Query("userkey") String userKey);

  /**
   * Sport and series are joined by a colon inside one ;sport= segment; ts carries the timestamp
   * argument, and limit goes out as a query parameter.
   */
  @GET("/scores/completeandupcoming.json;ts={ts};past=true;sport={sport}:{series};")
  Call<List<Fixture>> listCompletedFixtures(@Path(value = "ts") long timestamp, @Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Query("limit") int number, @Query("userkey") String userKey);

  /**
   * Without a series only the sport is sent; Java picks this overload by its four arguments.
   */
  @GET("/scores/completeandupcoming.json;ts={ts};sport={sport};past=true")
  Call<List<Fixture>> listCompletedFixtures(@Path(value = "ts") long timestamp, @Path(value = U_SPORT) String sport, @Query("limit") int number, @Query("userkey") String userKey);

  /**
   * Calls the five-argument listCompletedFixtures, so the request uses that overload's template
   * even though the segment order written here differs.
   */
  @GET("/scores/completeandupcoming.json;ts={ts};sport={sport}:{series};past=true")
  default void listCompletedFixtures(@Path(value = "ts") long timestamp, @Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Query("limit") int number, @Query("userkey") String userKey,
                             Callback<List<Fixture>> callback) {
    listCompletedFixtures(timestamp, sport, series, number, userKey).enqueue(callback);
  }

  /**
   * Same feed as listCompletedFixtures, with past=false instead of past=true.
   */
  @GET("/scores/completeandupcoming.json;ts={ts};sport={sport}:{series};past=false")
  Call<List<Fixture>> listComingFixtures(@Path(value = "ts") long timestamp, @Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Query("limit") int number,
                                   @Query("userkey") String userKey);

  @GET("/scores/completeandupcoming.json;ts={ts};sport={sport};past=false")
  Call<List<Fixture>> listComingFixtures(@Path(value = "ts") long timestamp, @Path(value = U_SPORT) String sport, @Query("limit") int number, @Query("userkey") String userKey);

  @GET("/scores/completeandupcoming.json;ts={ts};sport={sport}:{series};past=false")
  default void listComingFixtures(@Path(value = "ts") long timestamp, @Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Query("limit") int number, @Query("userkey") String userKey,
                          Callback<List<Fixture>> callback) {
    listComingFixtures(timestamp, sport, series, number, userKey).enqueue(callback);
  }

  /**
   * Live scores for one sport and series, with the pair joined as sport:series.
   */
  @GET("/scores/live.json;sport={sport}:{series}")
  Call<List<Fixture>> listLiveFixtures(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Query("userkey") String userKey);

  @GET("/scores/live.json;sport={sport}:{series}")
  default void listLiveFixtures(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Query("userkey") String userKey, Callback<List<Fixture>> callback) {
    listLiveFixtures(sport, series, userKey).enqueue(callback);
  }

  @GET("/scores/live.json;sport={sport}")
  Call<List<Fixture>> listLiveFixtures(@Path(value = U_SPORT) String sport, @Query("userkey") String userKey);

  /**
   * Unlike the /scores overloads, this path has no leading slash, so it resolves under the base
   * URL's path rather than the host root.
   */
  @GET("scores/live.json;sport={sport}")
  Call<String> listStringLiveFixtures(@Path(value = U_SPORT) String sport, @Query("userkey") String userKey);

  /**
   * Returns a single Ladder object rather than a list.
   */
  @GET("sports/{sport}/series/{series}/seasons/{season}/detailedladder.json")
  Call<Ladder> listLadderResults(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Path(value = U_SEASON) String season, @Query("userkey") String userKey);

  @GET("sports/{sport}/series/{series}/seasons/{season}/rounds.json")
  Call<List<Round>> listRounds(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Path(value = U_SEASON) String season, @Query("userkey") String userKey);

  /**
   * Returns the current season wrapped in a Series model, so no season argument is needed.
   */
  @GET("sports/{sport}/series/{series}/currentseason.json")
  Call<Series> listCurrentSeason(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Query("userkey") String userKey);

  /**
   * {rounds} is filled from the round argument through U_ROUND.
   */
  @GET("sports/{sport}/series/{series}/seasons/{season}/rounds/{rounds}/fixturesandresults.json")
  Call<List<Fixture>> listFixturesAndResults(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Path(value = U_SEASON) String season, @Path(value = U_ROUND) String round,
                                             @Query("userkey") String userKey);

  @GET("sports/{sport}/series/{series}/seasons/{season}/rounds/{rounds}/fixturesandresults.json")
  Call<String> listStringFixturesAndResults(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) String series, @Path(value = U_SEASON) String season, @Path(value = U_ROUND) String round,
                                            @Query("userkey") String userKey);

  /**
   * Looks a fixture up by match id, while getFixture takes a fixture id; both return one Fixture.
   */
  @GET("sports/{sport}/matches/{match_id}/fixturesandresults.json")
  Call<Fixture> getMatchFixture(
    @Path(value = U_SPORT) String sport, @Path(value = U_MATCH_ID) String matchId, @Query("userkey") String userKey);

  @GET("sports/{sport}/fixtures/{fixture_id}/fixturesandresults.json")
  Call<Fixture> getFixture(
    @Path(value = U_SPORT) String sport, @Path(value = U_FIXTURE_ID) String fixtureId, @Query("userkey") String userKey);

  @GET("sports/{sport}/matches/{match_id}/details.json")
  Call<SportDetails> getMatchDetails(@Path(value = U_SPORT) String sport, @Path(value = U_MATCH_ID) String matchId, @Query("userkey") String userKey);

  /**
   * playerstats, teamstats/detailedstats and players all decode into the same Match model.
   */
  @GET("sports/{sport}/matches/{matches}/playerstats.json")
  Call<Match> getPlayerStatistics(@Path(value = U_SPORT) String sport, @Path(value = "matches") String matches, @Query("userkey") String userKey);

  @GET("sports/{sport}/matches/{matches}/teamstats/detailedstats.json")
  Call<Match> getStatistics(@Path(value = U_SPORT) String sport, @Path(value = "matches") String matches, @Query("userkey") String userKey);

  @GET("sports/{sport}/matches/{matches}/breakdown.json")
  Call<Breakdown> getPlaybyplayBreakdown(@Path(value = U_SPORT) String sport, @Path(value = "matches") String matches, @Query("userkey") String userKey);

  @GET("sports/{sport}/matches/{matches}/players.json")
  Call<Match> listPlayers(@Path(value = U_SPORT) String sport, @Path(value = "matches") String matches, @Query("userkey") String userKey);

  /**
   * The team id goes into a ;teamId= path segment, not the query.
   */
  @GET("sports/{sport}/matches/{match_id}//playersInOrOut.json;teamId={teamId}")
  Call<PlayerIOResponse> getPlayersInOut(@Path(value = U_SPORT) String sport, @Path(value = U_MATCH_ID) String matchId,
                                         @Path(value = "teamId") int teamId, @Query("userkey") String userKey);

  /**
   * The series and both team ids are ints written into the path, with the teams in ;teamA= and
   * ;teamB= segments.
   */
  @GET("sports/{sport}/series/{series}/previousmeetingswithheadtohead.json;teamA={teamA};teamB={teamB}")
  Call<HeadToHeadResponse> getHeadToHead(@Path(value = U_SPORT) String sport, @Path(value = U_SERIES) int series, @Path(value = "teamA") int teamA, @Path(value = "teamB") int teamB,
                                         @Query("userkey") String userKey);


  /**
   * The cricket endpoints fix the sport in the path, so only the match id and, where present, the
   * innings number vary.
   */
  @GET("sports/cricket/matches/{match_id}/fullballbyball.json")
  Call<List<BallStats>> getPlayByPlay(@Path(value = U_MATCH_ID) String matchId, @Query("userkey") String userKey);

  @GET("sports/cricket/matches/{match_id}/currentbowlers.json")
  Call<CricketPlayerCurrentBowler> getCricketCurrentBowlers(@Path(value = U_MATCH_ID) String matchId, @Query("userkey") String userKey);

  @GET("sports/cricket/matches/{match_id}/currentbatsmen.json")
  Call<CricketPlayerCurrentBatsman> getCricketCurrentBatsmen(@Path(value = U_MATCH_ID) String matchId, @Query("userkey") String userKey);

  /**
   * inning is an int placeholder, so innings 2 gives .../innings/2/battingscorecards.json.
   */
  @GET("sports/cricket/matches/{match_id}/innings/{inning}/battingscorecards.json")
  Call<List<CricketPlayerBatsman>> getCricketBattingScorecardsForInning(@Path(value = U_MATCH_ID) String matchId, @Path(value = U_INNING) int innings, @Query("userkey") String userKey);

  @GET("sports/cricket/matches/{match_id}/innings/{inning}/bowlingscorecards.json")
  Call<List<CricketPlayerBowler>> getCricketBowlingScorecardsForInning(@Path(value = U_MATCH_ID) String matchId, @Path(value = U_INNING) int innings, @Query("userkey") String userKey);

  @GET("sports/cricket/matches/{match_id}/innings/{inning}.json")
  Call<Inning> getCricketInningStats(@Path(value = U_MATCH_ID) String matchId, @Path(value = U_INNING) int innings, @Query("userkey") String userKey);

  @GET("sports/cricket/matches/{match_id}/innings/{inning}/fallofwicket.json")
  Call<List<CricketFallOfWicket>> getCricketFallOfWickets(@Path(value = U_MATCH_ID) String matchId, @Path(value = U_INNING) int inning, @Query("userkey") String userKey);

  @GET()
  Call<AFLSupercoachReport> getAFLSupercoachStats(@Url String url);

  @GET()
  Call<List<SuperCoachPlayer>> getCricketBBLAllPlayers(@Url String url);
}
