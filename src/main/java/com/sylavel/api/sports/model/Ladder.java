package com.sylavel.api.sports.model;

import java.util.List;

/**
 * A season's table: each team in ladder order, its stats holding position, played, won, lost,
 * drawn, for, against, difference and points.
 */
public class Ladder {

	private List<Team> teams;

	public List<Team> getTeams() {
		return teams;
	}
}
