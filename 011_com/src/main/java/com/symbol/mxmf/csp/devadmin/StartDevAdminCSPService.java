/*
 * Broadcast receiver that starts the device admin CSP service for any intent delivered to it,
 * logging that intent first when the shared debug flag is set.
 */
package com.symbol.mxmf.csp.devadmin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts {@link MxDevAdminCSPService} when an intent is received.
 */
public class StartDevAdminCSPService extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (DevAdminCharacteristicBase.debug)
        {
            Log.i("StartDevAdminCSPService", "Start MxDevAdminCSPService based on receiving this intent:" + intent);
        }
        // The new explicit intent names only the service class; the received intent's action and
        // extras are not passed on.
        Intent intent2 = new Intent(context, MxDevAdminCSPService.class);
        context.startService(intent2);
    }
}
