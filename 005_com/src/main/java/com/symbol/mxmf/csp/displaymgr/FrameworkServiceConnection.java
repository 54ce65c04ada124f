/*
 * Receives the framework binding for MxDisplayMgrCSPService and stores the interface converted
 * from the binder in the service's frameworkService field. As soon as the connection arrives, it
 * unbinds the service's frameworkConnection and calls stopSelf, so the binding lasts only for that
 * callback. On disconnect the field is cleared to null.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.symbol.mxmf.MxFrameworkStub;

/**
 * Handles connection with Mx framework.
 */
class FrameworkServiceConnection implements ServiceConnection {

	/**
	 * The owning service whose fields these callbacks write.
	 */
	final MxDisplayMgrCSPService service;

	FrameworkServiceConnection(MxDisplayMgrCSPService service) {

		this.service = service;

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		this.service.frameworkService = MxFrameworkStub.asInterface(service);
		if (null != this.service.frameworkService) {
			if (StartDisplayMgrCSPService.debugEnabled) {
				Log.d("MxDisplayMgrCSPService", "onServiceConnected: Mx framework service is connected");
			}
		}

		String returnValueFromFramework = null;
		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.d("MxDisplayMgrCSPService", "onServiceConnected: received Mx framework response: "
					+ "returnValueFromFramework=" + returnValueFromFramework);
		}

		this.service.unbindService(this.service.frameworkConnection);
		if (StartDisplayMgrCSPService.debugEnabled) {

			Log.d("MxDisplayMgrCSPService", "onServiceConnected: unbindService");

		}
		// The owning service stops itself once this connection has been handled.
		this.service.stopSelf();
		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.d("MxDisplayMgrCSPService", "onServiceConnected: stopSelf");
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		this.service.frameworkService = null;
		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.d("MxDisplayMgrCSPService", "onServiceDisconnected");
		}

	}

}
