/*
 * Accepts the single INSTALLKEYACTION parameter and records it in a public static flag, which
 * outlives the call and is shared by all instances. handleParameter checks the name
 * case-insensitively and rejects null or empty values. It accepts only "0" or "1" and puts an XML
 * error string in lastError on any failure.
 */
package com.symbol.mxmf.csp.encryptmgr;

import android.content.Context;
import android.util.Log;

import com.symbol.mxmf.csp.batch.Characteristic;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

public class InstallKeyCharacteristic extends Characteristic {
    private static final String  ONE = "1";
    private static final String  ZERO = "0";
    private int returnVal = SUCCESS;
    private static String TAG = "CreateEFSCharacteristic";
    /**
     * Static, so the last accepted value is visible to every instance. Unlike the field of the
     * same name in EncryptMgrCharacteristic, this one is also cleared by "0".
     */
    public static Boolean sInstallKeyAction = false;
    private String validParmNames[] =
            {
                    "INSTALLKEYACTION"};
    private String validQueryNames[] =
            {
                    "VERSION",
                    };
    private Context context;

    public InstallKeyCharacteristic(Context context) {
        initializeParameterNames(validParmNames);
        initializeQueryNames(validQueryNames);
        this.context = context;
    }

    @Override
    public int handleParameter(String pn, String pv, XmlDoc rspDoc) throws Exception {
        // Reset each call so that an earlier error does not remain in lastError.
        returnVal = SUCCESS;
        lastError = "ERR_SUCCESS";
        if (MxEncryptMgrCSPService.DEBUG) Log.d(TAG, "param Type is in handleParameter:: " + pn);
        // The name is upper-cased before lookup, so "installKeyAction" matches as well.
        if (!validParmNamesList.contains(pn.toUpperCase())) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "InstallKey", XmlDoc.ERR_UNSUPPORTED), "InstallKey", pn, pv, "Param type is not supported");
            return ERROR;
        } else {
            if (MxEncryptMgrCSPService.DEBUG)
                Log.d(TAG, "param Type is in handleParameter:: " + pn + "  value is ::" + pv);
            if (pv == null || pv.isEmpty()) {
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "InstallKey", XmlDoc.ERR_INVALID), "InstallKey", pn, pv, "Param value is null or empty");
                return ERROR;
            } else {
                switch (validParmNamesList.indexOf(pn.toUpperCase())) {
                    case 0: //installkey action
                        // Only "0" or "1" are accepted. Any other value, such as "true", fails
                        // with ERR_UNSUPPORTED and leaves the flag unchanged.
                        if (pv.equalsIgnoreCase(ZERO)) {
                            returnVal = SUCCESS;
                            sInstallKeyAction = false;
                        } else if (pv.equalsIgnoreCase(ONE)) {
                            returnVal = SUCCESS;
                            sInstallKeyAction = true;
                        } else {
                            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "InstallKey", XmlDoc.ERR_UNSUPPORTED), "InstallKey", pn, pv, "Wrong value of parm");
                            return ERROR;
                        }
                        break;

                    // Reached only if the looked-up index is not 0, and it reports ERR_UNKNOWN.
                    default:
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "InstallKey", XmlDoc.ERR_UNKNOWN), "InstallKey", pn, pv, "Wrong value of parm-name");
                        return ERROR;
                }
                return returnVal;
            }
        }
    }

}
