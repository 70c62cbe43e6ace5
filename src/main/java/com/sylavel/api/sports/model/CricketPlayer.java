package com.sylavel.api.sports.model;

import com.google.gson.a.c;

/**
 * Base of the batsman, bowler and current-player types. id is a primitive, so a player without one
 * reads 0.
 */
public class CricketPlayer {

	@c(a = "full_name") private String fullName;
	@c(a = "id") private int id;
	@c(a = "innings") private int innings;
	@c(a = "short_name") private String shortName;
	@c(a = "surname") private String surname;
	@c(a = "team") private Team team;

	public int getId() {
		return id;
	}

	public String getShortName() { return shortName; }

	public Team getTeam() { return team; }
}
