/*
 * Starts the scanning service when the boot broadcast arrives, connects an already running service
 * instance to SwipeAssist, and then sets the static bootCompleted flag for other code to read.
 */
package com.symbol.datawedge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompleteReceiver extends BroadcastReceiver {
	private static final String TAG = BootCompleteReceiver.class.getSimpleName();
	public static boolean DEBUG = false;


	public static boolean bootCompleted = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "DataWedge : BootCompleteReceiver");

		/* Start Scanning Service. */
		Intent scanningServiceIntent = new Intent();
		scanningServiceIntent.setClassName(context.getPackageName(), ScanningService.class.getName());
		context.startService(scanningServiceIntent);

		// startService only queues the start, so getInstance may still return null here; in that
		// case the SwipeAssist connection is skipped.
		ScanningService scanService = ScanningService.getInstance();
		if (scanService != null) {
			scanService.connectToSwipeAssist();

		}

		bootCompleted = true;
	}

}
