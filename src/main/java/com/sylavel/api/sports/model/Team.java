/*
 * Serializable, Gson-mapped team record for a match: identity (id, code, names), score fields,
 * first and second innings, the roster of Player objects and a TeamStats summary. Only the two
 * innings fields carry @SerializedName, mapping the keys first_innings and second_innings.
 * Accessors are plain field reads and writes.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Team  implements Serializable{

    private String code;
    private int compititionTablePosition;
    @SerializedName(value = "first_innings")
    private Inning firstInning;
    private int id;
    private String name;
    /**
     * Null unless set or present in the JSON; getPlayers returns this same list, so edits made
     * through it change the team's roster.
     */
    private List<Player> players;
    private int score;
    @SerializedName(value = "second_innings")
    private Inning secondInning;
    /**
     * Primitive int, so a team with no shoot-out score reads 0.
     */
    private int shootOutScore;
    private String shortName;
    private TeamStats stats;

    /**
     * Public, with no getter or setter, so other code reads and writes it directly; 0 when unset.
     */
    public int innings;

    public String getCode() {
        return code;
    }

    public int getCompititionTablePosition() {
        return compititionTablePosition;
    }

    public Inning getFirstInning() {
        return firstInning;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public int getScore() {
        return score;
    }

    public Inning getSecondInning() {
        return secondInning;
    }

    public int getShootOutScore() {
        return shootOutScore;
    }

    public String getShortName() {
        return shortName;
    }

    public TeamStats getStats() {
        return stats;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompititionTablePosition(int compititionTablePosition) {
        this.compititionTablePosition = compititionTablePosition;
    }

    public void setFirstInning(Inning firstInning) {
        this.firstInning = firstInning;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setPlayers(List<Player> players) {
        this.players = players;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSecondInning(Inning secondInning) {
        this.secondInning = secondInning;
    }

    public void setShootOutScore(int shootOutScore) {
        this.shootOutScore = shootOutScore;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStats(TeamStats stats) {
        this.stats = stats;
    }

}
