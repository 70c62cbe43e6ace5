/*
 * Base player record shared by the batsman, bowler and current-player types. Gson fills all six
 * fields, but only id, shortName and team have getters, so the rest can be read only inside this
 * class.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class CricketPlayer {

	@SerializedName(value = "full_name") private String fullName;
	@SerializedName(value = "id") private int id;
	@SerializedName(value = "innings") private int innings;
	@SerializedName(value = "short_name") private String shortName;
	@SerializedName(value = "surname") private String surname;
	@SerializedName(value = "team") private Team team;

	public int getId() {
		return id;
	}

	public String getShortName() { return shortName; }

	public Team getTeam() { return team; }
}
