/*
 * Keeps MxFrameworkHelper's static settingsService in step with the binding: it holds the bound
 * service's interface while connected and null after a disconnect.
 */
package com.symbol.mxmf.csp.browsermgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalvidor.emdk.proxyframework.ISettingsService;

class SettingsServiceConnection implements ServiceConnection {

    final MxFrameworkHelper owner;

    SettingsServiceConnection(MxFrameworkHelper owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The field is static, so all MxFrameworkHelper instances share this one value.
        MxFrameworkHelper.settingsService = ISettingsService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MxFrameworkHelper.settingsService = null;
    }
}
