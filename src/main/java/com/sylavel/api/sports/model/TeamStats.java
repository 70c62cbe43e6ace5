/*
 * Holds one team's match statistics as flat fields that Gson fills by reflection from JSON, with
 * @SerializedName fixing each annotated field's JSON key. Nothing is computed, validated or
 * cross-checked: totals, percentages and rates are kept exactly as supplied. Empty states differ
 * by kind: primitive int and float fields start at 0, boxed Integer counters start at 0 but accept
 * null, and every String plus two Integer fields start as null. Many counters have both an int and
 * an Integer setter writing one field. Two String fields have two accessor pairs each.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents the match statistics for a team.
 */
public class TeamStats implements Serializable {

    /**
     * against through won are primitive ints, so a JSON object that lacks one of these keys leaves
     * it at 0, and the int-only setters give callers no way to store null in them.
     */
    private int against = 0;
    /**
     * The annotation binds this field to the snake_case key "completion_rate". The value is kept
     * as received text and nothing in the class parses it, so a caller needing a number must
     * convert it and handle a null.
     */
    @SerializedName(value = "completion_rate")
    private String completionRate;
    private int byes = 0;
    /**
     * No method derives difference from against and valueFor. Whatever the feed or setDifference
     * supplies is kept, even if, say, valueFor 80 and against 60 arrive with difference 0.
     */
    private int difference = 0;
    private int drawn = 0;
    private int lost = 0;
    /**
     * played is not checked against won, drawn and lost. For example, won 3, drawn 1, lost 2 and
     * played 5 are stored together unchanged, so any consistency rule must live in the caller.
     */
    private int played = 0;
    private int won = 0;
    /**
     * Like the other String statistics, this starts as null and stays null when the key is absent.
     * Callers should check for null before reading it.
     */
    @SerializedName(value = "super_goals")
    private String superGoals;
    /**
     * Unlike the snake_case key used for superGoals, this key is camelCase, so the JSON must spell
     * it "superBehind" exactly for Gson to fill the field.
     */
    @SerializedName(value = "superBehind")
    private String superBehind;
    @SerializedName(value = "momentum")
    private String momentum;
    /**
     * position, away and home carry no annotation, so Gson reads them under whatever naming policy
     * it is configured with. With the default policy, each key is the field name itself.
     */
    private String position;
    private String away;
    private String home;
    /**
     * The rate is text bound to "goal_rate". The class does not relate it to goals or any other
     * count, so it can disagree with them.
     */
    @SerializedName(value = "goal_rate")
    private String goalRate;
    /**
     * The underscore name doubles as the JSON key under Gson's default naming. The field is
     * reachable through two accessor pairs, getPast_five/setPast_five and getPastFive/setPastFive.
     */
    private String past_five;
    /**
     * last_5_results follows the same pattern as past_five. It has one field and two accessor
     * pairs, so a write through either pair is seen by both getters.
     */
    private String last_5_results;
    private String streak;
    /**
     * overs and period repeat their field names in the annotation, which keeps their keys stable
     * under any naming policy. Both are plain text that starts as null.
     */
    @SerializedName(value = "overs")
    private String overs;
    @SerializedName(value = "period")
    private String period;


    /**
     * This field and insideFiftyMarks are the only Integer fields without an initializer. They
     * start as null rather than 0, so code that unboxes their getters must first check for null.
     */
    @SerializedName(value = "dummy_half_runs")
    private Integer dummyHalfRuns;
    /**
     * Not to be confused with insideFifty further down, which starts at 0. This one is null until
     * a key or a setter provides a value.
     */
    @SerializedName(value = "inside_fifty_marks")
    private Integer insideFiftyMarks;

    //AFL Specific Fields
    @SerializedName(value = "behinds")
    private Integer behinds = 0;
    /**
     * From here the boxed counters start at 0, so an absent key reads back as 0. Each setter takes
     * an Integer, which can also store null.
     */
    @SerializedName(value = "clearances")
    private Integer clearances = 0;
    @SerializedName(value = "disposals")
    private Integer disposals = 0;
    /**
     * disposalsEffective and disposals are independent counts. The class never checks that the
     * effective count stays at or below the total.
     */
    @SerializedName(value = "disposalsEffective")
    private Integer disposalsEffective = 0;
    /**
     * The percentage is stored, not calculated. Disposals 200 and disposalsEffective 150 do not
     * make it 75; it holds whatever value the JSON or the setter gave, defaulting to 0.
     */
    @SerializedName(value = "disposalsEffectivePercentage")
    private float disposalsEffectivePercentage = 0;
    @SerializedName(value = "goals")
    private Integer goals = 0;
    @SerializedName(value = "handballs")
    private Integer handballs = 0;
    @SerializedName(value = "hitouts")
    private Integer hitouts = 0;
    @SerializedName(value = "marks")
    private Integer marks = 0;
    /**
     * The key "rebound50" matches the field name, so the annotation only guards the key against a
     * configured naming policy.
     */
    @SerializedName(value = "rebound50")
    private Integer rebound50 = 0;
    @SerializedName(value = "rushBehind")
    private Integer rushBehind = 0;


    /**
     * The snake_case keys from here, such as "frees_against", map onto camelCase fields. A JSON
     * object that spells a key differently leaves the matching counter at 0.
     */
    @SerializedName(value = "frees_against")
    private Integer freesAgainst = 0;
    @SerializedName(value = "frees_for")
    private Integer freesFor = 0;
    @SerializedName(value = "goal_assists")
    private Integer goalAssists = 0;
    @SerializedName(value = "hitouts_to_advantage")
    private Integer hitoutsToAdvantage = 0;
    /**
     * insideFifty starts at 0, while insideFiftyMarks starts as null. A missing key therefore
     * reads as 0 here but as null there.
     */
    @SerializedName(value = "inside_fifty")
    private Integer insideFifty = 0;
    @SerializedName(value = "kick_errors")
    private Integer kickErrors = 0;
    @SerializedName(value = "backward_kicks")
    private Integer backwardKicks = 0;
    /**
     * effectiveKicks and ineffectiveKicks are not reconciled with kicks. For example, 60 and 20
     * can sit beside a kicks value of 70 without any error.
     */
    @SerializedName(value = "effective_kicks")
    private Integer effectiveKicks = 0;
    @SerializedName(value = "ineffective_kicks")
    private Integer ineffectiveKicks = 0;
    @SerializedName(value = "contested_marks")
    private Integer contestedMarks = 0;
    @SerializedName(value = "uncontested_marks")
    private Integer uncontestedMarks = 0;
    @SerializedName(value = "fifty_metre_penalties")
    private Integer fiftyMetrePenalties = 0;
    /**
     * contestedPossessions and uncontestedPossessions are kept separately. Their sum is neither
     * stored nor compared with any other field.
     */
    @SerializedName(value = "contested_possessions")
    private Integer contestedPossessions = 0;
    @SerializedName(value = "uncontested_possessions")
    private Integer uncontestedPossessions = 0;
    @SerializedName(value = "score_involvements")
    private Integer scoreInvolvements = 0;
    /**
     * Starting with errors, most boxed counters have two setters. One takes int and one takes
     * Integer, and both assign the same field.
     */
    @SerializedName(value = "errors")
    private Integer errors = 0;
    /**
     * The key is camelCase "inCompleteSets", unlike the snake_case "complete_sets" used for
     * completeSets further down.
     */
    @SerializedName(value = "inCompleteSets")
    private Integer inCompleteSets = 0;
    @SerializedName(value = "kicks")
    private Integer kicks = 0;
    @SerializedName(value = "penaltiesAwarded")
    private Integer penaltiesAwarded = 0;
    /**
     * points is a plain counter from the feed. It is not derived from goals, behinds, tries or
     * field goals anywhere in this class.
     */
    @SerializedName(value = "points")
    private Integer points = 0;
    @SerializedName(value = "runs")
    private Integer runs = 0;
    @SerializedName(value = "tackledOpp20")
    private Integer tackledOpp20 = 0;
    @SerializedName(value = "tackles")
    private Integer tackles = 0;
    /**
     * territory is a primitive float, so it can never hold null. A missing key leaves it at 0.0f.
     */
    @SerializedName(value = "territory")
    private float territory = 0;
    @SerializedName(value = "tries")
    private Integer tries = 0;
    @SerializedName(value = "attacking_kicks")
    private Integer attackingKicks = 0;
    /**
     * completeSets, inCompleteSets and totalSets are stored independently. Values of 20, 5 and 30
     * are kept as given, even though they do not add up.
     */
    @SerializedName(value = "complete_sets")
    private Integer completeSets = 0;
    @SerializedName(value = "drop_outs")
    private Integer dropOuts = 0;
    @SerializedName(value = "effective_offloads")
    private Integer effectiveOffloads = 0;
    @SerializedName(value = "field_goal_attempts")
    private Integer fieldGoalAttempts = 0;
    @SerializedName(value = "field_goal_misses")
    private Integer fieldGoalMisses = 0;
    @SerializedName(value = "field_goals")
    private Integer fieldGoals = 0;
    @SerializedName(value = "forced_drop_outs")
    private Integer forcedDropOuts = 0;
    @SerializedName(value = "general_play_pass")
    private Integer generalPlayPass = 0;
    /**
     * A stored float that no method derives from fieldGoals, fieldGoalAttempts or tries. It
     * defaults to 0.0f.
     */
    @SerializedName(value = "goal_percentage")
    private float goalPercentage = 0;
    @SerializedName(value = "in_goal_escapes")
    private Integer inGoalEscapes = 0;
    @SerializedName(value = "interchanges_off")
    private Integer interchangesOff = 0;
    @SerializedName(value = "interchanges_on")
    private Integer interchangesOn = 0;
    @SerializedName(value = "kick_metres")
    private Integer kickMetres = 0;
    /**
     * The Java name drops the underscore, while the JSON key keeps it as "kicks_4020".
     */
    @SerializedName(value = "kicks_4020")
    private Integer kicks4020 = 0;
    @SerializedName(value = "kicks_dead")
    private Integer kicksDead = 0;
    @SerializedName(value = "last_touch_try_assists")
    private Integer lastTouchTryAssists = 0;
    @SerializedName(value = "line_break_assists")
    private Integer lineBreakAssists = 0;
    @SerializedName(value = "line_break_causes")
    private Integer lineBreakCauses = 0;
    @SerializedName(value = "line_breaks")
    private Integer lineBreaks = 0;
    @SerializedName(value = "line_engagements")
    private Integer lineEngagements = 0;
    @SerializedName(value = "long_kicks")
    private Integer longKicks = 0;
    @SerializedName(value = "missed_tackles")
    private Integer missedTackles = 0;
    @SerializedName(value = "off_loads")
    private Integer offLoads = 0;
    @SerializedName(value = "one_pass_runs")
    private Integer onePassRuns = 0;
    @SerializedName(value = "penalties_conceded")
    private Integer penaltiesConceded = 0;
    @SerializedName(value = "play_the_balls")
    private Integer playTheBalls = 0;
    @SerializedName(value = "possession_last10")
    private Integer possessionLast10 = 0;
    /**
     * Unlike territory, this percentage is an Integer. It holds whole numbers only and can be set
     * to null through the Integer setter.
     */
    @SerializedName(value = "possession_percentage")
    private Integer possessionPercentage = 0;
    @SerializedName(value = "run_metres")
    private Integer runMetres = 0;
    /**
     * The keys "runs_7less_meters" and "runs_8plus_meters" feed two separate counters. Neither is
     * checked against runs.
     */
    @SerializedName(value = "runs_7less_meters")
    private Integer runs7lessMeters = 0;
    @SerializedName(value = "runs_8plus_meters")
    private Integer runs8plusMeters = 0;
    @SerializedName(value = "send_offs")
    private Integer sendOffs = 0;
    @SerializedName(value = "sin_bins")
    private Integer sinBins = 0;
    @SerializedName(value = "tackle_busts")
    private Integer tackleBusts = 0;
    @SerializedName(value = "tackle_opp_half")
    private Integer tackleOppHalf = 0;
    @SerializedName(value = "tackles_one_on_one")
    private Integer tacklesOneOnOne = 0;
    @SerializedName(value = "total_sets")
    private Integer totalSets = 0;
    @SerializedName(value = "try_assists")
    private Integer tryAssists = 0;
    @SerializedName(value = "try_causes")
    private Integer tryCauses = 0;
    @SerializedName(value = "try_contributions")
    private Integer tryContributions = 0;
    @SerializedName(value = "try_involvements")
    private Integer tryInvolvements = 0;
    @SerializedName(value = "twenty_metre_restarts")
    private Integer twentyMetreRestarts = 0;
    @SerializedName(value = "weighted_kicks")
    private Integer weightedKicks = 0;
    /**
     * "for" is a reserved word in Java and cannot be a field name, so the annotation maps that
     * JSON key onto valueFor. Being a primitive int, it defaults to 0.
     */
    @SerializedName(value = "for")
    private int valueFor = 0;

    /**
     * The primitive field is autoboxed on return, so this getter never returns null, even though
     * its return type is Integer.
     */
    public Integer getAgainst() {
        return against;
    }

    /**
     * Takes a primitive int, so null cannot reach the field. A boxed argument is unboxed before
     * the call.
     */
    public void setAgainst(int against) {
        this.against = against;
    }

    public String getCompletionRate() {
        return completionRate;
    }

    /**
     * Accepts null, which clears the value back to its initial state.
     */
    public void setCompletionRate(String completionRate) {
        this.completionRate = completionRate;
    }

    public Integer getByes() {
        return byes;
    }

    public void setByes(int byes) {
        this.byes = byes;
    }

    /**
     * Returns the stored value as is. Nothing recomputes it from valueFor or against.
     */
    public Integer getDifference() {
        return difference;
    }

    public void setDifference(int difference) {
        this.difference = difference;
    }

    public Integer getDrawn() {
        return drawn;
    }

    public void setDrawn(int drawn) {
        this.drawn = drawn;
    }

    public Integer getLost() {
        return lost;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    /**
     * Boxes the primitive played count. The result is 0 when the key was absent and never null.
     */
    public Integer getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public Integer getWon() {
        return won;
    }

    public void setWon(int won) {
        this.won = won;
    }

    public String getSuperGoals() {
        return superGoals;
    }

    public void setSuperGoals(String superGoals) {
        this.superGoals = superGoals;
    }

    public String getSuperBehind() {
        return superBehind;
    }

    public void setSuperBehind(String superBehind) {
        this.superBehind = superBehind;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAway() {
        return away;
    }

    public void setAway(String away) {
        this.away = away;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getGoalRate() {
        return goalRate;
    }

    public void setGoalRate(String goalRate) {
        this.goalRate = goalRate;
    }

    /**
     * Reads the same field as getPastFive. Calling setPastFive("x") makes this getter return "x"
     * as well.
     */
    public String getPast_five() {
        return past_five;
    }

    public void setPast_five(String past_five) {
        this.past_five = past_five;
    }

    /**
     * Alias of getPast_five over the one past_five field. The two getters can never disagree.
     */
    public String getPastFive() {
        return past_five;
    }

    /**
     * Overwrites past_five, the field also written by setPast_five. Whichever setter runs last
     * wins.
     */
    public void setPastFive(String past_five) {
        this.past_five = past_five;
    }

    /**
     * Shares the last_5_results field with getLast5Results, so both getters return the same
     * reference.
     */
    public String getLast_5_results() {
        return last_5_results;
    }

    public void setLast_5_results(String last_5_results) {
        this.last_5_results = last_5_results;
    }

    public String getLast5Results() {
        return last_5_results;
    }

    /**
     * Writes the same field as setLast_5_results. There is one stored value, not two.
     */
    public void setLast5Results(String last_5_results) {
        this.last_5_results = last_5_results;
    }

    public String getStreak() {
        return streak;
    }

    public void setStreak(String streak) {
        this.streak = streak;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    /**
     * May return null if neither the JSON nor a setter supplied a value, because the field has no
     * initializer.
     */
    public Integer getDummyHalfRuns() {
        return dummyHalfRuns;
    }

    /**
     * Overload resolution picks this version for a primitive argument such as 4, and the value is
     * autoboxed into the field.
     */
    public void setDummyHalfRuns(int dummyHalfRuns) {
        this.dummyHalfRuns = dummyHalfRuns;
    }

    /**
     * Chosen for an Integer argument or a literal null. Passing null puts the field back to its
     * initial null.
     */
    public void setDummyHalfRuns(Integer dummyHalfRuns) {
        this.dummyHalfRuns = dummyHalfRuns;
    }

    /**
     * Returns null until a value is set, because the field has no initializer.
     */
    public Integer getInsideFiftyMarks() {
        return insideFiftyMarks;
    }

    public void setInsideFiftyMarks(Integer insideFiftyMarks) {
        this.insideFiftyMarks = insideFiftyMarks;
    }


    public Integer getBehinds() {
        return behinds;
    }

    /**
     * The only setter for behinds takes Integer. An int argument is boxed, and passing null makes
     * getBehinds return null instead of 0.
     */
    public void setBehinds(Integer behinds) {
        this.behinds = behinds;
    }

    public Integer getClearances() {
        return clearances;
    }

    public void setClearances(Integer clearances) {
        this.clearances = clearances;
    }

    public Integer getDisposals() {
        return disposals;
    }

    public void setDisposals(Integer disposals) {
        this.disposals = disposals;
    }

    public Integer getDisposalsEffective() {
        return disposalsEffective;
    }

    public void setDisposalsEffective(Integer disposalsEffective) {
        this.disposalsEffective = disposalsEffective;
    }

    /**
     * Returns the primitive float directly, unlike getTerritory, which boxes its float to Float.
     */
    public float getDisposalsEffectivePercentage() {
        return disposalsEffectivePercentage;
    }

    public void setDisposalsEffectivePercentage(float disposalsEffectivePercentage) {
        this.disposalsEffectivePercentage = disposalsEffectivePercentage;
    }

    public Integer getGoals() {
        return goals;
    }

    public void setGoals(Integer goals) {
        this.goals = goals;
    }

    public Integer getHandballs() {
        return handballs;
    }

    public void setHandballs(Integer handballs) {
        this.handballs = handballs;
    }

    public Integer getHitouts() {
        return hitouts;
    }

    public void setHitouts(Integer hitouts) {
        this.hitouts = hitouts;
    }

    public Integer getMarks() {
        return marks;
    }

    public void setMarks(Integer marks) {
        this.marks = marks;
    }

    public Integer getRebound50() {
        return rebound50;
    }

    public void setRebound50(Integer rebound50) {
        this.rebound50 = rebound50;
    }

    public Integer getRushBehind() {
        return rushBehind;
    }

    public void setRushBehind(Integer rushBehind) {
        this.rushBehind = rushBehind;
    }

    public Integer getFreesAgainst() {
        return freesAgainst;
    }

    public void setFreesAgainst(Integer freesAgainst) {
        this.freesAgainst = freesAgainst;
    }

    public Integer getFreesFor() {
        return freesFor;
    }

    public void setFreesFor(Integer freesFor) {
        this.freesFor = freesFor;
    }

    public Integer getGoalAssists() {
        return goalAssists;
    }

    public void setGoalAssists(Integer goalAssists) {
        this.goalAssists = goalAssists;
    }

    public Integer getHitoutsToAdvantage() {
        return hitoutsToAdvantage;
    }

    public void setHitoutsToAdvantage(Integer hitoutsToAdvantage) {
        this.hitoutsToAdvantage = hitoutsToAdvantage;
    }

    public Integer getInsideFifty() {
        return insideFifty;
    }

    public void setInsideFifty(Integer insideFifty) {
        this.insideFifty = insideFifty;
    }

    public Integer getKickErrors() {
        return kickErrors;
    }

    public void setKickErrors(Integer kickErrors) {
        this.kickErrors = kickErrors;
    }

    /**
     * backwardKicks is one of several kick counters here. None of them is summed into kicks by
     * this class.
     */
    public Integer getBackwardKicks() {
        return backwardKicks;
    }

    public void setBackwardKicks(Integer backwardKicks) {
        this.backwardKicks = backwardKicks;
    }

    public Integer getEffectiveKicks() {
        return effectiveKicks;
    }

    public void setEffectiveKicks(Integer effectiveKicks) {
        this.effectiveKicks = effectiveKicks;
    }

    public Integer getIneffectiveKicks() {
        return ineffectiveKicks;
    }

    public void setIneffectiveKicks(Integer ineffectiveKicks) {
        this.ineffectiveKicks = ineffectiveKicks;
    }

    public Integer getContestedMarks() {
        return contestedMarks;
    }

    public void setContestedMarks(Integer contestedMarks) {
        this.contestedMarks = contestedMarks;
    }

    public Integer getUncontestedMarks() {
        return uncontestedMarks;
    }

    public void setUncontestedMarks(Integer uncontestedMarks) {
        this.uncontestedMarks = uncontestedMarks;
    }

    public Integer getFiftyMetrePenalties() {
        return fiftyMetrePenalties;
    }

    public void setFiftyMetrePenalties(Integer fiftyMetrePenalties) {
        this.fiftyMetrePenalties = fiftyMetrePenalties;
    }

    public Integer getContestedPossessions() {
        return contestedPossessions;
    }

    public void setContestedPossessions(Integer contestedPossessions) {
        this.contestedPossessions = contestedPossessions;
    }

    public Integer getUncontestedPossessions() {
        return uncontestedPossessions;
    }

    public void setUncontestedPossessions(Integer uncontestedPossessions) {
        this.uncontestedPossessions = uncontestedPossessions;
    }

    public Integer getScoreInvolvements() {
        return scoreInvolvements;
    }

    public void setScoreInvolvements(Integer scoreInvolvements) {
        this.scoreInvolvements = scoreInvolvements;
    }

    public Integer getErrors() {
        return errors;
    }

    /**
     * setErrors(5) binds to this int overload, because Java tries exact primitive matches before
     * boxing.
     */
    public void setErrors(int errors) {
        this.errors = errors;
    }

    /**
     * Selected for Integer arguments and for null. A null stored here makes getErrors return null.
     */
    public void setErrors(Integer errors) {
        this.errors = errors;
    }

    public Integer getInCompleteSets() {
        return inCompleteSets;
    }

    public void setInCompleteSets(int inCompleteSets) {
        this.inCompleteSets = inCompleteSets;
    }

    public void setInCompleteSets(Integer inCompleteSets) {
        this.inCompleteSets = inCompleteSets;
    }

    public Integer getKicks() {
        return kicks;
    }

    public void setKicks(int kicks) {
        this.kicks = kicks;
    }

    public void setKicks(Integer kicks) {
        this.kicks = kicks;
    }

    public Integer getPenaltiesAwarded() {
        return penaltiesAwarded;
    }

    public void setPenaltiesAwarded(int penaltiesAwarded) {
        this.penaltiesAwarded = penaltiesAwarded;
    }

    public void setPenaltiesAwarded(Integer penaltiesAwarded) {
        this.penaltiesAwarded = penaltiesAwarded;
    }

    /**
     * Returns the points stored from the JSON or a setter. No scoring arithmetic happens here.
     */
    public Integer getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public Integer getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public void setRuns(Integer runs) {
        this.runs = runs;
    }

    public Integer getTackledOpp20() {
        return tackledOpp20;
    }

    public void setTackledOpp20(int tackledOpp20) {
        this.tackledOpp20 = tackledOpp20;
    }

    public void setTackledOpp20(Integer tackledOpp20) {
        this.tackledOpp20 = tackledOpp20;
    }

    public Integer getTackles() {
        return tackles;
    }

    public void setTackles(int tackles) {
        this.tackles = tackles;
    }

    public void setTackles(Integer tackles) {
        this.tackles = tackles;
    }

    /**
     * Boxes the primitive float to Float, so the result is never null.
     */
    public Float getTerritory() {
        return territory;
    }

    /**
     * Takes only float. An int argument such as 55 widens to 55.0f, and no overload accepts null.
     */
    public void setTerritory(float territory) {
        this.territory = territory;
    }

    public Integer getTries() {
        return tries;
    }

    public void setTries(int tries) {
        this.tries = tries;
    }

    public void setTries(Integer tries) {
        this.tries = tries;
    }

    public Integer getAttackingKicks() {
        return attackingKicks;
    }

    public void setAttackingKicks(Integer attackingKicks) {
        this.attackingKicks = attackingKicks;
    }

    /**
     * Here the int overload comes after the Integer one. Declaration order does not affect which
     * overload a call picks.
     */
    public void setAttackingKicks(int attackingKicks) {
        this.attackingKicks = attackingKicks;
    }

    public Integer getCompleteSets() {
        return completeSets;
    }

    public void setCompleteSets(int completeSets) {
        this.completeSets = completeSets;
    }

    public void setCompleteSets(Integer completeSets) {
        this.completeSets = completeSets;
    }

    public Integer getDropOuts() {
        return dropOuts;
    }

    public void setDropOuts(int dropOuts) {
        this.dropOuts = dropOuts;
    }

    public void setDropOuts(Integer dropOuts) {
        this.dropOuts = dropOuts;
    }

    public Integer getEffectiveOffloads() {
        return effectiveOffloads;
    }

    public void setEffectiveOffloads(int effectiveOffloads) {
        this.effectiveOffloads = effectiveOffloads;
    }

    public void setEffectiveOffloads(Integer effectiveOffloads) {
        this.effectiveOffloads = effectiveOffloads;
    }

    public Integer getFieldGoalAttempts() {
        return fieldGoalAttempts;
    }

    public void setFieldGoalAttempts(int fieldGoalAttempts) {
        this.fieldGoalAttempts = fieldGoalAttempts;
    }

    public void setFieldGoalAttempts(Integer fieldGoalAttempts) {
        this.fieldGoalAttempts = fieldGoalAttempts;
    }

    public Integer getFieldGoalMisses() {
        return fieldGoalMisses;
    }

    public void setFieldGoalMisses(int fieldGoalMisses) {
        this.fieldGoalMisses = fieldGoalMisses;
    }

    public void setFieldGoalMisses(Integer fieldGoalMisses) {
        this.fieldGoalMisses = fieldGoalMisses;
    }

    public Integer getFieldGoals() {
        return fieldGoals;
    }

    public void setFieldGoals(int fieldGoals) {
        this.fieldGoals = fieldGoals;
    }

    public void setFieldGoals(Integer fieldGoals) {
        this.fieldGoals = fieldGoals;
    }

    public Integer getForcedDropOuts() {
        return forcedDropOuts;
    }

    public void setForcedDropOuts(int forcedDropOuts) {
        this.forcedDropOuts = forcedDropOuts;
    }

    public void setForcedDropOuts(Integer forcedDropOuts) {
        this.forcedDropOuts = forcedDropOuts;
    }

    public Integer getGeneralPlayPass() {
        return generalPlayPass;
    }

    public void setGeneralPlayPass(int generalPlayPass) {
        this.generalPlayPass = generalPlayPass;
    }

    public void setGeneralPlayPass(Integer generalPlayPass) {
        this.generalPlayPass = generalPlayPass;
    }

    /**
     * Returns a primitive float straight from the field, which defaults to 0.0f.
     */
    public float getGoalPercentage() {
        return goalPercentage;
    }

    public void setGoalPercentage(float goalPercentage) {
        this.goalPercentage = goalPercentage;
    }

    public Integer getInGoalEscapes() {
        return inGoalEscapes;
    }

    public void setInGoalEscapes(int inGoalEscapes) {
        this.inGoalEscapes = inGoalEscapes;
    }

    public void setInGoalEscapes(Integer inGoalEscapes) {
        this.inGoalEscapes = inGoalEscapes;
    }

    public Integer getInterchangesOff() {
        return interchangesOff;
    }

    public void setInterchangesOff(int interchangesOff) {
        this.interchangesOff = interchangesOff;
    }

    public void setInterchangesOff(Integer interchangesOff) {
        this.interchangesOff = interchangesOff;
    }

    public Integer getInterchangesOn() {
        return interchangesOn;
    }

    public void setInterchangesOn(int interchangesOn) {
        this.interchangesOn = interchangesOn;
    }

    public void setInterchangesOn(Integer interchangesOn) {
        this.interchangesOn = interchangesOn;
    }

    public Integer getKickMetres() {
        return kickMetres;
    }

    public void setKickMetres(int kickMetres) {
        this.kickMetres = kickMetres;
    }

    public void setKickMetres(Integer kickMetres) {
        this.kickMetres = kickMetres;
    }

    public Integer getKicks4020() {
        return kicks4020;
    }

    public void setKicks4020(int kicks4020) {
        this.kicks4020 = kicks4020;
    }

    public void setKicks4020(Integer kicks4020) {
        this.kicks4020 = kicks4020;
    }

    public Integer getKicksDead() {
        return kicksDead;
    }

    public void setKicksDead(int kicksDead) {
        this.kicksDead = kicksDead;
    }

    public void setKicksDead(Integer kicksDead) {
        this.kicksDead = kicksDead;
    }

    public Integer getLastTouchTryAssists() {
        return lastTouchTryAssists;
    }

    public void setLastTouchTryAssists(int lastTouchTryAssists) {
        this.lastTouchTryAssists = lastTouchTryAssists;
    }

    public void setLastTouchTryAssists(Integer lastTouchTryAssists) {
        this.lastTouchTryAssists = lastTouchTryAssists;
    }

    public Integer getLineBreakAssists() {
        return lineBreakAssists;
    }

    public void setLineBreakAssists(int lineBreakAssists) {
        this.lineBreakAssists = lineBreakAssists;
    }

    public void setLineBreakAssists(Integer lineBreakAssists) {
        this.lineBreakAssists = lineBreakAssists;
    }

    public Integer getLineBreakCauses() {
        return lineBreakCauses;
    }

    public void setLineBreakCauses(int lineBreakCauses) {
        this.lineBreakCauses = lineBreakCauses;
    }

    public void setLineBreakCauses(Integer lineBreakCauses) {
        this.lineBreakCauses = lineBreakCauses;
    }

    public Integer getLineBreaks() {
        return lineBreaks;
    }

    public void setLineBreaks(int lineBreaks) {
        this.lineBreaks = lineBreaks;
    }

    public void setLineBreaks(Integer lineBreaks) {
        this.lineBreaks = lineBreaks;
    }

    public Integer getLineEngagements() {
        return lineEngagements;
    }

    public void setLineEngagements(int lineEngagements) {
        this.lineEngagements = lineEngagements;
    }

    public void setLineEngagements(Integer lineEngagements) {
        this.lineEngagements = lineEngagements;
    }

    public Integer getLongKicks() {
        return longKicks;
    }

    public void setLongKicks(int longKicks) {
        this.longKicks = longKicks;
    }

    public void setLongKicks(Integer longKicks) {
        this.longKicks = longKicks;
    }

    public Integer getMissedTackles() {
        return missedTackles;
    }

    public void setMissedTackles(int missedTackles) {
        this.missedTackles = missedTackles;
    }

    public void setMissedTackles(Integer missedTackles) {
        this.missedTackles = missedTackles;
    }

    public Integer getOffLoads() {
        return offLoads;
    }

    public void setOffLoads(int offLoads) {
        this.offLoads = offLoads;
    }

    public void setOffLoads(Integer offLoads) {
        this.offLoads = offLoads;
    }

    public Integer getOnePassRuns() {
        return onePassRuns;
    }

    public void setOnePassRuns(int onePassRuns) {
        this.onePassRuns = onePassRuns;
    }

    public void setOnePassRuns(Integer onePassRuns) {
        this.onePassRuns = onePassRuns;
    }

    public Integer getPenaltiesConceded() {
        return penaltiesConceded;
    }

    public void setPenaltiesConceded(int penaltiesConceded) {
        this.penaltiesConceded = penaltiesConceded;
    }

    public void setPenaltiesConceded(Integer penaltiesConceded) {
        this.penaltiesConceded = penaltiesConceded;
    }

    /**
     * Unlike its neighbours, this getter returns primitive int, so it unboxes the Integer field.
     * The field therefore must hold a non-null value whenever this is called.
     */
    public int getPlayTheBalls() {
        return playTheBalls;
    }

    public void setPlayTheBalls(int playTheBalls) {
        this.playTheBalls = playTheBalls;
    }

    /**
     * Stores an Integer as given. Passing null here leaves nothing for getPlayTheBalls to unbox,
     * and that unboxing throws NullPointerException.
     */
    public void setPlayTheBalls(Integer playTheBalls) {
        this.playTheBalls = playTheBalls;
    }

    public Integer getPossessionLast10() {
        return possessionLast10;
    }

    public void setPossessionLast10(int possessionLast10) {
        this.possessionLast10 = possessionLast10;
    }

    public void setPossessionLast10(Integer possessionLast10) {
        this.possessionLast10 = possessionLast10;
    }

    /**
     * Returns the boxed whole-number percentage. It is 0 by default and null only if the Integer
     * setter stored null.
     */
    public Integer getPossessionPercentage() {
        return possessionPercentage;
    }

    public void setPossessionPercentage(int possessionPercentage) {
        this.possessionPercentage = possessionPercentage;
    }

    public void setPossessionPercentage(Integer possessionPercentage) {
        this.possessionPercentage = possessionPercentage;
    }

    public Integer getRunMetres() {
        return runMetres;
    }

    public void setRunMetres(int runMetres) {
        this.runMetres = runMetres;
    }

    public void setRunMetres(Integer runMetres) {
        this.runMetres = runMetres;
    }

    public Integer getRuns7lessMeters() {
        return runs7lessMeters;
    }

    public void setRuns7lessMeters(int runs7lessMeters) {
        this.runs7lessMeters = runs7lessMeters;
    }

    public void setRuns7lessMeters(Integer runs7lessMeters) {
        this.runs7lessMeters = runs7lessMeters;
    }

    public Integer getRuns8plusMeters() {
        return runs8plusMeters;
    }

    public void setRuns8plusMeters(int runs8plusMeters) {
        this.runs8plusMeters = runs8plusMeters;
    }

    public void setRuns8plusMeters(Integer runs8plusMeters) {
        this.runs8plusMeters = runs8plusMeters;
    }

    public Integer getSendOffs() {
        return sendOffs;
    }

    public void setSendOffs(int sendOffs) {
        this.sendOffs = sendOffs;
    }

    public void setSendOffs(Integer sendOffs) {
        this.sendOffs = sendOffs;
    }

    public Integer getSinBins() {
        return sinBins;
    }

    public void setSinBins(int sinBins) {
        this.sinBins = sinBins;
    }

    public void setSinBins(Integer sinBins) {
        this.sinBins = sinBins;
    }

    public Integer getTackleBusts() {
        return tackleBusts;
    }

    public void setTackleBusts(int tackleBusts) {
        this.tackleBusts = tackleBusts;
    }

    public void setTackleBusts(Integer tackleBusts) {
        this.tackleBusts = tackleBusts;
    }

    public Integer getTackleOppHalf() {
        return tackleOppHalf;
    }

    public void setTackleOppHalf(int tackleOppHalf) {
        this.tackleOppHalf = tackleOppHalf;
    }

    public void setTackleOppHalf(Integer tackleOppHalf) {
        this.tackleOppHalf = tackleOppHalf;
    }

    public Integer getTacklesOneOnOne() {
        return tacklesOneOnOne;
    }

    public void setTacklesOneOnOne(int tacklesOneOnOne) {
        this.tacklesOneOnOne = tacklesOneOnOne;
    }

    public void setTacklesOneOnOne(Integer tacklesOneOnOne) {
        this.tacklesOneOnOne = tacklesOneOnOne;
    }

    public Integer getTotalSets() {
        return totalSets;
    }

    public void setTotalSets(int totalSets) {
        this.totalSets = totalSets;
    }

    public void setTotalSets(Integer totalSets) {
        this.totalSets = totalSets;
    }

    public Integer getTryAssists() {
        return tryAssists;
    }

    public void setTryAssists(int tryAssists) {
        this.tryAssists = tryAssists;
    }

    public void setTryAssists(Integer tryAssists) {
        this.tryAssists = tryAssists;
    }

    public Integer getTryCauses() {
        return tryCauses;
    }

    public void setTryCauses(int tryCauses) {
        this.tryCauses = tryCauses;
    }

    public void setTryCauses(Integer tryCauses) {
        this.tryCauses = tryCauses;
    }

    public Integer getTryContributions() {
        return tryContributions;
    }

    public void setTryContributions(int tryContributions) {
        this.tryContributions = tryContributions;
    }

    public void setTryContributions(Integer tryContributions) {
        this.tryContributions = tryContributions;
    }

    public Integer getTryInvolvements() {
        return tryInvolvements;
    }

    public void setTryInvolvements(int tryInvolvements) {
        this.tryInvolvements = tryInvolvements;
    }

    public void setTryInvolvements(Integer tryInvolvements) {
        this.tryInvolvements = tryInvolvements;
    }

    public Integer getTwentyMetreRestarts() {
        return twentyMetreRestarts;
    }

    public void setTwentyMetreRestarts(int twentyMetreRestarts) {
        this.twentyMetreRestarts = twentyMetreRestarts;
    }

    public void setTwentyMetreRestarts(Integer twentyMetreRestarts) {
        this.twentyMetreRestarts = twentyMetreRestarts;
    }

    public Integer getWeightedKicks() {
        return weightedKicks;
    }

    public void setWeightedKicks(int weightedKicks) {
        this.weightedKicks = weightedKicks;
    }

    public void setWeightedKicks(Integer weightedKicks) {
        this.weightedKicks = weightedKicks;
    }

    /**
     * Boxes the primitive int read from the JSON key "for", so the result is never null.
     */
    public Integer getValueFor() {
        return valueFor;
    }

    /**
     * Only an int overload exists, so valueFor can never become null.
     */
    public void setValueFor(int valueFor) {
        this.valueFor = valueFor;
    }

    /**
     * Returns the raw momentum text or null. No interpretation of the string happens here.
     */
    public String getMomentum() {
        return momentum;
    }

    public void setMomentum(String momentum) {
        this.momentum = momentum;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * Accepts any text, including null, and stores it without validation.
     */
    public void setPeriod(String period) {
        this.period = period;
    }

}
