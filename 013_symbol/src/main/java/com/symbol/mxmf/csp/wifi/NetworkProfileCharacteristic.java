/*
 * Turns XML parameter name/value pairs for one Wi-Fi network profile into settings on a
 * WifiConfiguration, and answers queries by reading those settings back as XML. handleParameter
 * rejects the call when Wi-Fi is off, the name is unknown or the value is empty; otherwise
 * handleWifiParameter picks a branch from the name's position in validParms and either edits
 * wifiConfig or records a choice in a static string. The SSID step may swap in an already
 * configured network and queues the config with the current profile action in static lists that
 * all instances share. getCharacteristic builds the query reply through handleQuery, and its call
 * order matters because some queries refresh static fields that later checks read.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.util.ArrayList;
import java.util.List;

public class NetworkProfileCharacteristic extends Characteristic{
	
	private Context context;
    public WifiManager wifiManager;
    FusionManager fmanager;
    /**
     * Static, so every instance reads and writes the same config, and each constructor replaces
     * it. The most recently built instance decides what all readers see.
     */
    public static WifiConfiguration wifiConfig = null;
    private static final String TAG = "NetworkProfileCharacteristic";
    /**
     * Paired with networkAction by index: entry i here is queued with action i there. Only
     * addProfile appends to them, always to both at once.
     */
    public static ArrayList<WifiConfiguration> wifiConfigurations;
    /**
     * Holds "NONE", "Personal" or "Enterprise". SECURITYMODE writes and SecurityMode queries both
     * set it, and getCharacteristic and the Authentication query read it.
     */
    public static  String AuthenticationType = "NONE";
    public static String Authentication  = null;
    public static ArrayList<String> networkAction;
    private static final int buildVersion = android.os.Build.VERSION.SDK_INT;
    public static String ipAssignment = null;
    public static String proxySelection = null;
    boolean append = false;
    
    /**
     * SecurityMode codes, accepted alongside the matching names.
     */
    private static final String Open = "0";
    private static final String Personal = "1";
    private static final String Enterprise = "2";
    
    /**
     * WPAMode codes. "4" selects the WEP settings rather than a WPA protocol.
     */
    private static final String wpa = "1";
    private static final String wpa2 = "2";
    private static final String wpa_wpa2 = "3";
    private static final String wep = "4";
    
    /**
     * Authentication codes, each accepted alongside its text name in handleWifiParameter.
     */
    static final String peap_mschapv2 = "2";
    static final String peap_tls = "3";
    static final String leap = "4";
    static final String eap_ttls_mschap = "6";
    static final String eap_ttls_mschapv2 = "7";
    static final String eap_ttls_pap = "8";
    static final String eap_ttls_md5 = "9";
    static final String eap_ttls_chap = "5";
    static final String peap_gtc = "10";
    static final String eap_fast_mschapv2 = "11";
    static final String eap_fast_tls = "12";
    static final String eap_fast_gtc = "13";
    static final String eap_tls = "1";
    static final String peap_none = "14";
    
    AuthDetailsCharacteristic authDetails = null;
    IpConfigurationCharacteristic ipConfig = null;
    ProxyConfigurationCharacteristic proxyConfig = null;
    KeyDetailsCharacteristic keyDetails = null;
    
    public static final String ERR_FAILED = "ERR_FAILED";
    
    /**
     * The order defines the case numbers in handleWifiParameter, so reordering or inserting
     * entries silently remaps the switch. Incoming names are upper-cased before lookup.
     */
    private String[] validParms = { 
            "SSID",
            "SECURITYMODE",
            "WPAMODE",
            "AUTHENTICATION",
            "USEDHCP",
            "USEPROXY",
            "VERSION"
            };
    /**
     * Matched exactly, with no case change, in handleQuery. getCharacteristic addresses entries by
     * index 0 to 5, so the order must stay in step with both.
     */
    private String[] validQueries = { 
            "SSID",
            "SecurityMode",
            "WPAMode",
            "Authentication",
            "UseDHCP",
            "UseProxy"
    		};
	
	/**
	 * Builds a fresh config for a new profile: enabled, all four group ciphers, WPA and RSN
	 * protocols, and CCMP and TKIP pairwise ciphers. It also resets the shared queues to empty
	 * lists.
	 */
	public NetworkProfileCharacteristic (FusionManager fusionmanager, Context appcontext) {
		initializeParameterNames(validParms);
		initializeQueryNames(validQueries);
        fmanager = fusionmanager;
        wifiConfig = new WifiConfiguration();
        context=appcontext;
        wifiConfigurations = new ArrayList<WifiConfiguration>();
        networkAction = new ArrayList<String>();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // When Wi-Fi is reported off, this loop spins the calling thread for 6000 ms. The enabled
        // state is not read again afterwards.
        if(wifiManager.isWifiEnabled() == false){
            long startTime = System.currentTimeMillis();
            while ((System.currentTimeMillis() - startTime) < 6000);
        }
        wifiConfig.status = WifiConfiguration.Status.ENABLED;

		wifiConfig.allowedGroupCiphers.clear();
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		
		wifiConfig.allowedProtocols.clear();
		wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		
		wifiConfig.allowedPairwiseCiphers.clear();
		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		
	    // Clears choices left in the static fields by a previous profile so they do not carry over
	    // into this one.
	    ipAssignment = null;
	    proxySelection = null;
	    Authentication = null;
		
    }
	
	/**
	 * Wraps an existing config, typically for queries. It builds the helper characteristics that
	 * getCharacteristic and handleQuery rely on, and it leaves the shared queues untouched.
	 */
	public NetworkProfileCharacteristic (FusionManager fusionmanager, Context appcontext, WifiConfiguration config) {
		initializeParameterNames(validParms);
		initializeQueryNames(validQueries);
        fmanager = fusionmanager;
        context=appcontext;      
        wifiConfig = config;
        
	    ipAssignment = null;
	    proxySelection = null;
	    Authentication = null;
	    
        authDetails = new AuthDetailsCharacteristic(fmanager, context);
        ipConfig = new IpConfigurationCharacteristic(fmanager, context);
        proxyConfig = new ProxyConfigurationCharacteristic(fmanager, context);
        keyDetails = new KeyDetailsCharacteristic(fmanager, context);
    }
	
    /**
     * Shared result slot for handleParameter and handleWifiParameter. Both reset it to SUCCESS on
     * entry, so a value never survives from one call to the next.
     */
    private int returnVal = SUCCESS;

	/**
	 * Reports its outcome only through returnVal and lastError. The branch comes from the
	 * upper-cased name's index, for example "WPAMode" becomes "WPAMODE", which is index 2.
	 */
	public void handleWifiParameter(String pn, String pv, XmlDoc doc) throws Exception{
		returnVal = SUCCESS;
		// Fetched again here because the second constructor never sets wifiManager, and the SSID
		// lookup below needs it.
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		switch(validParmNamesList.indexOf(pn.toUpperCase()))
        {    
            case 0: // SSID
            	// For "Disconnect" the SSID is kept exactly as given. For other actions it is
            	// wrapped in double quotes, the form Android uses for text SSIDs, so MyNet is
            	// stored as "MyNet" with quote characters.
            	if(WiFiConfigCharacteristic.profileAction!= null){
                    if(WiFiConfigCharacteristic.profileAction.equals("Disconnect")){
                        wifiConfig.SSID = XmlHelper.unEscapeString(pv);
                    }
                    else{
                        wifiConfig.SSID = "\"" + XmlHelper.unEscapeString(pv) + "\"";
                    }
                    // For any action except ADD, the first configured network whose quoted SSID
                    // matches replaces wifiConfig, so the following parameters edit that saved
                    // entry. If nothing matches, the new config stays in place.
                    if(!WiFiConfigCharacteristic.profileAction.equalsIgnoreCase("ADD")){
                    	List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
                        for(int i = 0; i < networks.size(); i++){
                            if(networks.get(i).SSID.equals(wifiConfig.SSID)){
                   			   wifiConfig = networks.get(i);    
                               break;
                            }
                        }                    
                    }
                }
            	if((WiFiConfigCharacteristic.profileAction != null) && (!WiFiConfigCharacteristic.profileAction.equalsIgnoreCase("DisableAll") && !WiFiConfigCharacteristic.profileAction.equalsIgnoreCase("RemoveAll"))) {
                    // The list keeps a reference, not a copy, so later parameters that change
                    // wifiConfig also change the queued entry, as long as wifiConfig is not
                    // replaced in between.
                    addProfile(wifiConfig, WiFiConfigCharacteristic.profileAction); 
            	}
                break;
            case 1: // SECURITYMODE
                // Every branch clears key management before setting it, so settings from an
                // earlier SecurityMode value do not linger.
                if((pv.equalsIgnoreCase(Open)) || (pv.equalsIgnoreCase("Open"))){
             	   AuthenticationType = "NONE";
                   wifiConfig.allowedKeyManagement.clear();
   				   wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                   break;
                }
                else if((pv.equalsIgnoreCase(Personal)) || (pv.equalsIgnoreCase("Personal"))){
                 	   AuthenticationType = "Personal";
     				   wifiConfig.allowedKeyManagement.clear();
     				   wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                       break; 
                }
                else if((pv.equalsIgnoreCase(Enterprise))){
              	   AuthenticationType = "Enterprise";
       			   wifiConfig.allowedKeyManagement.clear();
   				   wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
   				   wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                   break;                       	
                }
                else {
                    // An unrecognised value leaves wifiConfig unchanged and reports EXCEPTION
                    // rather than ERROR.
                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, NETWORK_PROFILE, "invalid"), 
                            NETWORK_PROFILE, pn, pv, "Wrong value of SecurityMode" );
                    returnVal = EXCEPTION;
                }
                break;
            case 2: //WPAMODE
            	// The WPA, WPA2 and combined branches replace the protocol set. WEP instead sets
            	// key management to NONE with both OPEN and SHARED auth algorithms, the
            	// combination that handleQuery and getCharacteristic later recognise as WEP.
            	if((pv.equalsIgnoreCase(wpa)) || (pv.equalsIgnoreCase("WPA"))){
            		wifiConfig.allowedProtocols.clear();
            		wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            	
                   break;
                }
                else if((pv.equalsIgnoreCase(wpa2)) || (pv.equalsIgnoreCase("WPA2"))){
                	wifiConfig.allowedProtocols.clear();
                	wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                	
                    break; 
                }
                else if((pv.equalsIgnoreCase(wpa_wpa2)) || (pv.equalsIgnoreCase("WPA/WPA2"))){
                	wifiConfig.allowedProtocols.clear();
                	wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                	wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                  break; 
                }
                else if((pv.equalsIgnoreCase(wep)) || (pv.equalsIgnoreCase("WEP"))){
                	wifiConfig.allowedKeyManagement.clear();
                	wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                	wifiConfig.allowedAuthAlgorithms.clear();
                	wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                	wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                  break; 
                }
                else {
                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, NETWORK_PROFILE, "invalid"), 
                            NETWORK_PROFILE, pn, pv, "Wrong value of WPA Mode" );
                    returnVal = EXCEPTION;
                }
                break;
            case 3: //AUTHENTICATION
            	// Only records the method name in the static field; wifiConfig is not touched
            	// here.
            	if((pv.equalsIgnoreCase(eap_tls)) || (pv.equalsIgnoreCase("EAP-TLS"))){
            		Authentication = "EAP-TLS";
                    break;
                }
            	else if((pv.equalsIgnoreCase(peap_mschapv2)) || (pv.equalsIgnoreCase("PEAP-MSCHAPV2"))){
            		Authentication = "PEAP-MSCHAPV2";
                    break;
                }
            	else if((pv.equalsIgnoreCase(leap)) || (pv.equalsIgnoreCase("LEAP"))){
            		Authentication = "LEAP";
                    break;
                }
                
            	else if((pv.equalsIgnoreCase(eap_ttls_mschap)) || (pv.equalsIgnoreCase("EAP-TTLS-MSCHAP"))){
                	Authentication = "EAP-TTLS-MSCHAP";
                    break;
                }
                else if((pv.equalsIgnoreCase(eap_ttls_mschapv2)) || (pv.equalsIgnoreCase("EAP-TTLS-MSCHAPV2"))){
                	Authentication = "EAP-TTLS-MSCHAPV2";
                    break;
                }
                else if((pv.equalsIgnoreCase(eap_ttls_pap)) || (pv.equalsIgnoreCase("EAP-TTLS-PAP"))){
                	Authentication = "EAP-TTLS-PAP";
                    break;
                }
                
                else if((pv.equalsIgnoreCase(peap_gtc)) || (pv.equalsIgnoreCase("PEAP-GTC"))){
                	Authentication = "PEAP-GTC";
                    break;
                }
                else if((pv.equalsIgnoreCase(eap_fast_mschapv2)) || (pv.equalsIgnoreCase("EAP-FAST-MSCHAPV2"))){
                	Authentication = "EAP-FAST-MSCHAPV2";
                    break;
                }
                
                else if((pv.equalsIgnoreCase(eap_fast_gtc)) || (pv.equalsIgnoreCase("EAP-FAST-GTC"))){
                	Authentication = "EAP-FAST-GTC";
                    break;
                }
              
                else if((pv.equalsIgnoreCase(peap_none)) || (pv.equalsIgnoreCase("PEAP-NONE"))){
                	Authentication = "PEAP-NONE";
                    break;
                }
                
                else {
                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, NETWORK_PROFILE, "invalid"), 
                            NETWORK_PROFILE, pn, pv, "Wrong value of Authentication" );
                    returnVal = EXCEPTION;
                }
            	break;
            case 4: //USEDHCP
            	// Static addressing is only recorded as the string "STATIC"; the config itself is
            	// not changed on this path.
            	if((pv.equalsIgnoreCase("false")) || (pv.equalsIgnoreCase("0"))){
            		ipAssignment = "STATIC";
                    break;
                }
                else if((pv.equalsIgnoreCase("true")) || (pv.equalsIgnoreCase("1"))){
                	// On API 21 and above, DHCP is written straight into wifiConfig by reflection.
                	// The enum type is taken from the current getIpAssignment result, its "DHCP"
                	// constant is set, and any static IP configuration is cleared. The
                	// ipAssignment field stays as it was on this path.
                	if(android.os.Build.VERSION.SDK_INT >= 21){
                		// IP assignment is set through hidden WifiConfiguration methods
                		Class<?> ippAssigmentPropType = wifiConfig.getClass()
                        				.getMethod("getIpAssignment")
                        				.invoke(wifiConfig)
                        				.getClass();
                		Object staticIpConfiguration = wifiConfig.getClass()
                    		    .getMethod("getStaticIpConfiguration")
                    		    .invoke(wifiConfig);
                    	wifiConfig.getClass()
                		        .getMethod("setIpAssignment", ippAssigmentPropType)
                		        .invoke(wifiConfig, Enum.valueOf((Class<Enum>) ippAssigmentPropType, "DHCP"));
                		// Clearing is skipped when no static configuration object exists.
                		if(staticIpConfiguration != null) {
                		     staticIpConfiguration.getClass()
                			        .getMethod("clear")
                			        .invoke(staticIpConfiguration);
                		}
                	} else {
                		// On older API levels, DHCP is only recorded in ipAssignment.
                		ipAssignment = "DHCP";
                	}
                    
                    break; 
                }
                else {
                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, NETWORK_PROFILE, "invalid"), 
                            NETWORK_PROFILE, pn, pv, "Wrong value of UseDHCP" );
                    returnVal = EXCEPTION;
                }
            	break;
            case 5: //USEPROXY
            	// Maps "1" or "true" to STATIC, "0" or "false" to NONE, and "3" or "PAC" to PAC,
            	// all as recorded strings only.
            	if((pv.equalsIgnoreCase("1")) || (pv.equalsIgnoreCase("true"))){
            		proxySelection = "STATIC";
                    break;
                }
            	else if((pv.equalsIgnoreCase("0")) || (pv.equalsIgnoreCase("false"))){
            		proxySelection = "NONE";
                    break;
                }
            	else if((pv.equalsIgnoreCase("3")) || (pv.equalsIgnoreCase("PAC"))){
            		proxySelection = "PAC";
            		break;
                }
            	else {
                    lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, NETWORK_PROFILE, "invalid"), 
                            NETWORK_PROFILE, pn, pv, "Wrong value of UseProxy" );
                    returnVal = EXCEPTION;
                }
            	break;
            // Accepted so it passes validation, but has no effect.
            case 6: //VERSION
            	break;
            // handleParameter checks the name against the list first, so this branch is reached
            // only when handleWifiParameter is called directly with an unknown name. It returns
            // ERROR rather than EXCEPTION.
            default:
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, NETWORK_PROFILE, "unknown"), 
                        NETWORK_PROFILE, pn, pv, "unknown" );
                returnVal = ERROR;
                break;
        }
	}
    /**
     * The checks run in order, so Wi-Fi being off wins over a bad name, and a bad name wins over
     * an empty value. It returns SUCCESS, ERROR, or EXCEPTION for a rejected value.
     */
    @Override
    public int handleParameter(String pn, String pv, XmlDoc doc) throws Exception
    {
        returnVal = SUCCESS;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()){
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, NETWORK_PROFILE, "unsupported"), 
                    NETWORK_PROFILE, pn, pv, "Wifi is not enabled" );
            returnVal = ERROR;
        }else if(!validParmNamesList.contains(pn.toUpperCase())){
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, NETWORK_PROFILE, "unknown"), 
					NETWORK_PROFILE, pn, pv, "Param type is not supported" );
			returnVal = ERROR;
        }else if( pv == null || pv.isEmpty() ){
            lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, NETWORK_PROFILE, "invalid"), 
                    NETWORK_PROFILE, pn, pv, "Param value is null" );
            returnVal = ERROR;
        }else{           
            handleWifiParameter(pn, pv, doc);
        }
            return returnVal;      
    }
	
    /**
     * Synchronised on the class, so the two appends happen together and the lists stay paired by
     * index. A null config or null action is ignored.
     */
    static synchronized void addProfile(WifiConfiguration wc, String action){
        if((wc != null) && (action != null)) {
        	wifiConfigurations.add(wc);
        	networkAction.add(action);
        }
	}
	
	/**
	 * Wraps whatever handleQuery returns, error text included, in an XML parameter element.
	 */
	public String getParmValue(String parmName){
		String value = handleQuery(parmName);
		value = XmlDoc.formParm(parmName, value);
        return value;
    }
	
    /**
     * The SSID and SecurityMode queries run first because the SecurityMode query refreshes
     * AuthenticationType, which the checks below read.
     */
    public String getCharacteristic()
    {
        String retCharQuery = XmlDoc.formCharOpen(NETWORK_PROFILE);
        retCharQuery += getParmValue(validQueries[0]);
        retCharQuery += getParmValue(validQueries[1]);
        // WPAMode is emitted for WEP (NONE with OPEN and SHARED) or whenever key management is not
        // NONE. Open networks omit it.
        if((wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) && 
    			 (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN)) &&
    			 (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED))){
        	retCharQuery += getParmValue(validQueries[2]);
        }else if(!wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)){
        	retCharQuery += getParmValue(validQueries[2]);
        }
        
        if(AuthenticationType.equalsIgnoreCase("Enterprise")){
            retCharQuery += getParmValue(validQueries[3]);
        }
        // Because && binds tighter than ||, this reads as WEP, or Enterprise, or Personal; each of
        // these includes the authentication details.
        if((wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) && 
   			 (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN)) &&
   			 (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED)) || 
   			 AuthenticationType.equalsIgnoreCase("Enterprise") ||
   			 AuthenticationType.equalsIgnoreCase("Personal")){
        	retCharQuery += authDetails.getCharacteristic();   	
        }
        
        // Key details are added only for WEP or Personal profiles.
        if((wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) && 
     			 (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN)) &&
     			 (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED)) || 
     			 AuthenticationType.equalsIgnoreCase("Personal")){
        	retCharQuery += keyDetails.getCharacteristic();    	
        }
        
        // This query refreshes ipAssignment from ipConfig before the check below reads it.
        retCharQuery += getParmValue(validQueries[4]);
        
        if(ipAssignment != null){
        	// IP configuration details are nested only when the stored value equals "0".
        	if(ipAssignment.equalsIgnoreCase("0")){
        		retCharQuery += ipConfig.getCharacteristic();
        	}
        }

        // This query refreshes proxySelection first. Proxy details follow only for "1" or "3".
        retCharQuery += getParmValue(validQueries[5]);
        if(proxySelection != null){
	        if((proxySelection.equalsIgnoreCase("1") || (proxySelection.equalsIgnoreCase("3")))){
	        	retCharQuery += proxyConfig.getCharacteristic();
	        }
        }
        retCharQuery += XmlDoc.formCharClose();
       
        return retCharQuery;
    }
    
    
    /**
     * Returns ERR_FAILED whenever no value can be determined. When Wi-Fi is off, the reply is a
     * message string instead of an error code. An unknown name sets lastError and still returns
     * ERR_FAILED.
     */
    public String handleQuery(String pn)
    {
        String retQuery = ERR_FAILED;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wm.isWifiEnabled()){
            retQuery = "Wifi is not enabled";
        }else if(!validQueryNamesList.contains(pn)){
            lastError = "unknown";
        }else{
        	 switch(validQueryNamesList.indexOf(pn))
             {  
        	 	case 0: // SSID
        	 		// Trims, strips one pair of surrounding quotes, trims again, then escapes for
        	 		// XML. For example, a stored value of a quote, "My Net ", and a quote comes
        	 		// back as My Net.
        	 		if(wifiConfig.SSID != null){
	        	 		retQuery = wifiConfig.SSID.trim();
	        	 		if(retQuery.startsWith("\"") && retQuery.endsWith("\"")){
	        	 			retQuery = retQuery.substring(1, retQuery.length() - 1).trim();
	        	 		}
	        	 		retQuery = XmlHelper.escapeString(retQuery);
        	 		}
        	 		break;
        		case 1: // SECURITYMODE
        			// WEP is tested first because it also has NONE set; testing NONE alone first
        			// would report WEP as open. WEP is reported as "1" (Personal). A config
        			// matching no branch returns ERR_FAILED.
        			if((wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) && 
        	   			 (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN)) &&
        	   			 (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED))){
        				retQuery = "1";// Personal
        				AuthenticationType = "Personal";
        			}else if(wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)){
        				retQuery = "0"; // None
        				AuthenticationType = "NONE";
        			}else if(wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)){
        				retQuery = "1";//Personal
        				AuthenticationType = "Personal";
        			}else if((wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) &&
        					(wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X))){
        				retQuery = "2";//Enterprise
        				AuthenticationType = "Enterprise";
        			}
        			break;
        		case 2: //WPAMODE
        			// WEP gives "4". For PSK, or EAP together with IEEE8021X, the protocols
        			// decide: both give "3", WPA alone gives "1", RSN alone gives "2". Open
        			// networks keep ERR_FAILED.
        			if((wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) && 
        		   			 (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN)) &&
        		   			 (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED))){
        				retQuery = "4"; //WEP
        			}else if((wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) || 
        					((wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) &&
        		       		 ((wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X))))){
        		        	if((wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.WPA)) &&
        		    			   (wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.RSN))){
        		        		retQuery = "3"; //WPA-WPA2
        		    		}else if(wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.WPA)){
        		    			retQuery = "1"; // WPA
        		    		}else if(wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.RSN)){
        		    			retQuery = "2"; // WPA2
        		    		}
        			}
        			break;
        		case 3: // AUTHENTICATION
        			// Depends on AuthenticationType having been set by an earlier SecurityMode
        			// write or query. The value comes from authDetails and overwrites the static
        			// Authentication field.
        			if((AuthenticationType != null) && (AuthenticationType.equals("Enterprise"))){ 
                        Authentication = authDetails.getAuthentication();
                        if(Authentication != null){
                                retQuery = Authentication;
                        }
                    }
       			break;
        		case 4: // USEDHCP
  
        			// Overwrites the static ipAssignment with the value read from the config,
        			// which getCharacteristic then checks.
        			ipAssignment = ipConfig.getIpAssignment(wifiConfig);
                	if(ipAssignment != null){
	                    	retQuery = ipAssignment;
                    }
        			break;
        	 	case 5: // USEPROXY
        	 		// Overwrites the static proxySelection with the config's current setting,
        	 		// which getCharacteristic then checks.
        	 		proxySelection = proxyConfig.getProxySettings(wifiConfig);
                	if(proxySelection != null){
	                    	retQuery = proxySelection;
                    }
                    
		           break;
        	 	case 6: // VERSION
		           break;
	 		default:
    			retQuery = "invalid";
	 			break;
       	 }
        }
        return retQuery;
    }
}
