/*
 * Logs an error with the error's text appended to the message and the cause's stack trace.
 */
package com.velvovik.internal;

import android.util.Log;

public final class ErrorReporter {
    public static final void logError(Throwable error, String message, String tag, Throwable cause) {
        Log.e(tag, message + error, cause);
    }
}
