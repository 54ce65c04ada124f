/*
 * Starts BatchCSPService at most once per process, using the static mIsServiceStarted flag on
 * BatchCSPBroadcastReceiver as the shared guard, then closes without staying on screen.
 */
package com.symbol.mxmf.csp.batch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * Starts the Batch CSP service if it is not running yet, then finishes
 */
public class LaunchActivity extends Activity {

    private static final String TAG = "BatchCSPActivity";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Toast.makeText(this, "Starting BatchCSP", Toast.LENGTH_SHORT).show();

        if (BatchCSPBroadcastReceiver.mIsServiceStarted == false) {

            Log.d(TAG, "Batch CSP is not started, Starting the service");
            Intent startFileMgrCSPServiceIntent = new Intent(this,
                    BatchCSPService.class);
            startService(startFileMgrCSPServiceIntent);
            // Set right after the start request so a second launch skips starting; the static flag
            // resets only when the process does.
            BatchCSPBroadcastReceiver.mIsServiceStarted = true;

        } else {
            Log.w(TAG, "Batch CSP is already started. "
                    + "If proplem persits, please restart the device.");
        }

        finish();
    }
}
