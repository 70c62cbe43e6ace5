/*
 * Extends the base player with batting details, all read by Gson: batting order, how the batsman
 * was out, the bowler and fielder involved, the striker and not-out flags, and a nested stats
 * block.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class CricketPlayerBatsman extends CricketPlayer {

	@SerializedName(value = "batting_order") private int battingOrder;
	/**
	 * The bowler and fielder are plain CricketPlayer records, without bowling stats.
	 */
	@SerializedName(value = "bowler") private CricketPlayer bowler;
	@SerializedName(value = "fielder") private CricketPlayer fielder;
	@SerializedName(value = "how_out") private String howOut;
	@SerializedName(value = "how_out_description") private String howOutDesc;
	/**
	 * Wrapper Booleans: a missing key leaves null, and isNotOut and isStriker return that null, so
	 * unboxing the result can throw NullPointerException.
	 */
	@SerializedName(value = "is_not_out") private Boolean isNotOut;
	@SerializedName(value = "is_striker") private Boolean isStriker;
	@SerializedName(value = "position_code") private String positionCode;
	@SerializedName(value = "stats") private BatsmanStats stats;

	public int getBattingOrder() {
		return battingOrder;
	}

	public CricketPlayer getBowler() {
		return bowler;
	}

	public CricketPlayer getFielder() {
		return fielder;
	}

	public String getHowOutDescription() {
		return howOutDesc;
	}

	public BatsmanStats getStats() {
		return stats;
	}

	public Boolean isNotOut() {
		return isNotOut;
	}

	public Boolean isStriker() {
		return isStriker;
	}

	/**
	 * Takes a primitive, so once this is called the flag is never null again.
	 */
	public void setStriker(final boolean striker) {
		isStriker = striker;
	}

	/**
	 * Counting stats for this batsman. strikeRate is a float taken as sent and is not computed
	 * here from runs and balls.
	 */
	public class BatsmanStats {

		@SerializedName(value = "balls_faced") public int ballsFaced;
		@SerializedName(value = "fours") public int fours;
		@SerializedName(value = "minutes") public int minutes;
		@SerializedName(value = "runs_scored") public int runsScored;
		@SerializedName(value = "sixes") public int sixes;
		@SerializedName(value = "strike_rate") public float strikeRate;
	}
}
