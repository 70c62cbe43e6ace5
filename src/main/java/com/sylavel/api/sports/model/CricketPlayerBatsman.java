package com.sylavel.api.sports.model;

import com.google.gson.a.c;

public class CricketPlayerBatsman extends CricketPlayer {

	@c(a = "batting_order") private int battingOrder;
	/**
	 * bowler and fielder are plain CricketPlayer, not CricketPlayerBowler, so they carry no
	 * bowling stats.
	 */
	@c(a = "bowler") private CricketPlayer bowler;
	@c(a = "fielder") private CricketPlayer fielder;
	@c(a = "how_out") private String howOut;
	@c(a = "how_out_description") private String howOutDesc;
	/**
	 * Boxed flags: isNotOut and isStriker may return null, and unboxing either one in an if throws
	 * NullPointerException.
	 */
	@c(a = "is_not_out") private Boolean isNotOut;
	@c(a = "is_striker") private Boolean isStriker;
	@c(a = "position_code") private String positionCode;
	@c(a = "stats") private BatsmanStats stats;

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
	 * Takes a primitive, so after this call isStriker never returns null.
	 */
	public void setStriker(final boolean striker) {
		isStriker = striker;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing CricketPlayerBatsman.
	 */
	public class BatsmanStats {

		@c(a = "balls_faced") public int ballsFaced;
		@c(a = "fours") public int fours;
		@c(a = "minutes") public int minutes;
		@c(a = "runs_scored") public int runsScored;
		@c(a = "sixes") public int sixes;
		@c(a = "strike_rate") public float strikeRate;
	}
}
