/*
 * Models a ranking report mapped by Gson's SerializedName annotations. The report object holds a
 * list of squads, and each squad holds a list of players with their ranking points and season
 * average. The three types are inner classes of AFLSupercoachReport, so callers walk from report
 * to squad to player through the getters, and the setters let code build or patch the same tree.
 * Every numeric and boolean field is a wrapper type, so a key missing from the JSON leaves it null
 * rather than zero.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AFLSupercoachReport {

	/**
	 * Root of the tree; it is null if the JSON has no report key.
	 */
	@SerializedName(value = "report") private Report report;

	public Report getReport() {
		return report;
	}

	public void setReport(final Report report) {
		this.report = report;
	}

	/**
	 * One entry in a squad's player list. It carries its own squadCode and squadName, read from
	 * the player entry itself and not copied from the enclosing Squad.
	 */
	public class Player {

		@SerializedName(value = "jumperNumber") private Integer jumperNumber;
		@SerializedName(value = "playerFirstName") private String playerFirstName;
		@SerializedName(value = "playerId") private Integer playerId;
		@SerializedName(value = "playerSurname") private String playerSurname;
		@SerializedName(value = "rankingPoints") private Integer rankingPoints;
		/**
		 * Holds whole numbers only; Gson rejects a fractional JSON value for an Integer field.
		 */
		@SerializedName(value = "seasonAverage") private Integer seasonAverage;
		@SerializedName(value = "squadCode") private String squadCode;
		@SerializedName(value = "squadName") private String squadName;

		public Integer getJumperNumber() {
			return jumperNumber;
		}

		public String getPlayerFirstName() {
			return playerFirstName;
		}

		public Integer getPlayerId() {
			return playerId;
		}

		public String getPlayerSurname() {
			return playerSurname;
		}

		public Integer getRankingPoints() {
			return rankingPoints;
		}

		public Integer getSeasonAverage() {
			return seasonAverage;
		}

		public String getSquadCode() {
			return squadCode;
		}

		public String getSquadName() {
			return squadName;
		}

		public void setJumperNumber(final Integer jumperNumber) {
			this.jumperNumber = jumperNumber;
		}

		public void setPlayerFirstName(final String playerFirstName) {
			this.playerFirstName = playerFirstName;
		}

		public void setPlayerId(final Integer playerId) {
			this.playerId = playerId;
		}

		public void setPlayerSurname(final String playerSurname) {
			this.playerSurname = playerSurname;
		}

		public void setRankingPoints(final Integer rankingPoints) {
			this.rankingPoints = rankingPoints;
		}

		public void setSquadCode(final String squadCode) {
			this.squadCode = squadCode;
		}

		public void setSquadName(final String squadName) {
			this.squadName = squadName;
		}
	}

	/**
	 * Top-level payload of the report, identified by reportId and reportName and holding the
	 * squads.
	 */
	public class Report {

		@SerializedName(value = "reportId") private Integer reportId;
		@SerializedName(value = "reportName") private String reportName;
		/**
		 * Stays null, not empty, when the JSON omits squad, so callers that iterate it must check
		 * for null first.
		 */
		@SerializedName(value = "squad") private List<Squad> squad = null;

		public Integer getReportId() {
			return reportId;
		}

		public String getReportName() {
			return reportName;
		}

		public List<Squad> getSquad() {
			return squad;
		}

		public void setReportId(final Integer reportId) {
			this.reportId = reportId;
		}

		public void setReportName(final String reportName) {
			this.reportName = reportName;
		}

		public void setSquad(final List<Squad> squad) {
			this.squad = squad;
		}
	}

	/**
	 * One team in the report, marked home or not by isHomeSquad and holding its players.
	 */
	public class Squad {

		/**
		 * Boolean wrapper: it is null when the key is absent, so unboxing it into a boolean throws
		 * NullPointerException.
		 */
		@SerializedName(value = "isHomeSquad") private Boolean isHomeSquad;
		/**
		 * Null when the JSON has no player key.
		 */
		@SerializedName(value = "player") private List<Player> player = null;
		@SerializedName(value = "squadCode") private String squadCode;
		@SerializedName(value = "squadId") private Integer squadId;
		@SerializedName(value = "squadName") private String squadName;

		public Boolean getIsHomeSquad() {
			return isHomeSquad;
		}

		public List<Player> getPlayer() {
			return player;
		}

		public String getSquadCode() {
			return squadCode;
		}

		public Integer getSquadId() {
			return squadId;
		}

		public String getSquadName() {
			return squadName;
		}

		public void setIsHomeSquad(final Boolean isHomeSquad) {
			this.isHomeSquad = isHomeSquad;
		}

		public void setPlayer(final List<Player> player) {
			this.player = player;
		}

		public void setSquadCode(final String squadCode) {
			this.squadCode = squadCode;
		}

		public void setSquadId(final Integer squadId) {
			this.squadId = squadId;
		}

		public void setSquadName(final String squadName) {
			this.squadName = squadName;
		}
	}
}
