/*
 * Starts MxEncryptMgrCSPService whenever a broadcast arrives; the incoming intent is only logged
 * and never inspected, so every delivered broadcast triggers the same start.
 */
package com.symbol.mxmf.csp.encryptmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartEncryptMgrCSPService extends BroadcastReceiver {

    private static final String TAG = "StartEncryptMgrCSPService";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(MxEncryptMgrCSPService.DEBUG)
            Log.i(TAG, "Start StartEncryptMgrCSPService based on receiving this intent:" + intent);


        // The intent names the service class, so the start needs no action matching.
        Intent startMxCSPServiceIntent = new Intent(context, MxEncryptMgrCSPService.class);
        context.startService(startMxCSPServiceIntent);
    }

}
