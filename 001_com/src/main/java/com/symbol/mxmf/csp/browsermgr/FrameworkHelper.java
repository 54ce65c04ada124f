/*
 * Binds to the add-on service manager by explicit package and exposes the interface that
 * FrameworkConnection publishes once the bind completes. bindFramework has to be called before
 * getProxy can return anything but null.
 */
package com.symbol.mxmf.csp.browsermgr;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FrameworkHelper
{
    /**
     * Static and volatile, so a value set by the connection callbacks is visible to every instance
     * and thread. It is null until connected and again after a disconnect.
     */
    static volatile IMxAddonServiceManager proxy = null;
    BlockingQueue<Object>  mConnectionQueue = new LinkedBlockingQueue<Object>();
    public ServiceConnection connection = new FrameworkConnection(this);
    private static String logTag = "MxBrowserMgr";

    private Context context;
    
    public FrameworkHelper(Context context)
    {
        this.context = context;
        Log.i(logTag, "MxFrameworkHelper:  mContextFrameworkService=" + this.context);
    }
    
    public Object getProxy()
    {
        return proxy;
    }
    
    public void bindFramework()
    {
        try 
        {
            // Bind to the add-on service manager
            Intent serviceIntent = new Intent("com.zalvidor.emdk.proxyframework.IMxAddonServiceManager")
                    .setPackage("com.zalvidor.emdk.proxyframework");                  
            // The bindService result is ignored. Only SecurityException is caught.
            context.bindService(serviceIntent, connection, android.content.Context.BIND_AUTO_CREATE);
        } 
        catch (SecurityException e) 
        {
            e.printStackTrace();
        }
    }
}
