/*
 * Keeps the service's sysInfoReporting field in step with the binding: set to a proxy on connect,
 * cleared on disconnect.
 */
package com.symbol.mxmf.csp.cellularmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.symbol.osx.proxyframework.ISystemInformationReporting;

class SysInfoServiceConnection implements ServiceConnection {
    final MxCellularMgrCSPService service;

    SysInfoServiceConnection(MxCellularMgrCSPService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface wraps the raw binder in an ISystemInformationReporting proxy.
        this.service.sysInfoReporting = ISystemInformationReporting.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.service.sysInfoReporting = null;
    }
}
