/*
 * Applies and queries encryption settings from XML batch parameters, handing the device work to a
 * SecureStorageManager shared by all instances. handleParameter checks each name and value, then
 * either records a flag or performs an action: key revocation, SD card encryption or SD card
 * formatting. Some parameters depend on earlier ones sent to the same instance. REVOKEKEYNAME acts
 * only after REVOKEKEYACTION is 1, and SDCARDKEYNAME encrypts only after SDCARDOPERATION is 1.
 * Failures put an XML error string in lastError, while successful queries put their answer there.
 * EncryptSD and formatSD run the long manager calls in blocks synchronized on the manager.
 */
package com.symbol.mxmf.csp.encryptmgr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.symbol.mxmf.csp.batch.Characteristic;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.util.List;

public class EncryptMgrCharacteristic extends Characteristic {
    private static final String  ONE = "1";
    private static final String  ZERO = "0";
    private static final String  TWO = "2";
    private final static String  TRUE = "true";
    private final static String  FALSE = "false";
    private static final String KEY_NAME = "KeyName";
    /**
     * Result of the current handleParameter or handleQuery call. Each call resets it to SUCCESS at
     * the start, and a revocation that stops part way sets it to EXCEPTION.
     */
    private int returnVal = SUCCESS;
    private static String TAG = "EncryptMgrCharacteristic";
    private Boolean mInstallKey = false;
    /**
     * Set by REVOKEKEYACTION and kept between calls; it must be true before REVOKEKEYNAME will
     * revoke anything.
     */
    private Boolean mRevokeKey = false;
    /**
     * Set by SDCARDOPERATION and kept between calls; when true, a later SDCARDKEYNAME triggers
     * encryption of the card with that key.
     */
    private Boolean mEncryptSD = false;
    /**
     * Key name from the most recent SDCARDKEYNAME, read by EncryptSD.
     */
    private String mEncryptKeyName;
    private String mInstallKeyName;
    /**
     * These action flags are public and static, so every instance shares them. A value stays in
     * place after the call that set it until another call changes it.
     */
    public static Boolean sCreateEFSAction = false;
    public static Boolean sDeleteEFSAction = false;
    public static Boolean sInstallKeyAction = false;
    /**
     * Order matters: handleParameter switches on the index of the upper-cased name, and its case
     * labels match positions in this array.
     */
    private String validParmNames[] =
            {"INSTALLKEYACTION",
                    "REVOKEKEYACTION",
                    "REVOKEKEYNAME",
                    "SDCARDOPERATION",
                    "SDCARDKEYNAME",
                    "CREATEEFSACTION",
                    "DELETEEFSACTION"};
    /**
     * VERSION and SDCARDOPERATION reach cases 0 and 1 of handleQuery.
     */
    private String validQueryNames[] =
            {
                    "VERSION",
                    "SDCARDOPERATION"};
    private Context context;
    /**
     * Static, so each constructor call replaces the manager for all instances. EncryptSD and
     * formatSD synchronize on this shared object.
     */
    private static SecureStorageManager mSecureStorageManager;

    public EncryptMgrCharacteristic(Context context, SecureStorageManager SSM) {
        initializeParameterNames(validParmNames);
        initializeQueryNames(validQueryNames);
        this.context = context;
        mSecureStorageManager = SSM;
    }

    @Override
    public int handleParameter(String pn, String pv, XmlDoc rspDoc) throws Exception {
        // Reset per call so that a result or error left by an earlier parameter does not carry
        // into this one.
        returnVal = SUCCESS;
        lastError = "ERR_SUCCESS";
        if (MxEncryptMgrCSPService.DEBUG) Log.d(TAG, "param Type is in handleParameter:: " + pn);
        // Names match case-insensitively because they are upper-cased before lookup; for example,
        // "sdCardOperation" is accepted.
        if (!validParmNamesList.contains(pn.toUpperCase())) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_UNSUPPORTED), "EncryptMgr", pn, pv, "Param type is not supported");
            return ERROR;
        } else {
            if (MxEncryptMgrCSPService.DEBUG)
                Log.d(TAG, "param Type is in handleParameter:: " + pn + "  value is ::" + pv);
            // Null or empty values are rejected with ERR_INVALID before any flag is touched.
            if (pv == null || pv.isEmpty()) {
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_INVALID), "EncryptMgr", pn, pv, "Param value is null or empty");
                return ERROR;
            } else {
                // Every parameter needs a bound manager, including the ones that only set flags.
                if (mSecureStorageManager == null) {
                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", "Binding Error"), "EncryptMgr", "Reason", "Not Bind", "Not bind with Mx service");
                    return ERROR;
                }
                switch (validParmNamesList.indexOf(pn.toUpperCase())) {
                    case 0: //installkey action
                        // Only "0" and "1" are accepted. "1" also raises the static install flag,
                        // while "0" clears only the instance flag and leaves the static one as it
                        // was.
                        if (pv.equalsIgnoreCase(ZERO))
                            mInstallKey = false;
                        else if (pv.equalsIgnoreCase(ONE)) {
                            sInstallKeyAction = true;
                            mInstallKey = true;
                        } else {
                            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_UNSUPPORTED), "EncryptMgr", pn, pv, "Wrong value of parm");
                            return ERROR;
                        }
                        break;
                    case 1: //Revoke key action
                        if (pv.equalsIgnoreCase(ZERO))
                            mRevokeKey = false;
                        else if (pv.equalsIgnoreCase(ONE)) {
                            mRevokeKey = true;
                        } else {
                            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_UNSUPPORTED), "EncryptMgr", pn, pv, "Wrong value of parm");
                            return ERROR;
                        }
                        break;
                    case 5: //createEFS action
                        if (pv.equalsIgnoreCase(ZERO)) {
                            returnVal = SUCCESS;
                            sCreateEFSAction = false;
                        } else if (pv.equalsIgnoreCase(ONE)) {
                            returnVal = SUCCESS;
                            sCreateEFSAction = true;
                        } else {
                            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_UNSUPPORTED), "EncryptMgr", pn, pv, "Wrong value of parm");
                            return ERROR;
                        }
                        break;
                    case 6: //DeleteEFS action
                        if (pv.equalsIgnoreCase(ZERO)) {
                            returnVal = SUCCESS;
                            sDeleteEFSAction = false;
                        } else if (pv.equalsIgnoreCase(ONE)) {
                            returnVal = SUCCESS;
                            sDeleteEFSAction = true;
                        } else {
                            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_UNSUPPORTED), "EncryptMgr", pn, pv, "Wrong value of parm");
                            return ERROR;
                        }
                        break;
                    case 2: //Revoke key name
                        // Keys are revoked only if REVOKEKEYACTION was set to 1 earlier on this
                        // instance; otherwise the name is rejected with ERROR.
                        if (mRevokeKey) {
                            String mKeyName = mSecureStorageManager.removeWhitespace(pv);
                            // Walks the comma-separated names from last to first; for example,
                            // "k1,k2,k3" tries k3, then k2, then k1.
                            String[] arrayString = mKeyName.split(",");
                            int NumberOfKeys = arrayString.length;
                            while (NumberOfKeys > 0) {
                                // The first missing key or failed revocation ends the loop with
                                // EXCEPTION. Keys already revoked stay revoked, and the names
                                // before it are not tried. For example, if k2 is missing, k3 is
                                // revoked and k1 is left untouched.
                                if (mSecureStorageManager.iskeyPresent(arrayString[NumberOfKeys - 1])) {
                                        if (!mSecureStorageManager.revokeEncryptKey(arrayString[NumberOfKeys - 1])) {
                                            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_EXCEPTION), "EncryptMgr", pn, pv, "Error in revoking key");
                                            returnVal = EXCEPTION;
                                            break;
                                        }
                                }
                                else{
                                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_EXCEPTION), "EncryptMgr", pn, pv, "Key is not present on device");
                                    returnVal = EXCEPTION;
                                    break;
                                }
                                NumberOfKeys--;
                            }
                        }
                        else {
                            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_EXCEPTION), "EncryptMgr", pn, pv, "Revoke key action is not avaliable");
                            return ERROR;
                        }
                        break;
                    case 3: //SDCARDOPERATION
                          // "0" and "1" only record whether a later SDCARDKEYNAME should encrypt,
                          // while "2" formats the card at once.
                          if (pv.equalsIgnoreCase(ZERO)) {
                            mEncryptSD = false;
                        } else if (pv.equalsIgnoreCase(ONE)) {
                            mEncryptSD = true;
                        } else if (pv.equalsIgnoreCase(TWO)) {
                            // Formatting needs a mounted card; if the card is unmounted, this
                            // returns ERROR without calling formatSD.
                            if(mSecureStorageManager.isSdcardMounted()) {
                                if(!formatSD())
                                {
                                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_EXCEPTION), "EncryptMgr", pn, pv, "Unable to Encrypt Full SD Card");
                                    return ERROR;
                                }
                            }
                            else {
                                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_EXCEPTION), "EncryptMgr", pn, pv, "Cannot format SD : Mount SD Card to Format");
                                return ERROR;
                            }

                        } else {
                            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_UNSUPPORTED), "EncryptMgr", pn, pv, "Wrong value of parm");
                            return ERROR;
                        }
                        break;
                    case 4: //Key-name for encrypting SDCard
                        boolean isKeyPresent = false;
                        int size;
                        // The name is stored even when encryption is off, so EncryptSD later reads
                        // whichever SDCARDKEYNAME value came last.
                        mEncryptKeyName = pv;
                        List<Bundle> mList = mSecureStorageManager.getKeyList();
                        // Linear search for an exact, case-sensitive match against the KeyName
                        // entry of each key bundle. An empty list leaves isKeyPresent false.
                        if(mList.size() > 0) {
                            for (size = 0; size < mList.size(); size++) {
                                if (mEncryptKeyName.compareTo(mList.get(size).getString(KEY_NAME)) == 0) {
                                    isKeyPresent = true;
                                    break;
                                }
                            }
                        }
                        // If SDCARDOPERATION was not set to 1, this parameter only records the
                        // name and returns SUCCESS, whether or not the key exists.
                        if(mEncryptSD) {
                            if (isKeyPresent) {
                                if(mSecureStorageManager.isSdcardMounted()) {
                                    if(!EncryptSD())
                                    {
                                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_EXCEPTION), "EncryptMgr", pn, pv, "Error in Encrypting SD Card");
                                        return ERROR;
                                    }
                                }
                                else {
                                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_EXCEPTION), "EncryptMgr", pn, pv, "Cannot Encrypt SD : Mount SD Card to Encrypt");
                                    return ERROR;
                                }
                            } else {
                                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_EXCEPTION), "EncryptMgr", pn, pv, "Cannot Encrypt SD : Key not present in device");
                                return ERROR;
                            }
                        }
                        break;
                    default:
                        lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_UNKNOWN), "EncryptMgr", pn, pv, "Wrong value of parm-name");
                        return ERROR;
                }
                // Reached only by cases that did not return early. The value is SUCCESS unless a
                // revocation stopped part way, which gives EXCEPTION.
                return returnVal;
            }
        }
    }

    /**
     * Encrypts the card with mEncryptKeyName and returns true only when the manager call
     * succeeded.
     */
    private boolean EncryptSD() {
        boolean result;
        int gFlag  = 0;

        // The call runs while holding the manager's monitor, so it cannot overlap other code
        // synchronized on the same shared manager. notifyAll wakes any thread waiting on that
        // object.
        synchronized(mSecureStorageManager){
            if(mSecureStorageManager.encryptSdcardWithKeyname(mEncryptKeyName))
                {
                // 1 records success and 2 records failure; the result below maps only 1 to true.
                gFlag = 1;
                mSecureStorageManager.notifyAll();
                }
            else {
                gFlag = 2;
                mSecureStorageManager.notifyAll();
            }
                }
        synchronized(mSecureStorageManager){
            if(gFlag != 1 && gFlag != 2){
                try {
                    mSecureStorageManager.wait();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    if(gFlag == 1)
                        result = true;
                    else
                        result = false;
                }
            }
            if(gFlag == 1)
                result = true;
            else
                result = false;
        }
        return result;
    }
    /**
     * Formats the card through the manager, using the same locking and flag scheme as EncryptSD,
     * and returns true only on success.
     */
    private boolean formatSD(){

        boolean result;
        int gFlag  = 0;

        synchronized(mSecureStorageManager){
            if(mSecureStorageManager.formatSdcard())
            {
                gFlag = 1;
                mSecureStorageManager.notifyAll();
            }
            else {
                gFlag = 2;
                mSecureStorageManager.notifyAll();
            }
        }
        synchronized(mSecureStorageManager){
            if(gFlag != 1 && gFlag != 2){
                try {
                    mSecureStorageManager.wait();
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    if(gFlag == 1)
                        result = true;
                    else
                        result = false;
                }
            }
            if(gFlag == 1)
                result = true;
            else
                result = false;
        }
        return result;
    }

    /**
     * Answers a query by placing the value in lastError, for example the app's versionName for
     * VERSION. It returns SUCCESS, or ERROR for an unknown name or an unbound manager.
     */
    @Override
    public int handleQuery(String query, XmlDoc rspDoc) throws PackageManager.NameNotFoundException, Exception {
        if (MxEncryptMgrCSPService.DEBUG) Log.d(TAG, "handleQuery method::" + query);
        returnVal = SUCCESS;
        if (!validQueryNamesList.contains(query.toUpperCase())) {
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_UNSUPPORTED), "EncryptMgr", query, query, "Param query is not supported");
            return ERROR;
        }
        switch (validQueryNamesList.indexOf(query.toUpperCase())) {
            case 0:
                // getPackageInfo may throw NameNotFoundException, which this method declares and
                // lets propagate.
                lastError = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                returnVal = SUCCESS;
                break;
            case 1:
                if (mSecureStorageManager == null) {
                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_EXCEPTION), "EncryptMgr", query, query, "BInding error: not bind with MX service");
                    returnVal = ERROR;
                } else {
                    // Reports "1" only when the manager's state equals 1; any other state reports
                    // "0".
                    if (mSecureStorageManager.getSdcardEncryptionState() == 1)
                        lastError = ONE;
                    else
                        lastError = ZERO;
                    returnVal = SUCCESS;
                }
                break;
            default:
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(rspDoc, "EncryptMgr", XmlDoc.ERR_INVALID), "EncryptMgr", query, query, "Wrong value of param - query");
                returnVal = ERROR;
        }
        return returnVal;
    }

}
