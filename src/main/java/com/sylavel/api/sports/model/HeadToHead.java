package com.sylavel.api.sports.model;

/**
 * One team's record in the previous meetings of two teams.
 */
public class HeadToHead {

	public Team team;
	public int played;
	public int won;
	public int lost;
	public int drawn;
	public int tied;
	public int no_results;
}
