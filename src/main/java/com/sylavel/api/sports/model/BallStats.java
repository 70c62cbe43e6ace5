/*
 * Describes one delivery in public fields that Gson fills by name; only legalBall has an explicit
 * JSON key.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class BallStats {

	public String commentary;
	public int innings;
	public boolean is_wicket;
	@SerializedName(value = "legalBall") public int legalBall;
	public int no_balls;
	public int over;
	public Team team;
	public int total_runs;
	public int wides;
}
