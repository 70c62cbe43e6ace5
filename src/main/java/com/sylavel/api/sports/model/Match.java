package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

/**
 * Both teams of one match, as the player stats, team stats and players feeds give them: each team
 * carries its players or its stats.
 */
public class Match {

	@SerializedName(value = "team_A") private Team teamA;
	@SerializedName(value = "team_B") private Team teamB;

	public Team getTeamA() {
		return teamA;
	}

	public Team getTeamB() {
		return teamB;
	}
}
