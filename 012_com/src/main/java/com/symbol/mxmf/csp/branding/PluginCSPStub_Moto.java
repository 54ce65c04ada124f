package com.symbol.mxmf.csp.branding;

import java.util.Map;

import com.zalvidor.emdk.mxframework.IMxFrameworkService;
import com.symbol.mxmf.csp.registercsplib.IProcessCSP;

/**
 * The binder a plug-in hands to the Motorola-branded MX framework: each request goes to the
 * plug-in's processRequest.
 */
public class PluginCSPStub_Moto extends IMxFrameworkService.Stub {
	private final IProcessCSP m_csp;

	public PluginCSPStub_Moto(IProcessCSP csp) {
		m_csp = csp;
	}

	@Override
	public String processXML(String xml) {
		return m_csp.processRequest(xml);
	}

	@Override
	public String processXmlRequest(String xml, Map params) {
		return m_csp.processRequest(xml);
	}
}
