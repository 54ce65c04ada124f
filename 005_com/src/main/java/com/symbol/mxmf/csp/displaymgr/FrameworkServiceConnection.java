/*
 * Receives the framework binding for MxDisplayMgrCSPService and stores the interface converted
 * from the binder in the service's frameworkService field. As soon as the connection arrives, it
 * sends the service's registration, then unbinds the service's frameworkConnection and calls stopSelf, so the binding lasts only for that
 * callback. On disconnect the field is cleared to null.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.mxmf.IMxFrameworkService;
import com.zalvidor.emdk.mxframework.etvencodingapp.MotoSecurityManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

/**
 * Handles connection with Mx framework.
 */
class FrameworkServiceConnection implements ServiceConnection {

	/**
	 * The owning service whose fields these callbacks write.
	 */
	final MxDisplayMgrCSPService service;

	FrameworkServiceConnection(MxDisplayMgrCSPService service) {

		this.service = service;

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		this.service.frameworkService = IMxFrameworkService.Stub.asInterface(service);
		if (null != this.service.frameworkService) {
			if (StartDisplayMgrCSPService.debugEnabled) {
				Log.d("MxDisplayMgrCSPService", "onServiceConnected: Mx framework service is connected");
			}
		}

		String returnValueFromFramework = null;
		// Registers with the registration XML read in onCreate, its CspMgr ETV made from payload.
		try {
			String etv = new MotoSecurityManager().getETV(MxDisplayMgrCSPService.payload);
			returnValueFromFramework = this.service.frameworkService.processXML(
					XmlHelper.changeParmValue(new XmlDoc(this.service.registerXml), "CspMgr", "ETV", etv).toString());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.d("MxDisplayMgrCSPService", "onServiceConnected: received Mx framework response: "
					+ "returnValueFromFramework=" + returnValueFromFramework);
		}

		this.service.unbindService(this.service.frameworkConnection);
		if (StartDisplayMgrCSPService.debugEnabled) {

			Log.d("MxDisplayMgrCSPService", "onServiceConnected: unbindService");

		}
		// The owning service stops itself once this connection has been handled.
		this.service.stopSelf();
		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.d("MxDisplayMgrCSPService", "onServiceConnected: stopSelf");
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		this.service.frameworkService = null;
		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.d("MxDisplayMgrCSPService", "onServiceDisconnected");
		}

	}

}
