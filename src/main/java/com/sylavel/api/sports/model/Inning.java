package com.sylavel.api.sports.model;

import com.google.gson.a.c;

/**
 * totalRuns and runs are separate fields with separate setters, and neither is derived from the
 * other. extras is likewise not summed from byes, legByes, noBalls and wides.
 */
public class Inning {

	/**
	 * allOut, current and declared are independent flags. Nothing here keeps them consistent with
	 * wickets or with each other.
	 */
	@c(a = "is_all_out") private boolean allOut;
	@c(a = "byes") private int byes;
	@c(a = "is_current") private boolean current;
	@c(a = "is_declared") private boolean declared;
	@c(a = "extras") private int extras;
	@c(a = "leg_byes") private int legByes;
	@c(a = "no_balls") private int noBalls;
	@c(a = "total_runs") private int totalRuns;
	@c(a = "wides") private int wides;
	private int number;
	private int runs;
	private int wickets;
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
