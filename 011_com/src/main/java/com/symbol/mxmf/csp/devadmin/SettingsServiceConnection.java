/*
 * Stores the bound settings service on MxDevAdminCSPService as both the settings interface and the
 * system-info-reporting interface. Both fields are assigned under MxDevAdminCSPService.lock,
 * followed by notifyAll, so threads waiting on that lock wake once the interfaces are set. On
 * disconnect, both fields are cleared without taking the lock.
 */
package com.symbol.mxmf.csp.devadmin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.symbol.osx.proxyframework.SettingsServiceStub;
import com.symbol.osx.proxyframework.SystemInfoReportingStub;

class SettingsServiceConnection implements ServiceConnection {

	final MxDevAdminCSPService service;

	SettingsServiceConnection(MxDevAdminCSPService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
		synchronized (MxDevAdminCSPService.lock) {
			MxDevAdminCSPService.settingsService = SettingsServiceStub.asInterface(serviceBinder);
			MxDevAdminCSPService.systemInfoReporting = SystemInfoReportingStub.asInterface(serviceBinder);
			MxDevAdminCSPService.lock.notifyAll();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		MxDevAdminCSPService.settingsService = null;
		MxDevAdminCSPService.systemInfoReporting = null;
	}
}
