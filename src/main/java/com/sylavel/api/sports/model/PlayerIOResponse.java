/*
 * Gson-mapped response pairing a match_id with its teams list, each Team holding its players;
 * there are no setters, so Gson fills the private fields by reflection.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlayerIOResponse  implements Serializable {

	@SerializedName(value = "match_id")
	private String matchId;

	@SerializedName(value = "teams")
	private List<Team> teams;

	public String getMatchId() {
		return matchId;
	}


	public List<Team> getTeams() {
		return teams;
	}


}
