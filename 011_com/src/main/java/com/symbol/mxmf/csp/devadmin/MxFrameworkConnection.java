/*
 * Performs a one-time registration with the Mx framework. When the framework service binds, the
 * handle is stored on the service. The registration XML then gets its CspMgr ETV parm set to the
 * encoded CSP id and is sent. Afterwards the connection unbinds and stops the owning service, so
 * it lasts only for this exchange.
 */
package com.symbol.mxmf.csp.devadmin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.common.xml.XmlTree;
import com.symbol.common.xml.XmlUtil;
import com.symbol.mxmf.IMxFrameworkService;
import com.zalvidor.emdk.mxframework.etvencodingapp.MotoSecurityManager;

class MxFrameworkConnection implements ServiceConnection {

	final MxDevAdminCSPService service;

	MxFrameworkConnection(MxDevAdminCSPService service) {
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
		service.frameworkHandle = IMxFrameworkService.Stub.asInterface(serviceBinder);

		if (service.frameworkHandle != null) {
			if (DevAdminCharacteristicBase.debug) Log.d("MxDevAdminCSPService", "onServiceConnected: Mx framework service is connected");
		}

		String frameworkRequest = null;
		String frameworkResponse = null;

		// A RemoteException is ignored. The response stays null, and the unbind and stopSelf below
		// still run.
		try {
			frameworkRequest = XmlUtil.setParameterValue(new XmlTree(service.registerXml), "CspMgr", "ETV", new MotoSecurityManager().getETV(MxDevAdminCSPService.encodedBlob)).toString();
			frameworkResponse = service.frameworkHandle.processXmlRequest(frameworkRequest, null);
		}
		catch (RemoteException e) {
		}
		if (DevAdminCharacteristicBase.debug) Log.d("MxDevAdminCSPService", "onServiceConnected: received Mx framework response: returnValueFromFramework=" + frameworkResponse);

		// Unbinding and stopping happen whether or not the framework handle or the response was
		// obtained.
		service.unbindService(service.mxFrameworkConnection);
		if (DevAdminCharacteristicBase.debug) Log.d("MxDevAdminCSPService", "onServiceConnected: unbindService");
		service.stopSelf();
		if (DevAdminCharacteristicBase.debug) Log.d("MxDevAdminCSPService", "onServiceConnected: stopSelf");
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		service.frameworkHandle = null;
		if (DevAdminCharacteristicBase.debug) Log.d("MxDevAdminCSPService", "onServiceDisconnected");
	}
}
