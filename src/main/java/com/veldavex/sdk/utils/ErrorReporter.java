/*
 * Writes SDK error messages to the Android log.
 */
package com.veldavex.sdk.utils;

import android.util.Log;

/**
 * Reports unexpected errors of the SDK to the log.
 */
public class ErrorReporter {

    public static void report(String message) {
        // String.valueOf turns a null message into "null", so Log.e always receives text.
        Log.e("VeldaVex", String.valueOf(message));
    }
}
