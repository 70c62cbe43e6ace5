/*
 * A round's number and name, Serializable because Season holds a list of them.
 */
package com.sylavel.api.sports.model;

import java.io.Serializable;

public class Round implements Serializable {

	private int number;
	private String name;

	public int getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}
}
