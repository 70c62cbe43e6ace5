/*
 * Tells DiffUtil how to match and compare two versions of a mixed scorecard list holding headers,
 * players, innings and fall-of-wickets entries. Item identity first needs the same runtime class;
 * players then match by id, while a header, inning or fall-of-wickets entry matches any other item
 * of its class. Content checks compare only selected scoring fields per type, so a change outside
 * those fields does not cause a rebind.
 */
package com.sylavel.handset.fragment.matchcenter

import androidx.recyclerview.widget.DiffUtil
import com.sylavel.api.sports.model.CricketPlayer
import com.sylavel.api.sports.model.CricketPlayerBatsman
import com.sylavel.api.sports.model.CricketPlayerBowler
import com.sylavel.api.sports.model.Inning

class ScorecardDiffCallback(private val oldItems: List<Any>, private val newItems: List<Any>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // The class must match exactly, which also lets the CricketPlayer branch cast newItem
        // without a type check.
        return if (oldItem.javaClass == newItem.javaClass) {
            when (oldItem) {
                is CricketScorecardAdapter.ScorecardHeader -> true
                is CricketPlayer -> oldItem.id == (newItem as CricketPlayer).id
                is Inning -> true
                is CricketScorecardAdapter.FallOfWickets -> true
                else -> oldItem == newItem
            }
        } else {
            false
        }
    }

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    @Suppress("ComplexMethod")
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // Headers never rebind. The batsman branch is tried before the bowler branch, and a new
        // item of a different type, or any type not listed here, returns false and forces a
        // rebind.
        return when (oldItem) {
            is CricketScorecardAdapter.ScorecardHeader -> true
            is CricketPlayerBatsman -> (newItem as? CricketPlayerBatsman)?.let { batsmanContentsEqual(oldItem, it) } ?: false
            is CricketPlayerBowler -> (newItem as? CricketPlayerBowler)?.let { bowlerContentsEqual(oldItem, it) } ?: false
            is Inning -> (newItem as? Inning)?.let { inningContentsEqual(oldItem, it) } ?: false
            is CricketScorecardAdapter.FallOfWickets -> (newItem as? CricketScorecardAdapter.FallOfWickets)?.let { overGroupContentsEqual(oldItem, it) } ?: false
            else -> false
        }
    }

    /**
     * A batting row changes when striker or not-out status differs, or when any of runs, balls
     * faced, fours, sixes or strike rate differs.
     */
    private fun batsmanContentsEqual(oldItem: CricketPlayerBatsman, newItem: CricketPlayerBatsman): Boolean =
            oldItem.isStriker == newItem.isStriker &&
                    oldItem.isNotOut == newItem.isNotOut &&
                    oldItem.stats.runsScored == newItem.stats.runsScored &&
                    oldItem.stats.ballsFaced == newItem.stats.ballsFaced &&
                    oldItem.stats.fours == newItem.stats.fours &&
                    oldItem.stats.sixes == newItem.stats.sixes &&
                    oldItem.stats.strikeRate == newItem.stats.strikeRate

    /**
     * A bowling row compares the bowling flag, overs and balls, maidens, runs conceded, wickets
     * and economy rate.
     */
    private fun bowlerContentsEqual(oldItem: CricketPlayerBowler, newItem: CricketPlayerBowler): Boolean =
            oldItem.isBowling == newItem.isBowling &&
                    oldItem.stats.oversAndBalls == newItem.stats.oversAndBalls &&
                    oldItem.stats.maidens == newItem.stats.maidens &&
                    oldItem.stats.runsConceded == newItem.stats.runsConceded &&
                    oldItem.stats.wickets == newItem.stats.wickets &&
                    oldItem.stats.economyRate == newItem.stats.economyRate

    /**
     * For an inning, only the extras, the total, and the all-out and declared flags are compared.
     */
    private fun inningContentsEqual(oldItem: Inning, newItem: Inning): Boolean =
            oldItem.byes == newItem.byes &&
                    oldItem.legByes == newItem.legByes &&
                    oldItem.wides == newItem.wides &&
                    oldItem.noBalls == newItem.noBalls &&
                    oldItem.isAllOut == newItem.isAllOut &&
                    oldItem.totalRuns == newItem.totalRuns &&
                    oldItem.isDeclared == newItem.isDeclared

    /**
     * Fall-of-wickets entries compare their wickets and venue.
     */
    private fun overGroupContentsEqual(oldItem: CricketScorecardAdapter.FallOfWickets, newItem: CricketScorecardAdapter.FallOfWickets): Boolean =
            oldItem.wickets == newItem.wickets &&
                    oldItem.venue == newItem.venue
}
