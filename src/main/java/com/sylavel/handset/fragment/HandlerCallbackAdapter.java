/*
 * Lets a Kotlin one-argument function act as an Android Handler.Callback: each Message goes to the
 * function, and its result is unboxed as the callback's return value.
 */
package com.sylavel.handset.fragment;

import android.os.Handler;
import android.os.Message;

import kotlin.jvm.functions.Function1;

// Adapts a Kotlin function to Handler.Callback.
final class HandlerCallbackAdapter implements Handler.Callback {

    private final Function1 callback;

    HandlerCallbackAdapter(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean handleMessage(Message message) {
        Object result = this.callback.invoke(message);
        // The function must return a Boolean. A null result fails at the unboxing and any other
        // type fails at the cast.
        return ((Boolean) result).booleanValue();
    }
}
