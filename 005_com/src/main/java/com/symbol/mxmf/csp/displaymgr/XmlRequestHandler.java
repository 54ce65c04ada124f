/*
 * Receives XML requests for the display manager service through two entry points that behave
 * alike; the second only adds logging of its context map. Each parses the request and rejects it,
 * first if the caller is not authorized and then if the DSD version is not supported, returning
 * the request rewritten with an error message. Otherwise the raw request goes to processRequest,
 * and the returned XML gets the value 4.3 set on its DisplayMgr element.
 */
package com.symbol.mxmf.csp.displaymgr;

import static com.symbol.mxmf.csp.displaymgr.MxDisplayMgrCSPService.TAG;
import static com.symbol.mxmf.csp.displaymgr.StartDisplayMgrCSPService.debugEnabled;

import android.util.Log;

import com.framework.client.service.FrameworkServiceStub;
import com.dalvovel.XmlDocument;
import com.dalvovel.XmlHelper2;

import java.util.Map;

class XmlRequestHandler extends FrameworkServiceStub {

	final MxDisplayMgrCSPService service;

	XmlRequestHandler(MxDisplayMgrCSPService mxDisplayMgrCSPService) {
		service = mxDisplayMgrCSPService;
	}

	@Override
	public String processXML(String sRequest) {
		if (debugEnabled) {
			Log.i(TAG, "processXML: received Mx framework request: sRequest=" + sRequest);
		}
		// This parsed copy serves only the checks and the error replies; processRequest receives
		// the original string.
		XmlDocument xmlObject = new XmlDocument(sRequest);
		if(!service.isCallerAuthorized()){			
			return 	XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", "Caller is Unauthorized").toString();							
		
		}else if(!service.isDsdVersionSupported(xmlObject)){			
			return 	XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", "The DSD version is higher than current supported DSD 4.3").toString();	
		}
	
		String sResultFromProcess= service.processRequest(sRequest);
		// The reply is parsed again so that 4.3 can be set on its DisplayMgr element before it is
		// returned as text.
		String FinalResponse =XmlHelper2.setElementValue(new XmlDocument(sResultFromProcess), "DisplayMgr", "4.3").toString(); 
		if (debugEnabled) {
			Log.i(TAG, "result from process xml ::" + FinalResponse);
		}		
		
		
		return FinalResponse;
	}

	@Override
	public String processXmlRequest(String sRequest, Map ctx) {
		if (debugEnabled) {
			Log.i(TAG, "processXmlRequest: received Mx framework request: Request=" + sRequest);
			Log.d(TAG, "processXmlRequest: " + ctx);
		}
		XmlDocument xmlObject = new XmlDocument (sRequest);
		
		if(!service.isCallerAuthorized()){			
			return 	XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", "Caller is Unauthorized").toString();							
		
		}else if(!service.isDsdVersionSupported(xmlObject)){			
			return 	XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", "The DSD version is higher than current supported DSD 4.3").toString();	
		}
		
		String sResultFromProcess=service.processRequest(sRequest);		
		String FinalResponse =XmlHelper2.setElementValue(new XmlDocument(sResultFromProcess), "DisplayMgr", "4.3").toString(); 
		if (debugEnabled) {
			Log.i(TAG, "result from process xml ::" + FinalResponse);
		}		
		
		
		return FinalResponse;
	}

}
