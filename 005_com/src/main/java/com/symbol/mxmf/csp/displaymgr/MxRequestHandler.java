/*
 * Binder endpoint the framework calls with XML requests for the DisplayMgr CSP. Both entry points
 * apply the same gate: the caller must pass the service's isCallerFramework check and the parsed
 * document must pass isCompatible. If either check fails, an error result is built from the
 * incoming document. Accepted requests go to the service's processRequest, and the reply is parsed
 * again so the CSP version "5.0" can be stamped on it. The map argument of processXmlRequest is
 * only logged.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.util.Log;

import com.symbol.mxmf.IMxFrameworkService;
import com.symbol.xml.query.XmlDocument;
import com.symbol.xml.query.XmlQuery;

import java.util.Map;

/**
 * Handles framework requests.
 */
class MxRequestHandler extends IMxFrameworkService.Stub {

	final MxDisplayMgrCSPService service;

	MxRequestHandler(MxDisplayMgrCSPService service) {
		super();
		this.service = service;
	}

	@Override
	public String processXML(String sRequest) {

		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.i("MxDisplayMgrCSPService",
					"processXML: received Mx framework request: sRequest="
							+ sRequest);
		}
		// Parsed up front because the error results are built from this document.
		XmlDocument requestDoc = new XmlDocument(sRequest);
		String sResult=null;
		XmlDocument resultDoc=null;

			// Authorization is checked before compatibility, so an unauthorized caller gets that
			// error whatever the document version.
			if (!service.isCallerFramework()) {
				sResult = XmlQuery.buildErrorResult(requestDoc, "DisplayMgr", "Caller is Unauthorized")
						.toString();
			} else if (!service.isCompatible(requestDoc)) {
				sResult = XmlQuery.buildErrorResult(requestDoc, "DisplayMgr",
						"The DSD version is higher than current supported DSD 5.0")
						.toString();
			} else {
				sResult = service.processRequest(sRequest);
				// The reply string is re-parsed only to stamp the CSP version.
				resultDoc = new XmlDocument(sResult);
				sResult = XmlQuery.setCspVersion(resultDoc, "DisplayMgr", "5.0")
						.toString();
				if (StartDisplayMgrCSPService.debugEnabled) {
					Log.i("MxDisplayMgrCSPService", "result from process xml ::"
							+ sResult);
				}
			}

		return sResult;
	}

	@Override
	public String processXmlRequest(String sRequest, Map map) {
		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.i("MxDisplayMgrCSPService",
					"processXmlRequest: received Mx framework request: Request="
							+ sRequest);
			Log.d("MxDisplayMgrCSPService", "processXmlRequest: "
					+ map);
		}
		XmlDocument requestDoc = new XmlDocument(sRequest);
		String sResult=null;
		XmlDocument resultDoc=null;
		if (!service.isCallerFramework()) {
			sResult = XmlQuery.buildErrorResult(requestDoc, "DisplayMgr", "Caller is Unauthorized")
					.toString();
		} else if (!service.isCompatible(requestDoc)) {
			sResult = XmlQuery.buildErrorResult(requestDoc, "DisplayMgr",
					"The DSD version is higher than current supported DSD 5.0")
					.toString();
		} else {
			// Same path as processXml; the map does not affect the result.
			sResult = service.processRequest(sRequest);
			resultDoc = new XmlDocument(sResult);
			sResult = XmlQuery.setCspVersion(resultDoc, "DisplayMgr", "5.0")
					.toString();
			if (StartDisplayMgrCSPService.debugEnabled) {
				Log.i("MxDisplayMgrCSPService", "result from process xml ::"
					+ sResult);
			}
		}
		return sResult;
	}

	@Override
	public String getValue(String key) {
		// A host call; the plug-in holds no values.
		return null;
	}
}
