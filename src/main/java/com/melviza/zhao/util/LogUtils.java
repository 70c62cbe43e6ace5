package com.melviza.zhao.util;

import android.util.Log;

/**
 * A simple helper class to log timing statistics and messages.
 */
public class LogUtils {
    // Set the global flag to true when you are logging
    public static boolean enabled = false;
    /**
     * Set only while logging is enabled.
     */
    public static long startTime = 0;

    /**
     * Starts timing
     */
    public static void startTimer() {
        if (enabled) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Logs a message to the log.
     *
     * @param tag     An identifying element.
     * @param message The actual message.
     */
    public static <T> void log(String tag, T message) {
        if (enabled) {
            // The message goes through string concatenation, so null prints as "null".
            Log.i(tag, "log: " + message);
        }
    }
}
