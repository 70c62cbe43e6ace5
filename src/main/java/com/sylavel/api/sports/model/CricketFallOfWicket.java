/*
 * Records one wicket falling: the dismissed batsman, the partner left not out, and the over, ball
 * and score at that moment. All of these are public fields that Gson fills from snake_case keys.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class CricketFallOfWicket {

	@SerializedName(value = "ball") public int ball;
	@SerializedName(value = "batsman") public CricketPlayerBatsman batsman;
	@SerializedName(value = "innings") public int innings;
	@SerializedName(value = "legal_ball") public int legalBall;
	/**
	 * Both batsmen reuse CricketPlayerBatsman, so each carries its own stats and dismissal
	 * details.
	 */
	@SerializedName(value = "not_out_batsman") public CricketPlayerBatsman notOutBatsMan;
	@SerializedName(value = "over") public int over;
	@SerializedName(value = "over_and_ball") public float overAndBall;
	@SerializedName(value = "score") public int score;
	@SerializedName(value = "team") public Team team;
	@SerializedName(value = "wicket") public int wicket;
}
