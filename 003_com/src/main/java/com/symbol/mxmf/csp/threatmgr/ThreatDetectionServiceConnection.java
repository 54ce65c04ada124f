/*
 * Keeps the owning service's threatService field in step with the threat detection binding: set to
 * a typed proxy on connect, cleared to null on disconnect.
 */
package com.symbol.mxmf.csp.threatmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalvidor.emdk.threatdetectionservice.IThreatDetectionService;

class ThreatDetectionServiceConnection implements ServiceConnection {
    private final MxThreatMgrCSPService service;

    ThreatDetectionServiceConnection(MxThreatMgrCSPService service) {
        this.service = service;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // ThreatMgrCommandHandler reads this field after waiting for services and hands it to each
        // new ThreatConfigurator.
        this.service.threatService = IThreatDetectionService.Stub.asInterface(binder);
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName name) {
        this.service.threatService = null;
    }
}
