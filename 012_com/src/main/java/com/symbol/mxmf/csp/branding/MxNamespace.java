/*
 * Binds to one management service, named by a fixed package and class, and submits XML to it. A
 * subclass supplies that component through the constructor and keeps the typed service proxy
 * behind setMxService, clearMxService and isMxServiceConnected. The expected order is init, then
 * the platform's connection callback forwarded to onServiceConnected, then submitXml, then term.
 * submitXml returns null until onServiceConnected has stored a proxy. The two init overloads
 * differ only in whether they bind or just check that the component resolves.
 */
package com.symbol.mxmf.csp.branding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.mxmf.csp.registercsplib.IProcessCSP;

public abstract  class MxNamespace {		
	protected String TAG = "MxNamespace";
	protected static final String TAG_CSP_MGR = "CspMgr";
	protected static final String TAG_ETV = "ETV";
	/**
	 * Either init overload sets m_inited, but only the binding overload sets m_bound, so term
	 * unbinds only after bindService succeeded.
	 */
	protected boolean  m_inited = false;
	/**
	 * Nothing in this class assigns m_submitError, so getSubmitError returns null unless a
	 * subclass sets it.
	 */
	protected String m_submitError = null;
	private boolean m_bound = false;

	protected final String MX_FRAMEWORK_SERVICE_CLS;
	protected final String MX_FRAMEWORK_PKG;
	private String packagePattern;
	
	/**
	 * tag becomes the log tag, and packagename and classname form the ComponentName that both init
	 * overloads resolve.
	 */
	public MxNamespace(String tag, String packagename, String classname){
		TAG = tag;
		MX_FRAMEWORK_SERVICE_CLS = classname;
		MX_FRAMEWORK_PKG = packagename;
	}
	
	public String getSubmitError() {
		return m_submitError;
	}
	
	/**
	 * The proxy field lives in the subclass, so these hooks must all act on the same field;
	 * processMxXml in the shown subclasses returns null when no proxy is set.
	 */
	public abstract boolean isMxServiceConnected();
	public abstract String processMxXml(String xml) throws RemoteException;
	public abstract void clearMxService();
	public abstract void setMxService(IBinder service);
	public abstract IBinder getServiceStub(IProcessCSP serviceSelf);
	public abstract String createRegisterCSPString(String registerXMLstring, String etvEncodedKey);
	
	public boolean init(Context context, ServiceConnection mMxFrameworkServiceConnection)	{
		boolean retValue = false;
		Log.d(TAG, "init");
		
		Intent bindServiceIntent = new Intent();
		bindServiceIntent.setComponent(new ComponentName(MX_FRAMEWORK_PKG, MX_FRAMEWORK_SERVICE_CLS));
		
		Log.d(TAG, "Mx PackageName : " + MX_FRAMEWORK_PKG);
		Log.d(TAG, "Mx PackageClass : " + MX_FRAMEWORK_SERVICE_CLS);
		
		// resolveService returns null when no installed package exports this service class, and
		// init then returns false without binding, which lets a caller try another subclass.
		if (context.getPackageManager().resolveService(bindServiceIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
			Log.d(TAG, "MX component not found");			
		}
		else {			
			// A true result only means the bind request was accepted; the binder arrives later
			// through the connection's callback, which must reach onServiceConnected before
			// submitXml can return anything.
			if (context.bindService(bindServiceIntent, mMxFrameworkServiceConnection, Context.BIND_AUTO_CREATE)) {
				Log.d(TAG, "Binding successful");
				m_inited = true;
				m_bound = true;
				retValue = m_inited;
			} else {
				Log.e(TAG, "Binding failed");		
			}									
		}
		
		return retValue;	
	}
		
	/**
	 * Only checks that the service component resolves and marks the namespace inited; nothing is
	 * bound, so term later does nothing and isMxServiceConnected stays false unless
	 * onServiceConnected is called.
	 */
	public boolean init(Context context)	{
		boolean retValue = false;
		Log.d(TAG, "init");
		
		Intent bindServiceIntent = new Intent();
		bindServiceIntent.setComponent(new ComponentName(MX_FRAMEWORK_PKG, MX_FRAMEWORK_SERVICE_CLS));
		
		Log.d(TAG, "Mx PackageName : " + MX_FRAMEWORK_PKG);
		Log.d(TAG, "Mx PackageClass : " + MX_FRAMEWORK_SERVICE_CLS);
		
		if (context.getPackageManager().resolveService(bindServiceIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
			Log.d(TAG, "MX component not found");			
		}
		else {						
			m_inited = true;
			retValue = m_inited;
		}
		
		return retValue;	
	}
	
	/**
	 * Unbinds whenever init bound the service, whether or not onServiceConnected has set it.
	 * Returns false and makes no unbind call if nothing was bound.
	 */
	public boolean term(Context context, ServiceConnection mMxFrameworkServiceConnection)
	{
		boolean retValue = false;
		Log.d(TAG, "term");						
		// Both flags are tested because after the non-binding init m_inited is true but m_bound is
		// false, and unbindService on a connection that was never bound throws
		// IllegalArgumentException.
		if (m_inited && m_bound) {
			Log.d(TAG, "Mx framework service is bound, unbinding");
			context.unbindService(mMxFrameworkServiceConnection);
			m_bound = false;
			clearMxService();
			m_inited = false;
			retValue = true;				
		}	
		
		return retValue;
	}
	
	/**
	 * Wraps the binder through the subclass and reports whether that produced a proxy; a null
	 * binder leaves the service unconnected and returns false.
	 */
	public boolean onServiceConnected(ComponentName className, IBinder service){
		boolean retValue = false;
		
		Log.d(TAG, "onServiceConnected");			
		setMxService(service);
		if (isMxServiceConnected()) {
			Log.d(TAG, "Mx framework service is connected");
			retValue = true;
		}
		else {
			Log.d(TAG, "Mx framework service is not connected");					
		}				
		
		return retValue;
	}

	/**
	 * Only drops the proxy, while m_inited and m_bound stay set, so a later term still unbinds.
	 */
	public boolean onServiceDisconnected(ComponentName className){
		Log.d(TAG, "onServiceDisconnected");
		clearMxService();
		return true;
	}
	
	/**
	 * Returns null in three cases: no proxy, a RemoteException from the service (only its stack
	 * trace is printed), or a null reply from the service; the return value alone does not tell
	 * them apart.
	 */
	public String submitXml(String xml) {
		String result = null;
		
		Log.d(TAG, "submitXml");
		if (isMxServiceConnected()) {
			Log.d(TAG, "Mx framework service is connected");			
			try {
				Log.d(TAG, "Submitted xml = " + xml);
				result = processMxXml(xml);
				Log.d(TAG, "Result xml = " + result);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			Log.d(TAG, "Mx framework service is not connected");
		}
		
		return result;
	}
}
