/*
 * Maps a match scoring summary from JSON with Gson: @SerializedName ties each field to a
 * snake_case key, and @Expose keeps every field in play when the Gson instance excludes fields
 * without that annotation. Match state (status, time, period, extra time) sits beside a nested
 * Round, a Venue and the two Team sides A and B. Accessors are one-field reads and writes with no
 * checks.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoringSummary {

    /**
     * Primitive boolean, so a key missing from the JSON leaves it false.
     */
    @Expose
    @SerializedName(value = "extra_time")
    private boolean extraTime;

    @Expose
    @SerializedName(value = "match_end_date")
    private Object matchEndDate;

    @Expose
    @SerializedName(value = "match_id")
    private String matchId;

    /**
     * Kept as the raw JSON string; nothing here parses it into a date type.
     */
    @Expose
    @SerializedName(value = "match_start_date")
    private String matchStartDate;

    @Expose
    @SerializedName(value = "match_status")
    private String matchStatus;

    @Expose
    @SerializedName(value = "match_time")
    private String matchTime;

    /**
     * Primitive int, so an absent period key reads as 0.
     */
    @Expose
    @SerializedName(value = "period")
    private int period;

    @Expose
    @SerializedName(value = "period_in_progress")
    private boolean periodInProgress;

    /**
     * Another untyped Object, with the same runtime-type caveat as matchEndDate.
     */
    @Expose
    @SerializedName(value = "pool")
    private Object pool;

    @Expose
    @SerializedName(value = "round")
    private Round round;

    @Expose
    @SerializedName(value = "team_A")
    private Team teamA;

    @Expose
    @SerializedName(value = "team_B")
    private Team teamB;

    @Expose
    @SerializedName(value = "venue")
    private Venue venue;

    public Object getMatchEndDate() {
        return matchEndDate;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMatchStartDate() {
        return matchStartDate;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public int getPeriod() {
        return period;
    }

    public Object getPool() {
        return pool;
    }

    public Round getRound() {
        return round;
    }

    public Team getTeamA() {
        return teamA;
    }

    public Team getTeamB() {
        return teamB;
    }

    public Venue getVenue() {
        return venue;
    }

    public boolean isExtraTime() {
        return extraTime;
    }

    public boolean isPeriodInProgress() {
        return periodInProgress;
    }

    public void setExtraTime(boolean extraTime) {
        this.extraTime = extraTime;
    }

    public void setMatchEndDate(Object matchEndDate) {
        this.matchEndDate = matchEndDate;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchStartDate(String matchStartDate) {
        this.matchStartDate = matchStartDate;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setPeriodInProgress(boolean periodInProgress) {
        this.periodInProgress = periodInProgress;
    }

    public void setPool(Object pool) {
        this.pool = pool;
    }

    public void setRound(Round round) {
        this.round = round;
    }

    public void setTeamA(Team teamA) {
        this.teamA = teamA;
    }

    public void setTeamB(Team teamB) {
        this.teamB = teamB;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

}
