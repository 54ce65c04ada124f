/*
 * Keeps the owning service's reportingService field in step with the system-information reporting
 * binding, so every reader of that field must expect null.
 */
package com.symbol.mxmf.csp.threatmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalvidor.emdk.proxyframework.ISystemInformationReporting;

class ProxyFrameworkServiceConnection implements ServiceConnection {
    private final MxThreatMgrCSPService service;

    ProxyFrameworkServiceConnection(MxThreatMgrCSPService service) {
        this.service = service;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Wraps the raw binder in the typed proxy, so later getMxVersion calls through a new
        // ThreatConfigurator reach the remote service.
        this.service.reportingService = ISystemInformationReporting.Stub.asInterface(binder);
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName name) {
        // Cleared when the connection drops.
        this.service.reportingService = null;
    }
}
