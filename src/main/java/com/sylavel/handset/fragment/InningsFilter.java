/*
 * Innings filter built by PlayByPlayFragment from the inning spinner's position and installed as
 * the play-by-play adapter's primary filter.
 */
package com.sylavel.handset.fragment;

import com.sylavel.api.sports.model.BallStats;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class InningsFilter extends Lambda<Boolean> implements Function1<BallStats, Boolean> {

    final int inning;


    public final boolean matches(BallStats ball) {
        Intrinsics.checkParameterIsNotNull(ball, "it");
        // Spinner positions start at 0 while innings start at 1: position 0 keeps innings 1, and
        // position 1 keeps innings 2.
        return ball.innings == inning + 1;
    }

    @Override
    public Boolean invoke(BallStats ball) {
        return matches(ball);
    }

    InningsFilter(int inning) {
        super(1);
        this.inning = inning;
    }
}
