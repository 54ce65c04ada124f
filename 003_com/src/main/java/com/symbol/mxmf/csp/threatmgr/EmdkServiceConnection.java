/*
 * Once the framework service is bound, registers the CSP: it takes the owning service's
 * registration xml, sets a token derived from the encoded config as the ETV attribute of CspMgr,
 * and sends the request. It then unbinds and stops the owning service, so each bind leads to one
 * registration attempt.
 */
package com.symbol.mxmf.csp.threatmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.zalvidor.emdk.mxframework.IMxFrameworkService;
import com.zalvidor.emdk.mxframework.etvencodingapp.MotoSecurityManager;
import com.zalvidor.emdk.xml2.MxFrameworkProxy;
import com.zalvidor.emdk.xml2.MxFrameworkStub;

class EmdkServiceConnection implements ServiceConnection {
	
	final MxThreatMgrCSPService service;
	
	EmdkServiceConnection(MxThreatMgrCSPService base) {
		service = base;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		
		// The owning service's field is set here, and onServiceDisconnected clears it again.
		this.service.emdkService = IMxFrameworkService.Stub.asInterface(service);
	       if( this.service.emdkService != null ) {
			
	       }
			
			try{
	            MxFrameworkStub xmlparams = new MxFrameworkStub(this.service.registrationXml);

	            MotoSecurityManager tokenGenerator = new MotoSecurityManager();       
	            String token = tokenGenerator. getETV(MxThreatMgrCSPService.encodedConfig);
	            xmlparams = MxFrameworkProxy.setElementAttribute(xmlparams, "CspMgr", "ETV", token);
	            this.service.emdkService.processXmlRequest(xmlparams.toString(),null);

	    	}catch( RemoteException e) {
	    		
	    	}
	    	// Unbinding and stopping run even when the request throws RemoteException, so the
	    	// service shuts down after a single attempt either way.
	    	this.service.unbindService(this.service.frameworkConnection);
	    	this.service.stopSelf();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {	
		this.service.emdkService = null;	
	}
}
