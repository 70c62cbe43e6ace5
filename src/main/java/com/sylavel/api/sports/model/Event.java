/*
 * One timeline event in a match: its code and name, when it happened, who was involved, and both
 * teams' running scores at that point. Every field carries @Expose, so it is kept even when Gson
 * is built to skip fields lacking that annotation. The int fields become 0 when their key is
 * absent.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Event {

	@Expose @SerializedName(value = "code") private String code;
	@Expose @SerializedName(value = "display_time") private String displayTime;
	@Expose @SerializedName(value = "name") private String name;
	@Expose @SerializedName(value = "period") private int period;
	/**
	 * Player here is the package's top-level Player type, not the class nested inside
	 * AFLSupercoachReport.
	 */
	@Expose @SerializedName(value = "player") private Player player;
	@Expose @SerializedName(value = "sequence_no") private int sequenceNo;
	@Expose @SerializedName(value = "team") private Team team;
	/**
	 * Scores are stored for match sides A and B, not for the event's own team field.
	 */
	@Expose @SerializedName(value = "team_A_score") private int teamAScore;
	@Expose @SerializedName(value = "team_B_score") private int teamBScore;
	@Expose @SerializedName(value = "time") private int time;
	/**
	 * Declared as Object, so Gson fills it with whatever JSON shape arrives: a String, a number as
	 * a Double, a map, a list, or null.
	 */
	@Expose @SerializedName(value = "video_id") private Object videoId;

	public String getCode() {
		return code;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public String getName() {
		return name;
	}

	public int getPeriod() {
		return period;
	}

	public Player getPlayer() {
		return player;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public Team getTeam() {
		return team;
	}

	public int getTeamAScore() {
		return teamAScore;
	}

	public int getTeamBScore() {
		return teamBScore;
	}

	public int getTime() {
		return time;
	}

	public Object getVideoId() {
		return videoId;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public void setDisplayTime(final String displayTime) {
		this.displayTime = displayTime;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPeriod(final int period) {
		this.period = period;
	}

	public void setPlayer(final Player player) {
		this.player = player;
	}

	public void setSequenceNo(final int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public void setTeam(final Team team) {
		this.team = team;
	}

	public void setTeamAScore(final int teamAScore) {
		this.teamAScore = teamAScore;
	}

	public void setTeamBScore(final int teamBScore) {
		this.teamBScore = teamBScore;
	}

	public void setTime(final int time) {
		this.time = time;
	}

	public void setVideoId(final Object videoId) {
		this.videoId = videoId;
	}
}
