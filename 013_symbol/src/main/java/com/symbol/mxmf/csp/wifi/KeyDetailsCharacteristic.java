/*
 * Applies and reports the key settings of a Wi-Fi profile held in a WifiConfiguration shared with
 * NetworkProfileCharacteristic. handleParameter rejects the request if Wi-Fi is off, the name is
 * unknown or the value is empty; otherwise handleWifiParameter picks a case by the name's position
 * and writes the key into that configuration or records lastError. getCharacteristic asks
 * FusionManager for the stored WEP keys or pre-shared key, passing a fresh string from createKey,
 * then decides whether the result is a hex key or a passphrase and emits XML through getParmValue
 * and handleQuery. keyType, keyPass, keyIndex and wepHexKey are static, so KEYTYPE must come
 * before the key values in a request, and a WEP key value must come before WEPKEYINDEX.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class KeyDetailsCharacteristic extends Characteristic
{
    private static final String TAG = "KeyDetails(WiFiConfigAPK)";
    /**
     * Source of the stored WEP keys and pre-shared key read back in getCharacteristic.
     */
    FusionManager fmanager;
    /**
     * Key text last read back by getCharacteristic, with the surrounding quotes removed for
     * passphrases; all five key queries return it.
     */
    static String keyPass = null;
    private Context context;
    /**
     * Holds lowercase "hexkey"/"passphrase" when applying parameters, because the later cases
     * compare with case-sensitive equals, but "HexKey"/"Passphrase" after a read-back.
     */
    private static String keyType = null;
    /**
     * 1-based WEP slot found by getCharacteristic; -1 means none, and the WepKeyIndex query then
     * yields "ERR_FAILED".
     */
    private static int keyIndex = -1;
    /**
     * WEP key staged by the WEP hex and WEP passphrase cases until WEPKEYINDEX copies it into a
     * wepKeys slot.
     */
    private static String wepHexKey = null;
    /**
     * Same object as NetworkProfileCharacteristic.wifiConfig at construction, so the parameters
     * change that profile in place.
     */
    public static WifiConfiguration wifiConfig = null;
    public WifiManager wifiManager;
    /**
     * Maps a nibble 0-15 to its uppercase hex digit for bytesToHex.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    boolean append = false;

    /**
     * The case numbers in handleWifiParameter follow this order, for example 12 for WEPKEYINDEX,
     * so inserting a name shifts every later case.
     */
    private  String[] validParms = {
            "KEYTYPE", "PROTECTKEY", "HEXKEYCLEAR", "HEXKEYENCRYPTED",
            "PASSPHRASEWEPCLEAR", "PASSPHRASEWEPENCRYPTED", "PASSPHRASEWPACLEAR",
            "PASSPHRASEWPAENCRYPTED", "HEXKEYWEP40CLEAR", "HEXKEYWEP40ENCRYPTED",
            "HEXKEYWEP104CLEAR", "HEXKEYWEP104ENCRYPTED", "WEPKEYINDEX", "VERSION"
    };

    /**
     * getCharacteristic picks entries by index, for example [5] and [6] for the 10- and 26-digit
     * WEP keys, so this order is fixed too.
     */
    private  String[] validQueries = {
            "KeyType", "ProtectKey", "HexKeyEncrypted",
            "PassphraseWEPEncrypted", "PassphraseWPAEncrypted", "HexKeyWep40Encrypted",
            "HexKeyWep104Encrypted", "WepKeyIndex"
    };

    /**
     * Result of the last handleWifiParameter call; handleParameter resets it to SUCCESS first, so
     * an error affects only that parameter.
     */
    private int returnVal = SUCCESS;

    /**
     * Clears the static key state so each instance starts with no key type and keyIndex -1. When
     * Wi-Fi is off it spins on the clock for 6000 ms before returning, without checking the state
     * again.
     */
    public KeyDetailsCharacteristic(FusionManager fusionmanager,Context appcontext)
    {
        initializeParameterNames(validParms);
        initializeQueryNames(validQueries);
        fmanager = fusionmanager;
        // NetworkProfileCharacteristic.wifiConfig must already hold the profile being edited,
        // because every key case writes into this object.
        wifiConfig = NetworkProfileCharacteristic.wifiConfig;
        context = appcontext;
        keyType = null;
        keyIndex = -1;
        wepHexKey = null;
        keyPass = null;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(!wifiManager.isWifiEnabled()){
            long startTime = System.currentTimeMillis();
            while ((System.currentTimeMillis() - startTime) < 6000) {}
        }
    }

    public void handleWifiParameter(String pn, String pv, XmlDoc doc)
    {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // indexOf gives -1 for an unknown name, which lands in default; handleParameter already
        // filters unknown names before calling.
        switch(validParmNamesList.indexOf(pn.toUpperCase()))
        {
            case 0:
                // Any case of "HexKey" or "Passphrase" is accepted, but only the lowercase form is
                // stored, which is what the later equals checks expect.
                if(pv.equalsIgnoreCase("hexkey"))
                    keyType = "hexkey";
                else if(pv.equalsIgnoreCase("passphrase"))
                    keyType = "passphrase";
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 2:
                // 64 hex digits are stored without quotes, which WifiConfiguration takes as a raw
                // pre-shared key rather than a passphrase.
                if (keyType.equals("hexkey") && pv.matches("[0-9A-Fa-f]{64}"))
                    wifiConfig.preSharedKey = pv;
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 3:
                // Same check and assignment as HEXKEYCLEAR; the value is stored exactly as
                // received.
                if (keyType.equals("hexkey") && pv.matches("[0-9A-Fa-f]{64}"))
                    wifiConfig.preSharedKey = pv;
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 4:
                // Quotes mark the WEP key as ASCII text for WifiConfiguration; it stays in
                // wepHexKey until WEPKEYINDEX places it.
                if (keyType.equals("passphrase"))
                    wepHexKey = "\"" + XmlHelper.unEscapeString(pv) + "\"";
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 5:
                if (keyType.equals("passphrase"))
                    wepHexKey = "\"" + XmlHelper.unEscapeString(pv) + "\"";
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 6:
                String passphraseWPAClear = XmlHelper.unEscapeString(pv);
                // Length is counted after unescaping, so a 7-character passphrase such as
                // "abcdefg" is rejected and "abcdefgh" is stored quoted.
                if (keyType.equals("passphrase") && passphraseWPAClear.length()>=8)
                    wifiConfig.preSharedKey = "\"" + passphraseWPAClear + "\"";
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 7:
                String passphraseWPAEncrypted = XmlHelper.unEscapeString(pv);
                if (keyType.equals("passphrase") && passphraseWPAEncrypted.length() >= 8)
                    wifiConfig.preSharedKey = "\"" + passphraseWPAEncrypted + "\"";
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 8:
                // 40-bit WEP needs exactly 10 hex digits (4 bits each), for example "0A1B2C3D4E",
                // and the profile must already allow the WEP40 group cipher.
                if (keyType.equals("hexkey") && (pv.length() == 10) && pv.matches("[0-9A-Fa-f]*")&& wifiConfig.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40))
                    wepHexKey = pv;
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 9:
                if (keyType.equals("hexkey") && (pv.length() == 10) && pv.matches("[0-9A-Fa-f]*")&& wifiConfig.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40))
                    wepHexKey = pv;
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 10:
                // 104-bit WEP needs exactly 26 hex digits, and the profile must allow the WEP104
                // group cipher.
                if (keyType.equals("hexkey") && (pv.length() == 26) && pv.matches("[0-9A-Fa-f]*")&& wifiConfig.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104))
                    wepHexKey = pv;
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 11:
                if (keyType.equals("hexkey") && (pv.length() == 26) && pv.matches("[0-9A-Fa-f]*")&& wifiConfig.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104))
                    wepHexKey = pv;
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 12:
                // Slot = index minus one, so "3" writes wepKeys[2]; the slot receives whatever is
                // staged in wepHexKey, including null if no WEP key came earlier.
                if (pv.equalsIgnoreCase("1"))
                    wifiConfig.wepKeys[0] = wepHexKey;
                else if (pv.equalsIgnoreCase("2"))
                    wifiConfig.wepKeys[1] = wepHexKey;
                else if (pv.equalsIgnoreCase("3"))
                    wifiConfig.wepKeys[2] = wepHexKey;
                else if (pv.equalsIgnoreCase("4"))
                    wifiConfig.wepKeys[3] = wepHexKey;
                else
                {
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc,
                                    KEY_DETAILS, "exception"), KEY_DETAILS, pn, pv,
                            "Failed to set Key deatils");
                    returnVal = EXCEPTION;
                }
                break;
            case 1:
            // Accepted without action, so these names report SUCCESS.
            case 13:
                //ProtectKey / Version
                break;
            default:
                // Reports the name in both name and value positions of the error string.
                lastError = XmlHelper.createParmErrorString(
                        XmlHelper.createCharErrorDoc(doc,
                                KEY_DETAILS, "invalid"),
                        KEY_DETAILS, pn, pn,
                        "Wrong value of param - query");
                returnVal = ERROR; // Param not supported
        }
    }

    @Override
    public int handleParameter(String pn, String pv, XmlDoc doc) throws Exception {
        // Cleared here because handleWifiParameter only ever lowers it on failure.
        returnVal = SUCCESS;
        int i;
        WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled())
        {
            lastError = XmlHelper.createParmErrorString(
                    XmlHelper.createCharErrorDoc(doc,
                            KEY_DETAILS, "unsupported"),
                    KEY_DETAILS, pn, pv,
                    "Wifi is not enabled");
            i = ERROR;
        }else if (!validParmNamesList.contains(pn.toUpperCase()))
        {
            lastError = XmlHelper.createParmErrorString(
                    XmlHelper.createCharErrorDoc(doc,
                            KEY_DETAILS, "unknown"),
                    KEY_DETAILS, pn, pv,
                    "Param type is not supported");
            i = ERROR; // Param not supported
        }else if ((pv == null) || pv.isEmpty())
        {
            lastError = XmlHelper.createParmErrorString(
                    XmlHelper.createCharErrorDoc(doc,
                            KEY_DETAILS, "invalid"),
                    KEY_DETAILS, pn, pv,
                    "Param value is null");
            i = ERROR;
        }else
        {
            handleWifiParameter(pn, pv, doc);
            i = returnVal;
        }
        return i;
    }

    /**
     * Wraps the handleQuery result in a parm element, so failure texts such as "ERR_FAILED" appear
     * as the value.
     */
    public String getParmValue(String parmName)
    {
        return XmlDoc.formParm(parmName, handleQuery(parmName));
    }

    /**
     * Only WEP profiles and "Personal" profiles produce parameters. Any other profile yields an
     * empty characteristic element.
     */
    public String getCharacteristic()
    {
        String retCharQuery =  XmlDoc.formCharOpen(KEY_DETAILS);

        // A WEP profile is recognised by key management NONE together with both OPEN and SHARED
        // authentication.
        if (wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)
                && wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN)
                && wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED))
        {
            String key = createKey();
            // The SSID loses its first and last characters, so "\"Lab\"" is looked up as Lab.
            String[] retVal = fmanager.getWepKeys(wifiConfig.SSID.substring(1, wifiConfig.SSID.length() - 1),context,key);

            // A null result resets preDetKey, which createKey mixes into its hash, and retries
            // once with a new key; the counter is then incremented for the next call.
            if (retVal == null)
            {
                preDetKey = 0;
                key =createKey();
                Log.d(TAG, "Auth Failure, Trying again after reset");
                retVal = fmanager.getWepKeys(wifiConfig.SSID.substring(1, wifiConfig.SSID.length() - 1), context, key);
            }
            preDetKey++;
            String wepPass = null;
            // The first non-empty of four slots wins: if slots 0 and 1 are empty and slot 2 is
            // set, keyIndex becomes 3.
            for (int i = 0; retVal != null && i < 4; i++)
            {
                if ((retVal[i] != null) && !retVal[i].isEmpty())
                {
                    wepPass = retVal[i];
                    keyIndex = i + 1;
                    break;
                }
            }
            if ((wepPass != null) && !wepPass.isEmpty())
            {
                // 10 or 26 hex digits count as a hex WEP key. Anything else is taken as a quoted
                // passphrase, so "\"secret\"" becomes secret.
                if (wepPass.matches("[0-9A-Fa-f]*") && ((wepPass.length() == 10) || (wepPass.length() == 26)))
                {
                    keyPass = wepPass;
                    keyType = "HexKey";
                }
                else
                {
                    keyPass = wepPass.substring(1, wepPass.length() - 1);
                    keyType = "Passphrase";
                }
            }

            // KeyType and ProtectKey are always emitted; when nothing was found, keyType and
            // keyPass keep values from an earlier call.
            retCharQuery +=  getParmValue(validQueries[0]) + getParmValue(validQueries[1]);

            if ((keyType != null) && !keyType.isEmpty())
            {
                if (keyType.equalsIgnoreCase("HexKey"))
                {
                    // The key length picks the query name: 10 digits gives HexKeyWep40Encrypted
                    // and 26 gives HexKeyWep104Encrypted.
                    if (keyPass.length() == 10)
                        retCharQuery += getParmValue(validQueries[5]);
                    else if (keyPass.length() == 26)
                        retCharQuery += getParmValue(validQueries[6]);
                }
                else if (keyType.equalsIgnoreCase("Passphrase"))
                    retCharQuery += getParmValue(validQueries[3]);
            }
            // Always emitted in the WEP branch, as "ERR_FAILED" when no slot was found.
            retCharQuery += getParmValue(validQueries[7]);
        }
        else if (NetworkProfileCharacteristic.AuthenticationType.equalsIgnoreCase("Personal"))
        {
            String key = createKey();
            // Same lookup and single retry as the WEP branch, but for the one pre-shared key.
            String retVal = fmanager.getPreSharedKey(wifiConfig.SSID.substring(1, wifiConfig.SSID.length() - 1),context,key);
            if ( retVal == null) {
                preDetKey=0;
                key =createKey();
                retVal = fmanager.getPreSharedKey(wifiConfig.SSID.substring(1, wifiConfig.SSID.length() - 1), context, key);
            }

            preDetKey++;
            if ((retVal != null) && (!retVal.isEmpty()))
            {
                // 64 hex digits are a raw key. Anything else is a quoted passphrase whose first
                // and last characters are removed.
                if (retVal.matches("[0-9A-Fa-f]{64}"))
                {
                    keyPass = retVal;
                    keyType = "HexKey";
                }
                else
                {
                    keyPass = retVal.substring(1, retVal.length() - 1);
                    keyType = "Passphrase";
                }
            }

            retCharQuery += getParmValue(validQueries[0]) + getParmValue(validQueries[1]);
            if ((keyType != null) && !keyType.isEmpty()) {
                if (keyType.equalsIgnoreCase("HexKey"))
                    retCharQuery += getParmValue(validQueries[2]);
                else if (keyType.equalsIgnoreCase("Passphrase"))
                    retCharQuery += getParmValue(validQueries[4]);
            }
        }
        // Closes the element in all branches, including the empty one.
        retCharQuery += XmlDoc.formCharClose();
        return retCharQuery;
    }

    /**
     * Returns "ERR_FAILED" when a value is absent. The name is matched as given, without
     * upper-casing, so the case must match validQueries.
     */
    public String handleQuery(String pn) {
        String retQuery = "ERR_FAILED";
        WifiManager wm = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()) {
            retQuery = "Wifi is not enabled";
        }else if (!validQueryNamesList.contains(pn)) {
            lastError = "unknown";
        }else{
            switch (validQueryNamesList.indexOf(pn)) {
                case 0: //KeyType
                if ((keyType != null) && !keyType.isEmpty())
                    retQuery = keyType;
                break;
                case 1: //ProtectKey
                // Always reported as "1"; PROTECTKEY is never stored.
                retQuery = "1";
                break;
                case 2: //HexKeyEncrypted
                case 3: //PassphraseWEPEncrypted
                case 4: //PassphraseWPAEncrypted
                case 5: //HexKeyWep40Encrypted
                case 6: //HexKeyWep104Encrypted
                // All five key queries return the same keyPass, escaped for XML; getCharacteristic
                // decides which name to emit.
                if ((keyPass != null) && !keyPass.isEmpty())
                    retQuery = XmlHelper.escapeString(keyPass);
                break;
                case 7: //WepKeyIndex
                if (keyIndex != -1)
                    retQuery = String.valueOf(keyIndex);
                break;
                case 8:
                break;
                default:
                    retQuery = "invalid";
            }
        }
        return retQuery;
    }

    /**
     * Writes two characters per byte, high nibble first: 0x0A gives "0A" and byte -1 gives "FF".
     */
    public static String bytesToHex(byte[] bytes) {

        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // The mask is needed because Java bytes are signed; without it, -1 shifted right would
            // index far past hexArray.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * 64 random bytes give a 128-character hex salt.
     */
    public static String randomStringGen()
    {
        byte[] ran = new byte[64];
        SecureRandom r= new SecureRandom();
        r.nextBytes(ran);
        return bytesToHex(ran);
    }

    /**
     * Returns the SHA-256 of salt, MAC address, password and preDetKey as 64 hex digits, followed
     * by the 128-digit salt, 192 characters in all. If a step throws, the null parts are
     * concatenated as the text "null".
     */
    public String createKey()
    {
        String password = "KEY_PASSWORD_PLACEHOLDER", address, salt = null, key = null;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        try{
            // Uses the wifiManager field, which the constructor set.
            WifiInfo info = wifiManager.getConnectionInfo();
            address = info.getMacAddress();
            salt = randomStringGen();
            digest.reset();

            try {
                // preDetKey is appended as decimal text, so right after a reset the hashed string
                // ends in "0".
                key = (bytesToHex(digest.digest((salt+address+password + preDetKey).getBytes("UTF-8"))));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return key + salt;
    }
}
