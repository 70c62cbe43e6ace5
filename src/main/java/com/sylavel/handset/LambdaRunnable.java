package com.sylavel.handset;

import kotlin.e.b.k;

/**
 * Adapts the stored action to Runnable; the value it returns is not kept.
 */
final class LambdaRunnable implements Runnable {
    private final kotlin.e.a.a_2 action;

    LambdaRunnable(kotlin.e.a.a_2 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        k.a(this.action.invoke(), "invoke(...)");
    }
}
