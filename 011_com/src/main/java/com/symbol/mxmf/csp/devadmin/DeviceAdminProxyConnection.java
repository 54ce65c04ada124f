/*
 * Keeps MxDevAdminCSPService.systemInfoReporting in step with a second binding: it is set from the
 * binder on connect and cleared on disconnect. No lock or notify is used here.
 */
package com.symbol.mxmf.csp.devadmin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.symbol.osx.proxyframework.ISystemInformationReporting;

class DeviceAdminProxyConnection implements ServiceConnection {

	final MxDevAdminCSPService service;

	DeviceAdminProxyConnection(MxDevAdminCSPService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
		MxDevAdminCSPService.systemInfoReporting = ISystemInformationReporting.Stub.asInterface(serviceBinder);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		MxDevAdminCSPService.systemInfoReporting = null;
	}
}
