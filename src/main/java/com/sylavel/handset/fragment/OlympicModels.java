/*
 * Data classes that Gson fills by reflection from an Olympics JSON feed, each field bound to its
 * JSON key by @SerializedName. OlympicData is the root and holds a MedalTally (a list of
 * per-country Stats rows), a list of Sport entries, and a map from string keys to lists of Event.
 * Each class has value-based equals, hashCode and toString over all its fields. Nulls hash to 0
 * and compare equal through Intrinsics.areEqual. Keys absent from the JSON leave fields null or 0,
 * since no constructor or setter assigns them.
 */
package com.sylavel.handset.fragment;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class OlympicModels {

    /**
     * Root object of the feed. Its three parts are independent and any of them may be null.
     */
    public static final class OlympicData {

        @SerializedName("medal_tally")
        private MedalTally medalTally;

        @SerializedName("sport_list")
        private List<Sport> sportList;

        /**
         * Each JSON object key maps to the list of events under it, and the keys are kept exactly
         * as they appear in the feed.
         */
        @SerializedName("event_schedule")
        private Map<String, List<Event>> eventSchedule;

        public final MedalTally getMedalTally() {
            return medalTally;
        }

        public final List<Sport> getSportList() {
            return sportList;
        }

        public final Map<String, List<Event>> getEventSchedule() {
            return eventSchedule;
        }

        /**
         * Computes (h(medalTally)*31 + h(sportList))*31 + h(eventSchedule), with a null field
         * counting as 0. An object with every field null hashes to 0.
         */
        @Override
        public int hashCode() {
            MedalTally tally = this.medalTally;
            int scheduleHash = 0;
            int partial = ((tally != null ? tally.hashCode() : 0) * 31 + (this.sportList != null ? this.sportList.hashCode() : 0)) * 31;
            if (this.eventSchedule != null) {
                scheduleHash = this.eventSchedule.hashCode();
            }

            return partial + scheduleHash;
        }

        public String toString() {
            return "OlympicData(medalTally=" + this.medalTally + ", sportList=" + this.sportList + ", eventSchedule=" + this.eventSchedule + ")";
        }

        /**
         * True for the same instance. Otherwise the other object must be an OlympicData whose
         * three fields each match under areEqual, where two nulls match.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof OlympicData) {
                    OlympicData that = (OlympicData) other;
                    if (Intrinsics.areEqual(this.medalTally, that.medalTally) && Intrinsics.areEqual(this.sportList, that.sportList) && Intrinsics.areEqual(this.eventSchedule, that.eventSchedule)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * One scheduled event, with two strings taken as-is from the feed.
     */
    public static final class Event {

        @SerializedName("GenderEvent")
        private String genderEvent;

        @SerializedName("DisplayTime")
        private String displayTime;

        public final String getGenderEvent() {
            return genderEvent;
        }

        public final String getDisplayTime() {
            return displayTime;
        }

        /**
         * h(genderEvent)*31 + h(displayTime), with nulls as 0, which matches the field order used
         * by equals.
         */
        @Override
        public int hashCode() {
            String value = this.genderEvent;
            int result = (value != null ? value.hashCode() : 0) * 31;
            value = this.displayTime;
            return result + (value != null ? value.hashCode() : 0);
        }

        public String toString() {
            return "Event(genderEvent=" + this.genderEvent + ", displayTime=" + this.displayTime + ")";
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Event) {
                    Event that = (Event) other;
                    if (Intrinsics.areEqual((Object) this.genderEvent, (Object) that.genderEvent) && Intrinsics.areEqual((Object) this.displayTime, (Object) that.displayTime)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * One sport entry, with a numeric id and a display name.
     */
    public static final class Sport {

        @SerializedName("n_SportID")
        private int sportID;

        @SerializedName("c_Sport")
        private String sportName;

        public final int getSportId() {
            return sportID;
        }

        public final String getSportName() {
            return sportName;
        }

        /**
         * For example, id 5 with a null name hashes to 5*31 + 0 = 155.
         */
        @Override
        public int hashCode() {
            int id = this.sportID;
            String name = this.sportName;
            return id * 31 + (name != null ? name.hashCode() : 0);
        }

        public String toString() {
            return "Sport(sportID=" + this.sportID + ", sportName=" + this.sportName + ")";
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Sport) {
                    Sport that = (Sport) other;
                    if (this.sportID == that.sportID && Intrinsics.areEqual((Object) this.sportName, (Object) that.sportName)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Wraps only the medal table list, so its hash equals that list's hash, or 0 when the list is
     * null.
     */
    public static final class MedalTally {

        @SerializedName("MedalTableNOC")
        private List<Stats> medalTableNOC;

        public final List<Stats> getMedalTableNoc() {
            return medalTableNOC;
        }

        @Override
        public int hashCode() {
            return this.medalTableNOC != null ? this.medalTableNOC.hashCode() : 0;
        }

        public String toString() {
            return "MedalTally(medalTableNOC=" + this.medalTableNOC + ")";
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof MedalTally) {
                    MedalTally that = (MedalTally) other;
                    if (Intrinsics.areEqual(this.medalTableNOC, that.medalTableNOC)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * One country's row in the medal table. country has no getter and is used only by equals,
     * hashCode and toString.
     */
    public static final class Stats {

        @SerializedName("c_NOC")
        private String country;

        @SerializedName("c_NOCShort")
        private String countryCode;

        @SerializedName("n_Gold")
        private int gold;

        @SerializedName("n_Silver")
        private int silver;

        @SerializedName("n_Bronze")
        private int bronze;

        @SerializedName("n_RankGold")
        private int rank;

        @SerializedName("n_Total")
        private int total;

        public final String getCountryCode() {
            return countryCode;
        }

        public final int getGold() {
            return gold;
        }

        public final int getSilver() {
            return silver;
        }

        public final int getBronze() {
            return bronze;
        }

        public final int getRank() {
            return rank;
        }

        public final int getTotal() {
            return total;
        }

        @Override
        public int hashCode() {
            String value = this.country;
            int result = (value != null ? value.hashCode() : 0) * 31;
            value = this.countryCode;
            // Chains all seven fields in declaration order, multiplying by 31 at each step, with
            // int overflow wrapping silently. total has weight 1, rank 31 and bronze 961, so
            // bronze 1 and total 1 with all else zero or null gives 962.
            return (((((result + (value != null ? value.hashCode() : 0)) * 31 + this.gold) * 31 + this.silver) * 31 + this.bronze) * 31 + this.rank) * 31 + this.total;
        }

        public String toString() {
            return "Stats(country=" + this.country + ", countryCode=" + this.countryCode + ", gold=" + this.gold + ", silver=" + this.silver + ", bronze=" + this.bronze + ", rank=" + this.rank + ", total=" + this.total + ")";
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Stats) {
                    Stats that = (Stats) other;
                    // Two rows are equal only when both strings and all five counts match.
                    if (Intrinsics.areEqual((Object) this.country, (Object) that.country) && Intrinsics.areEqual((Object) this.countryCode, (Object) that.countryCode) && this.gold == that.gold && this.silver == that.silver && this.bronze == that.bronze && this.rank == that.rank && this.total == that.total) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
