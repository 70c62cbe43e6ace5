/*
 * Holds a bowlers list read from the JSON, and also inherits every base player field from
 * CricketPlayer.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CricketPlayerCurrentBowler extends CricketPlayer {

	@SerializedName(value = "bowlers") private List<CricketPlayerBowler> bowlers;

	public List<CricketPlayerBowler> getBowlers() {
		return bowlers;
	}
}
