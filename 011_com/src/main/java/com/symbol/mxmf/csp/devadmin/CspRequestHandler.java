/*
 * Receives Mx framework requests for the DevAdmin characteristic. processXmlRequest binds the
 * support services and hands off to processXML. processXML rejects requests above version 6 or
 * from a caller other than the framework. Requests that carry DevAdmin query names go to
 * the service's getCharacteristicTypes. Everything else goes to the service's processXmlRequest, keyed by
 * the first characteristic name, with the param types first stored in the static
 * MxDevAdminCSPService.paramTypes. The result then has version 6.0 set on it.
 */
package com.symbol.mxmf.csp.devadmin;

import android.util.Log;

import com.symbol.common.xml.XmlTree;
import com.symbol.common.xml.XmlUtil;
import com.symbol.common.xml.XmlUtils;
import com.symbol.mxmf.IMxFrameworkService;

import java.util.Map;

/**
 * This class extends IMxFrameworkService.Stub to handle Mx framework
 * requests for device admin CSP.
 */
class CspRequestHandler extends IMxFrameworkService.Stub {

	final MxDevAdminCSPService service;

	CspRequestHandler(MxDevAdminCSPService service) {
		this.service = service;
	}

	/**
	 * Handles an Mx framework request and returns the CSP response to
	 * the Mx framework.
	 * <p/>
	 * Checks for version.
	 *
	 * @param sRequest - Mx framework request.
	 * @return Response XML.
	 */
	@Override
	public String processXML(String sRequest) {
		if (DevAdminCharacteristicBase.debug) Log.i("MxDevAdminCSPService", "processXML: received Mx framework request: sRequest=" + sRequest);

		String sResponse;
		XmlTree xRequest = new XmlTree(sRequest);

		// First check for version
		if(!service.isVersionAtMost6(sRequest)) {
			sResponse = XmlUtil.setCharacteristicError(xRequest, "DevAdmin","The DSD version is higher than current supported DSD 6.0").toString();
		}
		//check if caller is valid
		else if(!service.isCallerMxmf()) {
			sResponse = XmlUtil.setCharacteristicError(xRequest,	"DevAdmin","Caller is Unauthorized").toString();
		}
		else {
			if (DevAdminCharacteristicBase.debug) Log.i("MxDevAdminCSPService", "char - query2 ==" + null);

			String[] queryNames = XmlUtils.getQueriedCharacteristics(xRequest, "DevAdmin");
			// toString on a Java array prints its type and identity hash, not the names.
			if (DevAdminCharacteristicBase.debug && queryNames != null) Log.i("MxDevAdminCSPService", "char - query ==" + queryNames.toString());
			// Characteristic Query
			if (queryNames != null && queryNames.length > 0) {

				sResponse = service.getCharacteristicTypes(xRequest);
			}
			else {


				// Assumes at least one characteristic in the request; only the first name is used.
				final String[] charNames = XmlUtil.getCharacteristicNames(xRequest);

				MxDevAdminCSPService.paramTypes = XmlUtil.getParmNames(xRequest, "DevAdmin");

					String result = service.processXmlRequest(charNames[0], xRequest, sRequest);
					xRequest = new XmlTree(result);

					// append version
					sResponse = XmlUtil.setVersion(xRequest, "DevAdmin", "6.0").toString();
					if (DevAdminCharacteristicBase.debug) Log.d ("MxDevAdminCSPService", "Result from DevAdminCSP "+sResponse);
			}
		}
		return sResponse;
	}

	/**
	 * Binds the support services and passes the Mx framework request
	 * to processXML.
	 *
	 * @param sRequest - Mx framework request
	 * @param oArg     - application information
	 * @return Response XML
	 */
	@Override
	public String processXmlRequest(String sRequest, Map oArg) {

		if (DevAdminCharacteristicBase.debug) Log.d("MxDevAdminCSPService", "processXmlRequest: " + oArg);

		// The binding is requested on every call, before the request is processed.
		service.bindSupportServices();

		return this.processXML(sRequest);
	}

	// the plug-in keeps no values for the framework to read
	@Override
	public String getValue(String key) {
		return null;
	}
}
