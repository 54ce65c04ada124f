/*
 * Runs a named background looper thread; InitHandler must be called after start so getLooper
 * returns the thread's looper for the Handler. prepareLooper separately readies a looper on the
 * calling thread.
 */
package com.symbol.emdk.emdkservice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

class ScannerHandlerThread extends HandlerThread {
    private static boolean isLooperCalled = false;
    public Handler m_Handler = null;

    public ScannerHandlerThread() {
        super("ScannerHandlerThread");
    }

    public Handler getHandler() {
        return m_Handler;
    }

    public void InitHandler() {
        m_Handler = new Handler(getLooper());
    }

    /**
     * The static flag makes this act once per process: a later call from another thread without a
     * looper skips Looper.prepare.
     */
    static void prepareLooper() {
        if (isLooperCalled == false)
        {
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
            }
            isLooperCalled = true;
        }
    }
}
