/*
 * Sorts players descending by disposals by comparing the second player's count against the
 * first's; the fragment uses it for afl.
 */
package com.sylavel.handset.fragment

import com.sylavel.api.sports.model.Player

// Orders players by disposals, highest first
internal object DisposalsComparator: Comparator<Player> {
    override fun compare(p1: Player?, p2: Player?): Int = compareDisposals(p1!!, p2!!)
    private fun compareDisposals(p1: Player, p2: Player): Int {
        return p2.stats.disposals.compareTo(p1.stats.disposals)
    }
}
