/*
 * Ties MxNamespace to the com.symbol.mxmf service: it keeps an IMxFrameworkService proxy, forwards
 * XML to its processXML, hands out PluginCSPStub_Symbol binders and fills the ETV value of a
 * registration template.
 */
package com.symbol.mxmf.csp.branding;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symbol.mxmf.IMxFrameworkService;
import com.symbol.mxmf.csp.registercsplib.IProcessCSP;
import com.zalvidor.emdk.mxframework.etvencodingapp.MotoSecurityManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

public class MxNamespaceSymbol  extends MxNamespace{
	/**
	 * Null until setMxService receives a binder, and null again after clearMxService;
	 * isMxServiceConnected and processMxXml test only this field.
	 */
	private IMxFrameworkService m_mMxFrameworkService = null;
	
	public MxNamespaceSymbol(){
		super("MXMS-SymbolBranded","com.symbol.mxmf","com.symbol.mxmf.MxFrameworkService");
	}
	

	@Override
	public boolean isMxServiceConnected() {
		return m_mMxFrameworkService != null;
	}

	@Override
	public String processMxXml(String xml) throws RemoteException {
		String result = null;
		if (isMxServiceConnected()) {			
			result = m_mMxFrameworkService.processXML(xml);
		}
		return result;
	}

	@Override
	public void clearMxService() {
		m_mMxFrameworkService = null;		
	}

	@Override
	public void setMxService(IBinder service) {
		// For a binder from another process asInterface returns a proxy, and for a null binder it
		// returns null, which leaves the service unconnected.
		m_mMxFrameworkService = IMxFrameworkService.Stub.asInterface(service);
	}
	
	@Override
	public IBinder getServiceStub(IProcessCSP serviceSelf)	{
		return new PluginCSPStub_Symbol(serviceSelf);
	}
	
	@Override
	public String createRegisterCSPString(String registerXMLtemplate, String etvEncodedKey)
	{
		// The template is parsed, the value XmlHelper.changeParmValue finds under the CspMgr and
		// ETV tags is replaced with a freshly generated token, and the changed document is turned
		// back into a string.
		XmlDoc xdRegisterCSPString = new XmlDoc(registerXMLtemplate);
		MotoSecurityManager sm = new MotoSecurityManager();
		String sETV = sm.getETV(etvEncodedKey);
		// the ETV is an authentication token, so only its presence is logged
		Log.d(TAG, "Before register sETV : " + (sETV != null && sETV.length() > 0 ? "<set>" : "<empty>"));		
		XmlDoc xdETV = XmlHelper.changeParmValue(xdRegisterCSPString, TAG_CSP_MGR, TAG_ETV, sETV);
		return xdETV.toString();
	}

}
