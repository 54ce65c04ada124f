package com.symbol.mxmf.csp.browsermgr;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.zalvidor.emdk.mxframework.IMxFrameworkService;
import com.zalvidor.emdk.mxframework.etvencodingapp.MotoSecurityManager;
import com.zalvidor.emdk.error.XmlDocument;
import com.zalvidor.emdk.error.XmlQueries;

/**
 * {@link ServiceConnection} instance used to bind to MX framework.
 * Once connected, the ETV configuration is sent to the framework,
 * the response is logged and the service is unbound and stopped.
 * <br><br>
 * Note that this class is not exported from this CSP.
 * 
 * 
 * @see MxBrowserMgrCSPService
 * @see MxBrowserMgrCSPService#frameworkConnection
 * @see MxBrowserMgrCSPService#encodedConfig
 * @see MxBrowserMgrCSPService#configXml
 * 
 */
class CspServiceConnection implements ServiceConnection {

    /**
     * The service that owns this connection. The callback stores the proxy on it, then unbinds and
     * stops it.
     */
    final MxBrowserMgrCSPService service;

    /**
     * Each bind performs exactly one request. On connect the ETV configuration is sent, the
     * response is logged, and the service unbinds and stops itself, so this connection is not
     * reused.
     */
    CspServiceConnection(MxBrowserMgrCSPService service) {
        super();
        this.service = service;
    }

    /**
     * Called when the service is bound to the MX framework.  After this point,
     * the {@link IMxFrameworkService} interface {@link MxBrowserMgrCSPService#frameworkSettingsProxy}
     * is available and the ETV configuration is sent through it.
     * 
     * @param className
     *            - The {@link ComponentName} instance for the component that
     *            created this instance
     * @param binder
     *            - The {@link IBinder} connection
     */
    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {

        // get the binder
        service.frameworkSettingsProxy = IMxFrameworkService.Stub.asInterface(binder);

        // execute here
        String returnValueFromFramework = null;

        // call into framework
        try {
            // update the XML using the encoding info from the caller
            XmlDocument outputDoc = XmlQueries.updateElement(new XmlDocument(
                    service.configXml), "CspMgr", "ETV",
                    new MotoSecurityManager().getETV(MxBrowserMgrCSPService.encodedConfig));

            // execute the function
            returnValueFromFramework = service.frameworkSettingsProxy
            .processXML(outputDoc.toString());

        } catch (RemoteException e) {
            // TODO: error handling?
            Log.e("MxBrowserMgrCSPService", "onServiceConnected: processXML failed", e);
        }

        // TODO: format returned XML as appropriate
        Log.i("MxBrowserMgrCSPService",
                "onServiceConnected: received Mx framework response: " + "returnValueFromFramework="
                        + returnValueFromFramework);

        // unbind the Settings service
        service.unbindService(service.frameworkConnection);
        // An explicit unbind does not trigger onServiceDisconnected, so frameworkSettingsProxy
        // keeps its last value after this point.
        Log.i("MxBrowserMgrCSPService", "onServiceConnected: unbindService");

        // stop the service
        service.stopSelf();
        // Unbinding and stopping run even when processXML threw a RemoteException. In that case the
        // logged response is null.
        Log.i("MxBrowserMgrCSPService", "onServiceConnected: stopSelf");
    }

    /**
     * Called when the service is un-bound from the MX framework.
     * 
     * @param className
     *            - The {@link ComponentName} instance for the component that
     *            created this instance
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        // Android calls this only when the connection is lost unexpectedly. Clearing the proxy
        // keeps later code from calling a dead binder.
        service.frameworkSettingsProxy = null;
        Log.i("MxBrowserMgrCSPService", "onServiceDisconnected");
    }
}
