/*
 * Holds a batsmen list read from the JSON, and also inherits every base player field from
 * CricketPlayer.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CricketPlayerCurrentBatsman extends CricketPlayer {

	@SerializedName(value = "batsmen") private List<CricketPlayerBatsman> batsmen;

	public List<CricketPlayerBatsman> getBatsmen() {
		return batsmen;
	}
}
