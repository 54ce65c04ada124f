/*
 * Starts MxThreatMgrCSPService on any received broadcast. Its onStartCommand then binds the
 * framework, which triggers the CSP registration.
 */
package com.symbol.mxmf.csp.threatmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartThreatMgrCSPService extends BroadcastReceiver {

	@Override
	   public void onReceive(Context context, Intent intent)
	   {
		   Intent serviceIntent = new Intent(context, MxThreatMgrCSPService.class);
		   context.startService(serviceIntent);
	   }

}
