package com.symbol.mxmf.csp.cameramgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives a broadcast and starts the camera CSP service.
 * 
 */
public class StartCameraCSPService extends BroadcastReceiver
{
    private static final String TAG = "StartCameraCSPService";
    // set to true for debugging
    public static boolean DEBUG = true;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // DEBUG is non-final, so logging can be switched at runtime.
        if (DEBUG)
        {
            Log.i(TAG, "Start MxCameraCSPService based on receiving this intent:" + intent);
        }
        //Fire an intent to start the CSP service
        Intent startMxCameraCSPServiceIntent = new Intent(context, MxCameraCSPService.class);
        // The received intent's action and extras are not forwarded; the service always gets a
        // bare explicit intent.
        context.startService(startMxCameraCSPServiceIntent);
    }
}
