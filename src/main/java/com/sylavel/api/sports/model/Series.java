package com.sylavel.api.sports.model;

import java.io.Serializable;

/**
 * A competition of a sport, with the season now running.
 */
public class Series implements Serializable {

	private int id;
	private String code;
	private Season currentSeason;

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public Season getCurrentSeason() {
		return currentSeason;
	}
}
