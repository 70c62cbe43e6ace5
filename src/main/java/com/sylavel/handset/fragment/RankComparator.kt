/*
 * Orders OlympicModels.Stats by ascending rank to sort the medal table.
 */
package com.sylavel.handset.fragment

import java.util.Comparator

class RankComparator : Comparator<OlympicModels.Stats> {
    override fun compare(o1: OlympicModels.Stats, o2: OlympicModels.Stats) = compareValues(
        o1.rank, o2.rank
    )
}
