/*
 * Adapts a Kotlin Function0 to Runnable; run invokes it and throws NullPointerException if the
 * function returns null.
 */
package com.sylavel.handset;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class LambdaRunnable implements Runnable {
    private final Function0 action;

    LambdaRunnable(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullExpressionValue(this.action.invoke(), "invoke(...)");
    }
}
