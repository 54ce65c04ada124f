/*
 * Receives bind callbacks for the add-on service manager and stores the resulting interface in
 * FrameworkHelper's static proxy field, clearing it on disconnect, so any FrameworkHelper's
 * getProxy sees the current connection.
 */
package com.symbol.mxmf.csp.browsermgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager;

class FrameworkConnection implements ServiceConnection
{
    final FrameworkHelper helper;

    FrameworkConnection (FrameworkHelper h)
    {
        helper = h;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        FrameworkHelper.proxy = IMxAddonServiceManager.Stub.asInterface(service);
    }

    /*
     * set connection proxy object to null
     */
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        FrameworkHelper.proxy = null;
    }
}
