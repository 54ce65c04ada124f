/*
 * Keeps the static MxDisplayMgrCSPService.systemInfoReporter field set to the system info reporter
 * interface while the binding is connected, and null once it disconnects; the held service
 * reference is not read here.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Handles connection with the system info reporter service.
 */
class SysInfoServiceConnection implements ServiceConnection {

	final MxDisplayMgrCSPService service;

	SysInfoServiceConnection(MxDisplayMgrCSPService service) {

		this.service = service;

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		MxDisplayMgrCSPService.systemInfoReporter = com.symbol.osx.proxyframework.ISystemInformationReporting.Stub
				.asInterface(service);

	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {

		MxDisplayMgrCSPService.systemInfoReporter = null;

	}

}
