package com.sylavel.api.sports.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * There are no setters here, so getTeams returns null until the field is assigned.
 */
public class PlayerIOResponse  implements Serializable {

	@c(a = "match_id")
	private String matchId;

	@c(a = "teams")
	private List<Team> teams;

	public String getMatchId() {
		return matchId;
	}


	public List<Team> getTeams() {
		return teams;
	}


}
