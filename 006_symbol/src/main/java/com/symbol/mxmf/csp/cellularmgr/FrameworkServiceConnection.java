/*
 * Completes the registration started by MxCellularMgrCSPService.onStartCommand(). Once the MX
 * Framework binder arrives, it sends the CSP registration XML and logs the answer. It then unbinds
 * and stops the owning service, so each start leads to one registration attempt.
 */
package com.symbol.mxmf.csp.cellularmgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.common.xml.XmlDocument;
import com.symbol.common.xml.XmlUtil;
import com.symbol.mxmf.IMxFrameworkService;
import com.zalvidor.emdk.mxframework.etvencodingapp.MotoSecurityManager;

class FrameworkServiceConnection implements ServiceConnection
{
	final MxCellularMgrCSPService service;
	
	FrameworkServiceConnection( MxCellularMgrCSPService service )
	{
		this.service = service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder arg1)
	{
		// Set parameters and create connection
		service.frameworkService = IMxFrameworkService.Stub.asInterface(arg1);
		String returnValueFromFramework=null;
		// The ETV parameter of the CspMgr characteristic in registerXml is filled with the value
		// MotoSecurityManager derives from encodedConfig. Both fields are set in onCreate(), which
		// runs before any onStartCommand() that triggers this bind. A RemoteException leaves the
		// response null, but the unbind and stopSelf() below still run.
		try {
			// Register the CSP with the MX Framework
			String pendingRequest = XmlUtil.setParameterValue(new XmlDocument(service.registerXml), "CspMgr", "ETV",
					new MotoSecurityManager().getETV(MxCellularMgrCSPService.encodedConfig)).toString();
			returnValueFromFramework = service.frameworkService.processXML(pendingRequest);
		} catch (RemoteException e1) {
		}	
		Log.i("MxCellularMgrCSPService", "onServiceConnected: received Mx framework response: returnValueFromFramework=" + returnValueFromFramework);
		service.unbindService(service.frameworkConnection);
		Log.i("MxCellularMgrCSPService", "onServiceConnected: unbindService");
		service.stopSelf();
		Log.i("MxCellularMgrCSPService", "onServiceConnected: stopSelf");
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		service.frameworkService = null;
		Log.i("MxCellularMgrCSPService", "onServiceDisconnected");
	}
}
