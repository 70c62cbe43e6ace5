package com.sylavel.handset.fragment;

import com.sylavel.api.sports.model.BallStats;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Moment filter for spinner position 3. It keeps balls flagged as wickets, whatever runs were
 * scored on them.
 */
final class WicketFilter extends Lambda<Boolean> implements Function1<BallStats, Boolean> {

    public final boolean matches(BallStats it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.is_wicket;
    }

    @Override
    public Boolean invoke(BallStats it) {
        return matches(it);
    }

    public static final WicketFilter INSTANCE = new WicketFilter();

    WicketFilter() {
        super(1);
    }
}
