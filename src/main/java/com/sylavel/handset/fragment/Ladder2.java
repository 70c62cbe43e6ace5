/*
 * Gson-mapped data for a ladder: up to eight named groups, each a list of rows, and a row holding
 * a team's short name with match, goal and point counts. LadderRow has a constructor that takes a
 * bitmask, where each set bit swaps an argument for its default. Its no-argument constructor sets
 * all seven defaults, and EmptyLadderRow inherits it.
 */
package com.sylavel.handset.fragment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Only groups the nested types; it has no members of its own.
 */
public final class Ladder2 {
    /**
     * Maps groups of rows.
     */
    public static final class LadderGroups {
        /**
         * A group key missing from the JSON leaves its field null, so these getters can return
         * null.
         */
        @SerializedName("groupA") private List<LadderRow> groupA;
        @SerializedName("groupB") private List<LadderRow> groupB;
        @SerializedName("groupC") private List<LadderRow> groupC;
        @SerializedName("groupD") private List<LadderRow> groupD;
        @SerializedName("groupE") private List<LadderRow> groupE;
        @SerializedName("groupF") private List<LadderRow> groupF;
        @SerializedName("groupG") private List<LadderRow> groupG;
        @SerializedName("groupH") private List<LadderRow> groupH;

        /**
         * Gets group A.
         */
        public final List<LadderRow> getGroupA() {
            return groupA;
        }

        /**
         * Gets group B.
         */
        public final List<LadderRow> getGroupB() {
            return groupB;
        }

        /**
         * Gets group C.
         */
        public final List<LadderRow> getGroupC() {
            return groupC;
        }

        /**
         * Gets group D.
         */
        public final List<LadderRow> getGroupD() {
            return groupD;
        }

        /**
         * Gets group E.
         */
        public final List<LadderRow> getGroupE() {
            return groupE;
        }

        /**
         * Gets group F.
         */
        public final List<LadderRow> getGroupF() {
            return groupF;
        }

        /**
         * Gets group G.
         */
        public final List<LadderRow> getGroupG() {
            return groupG;
        }

        /**
         * Gets group H.
         */
        public final List<LadderRow> getGroupH() {
            return groupH;
        }
    }

    /**
     * Maps an empty ladder row.
     */
    public static final class EmptyLadderRow extends LadderRow {

    }

    /**
     * Emulates a ladder row.
     */
    public static class LadderRow {

        /**
         * Gson sets these final fields by reflection. Because a no-argument constructor exists, a
         * key missing from the JSON keeps the default of "" or 0.
         */
        @SerializedName("c_TeamShort")
        private final String teamShort;
        @SerializedName("n_Matches")
        private final int matches;
        @SerializedName("n_MatchesWon")
        private final int matchesWon;
        @SerializedName("n_MatchesDrawn")
        private final int matchesDrawn;
        @SerializedName("n_MatchesLost")
        private final int matchesLost;
        @SerializedName("n_GoalsFor")
        private final int goalsFor;
        @SerializedName("n_Points")
        private final int points;

        /**
         * Gets team name.
         */
        public final String getTeamShort() {
            return teamShort;
        }

        /**
         * Gets number of matches played.
         */
        public final int getMatches() {
            return matches;
        }

        /**
         * Gets number of matches won.
         */
        public final int getMatchesWon() {
            return matchesWon;
        }

        /**
         * Gets number of matches drawn.
         */
        public final int getMatchesDrawn() {
            return matchesDrawn;
        }

        /**
         * Gets number of matches lost.
         */
        public final int getMatchesLost() {
            return matchesLost;
        }

        /**
         * Gets number of goals for.
         */
        public final int getGoalsFor() {
            return goalsFor;
        }

        /**
         * Gets number of points.
         */
        public final int getPoints() {
            return points;
        }

        /**
         * Also used by EmptyLadderRow through its implicit super call.
         */
        public LadderRow() {
            // Mask 127 has all seven low bits set, so every argument is replaced: teamShort
            // becomes "" and each count 0, and the nulls passed here are ignored.
            this(null, 0, 0, 0, 0, 0, 0, 127, null);
        }

        // Each set bit of mask replaces the matching argument with its default value.
        public LadderRow(String teamShort, int matches, int matchesWon, int matchesDrawn, int matchesLost, int goalsFor, int points, int mask, DefaultConstructorMarker marker) {
            // Bit 1 covers teamShort and bits 2 to 64 cover the counts in order. For example, mask
            // 3 gives teamShort "" and matches 0 and keeps the other arguments. The marker is not
            // read.
            this((mask & 1) != 0 ? "" : teamShort, (mask & 2) != 0 ? 0 : matches, (mask & 4) != 0 ? 0 : matchesWon, (mask & 8) != 0 ? 0 : matchesDrawn, (mask & 16) != 0 ? 0 : matchesLost, (mask & 32) != 0 ? 0 : goalsFor, (mask & 64) != 0 ? 0 : points);
        }

        /**
         * The nation parameter is stored as the team short name.
         */
        public LadderRow(String nation, int matches, int matchesWon, int matchesDrawn, int matchesLost, int goalsFor, int points) {
            this.teamShort = nation;
            this.matches = matches;
            this.matchesWon = matchesWon;
            this.matchesDrawn = matchesDrawn;
            this.matchesLost = matchesLost;
            this.goalsFor = goalsFor;
            this.points = points;
        }
    }
}
