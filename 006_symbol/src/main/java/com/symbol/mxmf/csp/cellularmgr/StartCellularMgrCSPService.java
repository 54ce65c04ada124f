/*
 * Broadcast receiver that starts MxCellularMgrCSPService with an explicit intent for any broadcast
 * delivered to it. The service's onStartCommand() then performs the MX Framework registration.
 */
package com.symbol.mxmf.csp.cellularmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts MxCellularMgrCSPService on receiving a broadcast intent.
 */
public class StartCellularMgrCSPService extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent receivedIntent)
	{
		Log.i("StartCellularMgrCSPService", "Start MxCellularMgrCSPService based on receiving this intent:" + receivedIntent);
        Intent startCspServiceIntent = new Intent(context, MxCellularMgrCSPService.class);
        context.startService(startCspServiceIntent);
	}
}
