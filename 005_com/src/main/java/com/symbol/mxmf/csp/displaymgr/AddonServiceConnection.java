/*
 * Publishes the add-on manager interface in the static MxDisplayMgrCSPService.addonManager field
 * when the binding connects, and clears it to null on disconnect, so readers of that field see
 * null whenever the binding is down.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Handles connection with the add-on manager service.
 */
class AddonServiceConnection implements ServiceConnection {

	final MxDisplayMgrCSPService service;

	AddonServiceConnection(MxDisplayMgrCSPService service) {

		this.service = service;

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		Log.d("MxDisplayMgrCSPService", "Service Connected ");

		MxDisplayMgrCSPService.addonManager = com.symbol.osx.proxyframework.IMxAddonProxyManager.Stub
				.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		MxDisplayMgrCSPService.addonManager = null;

	}

}
