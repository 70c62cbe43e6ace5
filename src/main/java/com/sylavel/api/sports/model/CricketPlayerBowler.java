package com.sylavel.api.sports.model;

import com.google.gson.a.c;

public class CricketPlayerBowler extends CricketPlayer {

	@c(a = "bowling_position") private int bowlingPosition;
	/**
	 * Boxed flag: isBowling may return null, and setIsBowling accepts null as well.
	 */
	@c(a = "is_bowling") private Boolean isBowling;
	@c(a = "stats") private BowlerStats stats;

	public int getBowlingPosition() {
		return bowlingPosition;
	}

	public BowlerStats getStats() {
		return stats;
	}

	public Boolean isBowling() {
		return isBowling;
	}

	public void setIsBowling(final Boolean bowling) {
		isBowling = bowling;
	}

	/**
	 * Non-static inner class. overs and oversAndBalls are stored separately, and neither is
	 * derived from the other here.
	 */
	public class BowlerStats {

		@c(a = "balls") public int balls;
		@c(a = "economy_rate") public float economyRate;
		@c(a = "maidens") public int maidens;
		@c(a = "no_balls") public int noBalls;
		@c(a = "overs") public int overs;
		@c(a = "overs_and_balls") public float oversAndBalls;
		@c(a = "runs_conceded") public int runsConceded;
		@c(a = "wickets") public int wickets;
		@c(a = "wides") public int wides;
	}
}
