/*
 * Moment filter that accepts every ball, so choosing the first moment shows the whole
 * play-by-play; the single shared INSTANCE becomes the adapter's secondary filter.
 */
package com.sylavel.handset.fragment;

import com.sylavel.api.sports.model.BallStats;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AllBallsFilter extends Lambda<Boolean> implements Function1<BallStats, Boolean> {

    public final boolean matches(BallStats it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return true;
    }

    @Override
    public Boolean invoke(BallStats it) {
        return matches(it);
    }

    public static final AllBallsFilter INSTANCE = new AllBallsFilter();

    AllBallsFilter() {
        // Arity 1 matches the single BallStats argument of invoke.
        super(1);
    }
}
