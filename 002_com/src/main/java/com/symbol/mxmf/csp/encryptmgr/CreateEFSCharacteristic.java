/*
 * Validates the action parm of the CreateEFS characteristic and records the choice in the static
 * flag: "0" clears it and "1" sets it. Each call starts from SUCCESS and an "ERR_SUCCESS"
 * lastError. Any failure writes an error string into lastError and returns ERROR, whether the parm
 * name is unknown, the value is empty, or the value is anything other than "0" or "1". Callers
 * read lastError after an ERROR result.
 */
package com.symbol.mxmf.csp.encryptmgr;

import android.content.Context;
import android.util.Log;

import com.symbol.mxmf.csp.batch.Characteristic;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

/**
 * Handles only CREATEEFSACTION. Its static sCreateEFSAction gates the CreateEFSDetails branch of the service.
 */
public class CreateEFSCharacteristic extends Characteristic {
    /**
     * These are digit strings, so the equalsIgnoreCase checks below act like equals.
     */
    private static final String  ONE = "1";
    private static final String  ZERO = "0";
    private int returnVal = SUCCESS;
    private static String TAG = "CreateEFSCharacteristic";
    /**
     * Static, so the flag is shared by every instance and keeps its value between requests. A
     * request that leaves out the parm sees whatever the last one set.
     */
    public static Boolean sCreateEFSAction = false;
    private String validParmNames[] =
            {
                    "CREATEEFSACTION"};
    private String validQueryNames[] =
            {
                    "VERSION",
                    };
    private Context context;

    public CreateEFSCharacteristic(Context context) {
        initializeParameterNames(validParmNames);
        initializeQueryNames(validQueryNames);
        this.context = context;
    }

    @Override
    public int handleParameter(String pn, String pv, XmlDoc rspDoc) throws Exception {
        returnVal = SUCCESS;
        lastError = "ERR_SUCCESS";
        if (MxEncryptMgrCSPService.DEBUG) Log.d(TAG, "param Type is in handleParameter:: " + pn);
        // The name is upper-cased before lookup, so "CreateEFSAction" matches.
        if (!validParmNamesList.contains(pn.toUpperCase())) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "CreateEFS", XmlDoc.ERR_UNSUPPORTED), "CreateEFS", pn, pv, "Param type is not supported");
            return ERROR;
        } else {
            if (MxEncryptMgrCSPService.DEBUG)
                Log.d(TAG, "param Type is in handleParameter:: " + pn + "  value is ::" + pv);
            // Null and empty values are refused before the switch, so the value checks below never
            // see them.
            if (pv == null || pv.isEmpty()) {
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "CreateEFS", XmlDoc.ERR_INVALID), "CreateEFS", pn, pv, "Param value is null or empty");
                return ERROR;
            } else {
                switch (validParmNamesList.indexOf(pn.toUpperCase())) {
                    case 0: //createEFS action
                        // For example, "1" sets the flag and returns SUCCESS, while "yes" returns
                        // ERROR with "Wrong value of parm" and leaves the flag as it was.
                        if (pv.equalsIgnoreCase(ZERO)) {
                            returnVal = SUCCESS;
                            sCreateEFSAction = false;
                        } else if (pv.equalsIgnoreCase(ONE)) {
                            returnVal = SUCCESS;
                            sCreateEFSAction = true;
                        } else {
                            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "CreateEFS", XmlDoc.ERR_UNSUPPORTED), "CreateEFS", pn, pv, "Wrong value of parm");
                            return ERROR;
                        }
                        break;
                    default:
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "CreateEFS", XmlDoc.ERR_UNKNOWN), "CreateEFS", pn, pv, "Wrong value of parm-name");
                        return ERROR;
                }
                return returnVal;
            }
        }
    }

}
