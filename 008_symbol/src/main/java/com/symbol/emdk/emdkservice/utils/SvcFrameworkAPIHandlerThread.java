/*
 * Handler thread whose Handler posts work onto this thread's looper; InitHandler should follow
 * start(), because getLooper only returns a looper once the thread runs, and getHandler returns
 * null until then.
 */
package com.symbol.emdk.emdkservice.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class SvcFrameworkAPIHandlerThread extends HandlerThread
{
    public Handler m_Handler = null;
    private static boolean isLooperCalled = false;

    public SvcFrameworkAPIHandlerThread(String name)
    {
        super(name);
    }
    
    public Handler getHandler()
    {
        return m_Handler;
    }

    public void InitHandler()
    {
        m_Handler = new Handler(getLooper());
    }

    /**
     * The static flag makes only the first call in the process do anything; later calls on other
     * threads prepare no looper.
     */
    public static void prepareLooper() 
    {
        if ( !isLooperCalled ) 
        {
            if (Looper.myLooper() == null)
            {
                Looper.prepare();
            }
            isLooperCalled = true;
        }
    }
}
