package com.sylavel.api.sports.model;

import java.io.Serializable;
import java.util.List;

/**
 * One season of a series: its rounds in order and the round now being played.
 */
public class Season implements Serializable {

	private int id;
	private Round currentRound;
	private List<Round> rounds;

	public int getId() {
		return id;
	}

	public Round getCurrentRound() {
		return currentRound;
	}

	/**
	 * 0 when the season names no current round.
	 */
	public int getCurrentRoundNumber() {
		return currentRound == null ? 0 : currentRound.getNumber();
	}

	public List<Round> getRounds() {
		return rounds;
	}
}
