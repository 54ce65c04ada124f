/*
 * Runs a background thread named "ScannerHandlerThread" and hands out a Handler bound to that
 * thread's looper. Call InitHandler only after start(), because getLooper() has no looper before
 * the thread runs.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class SvcScannerHandlerThread extends HandlerThread {

    /**
     * Static, so prepareLooper prepares a looper at most once for the whole class, on whichever
     * thread calls it first. Later calls from other threads do nothing.
     */
    private static boolean isLooperCalled = false;
    public Handler m_Handler = null;

    public SvcScannerHandlerThread() {
        super("ScannerHandlerThread");
    }

    public Handler getHandler() {
        return m_Handler;
    }

    public void InitHandler() {
        m_Handler = new Handler(getLooper());
    }

    static void prepareLooper() {
        if (!isLooperCalled) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            SvcScannerHandlerThread.isLooperCalled = true;
        }
    }
}
