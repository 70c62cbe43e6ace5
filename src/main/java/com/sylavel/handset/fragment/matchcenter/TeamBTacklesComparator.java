/*
 * Orders team B's players by tackle count, highest first, as the team A comparator does; Kotlin's
 * compareValues places any null count after every number.
 */
package com.sylavel.handset.fragment.matchcenter;

import com.sylavel.api.sports.model.Player;
import com.sylavel.api.sports.model.Stats;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TeamBTacklesComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T p1, T p2) {
        Stats stats2 = ((Player) p2).getStats();
        Stats stats1 = ((Player) p1).getStats();
        return ComparisonsKt.compareValues(stats2.getTackles(), stats1.getTackles());
    }
}
