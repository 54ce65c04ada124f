/*
 * Binds to the MX framework service on construction and lets callers block until that service
 * reports that its init is done. onServiceConnected stores the proxy and builds an
 * MxVersionHandler on it. isMxInitDone(int) first queries the service; otherwise it registers this
 * object for the ready broadcast and waits on waitObject. The broadcast, a disconnect or release
 * each wake that wait, and release undoes both the binding and the registration.
 */
package com.symbol.emdk.emdkservice;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.symbol.mxmf.IMxFrameworkService;

public class MxServiceConnection extends BroadcastReceiver implements ServiceConnection
{
    private static final String         MX_FRAMEWORK_PKG                = "com.symbol.mxmf";
    private static final String         MX_FRAMEWORK_SERVICE_CLS        = "com.symbol.mxmf.MxFrameworkService";
    static final String                 MX_FRAMEWORK_SERVICE_READY      = "com.symbol.mxmf.intent.MX_FRAMEWORK_SERVICE_IS_READY";
    private static final String         IS_MXMF_INIT_DONE               = "IsMxmfInitDone";
                                                                        
    private static final String         LOG_TAG                         = MxServiceConnection.class.getCanonicalName();
    Context                             context                         = null;

    public IMxFrameworkService          service                         = null;
    public MxVersionHandler             mxVersionHandler                = null;

    /**
     * Monitor shared by the waiting caller and every notifier: onReceive, onServiceDisconnected
     * and release.
     */
    Object                              waitObject                      = new Object();

    /**
     * Tracks registration so the receiver is registered at most once and unregistered only if
     * registered, since Android throws when asked to unregister an unknown receiver.
     */
    boolean                             isBroadcastReceiverRegistered   = false;

    MxServiceConnection(Context context)
    {
        Log.d(LOG_TAG, "MxServiceConnection constructor");
        this.context = context;
        bindService();
    }

    void bindService()
    {
        Log.d(LOG_TAG, "Binding Mx srvice...");
        Intent bindServiceIntent = new Intent();
        bindServiceIntent.setComponent(new ComponentName(MX_FRAMEWORK_PKG, MX_FRAMEWORK_SERVICE_CLS));
        // Binding is asynchronous: status only says whether the request was accepted, and service
        // stays null until onServiceConnected runs.
        final boolean status = context.bindService(bindServiceIntent, this, Context.BIND_AUTO_CREATE);
        Log.d(LOG_TAG, "MX binding request sent. State: " + status);
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder)
    {
        Log.d(LOG_TAG, "onServiceConnected: Connected to MX service...");
        // asInterface wraps the raw binder as an IMxFrameworkService proxy; the version handler is
        // rebuilt on every connection.
        service = IMxFrameworkService.Stub.asInterface(binder);

        mxVersionHandler = new MxVersionHandler(service);
    }

    /**
     * Blocks for at most waitTime milliseconds; 0 waits without limit, as Object.wait does, and a
     * negative value throws IllegalArgumentException, which the generic catch turns into false.
     */
    public boolean isMxInitDone(int waitTime)
    {
        Log.d(LOG_TAG, "isMxInitDone(int waitTime): Entering....");

        boolean isMxmfReady = false;

        synchronized (waitObject)
        {
            try
            {
                // Fast path: if MX already reports init done, nothing is registered and no wait
                // happens.
                if (isMxInitDone())
                {
                    isMxmfReady = true;
                } else
                {
                    // Add broadcast receiver
                    if (isBroadcastReceiverRegistered == false)
                    {
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(MX_FRAMEWORK_SERVICE_READY);
                        context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);

                        isBroadcastReceiverRegistered = true;
                    }

                    // wait for at most waitTime milliseconds
                    waitObject.wait(waitTime);

                    // After waking, readiness is judged only by the service still being bound, not
                    // by a new query, so a plain timeout while connected also counts as ready.
                    if (null != service)
                    {
                        isMxmfReady = true;
                    }
                }
            } catch (InterruptedException e)
            {
                if (e != null)
                {
                    e.printStackTrace();
                }
                // On interrupt the answer falls back to one direct query of the service.
                isMxmfReady = isMxInitDone();
            } catch (Exception ex)
            {
                if (ex != null)
                {
                    ex.printStackTrace();

                }
                Log.d(LOG_TAG, ex.getMessage() + "");
            }
        }
        Log.d(LOG_TAG, "isMxInitDone(int waitTime): Leaving...: " + isMxmfReady);
        return isMxmfReady;
    }

    /**
     * Asks the service for IsMxmfInitDone and parses the text after the first colon as a boolean:
     * "IsMxmfInitDone:true" gives true, and text with no colon is parsed whole because indexOf
     * returns -1. An unbound service, a null reply or any remote error yields false.
     */
    boolean isMxInitDone()
    {
        boolean isMxmfReady = false;
        try
        {
            if (null != service)
            {
                Log.d(LOG_TAG, "isMxInitDone: before getValue(): " + service);
                String retValue = service.getValue(IS_MXMF_INIT_DONE);
                Log.d(LOG_TAG, "isMxInitDone: IS_MXMF_INIT_DONE retValue: " + retValue);
                int index = retValue.indexOf(":");
                String value = retValue.substring(index + 1);
                isMxmfReady = Boolean.parseBoolean(value);
            }
        } catch (Exception e)
        {
            if (e != null)
            {
                e.printStackTrace();

            }
            Log.d(LOG_TAG, e.getMessage() + "");
        }

        return isMxmfReady;
    }

    @Override
    public void onServiceDisconnected(ComponentName className)
    {
        Log.d(LOG_TAG, "onServiceDisconnected");
        // Clearing service before notifying makes a waiter in isMxInitDone(int) return false.
        service = null;

        synchronized (waitObject)
        {
            waitObject.notifyAll();
        }

    }

    /**
     * Unbinds, drops the proxy, unregisters the receiver if needed, then wakes any waiter, which
     * then sees service null and returns false.
     */
    void release()
    {
        Log.d(LOG_TAG, "release: The connection to the MX Service is closing...");
        // Unbind MX service
        context.unbindService(this);
        service = null;

        // Remove broadcast receiver
        if (isBroadcastReceiverRegistered == true)
        {
            context.unregisterReceiver(this);
            isBroadcastReceiverRegistered = false;
        }

        synchronized (waitObject)
        {
            waitObject.notifyAll();
        }

        Log.d(LOG_TAG, "The connection to the MX Service is closed.!");
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(LOG_TAG, "onReceive: " + context + " : " + intent);
        if (intent != null && intent.getAction().equals(MX_FRAMEWORK_SERVICE_READY))
        {
            Log.d(LOG_TAG, "MX FRAMEWORK SERVICE is ready to use now.");
            synchronized (waitObject)
            {
                waitObject.notifyAll();
            }
        }
    }

}
