/*
 * Maps a list of sports rounds to their names, in the same order, one entry per round.
 */
package com.sylavel.handset.utils;

import com.sylavel.api.sports.model.Round;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SportsRoundNames {
    public static final SportsRoundNames INSTANCE = new SportsRoundNames();

    private SportsRoundNames() {
    }

    public static final List<String> getRoundNames(List<? extends Round> round) {
        Iterable<? extends Round> rounds = round;
        // Sized to the list's size; collectionSizeOrDefault falls back to 10 only for an Iterable
        // that is not a Collection.
        Collection<String> names = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(rounds, 10));

        for (Round item : rounds) {
            names.add(item.getName());
        }

        return (List<String>) names;
    }
}
