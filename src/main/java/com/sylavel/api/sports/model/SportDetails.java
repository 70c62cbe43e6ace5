package com.sylavel.api.sports.model;

import com.google.gson.a.c;

import java.io.Serializable;

public class SportDetails implements Serializable {
	private String matchId;

	@c(a = "season")
	private Season season;
	
	@c(a = "series")
	private Series series;

	@c(a = "video_referees")
	private String videoReferees;

	/**
	 * Crowd is held as text, so any count or sum needs parsing first. All four getters return null
	 * when unset.
	 */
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
