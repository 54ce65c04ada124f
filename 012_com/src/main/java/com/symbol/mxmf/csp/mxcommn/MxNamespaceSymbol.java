/*
 * Concrete namespace bound to a single fixed package and service class. It keeps that service's
 * typed AIDL interface as the connection state. isMxServiceConnected checks the handle for null,
 * and processMxXml sends XML through it. The version comes from a system property, and the
 * installed check looks up the package.
 */
package com.symbol.mxmf.csp.mxcommn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.symbol.mxmf.IMxFrameworkService;

public class MxNamespaceSymbol extends MxNamespace
{
    /**
     * Stays null until setMxService runs and again after clearMxService, so it alone decides
     * whether the service counts as connected.
     */
    private IMxFrameworkService m_mMxFrameworkService = null;
    
    public MxNamespaceSymbol() {
        //SYMBOL
        super("MXMS-SymbolBranded", "com.symbol.mxmf", "com.symbol.mxmf.MxFrameworkService");        
    }
    
    @Override
    public boolean isMxServiceConnected() {
        return m_mMxFrameworkService != null;
    }
    
    @Override
    public String processMxXml(String xml) throws RemoteException {
        return isMxServiceConnected() ?  m_mMxFrameworkService.processXML(xml) : null;
    }
    
    @Override
    public void clearMxService() {
        m_mMxFrameworkService = null;
    }
    
    @Override
    public void setMxService(IBinder service) {
        // Stub.asInterface wraps the binder in the typed interface, or returns null when the
        // binder is null.
        m_mMxFrameworkService = IMxFrameworkService.Stub.asInterface(service);    
    }
    
    @Override
    public String getOSXVersion(Context ctx) {
        // Returns "NA" when the property lookup fails.
        return get( ctx, "ro.symbol.osx.version", "NA" );
    }
    
    @Override
    public boolean getMxInstalledStatus(Context context) {
        boolean status = false;
        ApplicationInfo app = null;

        try {
            // NameNotFoundException is thrown when the package is not installed, which leaves app
            // null and status false.
            app = context.getPackageManager().getApplicationInfo(MX_FRAMEWORK_PKG, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (app != null) {
            status = true;
        }

        return status;        
    }
}
