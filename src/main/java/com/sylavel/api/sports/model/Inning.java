/*
 * Holds one innings' tally. Extras by kind, total runs, and the all-out, current and declared
 * flags come from JSON keys, while number, runs, wickets and overs have setters for code that
 * fills them.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

public class Inning {

	@SerializedName(value = "is_all_out") private boolean allOut;
	@SerializedName(value = "byes") private int byes;
	@SerializedName(value = "is_current") private boolean current;
	@SerializedName(value = "is_declared") private boolean declared;
	/**
	 * extras is read as sent; nothing here checks it against byes, legByes, noBalls and wides.
	 */
	@SerializedName(value = "extras") private int extras;
	@SerializedName(value = "leg_byes") private int legByes;
	@SerializedName(value = "no_balls") private int noBalls;
	/**
	 * totalRuns and runs are separate fields with separate setters, and neither is derived from
	 * the other.
	 */
	@SerializedName(value = "total_runs") private int totalRuns;
	@SerializedName(value = "wides") private int wides;
	private int number;
	private int runs;
	private int wickets;
	/**
	 * Overs are held as a float, stored exactly as set with no conversion.
	 */
	private float overs;

	public int getByes() {
		return byes;
	}

	public int getExtras() {
		return extras;
	}

	public int getLegByes() {
		return legByes;
	}

	public int getNoBalls() {
		return noBalls;
	}

	public int getNumber() {
		return number;
	}

	public float getOvers() {
		return overs;
	}

	public int getRuns() {
		return runs;
	}

	public int getTotalRuns() {
		return totalRuns;
	}

	public int getWickets() {
		return wickets;
	}

	public int getWides() {
		return wides;
	}

	public boolean isAllOut() {
		return allOut;
	}

	public boolean isCurrent() {
		return current;
	}

	public boolean isDeclared() {
		return declared;
	}

	public void setAllOut(final boolean allOut) {
		this.allOut = allOut;
	}

	public void setCurrent(final boolean current) {
		this.current = current;
	}

	public void setDeclared(final boolean declared) {
		this.declared = declared;
	}

	public void setNumber(final int number) {
		this.number = number;
	}

	public void setOvers(final float overs) {
		this.overs = overs;
	}

	public void setRuns(final int runs) {
		this.runs = runs;
	}

	public void setTotalRuns(final int totalRuns) {
		this.totalRuns = totalRuns;
	}

	public void setWickets(int wickets) {
		this.wickets = wickets;
	}
}
