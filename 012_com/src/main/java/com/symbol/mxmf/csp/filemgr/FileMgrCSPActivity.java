/*
 * Launcher activity that starts the file manager CSP service once, guarded by a static flag shared
 * with StartFileMgrCSPService, then closes itself without showing any layout.
 */
package com.symbol.mxmf.csp.filemgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class FileMgrCSPActivity extends Activity {
	// Fields.
	private static final String TAG = "FileMgrCSPActivity";

	// Methods.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "Start FileMgrCSPActivity", Toast.LENGTH_SHORT).show();
		// The flag is set here right after startService and cleared in
		// FileMgrCSPService.onDestroy, so a second launch while the service lives skips the start.
		if (!StartFileMgrCSPService.mIsServiceStarted) {
			Log.d(TAG, "File Manager CSP is not started, Starting the service");
			Intent startFileMgrCSPServiceIntent = new Intent(this, FileMgrCSPService.class);
			startService(startFileMgrCSPServiceIntent);
			StartFileMgrCSPService.mIsServiceStarted = true;
		} else {
			Log.w(TAG, "File Manager CSP is already started.. need not start again. If proplem persits, please restart the device.");
		}
		finish();
	}
}
