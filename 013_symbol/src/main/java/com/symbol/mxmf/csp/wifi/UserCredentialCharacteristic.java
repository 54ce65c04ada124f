/*
 * Applies and reads enterprise Wi-Fi user credentials (identity, anonymous identity and password)
 * on the WifiConfiguration shared with NetworkProfileCharacteristic. handleParameter checks Wi-Fi
 * state, the parm name and the value, then passes the parm to handleWifiParameter. Above API 18
 * that method writes through WifiEnterpriseConfig. On older platforms it uses reflected
 * WifiConfiguration fields, or EnterpriseField.setValue, which the constructor finds, so the
 * constructor must run before either. getCharacteristic builds the XML query reply from
 * handleQuery results. The encrypted-password query fetches the stored password from fmanager
 * using a key from createKey, which hashes a random salt, the MAC address, a passphrase and the
 * preDetKey counter.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * UserCredentialCharacteristic:  supports the user credentials characteristic & its parms.
 *
 * EXCEPTIONS THROWN WHILE PROCESSING PARMS IN {@link #handleParameter(String, String, XmlDoc)}
 * ARE EXPECTED TO BE CHECKED BY CALLING ROUTINE.
 */
public class UserCredentialCharacteristic extends Characteristic {

    /**
     * Static, so every instance shares it; the constructor points it at
     * NetworkProfileCharacteristic.wifiConfig, so the setters below change that same profile
     * object.
     */
    static public WifiConfiguration wifiConfig = null;
    public WifiManager wifiManager;
    private Context context;
    private static Class[] wcClasses = null;
    private static Class wcEnterpriseField = null;
    private static Method wcefSetValue = null, wcefGetValue = null;
    /**
     * True when WifiConfiguration has no nested EnterpriseField class; credentials are then read
     * and written directly on the String fields instead of through setValue/value.
     */
    private static boolean noEnterpriseFieldType = false;
    private final static int buildVersion = Build.VERSION.SDK_INT;
    final String INT_ENTERPRISEFIELD_NAME = "android.net.wifi.WifiConfiguration$EnterpriseField";
    /**
     * Public WifiConfiguration fields found by name in the constructor; each stays null if that
     * field does not exist on the platform.
     */
    private static Field wcefAnonymousId = null, wcefIdentity = null, wcefPassword = null;
    private static final String INT_ANONYMOUS_IDENTITY = "anonymous_identity";
    private static final String INT_IDENTITY = "identity";
    private static final String INT_PASSWORD = "password";
    FusionManager fmanager;
    /**
     * Lookup table used by bytesToHex to turn each 4-bit nibble into an uppercase hex digit.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    String key_id, ser_name,ca_cert,client_cert,private_key;
    boolean append = false;

    /**
     * The following variable holds the list of valid parameters.
     */

    private String[] validParms = { "IDENTITY", "ANONYMOUSIDENTITY",
            "PROTECTPASSWORD", "PASSWORDCLEAR",
            "PASSWORDENCRYPTED","VERSION"
    };

    // These are the valid query-types
    private String[] validQueries = { "Identity", "AnonymousIdentity", 
            "ProtectPassword","PasswordEncrypted"};

    /**
     * Result of the current handleParameter call; handleWifiParameter can set it to ERROR for a
     * name it has no case for.
     */
    private int returnVal = SUCCESS;

    public UserCredentialCharacteristic(FusionManager fusionmanager, Context appcontext) {

        super();
        super.initializeParameterNames(validParms);
        super.initializeQueryNames(validQueries);

        fmanager = fusionmanager;

        // NetworkProfileCharacteristic must already hold its configuration, because every set and
        // query below dereferences wifiConfig.
        wifiConfig = NetworkProfileCharacteristic.wifiConfig;
        context = appcontext;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // When Wi-Fi is off, this spins for 6000 ms and then carries on without checking the Wi-Fi
        // state again.
        if(!wifiManager.isWifiEnabled()){
            long startTime = System.currentTimeMillis();
            // 6 second timeout
            while((System.currentTimeMillis() - startTime) < 6000);
        }
        // Cleared first so that a field missing on this platform stays null rather than keeping a
        // handle from an earlier instance.
        wcefAnonymousId = null;
        wcefIdentity = null;
        wcefPassword = null;

        Field[] wcefFields = null;

        try{

            // getClasses lists public member classes, whose names use the binary form with '$', so
            // the comparison uses that form.
            wcClasses = WifiConfiguration.class.getClasses();
            for (Class wcClass : wcClasses)
                if (wcClass.getName().equals(INT_ENTERPRISEFIELD_NAME))
                    wcEnterpriseField = wcClass;
            if (wcEnterpriseField == null) { // no EnterpriseFields - set
                // flag
                noEnterpriseFieldType = true;
            }

            // getFields returns public fields only, including inherited ones.
            wcefFields = WifiConfiguration.class.getFields();

            // Traverse all WifiConfiguration fields looking for required ones
            for (Field wcefField : wcefFields) {
                if (wcefField.getName().equals(INT_ANONYMOUS_IDENTITY))

                    wcefAnonymousId = wcefField;

                else if (wcefField.getName().equals(INT_IDENTITY))

                    wcefIdentity = wcefField;

                else if (wcefField.getName().equals(INT_PASSWORD))

                    wcefPassword = wcefField;

            }

            // Traverse the EnterpriseField class looking for required methods
            if (!noEnterpriseFieldType) {

                // If several methods share a name, the last one listed is kept.
                Method[] wcefMethods = wcEnterpriseField.getMethods();

                for (Method wcefMethod : wcefMethods) {

                    if (wcefMethod.getName().trim().equals("setValue"))
                        wcefSetValue = wcefMethod;
                    if (wcefMethod.getName().trim().equals("value"))
                        wcefGetValue = wcefMethod;

                }// for loop

            }

        }catch(Exception e){

            // A reflection failure is only printed; whatever handles were found before it stay set
            // and the rest stay null.
            e.printStackTrace();

        }

    }

    /**
     * Case numbers are positions in validParmNamesList, which initializeParameterNames filled from
     * validParms, and the case comments follow that order. Reflection errors are thrown to
     * handleParameter.
     */
    public void handleWifiParameter(String pn, String pv, XmlDoc doc)
            throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException {

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        switch (validParmNamesList.indexOf(pn.toUpperCase())) {

        // ----------------------------------------------------------------

            case 0:
            		// Above API 18 the unescaped value goes to WifiEnterpriseConfig; otherwise it
            		// is either stored in the String field or passed to setValue on the
            		// EnterpriseField object that the field holds.
            		if (Build.VERSION.SDK_INT > 18)
            			wifiConfig.enterpriseConfig.setIdentity(XmlHelper.unEscapeString(pv));
            		else  // older platforms - EnterpriseField reflection
            			if (noEnterpriseFieldType)
            				wcefIdentity.set(wifiConfig, XmlHelper.unEscapeString(pv));

            			else
            				wcefSetValue.invoke(wcefIdentity.get(wifiConfig), XmlHelper.unEscapeString(pv));
            		break;

            case 1:
            		if (Build.VERSION.SDK_INT > 18)
            			wifiConfig.enterpriseConfig.setAnonymousIdentity(XmlHelper.unEscapeString(pv));
            		else  // older platforms - EnterpriseField reflection
            			if (noEnterpriseFieldType)
            				wcefAnonymousId.set(wifiConfig, XmlHelper.unEscapeString(pv));
            			else
            				wcefSetValue.invoke(wcefAnonymousId.get(wifiConfig), XmlHelper.unEscapeString(pv));
            		break;

            	// ProtectPassword and Version are accepted but leave the configuration unchanged.
            	case 2: //ProtectPassword

            	case 5: //Version
            		break;

            case 3: //PasswordClear
            	if (Build.VERSION.SDK_INT > 18)
            		wifiConfig.enterpriseConfig.setPassword(XmlHelper.unEscapeString(pv));
            	else // older platforms - EnterpriseField reflection
            		if (noEnterpriseFieldType)
            			wcefPassword.set(wifiConfig, XmlHelper.unEscapeString(pv));
            		else
            			wcefSetValue.invoke(wcefPassword.get(wifiConfig), XmlHelper.unEscapeString(pv));
            	break;


            // The encrypted value is stored exactly like the clear one; no decryption happens
            // here.
            case 4: //PasswordEncrypted
            	//Can throw an exception
            	if (Build.VERSION.SDK_INT > 18)
            		wifiConfig.enterpriseConfig.setPassword(XmlHelper.unEscapeString(pv));
            	else if (noEnterpriseFieldType)
            		wcefPassword.set(wifiConfig, XmlHelper.unEscapeString(pv));
            	else
            		wcefSetValue.invoke(wcefPassword.get(wifiConfig), XmlHelper.unEscapeString(pv));

            	break;

            default:
            	// Reached only when a name has no case of its own, since handleParameter has
            	// already checked that the name is in the list.
            	lastError = XmlHelper.createParmErrorString(
            			XmlHelper.createCharErrorDoc(doc,
            					Characteristic.USER_CREDENTIALS,
            					"unknown"), Characteristic.USER_CREDENTIALS,
            					pn, pv, "unknown");
            	returnVal = ERROR;

            	break;
        }

    }

    @Override
    public int handleParameter(String pn, String pv, XmlDoc doc)
            throws Exception {

        // Reset on each call so that an error from an earlier parm does not carry over.
        returnVal = SUCCESS;

        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Checks run in order: Wi-Fi enabled, name known (compared upper-cased), value non-empty.
        // The first one that fails sets lastError and returns ERROR without touching the
        // configuration.
        if (!wm.isWifiEnabled()) {

            lastError = XmlHelper.createParmErrorString(
                    XmlHelper.createCharErrorDoc(doc,
                            Characteristic.USER_CREDENTIALS,
                            "unsupported"), Characteristic.USER_CREDENTIALS,
                    pn, pv, "Wifi is not enabled");

            returnVal = ERROR;

        } else if (!validParmNamesList.contains(pn.toUpperCase())) {

            lastError = XmlHelper.createParmErrorString(
                    XmlHelper.createCharErrorDoc(doc,
                            Characteristic.USER_CREDENTIALS,
                            "unknown"), Characteristic.USER_CREDENTIALS,
                    pn, pv, "Param type is not supported");

            returnVal = ERROR;

        } else if (pv == null || pv.isEmpty()) {

            lastError = XmlHelper.createParmErrorString(
                    XmlHelper.createCharErrorDoc(doc,
                            Characteristic.USER_CREDENTIALS,
                            "invalid"), Characteristic.USER_CREDENTIALS,
                    pn, pv, "Param value is null");

            returnVal = ERROR;

        } else {

            // The three reflection exceptions become EXCEPTION with their message; any other
            // exception, such as a null pointer, goes up to the caller as the class comment
            // requires.
            try {
                handleWifiParameter(pn, pv, doc);
            } catch (IllegalArgumentException e) {

                lastError = XmlHelper.createParmErrorString(
                        XmlHelper.createCharErrorDoc(doc,
                                Characteristic.USER_CREDENTIALS,
                                "unknown"), Characteristic.USER_CREDENTIALS,
                        pn, pv, e.getMessage());

                returnVal = EXCEPTION;

            } catch (IllegalAccessException e) {

                lastError = XmlHelper.createParmErrorString(
                        XmlHelper.createCharErrorDoc(doc,
                                Characteristic.USER_CREDENTIALS,
                                "unknown"), Characteristic.USER_CREDENTIALS,
                        pn, pv, e.getMessage());

                returnVal = EXCEPTION;

            } catch (InvocationTargetException e) {

                lastError = XmlHelper.createParmErrorString(
                        XmlHelper.createCharErrorDoc(doc,
                                Characteristic.USER_CREDENTIALS,
                                "unknown"), Characteristic.USER_CREDENTIALS,
                        pn, pv, e.getMessage());

                returnVal = EXCEPTION;
            }

        }
        return returnVal;
    }

    /**
     * The error text "ERR_FAILED" is wrapped like a normal value, which is why getCharacteristic
     * tests for it by substring.
     */
    public String getParmValue(String parmName) {
        String pVal;
        pVal = handleQuery(parmName);
        return XmlDoc.formParm(parmName, pVal);
    }

    /**
     * Builds the query reply. Parms appear only when AuthenticationType is "Enterprise", which
     * must be non-null; otherwise only the open and close tags are returned.
     */
    public String getCharacteristic() {

        // Strings are Immutable
        String retCharQuery = XmlDoc.formCharOpen(Characteristic.USER_CREDENTIALS);
        int i = 0;
        String retVal;

        if (NetworkProfileCharacteristic.AuthenticationType
                .equalsIgnoreCase("Enterprise")) {

            // Identity (i=0) is always added; AnonymousIdentity (i=1) is added only if it did not
            // fail. After this step i is 2.
            retCharQuery += getParmValue(validQueries[i++]);
            retVal = getParmValue(validQueries[i++]);

            if (!retVal.contains("ERR_FAILED"))
                retCharQuery += retVal;
            // For Authentication "1", "10" or "13", PasswordEncrypted (i+1=3) is queried first,
            // and ProtectPassword plus PasswordEncrypted are added only if it succeeded. For any
            // other type, both are added regardless.
            if (NetworkProfileCharacteristic.Authentication != null &&
                    (NetworkProfileCharacteristic.Authentication
                    .equalsIgnoreCase("1") ||
                    NetworkProfileCharacteristic.Authentication
                    .equalsIgnoreCase("10") ||
                    NetworkProfileCharacteristic.Authentication
                    .equalsIgnoreCase("13"))) {

                retVal = getParmValue(validQueries[i + 1]);
                if (!retVal.contains("ERR_FAILED"))
                    retCharQuery += (getParmValue(validQueries[i]) + retVal);

            } else
                retCharQuery += (getParmValue(validQueries[i]) + getParmValue(validQueries[i + 1]));

        }

        retCharQuery += XmlDoc.formCharClose();
        return retCharQuery;
    }

    /**
     * Query names are matched case-sensitively, unlike parm names. The result defaults to
     * "ERR_FAILED", which is also returned for unknown names after lastError is set.
     */
    public String handleQuery(String pn) {

        String retQuery = "ERR_FAILED";
        String retVal = null;
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        if (!wm.isWifiEnabled()) {
            retQuery = "Wifi is not enabled";
        } else if (!validQueryNamesList.contains(pn)) {
            lastError = "unknown";
        } else {

            switch (validQueryNamesList.indexOf(pn)) {

            case 0: //Identity

            	// On an old platform without EnterpriseField there is no read path, so retVal
            	// stays null and the query returns "ERR_FAILED".
            	if (Build.VERSION.SDK_INT > 18)
            		retVal = wifiConfig.enterpriseConfig.getIdentity();
            	else { // older platforms - EnterpriseField reflection

            		if (!noEnterpriseFieldType)

            			try {
            				retVal = (String) wcefGetValue.invoke(wcefIdentity.get(wifiConfig), (Object[])null);

            			} catch (Exception e) {

            				e.printStackTrace();

            			}

            	}

            	if(retVal !=null && !retVal.isEmpty())
            		retQuery = retVal;
            	break;

            case 1: //AnonymousIdentity
            		// The anonymous identity is XML-escaped only on the API 18+ path; identity is
            		// returned unescaped on both paths.
            		if (Build.VERSION.SDK_INT > 18)
            			retVal = XmlHelper.escapeString(wifiConfig.enterpriseConfig.getAnonymousIdentity());
            		else { // older platforms - EnterpriseField reflection

            			if (!noEnterpriseFieldType)

            					try {
            						retVal = (String) wcefGetValue.invoke(wcefAnonymousId.get(wifiConfig), (Object[])null);
            					} catch (Exception e) {

            						e.printStackTrace();

            					}

            		}

            		if(retVal !=null && !retVal.isEmpty())
            			retQuery = retVal;
            		break;

            case 2: //ProtectPassword
            	retQuery = "1"; //Password always protected.
            	break;

            case 3: //PasswordEncrypted
                // SSID is stored with surrounding quotes, so the substring strips the first and
                // last character: "\"Lab\"" becomes Lab. This needs an SSID of at least two
                // characters.
                String key = createKey();
                retVal = XmlHelper.escapeString(fmanager.getProfilePassword(
                        wifiConfig.SSID.substring(1, wifiConfig.SSID.length()-1),
                    context, key));
                
                // When no password comes back, preDetKey is reset to 0 and the lookup is retried
                // once with a freshly derived key.
                if(retVal == null ){ // retry with the key counter reset

                    preDetKey =0;
                    key = createKey();
                    retVal = XmlHelper.escapeString(fmanager.getProfilePassword(
                        wifiConfig.SSID.substring(1, wifiConfig.SSID.length()-1),
                    context, key));

                }
                
                // The counter advances after every encrypted-password query, so the next key is
                // derived from a different counter value.
                preDetKey++;
                if(retVal !=null && !retVal.isEmpty()){
                	// Drops the first and last character of the returned password, for example a
                	// 6-character result xpassx becomes pass.
                	retQuery = retVal.substring(1,retVal.length() - 1);
                }
	        break;

                default:
                                retQuery = "invalid";
                                break;
                }
        }
        return retQuery;
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first. The & 0xFF stops sign
     * extension, so byte -1 gives "FF", and 0xAF gives "AF". The output is twice the input length.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Fills 64 bytes from SecureRandom and returns them as a 128-character hex string, used as the
     * salt in createKey.
     */
    public static String randomStringGen(){

        byte ran[] = new byte[64];
        SecureRandom r = new SecureRandom();
        r.nextBytes(ran);
        return bytesToHex(ran);

    }


    // Derives a key from a random salt, the MAC address, a passphrase and the key counter;
    // the salt is appended to the returned key.

    public String createKey(){

        // Constant passphrase mixed into the hash input.
        String zString = "<KEY_PASSPHRASE>";
        WifiInfo info;
        String address = null,randStr=null, key=null;
        MessageDigest digest =null;

        try{

            // If SHA-256 is unavailable, digest stays null. The reset below then throws, the outer
            // catch handles it, and key stays null.
            digest = MessageDigest.getInstance("SHA-256");

        }catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        }

        try{

            info = wifiManager.getConnectionInfo();
            address = info.getMacAddress();
            randStr = randomStringGen();
            digest.reset();

            try {
                // Hashes salt + MAC + passphrase + counter as UTF-8 bytes in that order, giving 32
                // bytes, or 64 hex characters.
                key = (bytesToHex(digest.digest((randStr+address+zString+preDetKey).getBytes("UTF-8"))));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        // A 64-character digest followed by the 128-character salt gives 192 characters. If key is
        // still null, string concatenation yields "null" followed by the salt.
        return key + randStr;
    }

}
