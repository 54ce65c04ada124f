package com.a.a.a.a.a.a;

import android.util.Log;

/**
 * Logs the exceptions the HTTP download classes catch.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
