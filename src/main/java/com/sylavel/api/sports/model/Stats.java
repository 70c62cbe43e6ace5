/*
 * Holds one player's match statistics as Gson-mapped fields, each tied to a snake_case JSON key,
 * from kicks, marks and goals to tackles and run metres, plus the string-typed overs and
 * super_goals. Every numeric field starts at 0, so a key missing from the JSON leaves 0 rather
 * than null when Gson builds the object through the implicit no-arg constructor. Some counters are
 * boxed Integer and others primitive int: an explicit JSON null turns a boxed one into null, while
 * a primitive one keeps its 0. Every method is a direct getter or setter for one field.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Stats implements Serializable {

    /**
     * Has no initializer, but as a primitive int it still starts at 0.
     */
    @SerializedName(value = "contested_marks")
    private int contestedMarks;

    /**
     * Kept as a String, so the JSON value is stored as text and no arithmetic is done on it here;
     * null when absent.
     */
    @SerializedName(value = "overs")
    private String overs;

    /**
     * Also a String, unlike the int goals and behinds counts; null when the key is absent.
     */
    @SerializedName(value = "super_goals")
    private String superGoals;

    /**
     * Boxed and defaulted to 0; an explicit JSON null replaces the 0 with null, and unboxing that
     * into an int then throws NullPointerException.
     */
    @SerializedName(value = "mins_played")
    private Integer minsPlayed = 0;

    @SerializedName(value = "tackles")
    private Integer tackles = 0;
    @SerializedName(value = "run_metres")
    private Integer runMetres = 0;
    @SerializedName(value = "off_loads")
    private Integer offLoads = 0;
    @SerializedName(value = "tackle_busts")
    private Integer tackleBusts = 0;
    @SerializedName(value = "line_breaks")
    private Integer lineBreaks = 0;
    @SerializedName(value = "try_assists")
    private Integer tryAssists = 0;
    /**
     * Public as well as having a getter and setter, so other code may read or write it directly;
     * being boxed, it can also hold null.
     */
    @SerializedName(value = "fantasy_points")
    public Integer fantasyPoints = 0;


    @SerializedName(value = "behinds")
    private int behinds = 0;


    @SerializedName(value = "clearances")
    private int clearances = 0;


    /**
     * Stored as received; nothing here derives it from kicks plus handballs.
     */
    @SerializedName(value = "disposals")
    private int disposals = 0;

    @SerializedName(value = "errors")
    private int errors = 0;

    @SerializedName(value = "goals")
    private int goals = 0;

    @SerializedName(value = "handballs")
    private int handballs = 0;

    @SerializedName(value = "hitouts")
    private int hitouts = 0;

    @SerializedName(value = "kicks")
    private int kicks = 0;

    @SerializedName(value = "marks")
    private int marks = 0;

    @SerializedName(value = "points")
    private int points = 0;

    /**
     * Distinct from minsPlayed: this int reads the key minutes_played and the other reads
     * mins_played, and neither value is copied into the other.
     */
    @SerializedName(value = "minutes_played")
    private int minutesPlayed = 0;

    @SerializedName(value = "frees_against")
    private int freesAgainst = 0;


    @SerializedName(value = "frees_for")
    private int freesFor = 0;

    @SerializedName(value = "goal_assists")
    private int goalAssists = 0;

    @SerializedName(value = "hitouts_to_advantage")
    private int hitoutsToAdvantage = 0;

    @SerializedName(value = "inside_fifty")
    private int insideFifty = 0;


    @SerializedName(value = "kick_errors")
    private int kickErrors = 0;

    @SerializedName(value = "backward_kicks")
    private int backwardKicks = 0;

    @SerializedName(value = "effective_kicks")
    private int effectiveKicks = 0;

    @SerializedName(value = "ineffective_kicks")
    private int ineffectiveKicks = 0;

    @SerializedName(value = "inside_fifty_marks")
    private int insideFiftyMarks = 0;


    @SerializedName(value = "uncontested_marks")
    private int uncontestedMarks = 0;

    @SerializedName(value = "fifty_metre_penalties")
    private int fiftyMetrePenalties = 0;

    @SerializedName(value = "contested_possessions")
    private int contestedPossessions = 0;

    @SerializedName(value = "uncontested_possessions")
    private int uncontestedPossessions = 0;

    @SerializedName(value = "score_involvements")
    private int scoreInvolvements = 0;

    /**
     * This and the three fields below are boxed Integer, like the tackles group above, each
     * defaulted to 0.
     */
    @SerializedName(value = "line_break_creates")
    private Integer lineBreakCreates = 0;


    @SerializedName(value = "try_creates")
    private Integer tryCreates = 0;

    @SerializedName(value = "runs")
    private Integer runs = 0;

    @SerializedName(value = "missed_tackles")
    private Integer missedTackles = 0;

    /**
     * Accessors run in alphabetical order of property rather than field order; each returns or
     * assigns its field with no checks.
     */
    public int getBackwardKicks() {
        return backwardKicks;
    }

    public int getBehinds() {
        return behinds;
    }


    public int getClearances() {
        return clearances;
    }

    public int getContestedMarks() {
        return contestedMarks;
    }

    public int getContestedPossessions() {
        return contestedPossessions;
    }


    public int getDisposals() {
        return disposals;
    }

    public int getEffectiveKicks() {
        return effectiveKicks;
    }

    public int getErrors() {
        return errors;
    }

    /**
     * Returns the same value as the public field, which is null if the JSON sent null.
     */
    public Integer getFantasyPoints() {
        return fantasyPoints;
    }

    public int getFiftyMetrePenalties() {
        return fiftyMetrePenalties;
    }

    public int getFreesAgainst() {
        return freesAgainst;
    }

    public int getFreesFor() {
        return freesFor;
    }

    public int getGoalAssists() {
        return goalAssists;
    }

    public int getGoals() {
        return goals;
    }

    public int getHandballs() {
        return handballs;
    }

    public int getHitouts() {
        return hitouts;
    }


    public int getHitoutsToAdvantage() {
        return hitoutsToAdvantage;
    }

    public int getIneffectiveKicks() {
        return ineffectiveKicks;
    }

    public int getInsideFifty() {
        return insideFifty;
    }

    public int getInsideFiftyMarks() {
        return insideFiftyMarks;
    }

    public int getKickErrors() {
        return kickErrors;
    }

    public int getKicks() {
        return kicks;
    }

    /**
     * Integer return type: callers that unbox into int must handle null from an explicit JSON
     * null.
     */
    public Integer getLineBreakCreates() {
        return lineBreakCreates;
    }

    public Integer getLineBreaks() {
        return lineBreaks;
    }

    public int getMarks() {
        return marks;
    }

    /**
     * Reads mins_played only; getMinutesPlayed returns the separate minutes_played value.
     */
    public Integer getMinsPlayed() {
        return minsPlayed;
    }

    public int getMinutesPlayed() {
        return minutesPlayed;
    }


    public Integer getMissedTackles() {
        return missedTackles;
    }

    public Integer getOffLoads() {
        return offLoads;
    }

    /**
     * Returns the raw string, or null when the key was absent.
     */
    public String getOvers() {
        return overs;
    }

    public int getPoints() {
        return points;
    }

    public Integer getRunMetres() {
        return runMetres;
    }


    public Integer getRuns() {
        return runs;
    }

    public int getScoreInvolvements() {
        return scoreInvolvements;
    }

    public String getSuperGoals() {
        return superGoals;
    }

    public Integer getTackleBusts() {
        return tackleBusts;
    }

    public Integer getTackles() {
        return tackles;
    }

    public Integer getTryAssists() {
        return tryAssists;
    }

    public Integer getTryCreates() {
        return tryCreates;
    }

    public int getUncontestedMarks() {
        return uncontestedMarks;
    }

    public int getUncontestedPossessions() {
        return uncontestedPossessions;
    }

    /**
     * Setters apply no range or sign checks, so a negative count is stored as given.
     */
    public void setBackwardKicks(int backwardKicks) {
        this.backwardKicks = backwardKicks;
    }

    public void setBehinds(int behinds) {
        this.behinds = behinds;
    }

    public void setClearances(int clearances) {
        this.clearances = clearances;
    }

    public void setContestedMarks(int contestedMarks) {
        this.contestedMarks = contestedMarks;
    }

    public void setContestedPossessions(int contestedPossessions) {
        this.contestedPossessions = contestedPossessions;
    }

    public void setDisposals(int disposals) {
        this.disposals = disposals;
    }

    public void setEffectiveKicks(int effectiveKicks) {
        this.effectiveKicks = effectiveKicks;
    }

    public void setErrors(int errors) {
        this.errors = errors;
    }

    /**
     * Accepts null, after which both getFantasyPoints and the public field yield null.
     */
    public void setFantasyPoints(Integer fantasyPoints) {
        this.fantasyPoints = fantasyPoints;
    }

    public void setFiftyMetrePenalties(int fiftyMetrePenalties) {
        this.fiftyMetrePenalties = fiftyMetrePenalties;
    }

    public void setFreesAgainst(int freesAgainst) {
        this.freesAgainst = freesAgainst;
    }

    public void setFreesFor(int freesFor) {
        this.freesFor = freesFor;
    }

    public void setGoalAssists(int goalAssists) {
        this.goalAssists = goalAssists;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public void setHandballs(int handballs) {
        this.handballs = handballs;
    }

    public void setHitouts(int hitouts) {
        this.hitouts = hitouts;
    }

    public void setHitoutsToAdvantage(int hitoutsToAdvantage) {
        this.hitoutsToAdvantage = hitoutsToAdvantage;
    }

    public void setIneffectiveKicks(int ineffectiveKicks) {
        this.ineffectiveKicks = ineffectiveKicks;
    }

    public void setInsideFifty(int insideFifty) {
        this.insideFifty = insideFifty;
    }

    public void setInsideFiftyMarks(int insideFiftyMarks) {
        this.insideFiftyMarks = insideFiftyMarks;
    }

    public void setKickErrors(int kickErrors) {
        this.kickErrors = kickErrors;
    }

    public void setKicks(int kicks) {
        this.kicks = kicks;
    }

    public void setLineBreakCreates(Integer lineBreakCreates) {
        this.lineBreakCreates = lineBreakCreates;
    }

    public void setLineBreaks(Integer lineBreaks) {
        this.lineBreaks = lineBreaks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    /**
     * Writes minsPlayed only; minutesPlayed keeps its previous value.
     */
    public void setMinsPlayed(Integer minsPlayed) {
        this.minsPlayed = minsPlayed;
    }

    public void setMinutesPlayed(int minutesPlayed) {
        this.minutesPlayed = minutesPlayed;
    }

    public void setMissedTackles(Integer missedTackles) {
        this.missedTackles = missedTackles;
    }

    public void setOffLoads(Integer offLoads) {
        this.offLoads = offLoads;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRunMetres(Integer runMetres) {
        this.runMetres = runMetres;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public void setScoreInvolvements(int scoreInvolvements) {
        this.scoreInvolvements = scoreInvolvements;
    }

    public void setSuperGoals(String superGoals) {
        this.superGoals = superGoals;
    }

    public void setTackleBusts(Integer tackleBusts) {
        this.tackleBusts = tackleBusts;
    }

    public void setTackles(Integer tackles) {
        this.tackles = tackles;
    }

    public void setTryAssists(Integer tryAssists) {
        this.tryAssists = tryAssists;
    }

    /**
     * Like the other Integer setters, a null argument is stored as is.
     */
    public void setTryCreates(Integer tryCreates) {
        this.tryCreates = tryCreates;
    }

    public void setUncontestedMarks(int uncontestedMarks) {
        this.uncontestedMarks = uncontestedMarks;
    }

    public void setUncontestedPossessions(int uncontestedPossessions) {
        this.uncontestedPossessions = uncontestedPossessions;
    }
}
