package com.sylavel.api.sports.model;

import com.google.gson.a.a_2;
import com.google.gson.a.c;

public class Event {

	@a_2 @c(a = "code") private String code;
	@a_2 @c(a = "display_time") private String displayTime;
	@a_2 @c(a = "name") private String name;
	@a_2 @c(a = "period") private int period;
	/**
	 * The unqualified Player resolves to the package-level type. It is not the nested
	 * AFLSupercoachReport.Player, which is out of scope here.
	 */
	@a_2 @c(a = "player") private Player player;
	@a_2 @c(a = "sequence_no") private int sequenceNo;
	@a_2 @c(a = "team") private Team team;
	/**
	 * Scores are primitives and read 0 when absent, the same as a real nil score.
	 */
	@a_2 @c(a = "team_A_score") private int teamAScore;
	@a_2 @c(a = "team_B_score") private int teamBScore;
	@a_2 @c(a = "time") private int time;
	/**
	 * Declared as Object, so callers must check the runtime type before use. It may also be null.
	 */
	@a_2 @c(a = "video_id") private Object videoId;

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
