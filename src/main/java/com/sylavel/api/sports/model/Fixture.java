/*
 * Keeps one match's feed data and schedule, and answers date and status questions from it. Each
 * date method parses the matchStartDate string with providedDateFormatter, so setMatchStartDate
 * must have run first. The date methods differ on failure, returning an empty string, 0, null or
 * false. Status checks compare matchStatus with fixed labels, and isLiveMatch is built from
 * isPreMatch and isPostMatch, so changing either of those changes what counts as live.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Fixture implements Serializable {

	private static final String REGEXP_START_DATE =
			"((19|20)\\d{2})-([1-9]|0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|3[01])T(?:[01]\\d|2[0123]):(?:[012345]\\d):(?:[012345]\\d)";
	private static final String STATUS_3QTR_TIME = "3 Qtr Time";
	private static final String STATUS_COMPLETE = "Complete";
	private static final String STATUS_DRINKS_BREAK = "Drinks Break";
	private static final String STATUS_FULL_TIME = "Full Time";
	private static final String STATUS_HALF_TIME = "Half Time";
	private static final String STATUS_IN_PROGRESS = "In Progress";
	private static final String STATUS_LUNCH_BREAK = "Lunch Break";
	private static final String STATUS_PRE_GAME = "Pre Game";
	private static final String STATUS_PRE_MATCH = "Pre Match";
	private static final String STATUS_PRE_RACE = "Pre Race";
	private static final String STATUS_PRE_TOURNEY = "Pre Tourney";
	private static final String STATUS_QTR_TIME = "Qtr Time";
	private static final String STATUS_RAIN_DELAY = "Rain Delay";
	private static final String STATUS_STUMPS = "Stumps";
	private static final String STATUS_TEA_BREAK = "Tea Break";
	/**
	 * Read from the is_clock_running JSON field and kept by Java serialization, so a restored
	 * Fixture keeps the value it had before.
	 */
	@SerializedName(value = "is_clock_running") private int clockRunning;
	@SerializedName(value = "is_final") private boolean finalMatch;
	@SerializedName(value = "islive_end_date") private String liveEndDate;
	@SerializedName(value = "match_end_date") public String matchEndDate;
	/**
	 * Fixture id read from fixture_id. It is separate from the string matchId and from the
	 * internalMatchId that code sets.
	 */
	@SerializedName(value = "fixture_id") private int id;
	@SerializedName(value = "pool") public String pool;
	@SerializedName(value = "short_score_summary") public String shortScoreSummary;
	@SerializedName(value = "team_A") private Team teamA;
	@SerializedName(value = "team_B") private Team teamB;
	public int period;
	private FixtureType fixtureType;
	private int day;
	private int innings;
	private int internalMatchId;
	private int matchNumber;
	private int matchTimeInt;
	private long matchStartDateMillis;
	private String sport;
	private String matchId;
	private String matchName;
	private String matchSortingDate;
	private String matchStartDate;
	private String matchStatus;
	private String matchTime;
	private MatchType matchType;
	private Round round;
	private Season season;
	private Series series;
	private Venue venue;
	/**
	 * Output format: a two-digit day, the month abbreviated in the default locale, and a
	 * four-digit year.
	 */
	private SimpleDateFormat requiredDateFormatter = new SimpleDateFormat("dd MMM yyyy");
	/**
	 * Input format: a date, a literal T, a time to the second, then a numeric zone offset such as
	 * +1000.
	 */
	private SimpleDateFormat providedDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
	private boolean futureGame;
	private int session;

	/**
	 * Both formatters use Sydney time. When parsing, the offset inside the string fixes the
	 * instant, so this zone mainly decides which calendar day is printed: a start at 20:00 with
	 * offset +0000 is printed as the next day.
	 */
	public Fixture() {
		providedDateFormatter.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
		requiredDateFormatter.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
	}

	public int getClockRunning() {
		return clockRunning;
	}

	public int getDay() {
		return day;
	}

	/**
	 * Parses the start date and then reformats it; for example, a start at 19:30 with +1000 prints
	 * that same day. Only ParseException is caught, which gives an empty string, so matchStartDate
	 * must not be null here.
	 */
	public String getFormattedStartDate() {
		try {
			final Date startDate = providedDateFormatter.parse(getMatchStartDate());
			return requiredDateFormatter.format(startDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return "";
	}

	public int getId() {
		return id;
	}

	public int getInnings() {
		return innings;
	}

	public int getInternalMatchId() {
		return internalMatchId;
	}

	public String getLiveEndDate() {
		return liveEndDate;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getMatchName() {
		return matchName;
	}

	public int getMatchNumber() {
		return matchNumber;
	}

	public String getMatchSortingDate() {
		return matchSortingDate;
	}

	public String getMatchStartDate() {
		return matchStartDate;
	}

	public long getMatchStartDateMillis() {
		return matchStartDateMillis;
	}

	/**
	 * Returns the epoch milliseconds of the parsed start, or 0 when the string does not parse. The
	 * matchStartDateMillis field is neither read nor updated here.
	 */
	public long getMatchStartTimestamp() {
		try {
			return providedDateFormatter.parse(getMatchStartDate()).getTime();
		} catch (final ParseException e) {
			e.printStackTrace();
		}

		return 0;
	}

	public String getMatchStatus() {
		return matchStatus;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public int getMatchTimeInt() {
		return matchTimeInt;
	}

	public MatchType getMatchType() {
		return matchType;
	}

	/**
	 * The inner catch takes any Exception, so both a null and an unparseable start date end with a
	 * printed stack trace and a null result.
	 */
	public Date getOriginalMatchStartDate() {
		try {
			try {
				return providedDateFormatter.parse(getMatchStartDate());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}

		return null;
	}

	public Round getRound() {
		return round;
	}

	public Season getSeason() {
		return season;
	}

	public Series getSeries() {
		return series;
	}

	public int getSession() {
		return session;
	}

	public String getSport() {
		return sport;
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

	public boolean is3QtrTime() {
		return STATUS_3QTR_TIME.equalsIgnoreCase(matchStatus);
	}

	/**
	 * True for quarter time, half time, three-quarter time and stumps only. Lunch, tea and drinks
	 * breaks and rain delays return false.
	 */
	public boolean isBreakTime() {
		return isQtrTime() || isHalfTime() || is3QtrTime() || isStumps();
	}

	public boolean isFinalMatch() {
		return finalMatch;
	}

	/**
	 * A true result is kept in futureGame and returned at once on later calls, even after the
	 * start time has passed, while false is recomputed on every call. A null start date returns
	 * false without parsing. A string that does not parse prints a stack trace and returns false.
	 */
	public boolean isFutureGame() {
		if (futureGame) {
			return futureGame;
		}

		if (getMatchStartDate() == null) {
			return false;
		}

		try {
			final long now = System.currentTimeMillis();
			final Date startDate = providedDateFormatter.parse(getMatchStartDate());
			if (now < startDate.getTime()) {
				futureGame = true;
				return futureGame;
			}
		} catch (final ParseException pe) {
			pe.printStackTrace();
		}

		return false;
	}

	public boolean isHalfTime() {
		return STATUS_HALF_TIME.equalsIgnoreCase(matchStatus);
	}

	public boolean isInProgress() {
		return STATUS_IN_PROGRESS.equalsIgnoreCase(matchStatus);
	}

	/**
	 * Anything that is neither pre-match nor post-match counts as live, including breaks and
	 * unknown labels. For example, "Half Time" fails both checks, so it returns true.
	 */
	public boolean isLiveMatch() {
		if (matchStatus == null) {
			return false;
		}

		return !isPreMatch() && !isPostMatch();
	}

	public boolean isPostMatch() {
		if (matchStatus == null) {
			return false;
		}

		// Full Time and Complete, in any letter case, mark a finished match.
		return STATUS_FULL_TIME.equalsIgnoreCase(matchStatus) || STATUS_COMPLETE.equalsIgnoreCase(matchStatus);
	}

	/**
	 * The switch matches labels exactly, including case. The index only records which of the four
	 * pre-start labels matched, so any other status, such as "pre game", leaves it at -1 and
	 * returns false.
	 */
	public boolean isPreMatch() {
		int index = -1;
		if (matchStatus == null) {
			return false;
		}

		switch (matchStatus) {
			case STATUS_PRE_GAME:
				index = 0;
				break;
			case STATUS_PRE_RACE:
				index = 1;
				break;
			case STATUS_PRE_MATCH:
				index = 2;
				break;
			case STATUS_PRE_TOURNEY:
				index = 3;
				break;
		}

		return index == 0 || index == 1 || index == 2 || index == 3;
	}

	public boolean isQtrTime() {
		return STATUS_QTR_TIME.equalsIgnoreCase(matchStatus);
	}

	public boolean isStumps() {
		return STATUS_STUMPS.equalsIgnoreCase(matchStatus);
	}

	public void setClockRunning(final int clockRunning) {
		this.clockRunning = clockRunning;
	}

	public void setDay(final int day) {
		this.day = day;
	}

	public void setFinalMatch(final boolean finalMatch) {
		this.finalMatch = finalMatch;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setInnings(final int innings) {
		this.innings = innings;
	}

	public void setInternalMatchId(final int externalMatchId) {
		this.internalMatchId = externalMatchId;
	}

	public void setLiveEndDate(final String liveEndDate) {
		this.liveEndDate = liveEndDate;
	}

	public void setMatchId(final String matchId) {
		this.matchId = matchId;
	}

	public void setMatchName(final String matchName) {
		this.matchName = matchName;
	}

	public void setMatchNumber(final int matchNumber) {
		this.matchNumber = matchNumber;
	}

	public void setMatchSortingDate(final String sortingDate) {
		this.matchSortingDate = sortingDate;
	}

	public void setMatchStartDate(final String startDate) {
		this.matchStartDate = startDate;
	}

	/**
	 * This millis value is stored only through this setter; it is not derived from matchStartDate.
	 */
	public void setMatchStartDateMillis(long matchStartDateMillis) {
		this.matchStartDateMillis = matchStartDateMillis;
	}

	public void setMatchStatus(final String matchStatus) {
		this.matchStatus = matchStatus;
	}

	public void setMatchTime(final String matchTime) {
		this.matchTime = matchTime;
	}

	public void setMatchTimeInt(final int matchTimeInt) {
		this.matchTimeInt = matchTimeInt;
	}

	public void setMatchType(final MatchType matchType) {
		this.matchType = matchType;
	}

	public void setRound(final Round round) {
		this.round = round;
	}

	public void setSeason(final Season season) {
		this.season = season;
	}

	public void setSeries(final Series series) {
		this.series = series;
	}

	public void setSession(final int session) {
		this.session = session;
	}

	public void setSport(final String sport) {
		this.sport = sport;
	}

	public void setTeamA(final Team teamA) {
		this.teamA = teamA;
	}

	public void setTeamB(final Team teamB) {
		this.teamB = teamB;
	}

	public void setVenue(final Venue venue) {
		this.venue = venue;
	}
}
