/*
 * Broadcast receiver that, for whatever intent reaches it, logs that intent and starts
 * MxWifiConfigCSPService.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartWifiConfigCSPService extends BroadcastReceiver {

	private static final String TAG = "StartWifiConfigCSPService";

	@Override
	public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "Start MxWifiConfigCSPService based on receiving this intent:" + intent);
            // Explicit intent naming the service class; the received intent's action and extras
            // are not copied into it.
            Intent startMxApplockCSPServiceIntent = new Intent(context, MxWifiConfigCSPService.class);
            context.startService (startMxApplockCSPServiceIntent);
	}

}
