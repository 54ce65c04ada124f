/*
 * Answers CellularMgr XML requests from the Mx framework on behalf of MxCellularMgrCSPService,
 * whose fields it reads and writes. processXml passes an empty header map to processXmlRequest and
 * stores the reply in the service's pendingRequest. processXmlRequest first waits for the settings
 * proxy and the system-info binding. It then checks the caller and the DSD version, handles
 * version requests, validates the four data parms and only then applies them through
 * SettingsParamHandler. Every failure ends the request at once and returns an XML document
 * carrying a characteristic or parm error instead of the result.
 */
package com.symbol.mxmf.csp.cellularmgr;

import android.util.Log;

import com.symbol.common.xml.XmlDocument;
import com.symbol.common.xml.XmlUtil;
import com.symbol.mxmf.IMxFrameworkService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class CellularMgrRequestHandler extends IMxFrameworkService.Stub {
    /**
     * Owning service; the handler works through its settingsService, pendingRequest, phoneType and
     * osxVersion fields rather than keeping state of its own.
     */
    final MxCellularMgrCSPService service;

    CellularMgrRequestHandler(MxCellularMgrCSPService service) {
        this.service = service;
    }

    /**
     * The reply, error or not, is stored in pendingRequest as well as returned, overwriting
     * whatever processXmlRequest left there.
     */
    @Override
    public String processXML(String sRequest) {
        Log.i("MxCellularMgrCSPService", "processXML: received Mx framework request: sRequest=" + sRequest);
        Map hashTable = new HashMap();
        this.service.pendingRequest = processXmlRequest(sRequest, hashTable);
        return this.service.pendingRequest;
    }

    // the plug-in keeps no values for the framework to read
    @Override
    public String getValue(String key) {
        return null;
    }

    /**
     * Returns the processed request document as a string on success and an error document on every
     * failure path; only the success path sets pendingRequest itself.
     */
    @Override
    public String processXmlRequest(String sXmlRequest, Map headerInfo) {
        String sError = "";
        String versionResult = null;
        int attempt = 0;
        Log.i("MxCellularMgrCSPService", "processXmlRequest: " + headerInfo);
        // Wait up to about one second for the proxy service to become available
        while (this.service.frameworkHelper.getSettingsService() == null && attempt < 10) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // An interrupt is only logged and still counts as an attempt, so there are at most
                // ten 100 ms sleeps before the loop gives up.
                e.printStackTrace();
            }
            attempt++;
        }
        // Binding is requested before the wait, and the version logging below runs only after
        // waitForSysInfo returns.
        this.service.bindSysInfoService();
        this.service.waitForSysInfo();
        Log.i("MxCellularMgrCSPService", "processXmlRequest: sMxVersion = " + this.service.fetchOsxVersion() + " OSX version = " + MxCellularMgrCSPService.osxVersion);
        // If ten polls passed without the settings proxy, the request is answered with a
        // characteristic error and nothing is applied; this is the only path that reaches the
        // final return of sError.
        if (this.service.frameworkHelper.getSettingsService() == null) {
            XmlDocument root = new XmlDocument(sXmlRequest);
            sError = "CellularMgr";
            Log.e("MxCellularMgrCSPService", "### CellularMgr Connect service is not ready");
            sError = XmlUtil.buildCharacteristicError(root, sError, "Connect Proxy service is not ready");
        } else {
            // Cached on the service so that the SettingsParamHandler built below works against
            // this same proxy.
            this.service.settingsService = this.service.frameworkHelper.getSettingsService();
            XmlDocument xmlDocument = new XmlDocument(sXmlRequest);
            // The caller is checked before any parm is read; an unauthorized caller gets an error
            // and no change is made.
            boolean isCallerMxF = this.service.isCallerMxFramework();
            if (isCallerMxF) {
                // A request whose DSD version is not supported is rejected, and that error reply
                // is still stamped with version 4.4.
                if (this.service.isDsdVersionSupported(xmlDocument)) {
                    ArrayList<String> attributes = new ArrayList();
                    // From here on the reply document carries version 4.4, whatever version the
                    // request stated.
                    xmlDocument = XmlUtil.setVersion(xmlDocument, "CellularMgr", "4.4");
                    boolean isQuery = XmlUtil.isCharacteristicQuery(xmlDocument, "CellularMgr");
                    attributes.addAll(Arrays.asList(XmlUtil.getParmNames(xmlDocument, "CellularMgr")));
                    // A request naming a Version parm skips both the apply path and the query
                    // error and goes straight to the reply at the end.
                    boolean versionRequested = attributes.contains("Version");
                    // When processVersionRequest returns a document, it replaces the request, so
                    // the parm reads, errors and reply below all use that document.
                    versionResult = this.service.processVersionRequest(xmlDocument);
                    if (versionResult != null) {
                        xmlDocument = new XmlDocument(versionResult);
                    }
                    if (!isQuery && !versionRequested) {
                        SettingsParamHandler paramHandler = new SettingsParamHandler(this.service.getApplicationContext(), this.service.settingsService);
                        String DataRoamingState = XmlUtil.getParmValue(xmlDocument, "DataRoamingState");
                        String BackgroundDataState = XmlUtil.getParmValue(xmlDocument, "BackgroundDataState");
                        String DataRoamingUsage = XmlUtil.getParmValue(xmlDocument, "DataRoamingUsage");
                        String BackgroundDataUsage = XmlUtil.getParmValue(xmlDocument, "BackgroundDataUsage");
                        // isValidValue is called even for absent parms; the checks below act only
                        // on non-null values, so the result for an absent parm is never used.
                        boolean is_DataRoamingState = paramHandler.isValidValue(xmlDocument, DataRoamingState, "DataRoamingState", false, 0);
                        boolean is_BackgroundDataState = paramHandler.isValidValue(xmlDocument, BackgroundDataState, "BackgroundDataState", false, 0);
                        boolean is_DataRoamingUsage = paramHandler.isValidValue(xmlDocument, DataRoamingUsage, "DataRoamingUsage", false, 0);
                        boolean is_BackgroundDataUsage = paramHandler.isValidValue(xmlDocument, BackgroundDataUsage, "BackgroundDataUsage", false, 0);

                        String[] paramNameArray = {"DataRoamingState", "BackgroundDataState", "DataRoamingUsage", "BackgroundDataUsage"};
                        String[] paramValueArray = {DataRoamingState, BackgroundDataState, DataRoamingUsage, BackgroundDataUsage};
                        boolean[] validAry = {is_DataRoamingState, is_BackgroundDataState, is_DataRoamingUsage, is_BackgroundDataUsage};
                        // A version reply is returned unchanged when none of the four parms has a
                        // value, before the phone type is even checked.
                        if (versionResult != null) {
                            boolean doesNotContainValue = true;
                            int i = 0;
                            while(i < paramValueArray.length) {
                                if ((paramValueArray[i]) != null){
                                    doesNotContainValue=false;
                                }
                                i++;
                            }
                            if (doesNotContainValue == true) {
                                Log.i("MxCellularMgrCSPService", "processXmlRequest: result = " + versionResult);
                                return versionResult;
                            }
                        }
                        // phoneType 0 fails the whole request before any parm is validated or
                        // applied.
                        if (this.service.phoneType == 0) {
                            sError = "CellularMgr";
                            xmlDocument = XmlUtil.setCharacteristicError(xmlDocument, sError, "Cellular Manager is not supported on this device");
                            Log.e("MxCellularMgrCSPService", "processXmlRequest: sError = " + xmlDocument.toString());
                            return xmlDocument.toString();
                        }
                        // All present parms are validated before any is applied, so one bad value,
                        // for example an invalid BackgroundDataUsage, rejects the request with
                        // nothing changed; only the first invalid parm is reported.
                        for (int k = 0; k < paramValueArray.length; k++) {
                            if (!validAry[k] && paramValueArray[k] != null) {
                                String paramError = paramNameArray[k];
                                String paramValue = paramValueArray[k];
                                String cspName = "Invalid parm value";
                                String errorMsg = paramError + "'s value is not valid.";
                                sError = paramHandler.buildResult(xmlDocument, paramError, paramValue, cspName, errorMsg, false);
                                Log.e("MxCellularMgrCSPService", "processXmlRequest: sError = " + sError);
                                return sError;
                            }
                        }
                        // Reset so that only an error from applyFeature can end the loop below.
                        sError = "";
                        for (int i = 0; i < paramNameArray.length; i++) {
                            if ((paramValueArray[i]) != null) {
                                // The case is chosen by the upper-cased name's position in
                                // supportedNames; a name not in the list gives -1 and falls to
                                // default, so it is skipped.
                                switch (paramHandler.supportedNames.indexOf(paramNameArray[i].toUpperCase())) {
                                    case 0:
                                    case 1:
                                        sError = paramHandler.applyFeature(xmlDocument, paramNameArray[i], paramValueArray[i]);


                                        break;
                                    case 2:
                                    case 3:
                                        // Indices 2 and 3 need OSX version 4.4 or higher; below
                                        // that the parm gets a parm error in the reply document,
                                        // sError stays empty and the loop goes on to the next
                                        // parm.
                                        if (this.service.osxVersion >= 4.4) {
                                            Log.i("MxCellularMgrCSPService", "processXmlRequest: OSX version >= 4.4. OSX version = " + this.service.osxVersion);
                                            sError = paramHandler.applyFeature(xmlDocument, paramNameArray[i], paramValueArray[i]);
                                        } else {
                                            Log.i("MxCellularMgrCSPService", "processXmlRequest: OSX version < 4.4. OSX version = " + this.service.osxVersion);
                                            Log.i("MxCellularMgrCSPService", "processXmlRequest: before parm-error replacement xdRequest = " + xmlDocument);
                                            xmlDocument = XmlUtil.setParmError(xmlDocument, "CellularMgr", paramNameArray[i], paramValueArray[i], "This feature is not supported in OSX verion: " + this.service.osxVersion);
                                            Log.i("MxCellularMgrCSPService", "processXmlRequest: after parm-error replacementxdRequest = " + xmlDocument);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // The first applyFeature error ends the request, leaving parms
                                // applied earlier in the loop in effect and later ones unapplied.
                                if (!sError.equalsIgnoreCase("")) {
                                    Log.e("MxCellularMgrCSPService", "processXmlRequest: sError = " + sError);
                                    return sError;
                                }
                            }
                        }
                    } else if (isQuery && !versionRequested) {
                        // A characteristic query without a Version parm is refused with an error.
                        sError = XmlUtil.setCharacteristicError(xmlDocument, "CellularMgr", "Characteristic query not supported").toString();
                        Log.e("MxCellularMgrCSPService", "processXmlRequest: sError = " + sError);
                        return sError;
                    }
                    // Reached after all parms are handled, or for any request naming Version; the
                    // reply carries any parm errors set above.
                    this.service.pendingRequest = xmlDocument.toString();
                    Log.i("MxCellularMgrCSPService", "processXmlRequest: result = " + this.service.pendingRequest);
                    return this.service.pendingRequest;
                } else {
                    sError = "CellularMgr";
                    String sAux = "The DSD version is higher than current supported DSD";
                    xmlDocument = XmlUtil.setCharacteristicError(xmlDocument, sError, sAux);
                    xmlDocument = XmlUtil.setVersion(xmlDocument, sError, "4.4");
                    Log.e("MxCellularMgrCSPService", "processXmlRequest: sError = " + xmlDocument.toString());
                    return xmlDocument.toString();
                }
            } else {
                sError = "CellularMgr";
                String sAux = "Caller is Unauthorized";
                xmlDocument = XmlUtil.setCharacteristicError(xmlDocument, sError, sAux);
                Log.e("MxCellularMgrCSPService", "processXmlRequest: sError = " + xmlDocument.toString());
                return xmlDocument.toString();
            }
        }
        return sError;
    }

}
