/*
 * Abstract base for binding to a framework service named by a package and a service class. init
 * resolves the component and binds it. The caller's ServiceConnection then forwards to
 * onServiceConnected and onServiceDisconnected, which store or clear the subclass's typed handle
 * through setMxService and clearMxService. submitXml sends XML through processMxXml only while
 * that handle is connected. m_inited records a successful bind so that term unbinds at most once
 * per init. Subclasses supply the service interface, the system property key for the version, and
 * the installed check.
 */
package com.symbol.mxmf.csp.mxcommn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class MxNamespace
{
    protected String                        TAG = "MxNamespace";
		
    protected boolean                       m_inited = false;
    
    /**
     * Holds the text of the last RemoteException from submitXml; a successful submit leaves it
     * unchanged.
     */
    protected String                        m_submitError = null;
    
    public String getSubmitError() { return m_submitError; }
    
    protected final String                  MX_FRAMEWORK_SERVICE_CLS;
	protected final String                  MX_FRAMEWORK_PKG;
	
	public MxNamespace(String tag, String packagename, String className) {
	    TAG = tag;
	    MX_FRAMEWORK_SERVICE_CLS = className; 
	    MX_FRAMEWORK_PKG = packagename;
	}

	public boolean init(Context context, ServiceConnection mMxFrameworkServiceConnection) {
		boolean result = false;
		
		Log.d(TAG, "init");

		Intent intent = new Intent();

		intent.setComponent(new ComponentName(MX_FRAMEWORK_PKG,
				MX_FRAMEWORK_SERVICE_CLS));

		Log.d(TAG, "Mx PackageName : " + MX_FRAMEWORK_PKG);
		Log.d(TAG, "Mx PackageClass : " + MX_FRAMEWORK_SERVICE_CLS);

		// The component is resolved before binding, so a missing service is reported as false
		// without calling bindService.
		if (context.getPackageManager().resolveService(intent,
				PackageManager.MATCH_DEFAULT_ONLY) == null) {
			Log.d(TAG, "MX component not found");
		} else if (!context.bindService(intent, mMxFrameworkServiceConnection,
				Context.BIND_AUTO_CREATE)) {
			Log.d(TAG, "Binding failed");
		} else {
			Log.d(TAG, "Binding successful");
			// This only means bindService accepted the request. The service handle itself arrives
			// later through onServiceConnected.
			result = m_inited = true;
		}
		return result;
	}
	
	public boolean term(Context context, ServiceConnection mMxFrameworkServiceConnection) {
		boolean result = false;		
		
		Log.d(TAG, "term");

		// Unbinds only after a successful init that has not yet been termed. The return value says
		// whether an unbind happened.
		if (m_inited) {			
			Log.d(TAG, "Mx framework service is bound, unbinding");
			context.unbindService(mMxFrameworkServiceConnection);
			m_inited = false;
			result = true;
		}
		return result;
	}
		
	public boolean onServiceConnected(ComponentName className, IBinder service) {
		boolean result;
		
		Log.d(TAG, "onServiceConnected");
		
		// The result depends on the subclass holding a non-null handle after the conversion.
		setMxService(service);
		if (isMxServiceConnected()) {
			Log.d(TAG, "Mx framework service is connected");			
			result = true;
		} else {
			Log.d(TAG, "Mx framework service is not connected");
			result = false;
		}
		
		return result;
	}
	
	public boolean onServiceDisconnected(ComponentName className) {
		Log.d(TAG, "onServiceDisconnected");
				
		// Always returns true, so MXMFCommunicator clears its availability flag on every
		// disconnect.
		clearMxService();				
		
		return true;
	}
			
	public String submitXml(String xml) {
		Log.d(TAG, "submitXml");
				
		if (isMxServiceConnected()) {
			Log.d(TAG, "Mx framework service is connected");
			try {
				Log.d(TAG, "Submitted xml = " + xml);
				String s = processMxXml(xml);
				Log.d(TAG, "Result xml = " + s);
				return s;
			} catch (RemoteException e) {
				m_submitError = e.toString();
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "Mx framework service is not connected");
		}

		// null is returned both when the handle is not connected and after a RemoteException. Only
		// the second case sets m_submitError.
		return null;
	}
	
	public String get(Context context, String key, String def) throws IllegalArgumentException {
        String ret = def;
        
        try {
            // android.os.SystemProperties.get(key, def) is called through reflection. Any failure
            // other than IllegalArgumentException falls back to def, while
            // IllegalArgumentException is passed on to the caller.
            Class SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Class[] paramTypes= { String.class, String.class };
            Method get = SystemProperties.getMethod("get", paramTypes);
            Object[] params = { new String(key), new String(def) };
            ret = (String) get.invoke(SystemProperties, params);
        } catch(IllegalArgumentException iAE) {
            throw iAE;
        } catch(Exception e) {
            ret = def;
        }
        
        return ret;
	}
		
	public abstract boolean isMxServiceConnected();
	public abstract String processMxXml(String xml) throws RemoteException;
	public abstract void clearMxService();
	public abstract void setMxService(IBinder service);
	public abstract String getOSXVersion(Context ctx);
	public abstract boolean getMxInstalledStatus(Context context);	
}
