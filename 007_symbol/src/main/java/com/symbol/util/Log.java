/*
 * Wraps each level in a check against one static threshold, using the platform's ordering VERBOSE
 * < DEBUG < INFO < WARN < ERROR. A call is written when its level is at or above the threshold.
 */
package com.symbol.util;

/**
 * The app's logger: android.util.Log, dropping messages below the level set with init()
 * (dwSettings sets VERBOSE when debug logging is on, WARN when off).
 */
public final class Log {
    /**
     * Until init runs, only warnings and errors are written.
     */
    private static int level = android.util.Log.WARN;

    private Log() {
    }

    /**
     * With DEBUG, calls to d, i and w are written and calls to v are dropped.
     */
    public static void init(int minLevel) {
        level = minLevel;
    }

    public static void v(String tag, String msg) {
        if (level <= android.util.Log.VERBOSE) android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (level <= android.util.Log.DEBUG) android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (level <= android.util.Log.INFO) android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (level <= android.util.Log.WARN) android.util.Log.w(tag, msg);
    }

    public static void w(String tag, Throwable t) {
        if (level <= android.util.Log.WARN) android.util.Log.w(tag, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        if (level <= android.util.Log.WARN) android.util.Log.w(tag, msg, t);
    }

    /**
     * Errors skip the check, so they are written whatever level init was given.
     */
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
    }
}
