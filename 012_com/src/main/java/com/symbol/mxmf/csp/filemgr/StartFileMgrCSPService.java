/*
 * Broadcast receiver that starts FileMgrCSPService for any intent it is delivered, whatever its
 * action.
 */
package com.symbol.mxmf.csp.filemgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * This is a BroadcastReceiver. On receiving an intent it starts the
 * FileMgrCSPService.
 */
public class StartFileMgrCSPService extends BroadcastReceiver {
    private static final String TAG = "StartFileMgrCSPService";
    private Context ctx;
    public static boolean mIsServiceStarted = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		ctx = context;
		Log.d(TAG, "Start FileMgrCSPService based on receiving this intent:" + intent);
		Log.d(TAG, "File Manager CSP is not started, Starting the service");
		Intent startFileMgrCSPServiceIntent = new Intent(ctx, FileMgrCSPService.class);
		// Unlike FileMgrCSPActivity, this path neither checks nor sets mIsServiceStarted, so it
		// calls startService every time; a service that is already running just gets another
		// onStartCommand.
		ctx.startService(startFileMgrCSPServiceIntent);
	}

}
