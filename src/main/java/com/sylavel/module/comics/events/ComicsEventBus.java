/*
 * Holds one static string listener: setListener replaces any previous one, clearListener removes
 * it, and dispatch forwards events to whichever listener is set.
 */
package com.sylavel.module.comics.events;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ComicsEventBus {

    public static final ComicsEventBus INSTANCE;
    private static Function1<? super String, Unit> listener;

    private ComicsEventBus() {
    }

    public final void dispatch(String event) {
        Function1<? super String, Unit> currentListener = listener;
        if (currentListener != null) {
            // With no listener the event is dropped; a null event is delivered as an empty string.
            if (event == null) {
                event = "";
            }
            currentListener.invoke(event);
        }
    }

    public static final void clearListener() {
        listener = null;
    }

    public static final void setListener(Function1<? super String, Unit> newListener) {
        listener = newListener;
    }

    static {
        ComicsEventBus comicsEventBus = new ComicsEventBus();
        INSTANCE = comicsEventBus;
    }
}
