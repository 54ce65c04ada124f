/*
 * Broadcast receiver that starts MxDisplayMgrCSPService for any intent it receives, without
 * checking the action.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartDisplayMgrCSPService extends BroadcastReceiver {

	/**
	 * Read by the classes in this package; while it is false, all of their logging is skipped.
	 */
	public  static boolean debugEnabled = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (debugEnabled) Log.i("StartDisplayMgrCSPService", "Start MxDeviceDeviceMgrCSPService based on receiving this intent:" + intent);
		context.startService (new Intent (context, MxDisplayMgrCSPService.class)); }
}
