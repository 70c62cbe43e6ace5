/*
 * Mutable holder for the parameters of a sports data request, covering sport, series, season, date
 * range, limit and round bounds, plus match, fixture, innings and team ids. Callers set only what
 * their request needs and read the rest back as defaults.
 */
package com.sylavel.api.sports.callbacks;

public class FixtureCriteria {

  private String sport;
  private String series;
  private String season;
  /**
   * A primitive int, so an unset team reads as 0.
   */
  private int teamId;
  /**
   * from and to are stored as given, with no format check.
   */
  private String from;
  private String to;
  private int limit;
  /**
   * Starts at -1 so a round never set can be told from an explicit setRound(0); getRound returns
   * -1 until then.
   */
  private int round = -1;
  /**
   * Boxed so that null marks an unset bound, unlike the primitive int fields, which fall back to
   * 0.
   */
  private Integer minRound;
  private Integer maxRound;

  public String getSport() {
    return sport;
  }

  public void setTeamId(int teamId) {
    this.teamId = teamId;
  }

  public void setMinRound(Integer minRound) {
    this.minRound = minRound;
  }

  public void setSport(String sport) {
    this.sport = sport;
  }

  public String getSeries() {
    return series;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setMaxRound(Integer maxRound) {
    this.maxRound = maxRound;
  }

  public void setSeries(String series) {

    this.series = series;
  }

  public String getSeason() {
    return season;
  }

  public void setRound(int round) {
    this.round = round;
  }


  public void setSeason(String season) {
    this.season = season;
  }

  public int getTeamId() {
    return teamId;
  }

  public void setFrom(String from) {
    this.from = from;
  }

  public int getLimit() {
    return limit;
  }

  public void setTo(String to) {
    this.to = to;
  }

  public int getRound() {
    return round;
  }

  public String getFrom() {
    return from;
  }

  public String getTo() {
    return to;
  }

  public Integer getMinRound() {
    return minRound;
  }

  public Integer getMaxRound() {
    return maxRound;
  }

  /**
   * The request's own settings. A null baseUrl leaves the service's default host; ids that stay
   * 0 were not set.
   */
  private String baseUrl;
  private String apiKey;
  private String matchId;
  private String fixtureId;
  private String league;
  private String path;
  /**
   * Numeric ids kept beside the string series and season; setting one form never updates the
   * other, so a caller must fill the form its request reads.
   */
  private int seriesId;
  private int seasonId;
  private int innings;
  /**
   * teamAId and teamBId default to 0, like the other int ids.
   */
  private int teamAId;
  private int teamBId;

  public String getBaseUrl() {
    return baseUrl;
  }

  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  public String getApiKey() {
    return apiKey;
  }

  public void setApiKey(String apiKey) {
    this.apiKey = apiKey;
  }

  public String getMatchId() {
    return matchId;
  }

  public void setMatchId(String matchId) {
    this.matchId = matchId;
  }

  public String getFixtureId() {
    return fixtureId;
  }

  public void setFixtureId(String fixtureId) {
    this.fixtureId = fixtureId;
  }

  public void setLeague(String league) {
    this.league = league;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public int getSeriesId() {
    return seriesId;
  }

  public void setSeriesId(int seriesId) {
    this.seriesId = seriesId;
  }

  public int getSeasonId() {
    return seasonId;
  }

  public void setSeasonId(int seasonId) {
    this.seasonId = seasonId;
  }

  public int getInnings() {
    return innings;
  }

  public void setInnings(int innings) {
    this.innings = innings;
  }

  public int getTeamAId() {
    return teamAId;
  }

  public void setTeamAId(int teamAId) {
    this.teamAId = teamAId;
  }

  public int getTeamBId() {
    return teamBId;
  }

  public void setTeamBId(int teamBId) {
    this.teamBId = teamBId;
  }
}
