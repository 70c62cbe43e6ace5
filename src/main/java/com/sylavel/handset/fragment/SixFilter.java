package com.sylavel.handset.fragment;

import com.sylavel.api.sports.model.BallStats;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Moment filter for spinner position 2. It keeps balls whose total runs are exactly 6, ignoring
 * all other totals.
 */
final class SixFilter extends Lambda<Boolean> implements Function1<BallStats, Boolean> {

    public final boolean matches(BallStats it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.total_runs == 6;
    }

    @Override
    public Boolean invoke(BallStats it) {
        return matches(it);
    }

    public static final SixFilter INSTANCE = new SixFilter();

    SixFilter() {
        super(1);
    }
}
