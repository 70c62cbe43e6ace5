/*
 * Serializable holder for match details such as season, series, officials and conditions; only
 * crowd, referees, surface and weather have getters, and with no setters the values arrive through
 * deserialization.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SportDetails implements Serializable {
	private String matchId;

	@SerializedName(value = "season")
	private Season season;
	
	@SerializedName(value = "series")
	private Series series;

	/**
	 * A single String, not a list, so several names would arrive as one text value.
	 */
	@SerializedName(value = "video_referees")
	private String videoReferees;

	private String crowd;
	private String referees;
	private String surface;
	private String weather;
	private String sideline;

	public String getCrowd() {
		return crowd;
	}

	public String getReferees() {
		return referees;
	}

	public String getSurface() {
		return surface;
	}

	public String getWeather() {
		return weather;
	}
}
