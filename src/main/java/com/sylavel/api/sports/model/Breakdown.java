/*
 * Pairs a match's list of events with its scoring summary, which Gson reads from the events and
 * scoring_summary keys.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Breakdown {

	/**
	 * Null when events is absent from the JSON.
	 */
	@SerializedName(value = "events") private List<Event> events = null;
	@SerializedName(value = "scoring_summary") private ScoringSummary scoringSummary;

	public List<Event> getEvents() {
		return events;
	}

	public ScoringSummary getScoringSummary() {
		return scoringSummary;
	}

	public void setEvents(final List<Event> events) {
		this.events = events;
	}

	public void setScoringSummary(final ScoringSummary scoringSummary) {
		this.scoringSummary = scoringSummary;
	}
}
