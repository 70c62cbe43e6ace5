/*
 * Holds one player's line-up entry: name parts, identifiers, position, jumper number, captain and
 * interchange flags, team links and a nested Stats object. Each accessor reads or writes a single
 * field with no checks or derived values. Stats also implements Serializable, so Java
 * serialization of a Player carries its stats along with it.
 */
package com.sylavel.api.sports.model;

import java.io.Serializable;

public class Player implements Serializable{

	private String fullName;
	/**
	 * Primitive int, so an unset id reads as 0 and cannot be told apart from a real 0.
	 */
	private int id;
	private String inOrOut;
	/**
	 * Exposed as isCaptain() and setCaptain(), so bean-style introspection names this property
	 * captain rather than isCaptain.
	 */
	private boolean isCaptain;
	private boolean isInterchange;
	private int jumperNumber;
	private String otherNames;
	private String positionCode;
	private String positionDescription;
	private int positionOrder;
	private String shortName;
	/**
	 * Null until setStats is called or a deserializer fills it, so callers of getStats must allow
	 * for null.
	 */
	private Stats stats;
	private String surname;
	private String teamCode;
	/**
	 * Also a primitive int, defaulting to 0 when the team id is never set.
	 */
	private int teamId;
	/**
	 * Boxed Boolean, so unlike isCaptain it can hold null as a third state besides true and false.
	 */
	private Boolean teamDebut;
	private Boolean seriesDebut;

	public String getFullName() {
		return fullName;
	}

	public int getId() {
		return id;
	}

	public String getInOrOut() {
		return inOrOut;
	}

	public int getJumperNumber() {
		return jumperNumber;
	}

	public String getOtherNames() {
		return otherNames;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public String getPositionDescription() {
		return positionDescription;
	}

	public int getPositionOrder() {
		return positionOrder;
	}

	public String getShortName() {
		return shortName;
	}

	public Stats getStats() {
		return stats;
	}

	public String getSurname() {
		return surname;
	}

	public String getTeamCode() {
		return teamCode;
	}

	public int getTeamId() {
		return teamId;
	}

	public boolean isCaptain() {
		return isCaptain;
	}

	public boolean isInterchange() {
		return isInterchange;
	}

	public void setCaptain(boolean isCaptain) {
		this.isCaptain = isCaptain;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInterchange(boolean isInterchange) {
		this.isInterchange = isInterchange;
	}

	public void setJumperNumber(int jumperNumber) {
		this.jumperNumber = jumperNumber;
	}

	public void setOtherNames(String otherNames) {
		this.otherNames = otherNames;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

	public void setPositionDescription(String positionDescription) {
		this.positionDescription = positionDescription;
	}

	public void setPositionOrder(int positionOrder) {
		this.positionOrder = positionOrder;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setStats(Stats stats) {
		this.stats = stats;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setTeamCode(String teamCode) {
		this.teamCode = teamCode;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	
}
