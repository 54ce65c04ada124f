/*
 * Results travel through instance fields: each method stores its arguments in fields and posts a
 * Runnable that reads them and writes the result field. The method returns that field once it is
 * woken. The constructor starts the handler thread and sets up its handler before any call can
 * post, and release quits that thread.
 */
package com.symbol.emdk.emdkservice;

import android.content.Context;
import android.util.Log;

import com.symbol.scanning.Scanner;
import com.symbol.scanning.SupportedValueDiscrete;

// Runs Scanning API calls on a dedicated handler thread and blocks
// the caller until each call finishes. Synchronization is done using
// a single Object for all data members used and associated wait()/notify()
// calls.
class ScannerApiHelper {

    /**
     * Started in the constructor; every Scanning API call runs on its looper.
     */
    ScannerHandlerThread mScannerHandlerThread = new ScannerHandlerThread();
    private Object mAsyncObj = new Object();

    private final String LOG_TAG = ScannerApiHelper.class.getCanonicalName();

    ScannerApiHelper(Context context)
    {
        mContext = context;
        mScannerHandlerThread.start();
        mScannerHandlerThread.InitHandler();
        ScannerHandlerThread.prepareLooper();
    }

    void release()
    {
        if (mScannerHandlerThread != null)
            mScannerHandlerThread.quit();
    }

    Scanner mScanner = null;
    int mScannerIndex = 0;
    Context mContext;

    Scanner open(int scannerIndex)
    {
        // Cleared first so that a failed open returns null, not an earlier scanner.
        mScanner = null;
        mScannerIndex = scannerIndex;

        // The caller takes mAsyncObj before posting, and wait() releases it, so the Runnable
        // cannot notify until the caller is already waiting and no wakeup is lost.
        synchronized (mAsyncObj)
        {
            mScannerHandlerThread.getHandler().post(new Runnable()
            {
                public void run()
                {
                    synchronized (mAsyncObj)
                    {
                        try {
                            Log.d(LOG_TAG, "before Scanner.open()");
                            mScanner = Scanner.open(mContext, mScannerIndex);
                            Log.d(LOG_TAG, "after Scanner.open()");
                        } catch (Scanner.ScannerExceptions e) {
                            e.printStackTrace();
                            Log.d(LOG_TAG, "enable > run > error : " + e.getMessage());
                        }
                        mAsyncObj.notify();
                    }
                }
            });
            try
            {
                // If interrupted, the method returns whatever mScanner holds at that moment, which
                // may be null while the open is still running.
                mAsyncObj.wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        return mScanner;
    }


    Scanner mOpenedScanner = null;
    String mRequestedParamName = "";

    SupportedValueDiscrete mSupportedValues = null;

    /**
     * Uses the same hand-off as open: the lookup runs on the handler thread and null comes back
     * when Scanner.ScannerExceptions is raised. The result is cast to SupportedValueDiscrete, and
     * the Runnable catches only ScannerExceptions.
     */
    SupportedValueDiscrete getSupportedValues(Scanner scanner, String requestedParamName)
    {
        mSupportedValues = null;
        mOpenedScanner = scanner;
        mRequestedParamName = requestedParamName;

        synchronized (mAsyncObj)
        {
            mScannerHandlerThread.getHandler().post(new Runnable()
            {
                public void run()
                {
                    synchronized (mAsyncObj)
                    {
                        try {
                            mSupportedValues = (SupportedValueDiscrete) mOpenedScanner.mParams.getSupportedValues(mRequestedParamName);
                        } catch (Scanner.ScannerExceptions e) {
                            e.printStackTrace();
                        }
                        mAsyncObj.notify();
                    }
                }
            });
            try
            {
                mAsyncObj.wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        return mSupportedValues;
    }

}
