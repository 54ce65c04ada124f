/*
 * Answers the BrowserMgr XML requests that the MX framework sends over the binder interface, and
 * returns response XML. processXML passes each request to processXmlRequest, which waits briefly
 * for the platform's proxy service and rejects unauthorized callers and unsupported DSD versions.
 * It then either returns the current settings or validates and applies the SetDefaultHomepage,
 * SetRememberPasswords and SetSaveFormData values through BrowserMgrSettingsHandler. Each stage
 * replaces one working XmlDocument with the handler's output, so errors written by earlier steps
 * carry into the final reply. Both methods synchronize on this instance, so requests are handled
 * one at a time.
 */
package com.symbol.mxmf.csp.browsermgr;

import android.os.Build;
import android.util.Log;

import com.zalvidor.emdk.mxaddonservice.IMxAddonServiceManager;
import com.zalvidor.emdk.mxframework.IMxFrameworkService;
import com.zalvidor.emdk.proxyframework.ISettingsService;
import com.zalvidor.emdk.error.XmlDocument;
import com.zalvidor.emdk.error.XmlQueries;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link IMxFrameworkService.Stub} implementation that processes the BrowserMgr
 * XML requests sent by the MX framework.
 * <br><br>
 * Note that this class is not exported from this CSP.
 * 
 * 
 * @see MxFrameworkHelper
 * @see BrowserMgrSettingsHandler
 * @see MxBrowserMgrCSPService
 * 
 */
class XmlRequestProcessor extends IMxFrameworkService.Stub {
    /**
     * The owning service. It holds the helpers and featureNames, and receives the lastReply result
     * written here.
     */
    final MxBrowserMgrCSPService service;

    XmlRequestProcessor(MxBrowserMgrCSPService service) {
        super();
        this.service = service;
    }

    /**
     * Override of the {@link IMxFrameworkService.Stub#processXML} method. This class
     * handles the processXML method when MX sends Mx XML to be processed.
     * 
     * @param sRequest
     *            - The Mx XML request
     * 
     * @return String value Mx XML to send back with feedback
     */
    @Override
    public synchronized String processXML(String sRequest) {

        Log.i("MxBrowserMgrCSPService", "processXML: received Mx framework request: " + "sRequest="
                + sRequest);

        // The map is always empty, so processXML is processXmlRequest with no extra parameters. Its
        // result is also kept in lastReply.
        HashMap<String, String[]> params = new HashMap<String, String[]>();

        service.lastReply = processXmlRequest(sRequest, params);
        return service.lastReply;
    }

    /**
     * Runs the whole request, and params is only logged. When the proxy never appears, the caller
     * is not the framework, or the version is too new, it returns error XML instead of throwing.
     */
    @Override
    public synchronized String processXmlRequest(String sRequest, Map params) {

        Log.i("MxBrowserMgrCSPService", "processXmlRequest: " + params);

        // wait up to about a second for the proxy service to become available
        int retry = 0;
        // Polls at most 10 times with 100 ms sleeps, so a missing proxy costs about one second.
        // The lock on this instance is held the whole time, so other requests wait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            while (service.frameworkHelper.getProxy() == null && retry < 10) {
                try {
                    // An interrupt is printed and ignored, and retry still counts up, so the loop
                    // ends on schedule.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                retry++;
            }
        } else {
            while (service.settingsHelper.getSettingsService() == null && retry < 10) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                retry++;
            }
        }

        String result;
        String sError;

        // Each branch tests only the helper that its platform level uses, matching the poll above.
        // A null proxy there ends the request with a not-ready error built from the request XML.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && service.settingsHelper.getSettingsService() == null) {

            XmlDocument doc = new XmlDocument(sRequest);
            Log.e("MxBrowserMgrCSPService", "### BrowserMgr Connect service is not ready");
            sError = XmlQueries.transform(doc, "BrowserMgr",
                    "Connect Proxy service is not ready");
            return sError;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && service.frameworkHelper.getProxy() == null){

            XmlDocument doc = new XmlDocument(sRequest);
            Log.e("MxBrowserMgrCSPService", "### BrowserMgr Connect service is not ready");
            sError = XmlQueries.transform(doc, "BrowserMgr",
                    "Connect Proxy service is not ready");
            return sError;
        }

        // Only one of the two service fields is written per call. The handler below receives both,
        // and the other field keeps whatever value the service already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            service.frameworkBinder = (IMxAddonServiceManager)service.frameworkHelper.getProxy();
        } else {
            service.settingsService = (ISettingsService) service.settingsHelper.getSettingsService();
        }

        BrowserMgrSettingsHandler settings = new BrowserMgrSettingsHandler(
                service.getApplicationContext(), service.settingsService, service.frameworkBinder);

        XmlDocument inputXML = new XmlDocument(sRequest);

        // The caller check comes before the version check, so an unauthorized caller gets that
        // error even when the DSD version is also unsupported.
        if (!service.isCallerFramework()) {
            // send error
            XmlDocument transformDocument = XmlQueries.transformDocument(inputXML, "BrowserMgr",
                    "Caller is Unauthorized");
            sError = transformDocument.toString();

            Log.e("MxBrowserMgrCSPService", "processXmlRequest: " + "sError = " + sError);

            // send feedback
            result = sError;

        } else if (!service.isLegacyVersion(inputXML)) {
            // send error
            XmlDocument transformDocument = XmlQueries.transformDocument(inputXML, "BrowserMgr",
                    "The DSD version is higher than current supported DSD");
            // The version error carries the same "4.3" element value that the accepted path sets
            // below.
            transformDocument = XmlQueries.setElementValue(transformDocument, "BrowserMgr", "4.3");
            sError = transformDocument.toString();

            Log.e("MxBrowserMgrCSPService", "processXmlRequest: " + "sError = " + sError);

            // send feedback
            result = sError;
        } else {

            inputXML = XmlQueries.setElementValue(inputXML, "BrowserMgr", "4.3");

            // Both flags are read from the request before getVersion can replace inputXML, so they
            // reflect what the caller asked for.
            boolean bEnabledGetSetting = XmlQueries.isEnabled(inputXML, "BrowserMgr");
            boolean bParmVersion = Arrays.asList(
                    XmlQueries.getParameterValues(inputXML, "BrowserMgr")).contains(
                    "Version");

            // A non-null result becomes the working document for every later step, and null keeps
            // the request as it is.
            String sVersion = settings.getVersion(inputXML);
            if (sVersion != null) {
                inputXML = new XmlDocument(sVersion);
            }

            // Names and values are used as parallel arrays, with valueList[i] taken as the value
            // of paramList[i].
            String[] paramList = XmlQueries.getElementValues(inputXML,
                    "BrowserMgr");
            String[] valueList = XmlQueries.getChildValues(inputXML,
                    "BrowserMgr");

            //check for unsupported paramName
            for (int i = 0; i < paramList.length; i++) {
                // Feature names must match featureNames exactly, while Version matches in any
                // case, so "VERSION" passes. Each unknown name replaces the document with a
                // buildResponse error built on the previous document.
                if (!Arrays.asList(service.featureNames).contains(paramList[i])
                        && !paramList[i].toLowerCase().equals("version")) {
                    String errorXml = settings.buildResponse(
                            inputXML, paramList[i], valueList[i], null,
                            "Unsupported parm name.", false);
                    Log.e("MxBrowserMgrCSPService", "processXmlRequest: " + "sError = " + errorXml);
                    inputXML = new XmlDocument(errorXml);
                }
            }

            // Three outcomes follow. With no get and no Version, it is a set request. A get
            // without Version returns the current settings XML. Any request naming Version skips
            // both and replies with the document built so far.
            if(!bEnabledGetSetting && !bParmVersion){
                String setDefaultHomePage = XmlQueries.getAttributeValue(inputXML,"SetDefaultHomepage");
                String setRememberPasswords = XmlQueries.getAttributeValue(inputXML,"SetRememberPasswords");
                String setSaveFormData = XmlQueries.getAttributeValue(inputXML,"SetSaveFormData");

                // A missing attribute is passed in as null, and its validation result is only used
                // when the value is present.
                boolean bHomePage = settings.isValidValue(inputXML, "SetDefaultHomepage", setDefaultHomePage, false, 1);
                boolean bRememberPwd = settings.isValidValue(inputXML, "SetRememberPasswords", setRememberPasswords, false, 0);
                boolean bSaveFormData = settings.isValidValue(inputXML, "SetSaveFormData", setSaveFormData, false, 0);
                // Both arrays follow the order of service.featureNames, and entry i of
                // featureNames is used as the name for aSettings[i] in the loops below.
                String[] aSettings = new String[] {
                        setDefaultHomePage, setRememberPasswords,
                        setSaveFormData };
                boolean[] aValidation = new boolean[] {
                        bHomePage, bRememberPwd, bSaveFormData };

                // The get-processing output replaces the document before validation, so the error
                // responses below are built on top of it.
                inputXML = new XmlDocument(settings.processGetRequest(inputXML));

                // With version XML present and none of the three attributes given, flag stays 1
                // and the get result is returned at once, skipping validation and set. Any one
                // non-null attribute sets flag to 0.
                if (sVersion != null) {
                    int flag = 1;
                    for (int i = 0; i < aSettings.length; i++) {
                        if (aSettings[i] != null) {
                            flag = 0;
                        }
                    }

                    if (flag == 1) {
                        Log.i("MxBrowserMgrCSPService", "processXmlRequest: " + "result = "
                                + inputXML);
                        return inputXML.toString();
                    }
                }

                // validation check
                for ( int i = 0; i < aSettings.length; i++ )
                {
                    // A null value is never reported as invalid, because it means the setting was
                    // not requested.
                    if ( !aValidation[i] && aSettings[i] != null )
                    {
                        String errorXml = settings.buildResponse(
                                inputXML,
                                service.featureNames[i],
                                aSettings[i],
                                null,
                                "Invalid parm value.",
                                false);
                        Log.e("MxBrowserMgrCSPService", "processXmlRequest: "
                                + "sError = "
                                + errorXml);
                        inputXML = new XmlDocument(errorXml);
                    }
                }				
                // A value is set only when it is present and the document has no parameter value
                // for that feature name yet. A non-empty setResult replaces the document, while
                // null or "" leaves it unchanged.
                for (int i = 0; i < service.featureNames.length; i++) {
                    if (aSettings[i] == null) {
                        continue;
                    } else if (!XmlQueries.hasParameterValue(inputXML, "BrowserMgr",
                            service.featureNames[i])) {
                        // Make a Set Request
                        String setResult = settings.setSettingResult(
                                inputXML, service.featureNames[i], aSettings[i]);
                        if (setResult != null && !setResult.equalsIgnoreCase("")) {
                            Log.e("MxBrowserMgrCSPService", "processXmlRequest: " + "sError = " + setResult);
                            inputXML = new XmlDocument(setResult);
                        }
                    }
                }
            } else if(bEnabledGetSetting && !bParmVersion){
                // A plain get without Version returns the handler's settings XML directly and does
                // not update lastReply.
                return  settings.getSettingsXml();
            }

            // lastReply ends up holding the final response XML of the set and version paths.
            service.lastReply = inputXML.toString();
            Log.i("MxBrowserMgrCSPService", "processXmlRequest: " + "result = " + service.lastReply);
            result = service.lastReply;
        }

        return result;
    }
}
