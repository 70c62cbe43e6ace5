/*
 * Maps a fantasy-game player with per-fixture scores from JSON. hasMatchStatsForFixture looks for
 * the first player_match_stats entry with the given fixture id and copies its points into the
 * points field, so getPoints gives a fixture's score only after that search succeeds.
 */
package com.sylavel.api.sports.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuperCoachPlayer {
    @SerializedName(value = "first_name")
    private String firstName;
    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "last_name")
    private String lastName;
    @SerializedName(value = "player_match_stats")
    private List<PlayerMatchStats> matchStats;
    @SerializedName(value = "team")
    private Team team;
    /**
     * Has no JSON key; it keeps its old value, 0 at first, when a search finds no match.
     */
    private int points;

    public String getFirstName() {
        return firstName;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public int getPoints() {
        return points;
    }

    public Team getTeam() {
        return team;
    }


    /**
     * With entries for fixtures 10 and 12, asking for 12 returns true and sets points from that
     * entry; asking for 11 returns false.
     */
    public boolean hasMatchStatsForFixture(int fixtureId) {
        boolean matchFound = false;
        // A null list, as when the key is absent, returns false without touching points.
        if (matchStats != null) {
            for (PlayerMatchStats playerMatchStat : matchStats) {
                if (fixtureId == playerMatchStat.fixtureId) {
                    matchFound = true;
                    points = playerMatchStat.points;
                    break;
                }
            }
        }
        return matchFound;
    }

    public class PlayerMatchStats {
        @SerializedName(value = "fixture_id")
        public int fixtureId;
        @SerializedName(value = "points")
        public int points;
    }
}
