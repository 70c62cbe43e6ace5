/*
 * Extends the base player with a bowling position, an is-bowling flag and a nested stats block,
 * all filled by Gson. The stats block holds overs, runs, wickets, extras and economy.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class CricketPlayerBowler extends CricketPlayer {

	@SerializedName(value = "bowling_position") private int bowlingPosition;
	/**
	 * Wrapper Boolean: it is null when absent, and setIsBowling also accepts null.
	 */
	@SerializedName(value = "is_bowling") private Boolean isBowling;
	@SerializedName(value = "stats") private BowlerStats stats;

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

	public class BowlerStats {

		@SerializedName(value = "balls") public int balls;
		@SerializedName(value = "economy_rate") public float economyRate;
		@SerializedName(value = "maidens") public int maidens;
		@SerializedName(value = "no_balls") public int noBalls;
		@SerializedName(value = "overs") public int overs;
		/**
		 * economyRate and oversAndBalls are stored as sent; nothing here derives them from balls
		 * or runs.
		 */
		@SerializedName(value = "overs_and_balls") public float oversAndBalls;
		@SerializedName(value = "runs_conceded") public int runsConceded;
		@SerializedName(value = "wickets") public int wickets;
		@SerializedName(value = "wides") public int wides;
	}
}
