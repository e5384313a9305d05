/*
 * Static wrapper over android.util.Log with one fixed tag. A message is written only when the
 * configured level is at least the message's level. e, warn, print, log and v are aliases that
 * forward to the main methods, and print and log both write at INFO.
 */
package moengage.core.internal.logger;

import android.util.Log;

import moengage.core.LogLevel;

/**
 * The SDK's log: one tag, the level chosen by SdkConfig's LogConfig (LogLevel 0 = none ... 5 = verbose).
 */
public final class Logger {

    private static final String TAG = "MoEngage";

    private Logger() {
    }

    private static boolean allowed(int level) {
        // Read on every call, so a changed log level takes effect at once.
        return moengage.core.SdkConfig.getConfig().logConfig.level >= level;
    }

    public static void error(String message) {
        if (allowed(LogLevel.ERROR)) Log.e(TAG, message);
    }

    /**
     * The throwable is handed to Log.e, which adds its stack trace.
     */
    public static void error(String message, Throwable t) {
        if (allowed(LogLevel.ERROR)) Log.e(TAG, message, t);
    }

    public static void e(String message, Throwable t) {
        error(message, t);
    }

    public static void warning(String message) {
        if (allowed(LogLevel.WARN)) Log.w(TAG, message);
    }

    public static void warn(String message) {
        warning(message);
    }

    public static void info(String message) {
        if (allowed(LogLevel.INFO)) Log.i(TAG, message);
    }

    public static void print(String message) {
        info(message);
    }

    public static void log(String message) {
        info(message);
    }

    public static void debug(String message) {
        if (allowed(LogLevel.DEBUG)) Log.d(TAG, message);
    }

    public static void verbose(String message) {
        if (allowed(LogLevel.VERBOSE)) Log.v(TAG, message);
    }

    public static void v(String message) {
        verbose(message);
    }
}
