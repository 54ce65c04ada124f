/*
 * Maps enterprise Wi-Fi parameters (identity, password, EAP method, phase 2, certificates, key id)
 * onto the shared WifiConfiguration taken from NetworkProfileCharacteristic.wifiConfig. The
 * constructor uses reflection to find whether the platform wraps these settings in
 * WifiConfiguration$EnterpriseField objects or exposes them as plain fields. It caches the Field
 * handles and the setValue method in static fields and seeds PEAP with MSCHAPV2. handleParameter
 * checks that Wi-Fi is on, the name is known and the value is non-empty, then dispatches to one of
 * two handleWifiParameter overloads depending on whether a FusionManager was supplied. The result
 * is SUCCESS, ERROR or EXCEPTION, with lastError holding the XML error string.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class EnterpriseConfigCharacteristic extends Characteristic {
	/**
	 * Static, so every instance writes into the same object. The constructor points it at
	 * NetworkProfileCharacteristic.wifiConfig, so that profile config has to be set before this
	 * class is constructed.
	 */
	public static WifiConfiguration wifiConfig = null;

	String packageName = new String();
	String className = new String();
	Intent intent = new Intent();
	String intentType = new String();
	boolean append = false;
	FusionManager fmanager;

	private static Class[] wcClasses = null;
	/**
	 * Stays null when the platform has no EnterpriseField nested type. noEnterpriseFieldType
	 * records this and, in every handler, chooses between invoking setValue and calling Field.set
	 * directly.
	 */
	private static Class wcEnterpriseField = null;

	private static Method wcefSetValue = null;

	/**
	 * Static and never reset in this class, so KEY_ID values are ignored until some instance has
	 * handled a CLIENTCERTIFICATE, and applied from then on.
	 */
	private static boolean userCert = false;
	private static boolean noEnterpriseFieldType = false;
    
    private static String eapType = null;

    public static final String ERR_FAILED = "ERR_FAILED";

	/**
	 * Handles for the public WifiConfiguration members with matching names, filled by the
	 * constructor's field scan; a handle stays null if the platform has no such member.
	 */
	private static Field wcefAnonymousId = null;
	private static Field wcefKeyId = null;
	private static Field wcefPhase1 = null;
	private static Field wcefEngineId = null;
	private static Field wcefCaCert = null;
	private static Field wcefClientCert = null;
	private static Field wcefEap = null;
	private static Field wcefIdentity = null;
	private static Field wcefPassword = null;
	private static Field wcefPhase2 = null;
	private static Field wcefPrivateKey = null;
	private static Field wcefPacFile = null;
	private static Field wcefEngine = null;
	
	private static final String INT_IDENTITY = "identity";
	private static final String INT_PASSWORD = "password";
	private static final String INT_ANONYMOUS_IDENTITY = "anonymous_identity";
    private static final String INT_PHASE1 = "phase1";
    private static final String INT_PHASE2 = "phase2";
    private static final String INT_ENGINE_ID = "engine_id";
    private static final String INT_PRIVATE_KEY = "private_key";
	private static final String INT_CLIENT_CERT = "client_cert";
	private static final String INT_KEY_ID = "key_id";
	private static final String INT_EAP = "eap";
	private static final String INT_PAC_FILE = "pac_file";
	private static final String INT_CA_CERT = "ca_cert";
	final String INT_ENTERPRISEFIELD_NAME = "android.net.wifi.WifiConfiguration$EnterpriseField";
    
	final String ENTERPRISE_EAP = "TLS";
	final String ENTERPRISE_CLIENT_CERT = "keystore://USRCERT_";
	final String ENTERPRISE_PRIV_KEY = "keystore://USRPKEY_CertificateName";
	final String ENTERPRISE_KEY_ID = "USRPKEY_";
	final String ENTERPRISE_ENGINE_ID = "keystore";
	
	final String ENTERPRISE_PAC_PATH = "/data/misc/wifi/pac";
	final String ENTERPRISE_PHASE2 = "";
	final String ENTERPRISE_ANON_IDENT = "ABC";
	static final String ENTERPRISE_FAST_PROVISIONING = "fast_provisioning=1";
	final String ENTERPRISE_CA_CERT = "keystore://CACERT_";
	
	String ser_name;
	String client_cert;
	String private_key;
	String key_id;
	String ca_cert;
	public WifiManager wifiManager;
	private Context context;
	/**
	 * The case numbers in both handleWifiParameter overloads match positions in this array, e.g. 0
	 * IDENTITY, 3 EAPAUTHENTICATION, 10 VERSION, so inserting or moving an entry shifts every
	 * branch.
	 */
	private String[] validParms = {"IDENTITY", "PASSWORD", "ANONYMOUSIDENTITY",
	                               "EAPAUTHENTICATION", "PHASE2AUTHENTICATION",
	                               "SERVERCERTIFICATE", "CLIENTCERTIFICATE",
	                               "KEY_ID","PAC_FILE", "PRIVATE_KEY",
                                   "VERSION"};
    private String[] validQueries = {"VERSION"};

	/**
	 * Outcome of the current parameter: handleParameter resets it to SUCCESS and the handlers
	 * overwrite it on failure.
	 */
	private int returnVal = SUCCESS;
	
	public EnterpriseConfigCharacteristic(FusionManager fusionmanager, Context appcontext) {
		initializeParameterNames(validParms);
		initializeQueryNames(validQueries);
		fmanager = fusionmanager;
		wifiConfig = NetworkProfileCharacteristic.wifiConfig;
		this.context = appcontext;
		wifiManager = (WifiManager)appcontext.getSystemService(Context.WIFI_SERVICE);
    	// When Wi-Fi is off, spins in a busy loop on the calling thread for 6000 ms and then
    	// continues without checking the state again.
    	if (!wifiManager.isWifiEnabled()) {
			long startTime=System.currentTimeMillis();
			while(System.currentTimeMillis()-startTime<6000);
		} 
        /*
         * Older platforms wrap the enterprise settings of WifiConfiguration in
         * EnterpriseField objects; newer ones expose them as plain fields.
         */
        /*
         * Step 1: get a reference to the WifiConfiguration$EnterpriseField 
         * class type.
         */
        wcClasses = WifiConfiguration.class.getClasses();
        // Compares against the binary name with a dollar sign, because getName reports member
        // classes in that form.
        for (Class wcClass: wcClasses) {
            if(wcClass.getName().equals(INT_ENTERPRISEFIELD_NAME)) {
            	wcEnterpriseField=wcClass;
                break;
            }
        }
        
        if (wcEnterpriseField == null)
            noEnterpriseFieldType = true;
        
        /*
         * Step 2: get a reference to each enterprise field in the
         * WifiConfiguration class.
         */
        Field[] wcefFields = WifiConfiguration.class.getFields();
        // getFields returns only public fields, including inherited ones. Each name is compared
        // with the lowercase member names such as eap or phase2.
        for (Field wcefField: wcefFields) {
        	if (wcefField.getName().equals(INT_ANONYMOUS_IDENTITY)) {
        		wcefAnonymousId = wcefField;
        	} else if (wcefField.getName().equals(INT_CA_CERT)) {
        		wcefCaCert = wcefField;
        	} else if (wcefField.getName().equals(INT_CLIENT_CERT)) {
        		wcefClientCert = wcefField;
        	} else if (wcefField.getName().equals(INT_EAP)) {
        		wcefEap = wcefField;
        	} else if (wcefField.getName().equals(INT_IDENTITY)) {
        		wcefIdentity = wcefField;
        	} else if (wcefField.getName().equals(INT_PASSWORD)) {
        		wcefPassword = wcefField;
        	} else if (wcefField.getName().equals(INT_PHASE1)) {
        		wcefPhase1 = wcefField;
        	} else if (wcefField.getName().equals(INT_PHASE2)) {
        		wcefPhase2 = wcefField;
	        } else if (wcefField.getName().equals(INT_KEY_ID)) {
	        	wcefKeyId = wcefField;
	        } else if (wcefField.getName().equals(INT_ENGINE_ID)) {
	        	wcefEngineId = wcefField;
	        } else if (wcefField.getName().equals(INT_PAC_FILE)) {
	        	wcefPacFile = wcefField;
	        } else if (wcefField.getName().equals(INT_PRIVATE_KEY)) {
	        	wcefPrivateKey = wcefField;
        	} else if (wcefField.getName().equals("engine")) {
        		wcefEngine = wcefField;
        	}
        }
        /*
         * Step 3: get the 'setValue' method for an EnterpriseField class.
         */
        if (!noEnterpriseFieldType){
        	// Keeps the last public method named setValue found, inherited methods included.
        	for (Method m: wcEnterpriseField.getMethods()) {
        		if (m.getName().trim().equals("setValue")) {
        			wcefSetValue = m;
        		}
        	}
        }
		/* Initialize to PEAP with MSCHAPV2 */
		if (!noEnterpriseFieldType) {
			try {
				wcefSetValue.invoke(wcefEap.get(wifiConfig), "PEAP");
				wcefSetValue.invoke(wcefPhase2.get(wifiConfig), "auth=MSCHAPV2");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			try {
				wcefEap.set(wifiConfig, "PEAP");
				wcefPhase2.set(wifiConfig, "auth=MSCHAPV2");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Applies one parameter to wifiConfig. Each branch either calls setValue on the
	 * EnterpriseField object read from the config or sets the plain field directly. Reflection
	 * exceptions propagate to handleParameter, which turns them into EXCEPTION.
	 */
	public void handleWifiParameter(FusionManager fm, String pn, String pv, XmlDoc doc) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		wifiManager = (WifiManager)this.context.getSystemService(android.content.Context.WIFI_SERVICE);
    	// The name is upper-cased first, so identity and IDENTITY take the same branch; an
    	// unlisted name gives -1 and falls to default.
    	switch (validParmNamesList.indexOf(pn.toUpperCase())) {				
		case 0: 
			if(!noEnterpriseFieldType)
			{
				wcefSetValue.invoke(wcefIdentity.get(wifiConfig), pv);
			}else
			{
				wcefIdentity.set(wifiConfig, pv);
			}
            break;
		case 1: 
			if (!noEnterpriseFieldType) {
				wcefSetValue.invoke(wcefPassword.get(wifiConfig), pv);
			} else {
				wcefPassword.set(wifiConfig, pv);
			}
			break;
		case 2: 
			if (!noEnterpriseFieldType) {
				wcefSetValue.invoke(wcefAnonymousId.get(wifiConfig), pv);
			} else {
				wcefAnonymousId.set(wifiConfig, pv);
			}
			break;
		case 3: 
			// Kept in a static field as well as applied, and written verbatim, e.g. PEAP, TLS or
			// FAST.
			eapType = pv;
			if (!noEnterpriseFieldType) {
				wcefSetValue.invoke(wcefEap.get(wifiConfig), pv);
			} else {
				wcefEap.set(wifiConfig, pv);
			}
			// The comparison is case-sensitive: only FAST exactly also sets the PAC file path and
			// phase1 fast_provisioning=1, while fast in lower case sets eap but skips both.
			if (pv.equals("FAST")) {
				if (!noEnterpriseFieldType) {
					wcefSetValue.invoke(wcefPacFile.get(wifiConfig), ENTERPRISE_PAC_PATH);
					wcefSetValue.invoke(wcefPhase1.get(wifiConfig), ENTERPRISE_FAST_PROVISIONING);
				} else {
					wcefPacFile.set(wifiConfig, ENTERPRISE_PAC_PATH);
					wcefPhase1.set(wifiConfig, ENTERPRISE_FAST_PROVISIONING);
				}
			}
			break;
		case 4: 
			String phase2;
			// NONE maps to the ENTERPRISE_PHASE2 constant. Anything else gets an auth= prefix, so
			// GTC becomes auth=GTC and replaces the constructor's MSCHAPV2 default.
			if (pv.equals("NONE")) {
				phase2 = ENTERPRISE_PHASE2;
			} else {
				phase2 = "auth=" + pv;
			}
			if (!noEnterpriseFieldType) {
				wcefSetValue.invoke(wcefPhase2.get(wifiConfig), phase2);
			} else {
				wcefPhase2.set(wifiConfig, phase2);									    			
			}
			break;			
		case 5: 
			if (!noEnterpriseFieldType) {
				wcefSetValue.invoke(wcefCaCert.get(wifiConfig), ENTERPRISE_CA_CERT + pv);
			} else {
				wcefCaCert.set(wifiConfig, ENTERPRISE_CA_CERT + pv);
			}
			break;
		case 6: 
			userCert = true;
			if (!noEnterpriseFieldType) {
				wcefSetValue.invoke(wcefClientCert.get(wifiConfig), ENTERPRISE_CLIENT_CERT + pv);
			} else {
				wcefClientCert.set(wifiConfig, ENTERPRISE_CLIENT_CERT + pv);
			}
			break;
		case 7: 
			// Skipped unless a client certificate was set earlier, so CLIENTCERTIFICATE must come
			// before KEY_ID. With myKey, the key id becomes USRPKEY_myKey and the engine id
			// keystore. The engine member gets 1 through setValue but an empty string through the
			// plain field.
			if (userCert) {
				if (!noEnterpriseFieldType) {
					wcefSetValue.invoke(wcefKeyId.get(wifiConfig), ENTERPRISE_KEY_ID + pv);
					wcefSetValue.invoke(wcefEngineId.get(wifiConfig), ENTERPRISE_ENGINE_ID);
					wcefSetValue.invoke(wcefEngine.get(wifiConfig), "1");
				} else {
					wcefKeyId.set(wifiConfig, ENTERPRISE_KEY_ID + pv);
					wcefEngineId.set(wifiConfig, ENTERPRISE_ENGINE_ID);
					wcefEngine.set(wifiConfig, "");
				}
			}
			break;			
		case 10: // Version
			break;
		// Accepted with no effect, so handleParameter reports SUCCESS for these names.
		case 8:// PAC File not supported
		case 9:// Private key not supported
			break;
		default:
        	// handleParameter rejects unknown names before dispatch, so this branch runs only when
        	// the overload is called directly.
        	lastError = XmlHelper.createParmErrorString(
    			XmlHelper.createCharErrorDoc(doc, ENTERPRISE_CONFIG, "unknown"),
    			ENTERPRISE_CONFIG, pn, pv, "unknown");
        	returnVal = ERROR;
			break;
		}
	}

    /*
     * handleWifiParameter()
     *
     * Without a FusionManager, known parameters are reported as unsupported.
     *
     */
    public void handleWifiParameter(String pn, String pv, XmlDoc doc) throws Exception {
        // Applies nothing. Any device other than a TC55 below API level 18 gets an unsupported
        // EXCEPTION for every name. On that device, listed names get the same EXCEPTION and
        // unlisted ones give ERROR.
        if (!Build.DEVICE.equalsIgnoreCase("TC55") || (Build.VERSION.SDK_INT >= 18)) {
            lastError = XmlHelper.createParmErrorString(
                    XmlHelper.createCharErrorDoc(doc, ENTERPRISE_CONFIG, "unsupported"),
                    ENTERPRISE_CONFIG, pn, pv, "unsupported");
            returnVal = EXCEPTION;
        } else  {
            switch (validParmNamesList.indexOf(pn.toUpperCase())) {
                case 0:      // IDENTITY
                case 1:      // PASSWORD
                case 2:      // ANONYMOUSIDENTITY
                case 3:      // EAPAUTHENTICATION
                case 4:      // PHASE2AUTHENTICATION
                case 5:      // SERVERCERTIFICATE
                case 6:      // CLIENTCERTIFICATE
                case 7:      // KEY_ID
                case 8:      // PAC_FILE
                case 9:      // PRIVATE_KEY
                case 10:     // VERSION
                case 11:
                case 12:
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc, ENTERPRISE_CONFIG, "unsupported"),
                            ENTERPRISE_CONFIG, pn, pv, "unsupported");
                    returnVal = EXCEPTION;
                    break;

                case 13:

                    break;

                default:     // unknown
                    lastError = XmlHelper.createParmErrorString(
                            XmlHelper.createCharErrorDoc(doc, ENTERPRISE_CONFIG, "unknown"),
                            ENTERPRISE_CONFIG, pn, pv, "unknown");
                    returnVal = ERROR;
                    break;
            }
        }
    }

	@Override
	public int handleParameter(String pn, String pv, XmlDoc doc) throws Exception {
		// Reset on each call so the outcome of an earlier parameter does not leak into this one.
		returnVal = SUCCESS;
		WifiManager wm = (WifiManager)this.context.getSystemService(android.content.Context.WIFI_SERVICE);
		// Checked on every call, unlike the constructor's one-time wait. The error is built under
		// the ADVANCED_OPTIONS characteristic name.
		if(!wm.isWifiEnabled()) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper.createCharErrorDoc(doc, ADVANCED_OPTIONS, "unsupported"),
					ADVANCED_OPTIONS, pn, pv, "Wifi is not enabled");
			return ERROR;
		}
		
	    // First, make sure we can support this parameter type
	    if (!validParmNamesList.contains(pn.toUpperCase())) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper.createCharErrorDoc(doc, ENTERPRISE_CONFIG, "unknown"),
					ENTERPRISE_CONFIG, pn, pv, "Param type is not supported");
			return ERROR;
	    }
	    
	    // Next, make sure we have valid input
		if (pv == null || pv.isEmpty()) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper.createCharErrorDoc(doc, ENTERPRISE_CONFIG, "invalid"),
					ENTERPRISE_CONFIG, pn, pv, "Param value is null");
			return ERROR;
		}
		
		// Only the three reflection exceptions are turned into EXCEPTION with their message in
		// lastError. Any other exception, including one from the overload without a FusionManager,
		// propagates to the caller.
		try {
		    /* Use the FusionManager when one was passed in */
			if ( fmanager != null ) {
				handleWifiParameter(fmanager, pn, pv,doc);
			}
			else {
				handleWifiParameter(pn, pv,doc);
			}
		} catch (IllegalArgumentException e) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper.createCharErrorDoc(doc, ENTERPRISE_CONFIG, "exception"),
					ENTERPRISE_CONFIG, pn, pv, e.getMessage());
			returnVal = EXCEPTION;
		} catch (IllegalAccessException e) {
            lastError = XmlHelper.createParmErrorString(
                    XmlHelper.createCharErrorDoc(doc, ENTERPRISE_CONFIG, "exception"),
                    ENTERPRISE_CONFIG, pn, pv, e.getMessage());
			returnVal = EXCEPTION;
		} catch (InvocationTargetException e) {
            lastError = XmlHelper.createParmErrorString(
                    XmlHelper.createCharErrorDoc(doc, ENTERPRISE_CONFIG, "exception"),
                    ENTERPRISE_CONFIG, pn, pv, e.getMessage());
			returnVal = EXCEPTION;
		}
		return returnVal;
	}
}
