/*
 * Sorts players descending by run metres by reversing the comparison order; the fragment uses it
 * for rugby and league fixtures.
 */
package com.sylavel.handset.fragment

import com.sylavel.api.sports.model.Player

// Orders players by run metres, highest first
internal object RunMetresComparator : Comparator<Player> {
    override fun compare(p1: Player?, p2: Player?): Int = compareRunMetres(p1!!, p2!!)
    private fun compareRunMetres(p1: Player, p2: Player): Int {
        return p2.stats.runMetres.compareTo(p1.stats.runMetres)
    }
}
