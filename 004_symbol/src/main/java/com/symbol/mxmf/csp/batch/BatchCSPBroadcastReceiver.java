package com.symbol.mxmf.csp.batch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts the Batch CSP service whenever a broadcast is received.
 */
public class BatchCSPBroadcastReceiver extends BroadcastReceiver {

    // the TAG
    private final static String TAG = "StartFileMgrCSPService";

    // variable for tracking state of service
    public static boolean mIsServiceStarted = false;

    // for startservice
    private Context ctx;

    /**
     * Starts the service on every broadcast without checking mIsServiceStarted. Starting a running
     * service only delivers another onStartCommand.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        ctx = context;

        Log.d(TAG, "Start BatchCSPService based on receiving this intent:" + intent);
        Log.d(TAG, "Batch CSP is not started, Starting the service");

        // Create a Explicit intent to start the BatchCSP service
        Intent startFileMgrCSPServiceIntent = new Intent(ctx, BatchCSPService.class);

        ctx.startService(startFileMgrCSPServiceIntent);
    }
}
