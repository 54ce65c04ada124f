/*
 * Stores the bound settings service on MxDevAdminCSPService as the settings interface. The field
 * is assigned under MxDevAdminCSPService.lock, followed by notifyAll, so threads waiting on that
 * lock wake once the interface is set. On disconnect, the field is cleared without taking the lock.
 */
package com.symbol.mxmf.csp.devadmin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.symbol.osx.proxyframework.ISettingsService;

class SettingsServiceConnection implements ServiceConnection {

	final MxDevAdminCSPService service;

	SettingsServiceConnection(MxDevAdminCSPService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
		synchronized (MxDevAdminCSPService.lock) {
			MxDevAdminCSPService.settingsService = ISettingsService.Stub.asInterface(serviceBinder);
			MxDevAdminCSPService.lock.notifyAll();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		MxDevAdminCSPService.settingsService = null;
	}
}
