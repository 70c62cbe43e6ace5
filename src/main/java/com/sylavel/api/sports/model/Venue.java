package com.sylavel.api.sports.model;

import java.io.Serializable;

/**
 * A ground. code, its short name, is not in the feed: the app sets it from FlagLookup.
 */
public class Venue implements Serializable {

	private int id;
	private String name;
	private String city;
	private String code;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public String getCode() {
		return code;
	}

	public void setCode(final String code) {
		this.code = code;
	}
}
