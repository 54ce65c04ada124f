/*
 * Reads and writes the pairwise and group cipher settings of the WifiConfiguration held statically
 * by NetworkProfileCharacteristic, as the encryption-details characteristic. handleParameter
 * checks the Wi-Fi state, the name and the value. It then maps numeric or text codes for WPA, WPA2
 * and WEP onto cipher bits of that shared configuration. Queries map the cipher bits back to the
 * same numeric codes. For WEP, the key is fetched through FusionManager using a key built by
 * createKey, and the key's length decides between the two WEP sizes. getCharacteristic emits only
 * the one query that matches the configured protocol.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class EncryptionDetailsCharacteristic extends Characteristic 
{			
	public 	static final String ERR_FAILED = "ERR_FAILED";
	/**
	 * Static, so all instances read and edit the same configuration. It must be non-null before
	 * any set or query runs.
	 */
	public static WifiConfiguration wifiConfig = null;
	
	/**
	 * Codes accepted on set and returned by queries. WPA2 uses 1 for AES-CCMP, 2 for TKIP and 3
	 * for both; WEP uses 1 for 40-bit and 2 for 104-bit.
	 */
	private static final String
		wep_40		= "1",
		wep_104		= "2";

	private static final String
		wpa_tkip		= "1";

	private static final String
		wpa2_aes_ccmp_tkip 	= "3",
		wpa2_aes_ccmp		= "1",
		wpa2_tkip			= "2";


	public WifiManager wifiManager;
	private Context appContext;
	FusionManager fmanager;
	
	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
	/**
	 * Index order drives the switch in handleWifiParameter: 0 is WPA, 1 WPA2, 2 WEP and 3 VERSION.
	 */
	private String[] validParms = {		
			"ENCRYPTIONWPA",
			"ENCRYPTIONWPA2",
			"ENCRYPTIONWEP",
			"VERSION"
	};

	/**
	 * Index order drives handleQuery and also getCharacteristic, which picks one entry by
	 * position.
	 */
	private String[] validQueries = { 
			"EncryptionWPA", 
			"EncryptionWPA2", 
			"EncryptionWEP"
	};
	
	/**
	 * Shared result of the latest set call. handleWifiParameter overwrites it only in its default
	 * case.
	 */
	private int returnVal = SUCCESS;

	public EncryptionDetailsCharacteristic(FusionManager fm, Context context) 
	{
		initializeParameterNames(validParms);
		initializeQueryNames(validQueries);			
		
		fmanager = fm;
		
		// Shares the object that NetworkProfileCharacteristic.wifiConfig points to at this moment.
		// A later reassignment of that field is not seen here until another instance is
		// constructed.
		wifiConfig = NetworkProfileCharacteristic.wifiConfig;
		appContext = context;				
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
		if(wifiManager.isWifiEnabled() == true)
		{
		}
		else
		{
			// Busy-wait up to 6 seconds for Wi-Fi to come up
			long startTime = System.currentTimeMillis();
			while((System.currentTimeMillis() - startTime) < 6000){}
		}
	}
	
	/**
	 * Returns nothing. A code that matches no branch leaves the configuration unchanged, and the
	 * call still reports SUCCESS. The default case cannot be reached from handleParameter, which
	 * has already rejected unknown names.
	 */
	private void handleWifiParameter(String pn, String pv, XmlDoc doc)
	{
		switch(validParmNamesList.indexOf(pn.toUpperCase()))
		{
		case 0: 
			// Clearing first makes TKIP the only pairwise cipher, so "tkip" and "1" both leave
			// just the TKIP bit.
			if (pv.equalsIgnoreCase(wpa_tkip) || pv.equalsIgnoreCase("TKIP")) 
			{
				wifiConfig.allowedPairwiseCiphers.clear();					
				wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);	
				
			}
			break;
		case 1: 
			if (pv.equalsIgnoreCase(wpa2_aes_ccmp) || pv.equalsIgnoreCase("AES-CCMP")) 
			{
				wifiConfig.allowedPairwiseCiphers.clear();	
				wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			} 
			else if (pv.equalsIgnoreCase(wpa2_tkip)|| pv.equalsIgnoreCase("TKIP")) 
			{	
				wifiConfig.allowedPairwiseCiphers.clear();
				wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			}  
		    else if (pv.equalsIgnoreCase(wpa2_aes_ccmp_tkip)|| pv.equalsIgnoreCase("AES-CCMP/TKIP"))
		    {
		    	// Both bits are set so that the query side sees CCMP and TKIP together and reports
		    	// 3.
		    	wifiConfig.allowedPairwiseCiphers.clear();	
		    	wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		    	wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		    	break;
		    }
			 break;
			
		case 2:
		   	// WEP uses no pairwise cipher. The key size is carried by the single group cipher bit
		   	// that is left set.
		   	if (pv.equalsIgnoreCase(wep_40) || pv.equalsIgnoreCase("WEP-40")) 
		   	{
	   			wifiConfig.allowedPairwiseCiphers.clear();
		   		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);
				wifiConfig.allowedGroupCiphers.clear();
		   		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		   	} 
		   	else if (pv.equalsIgnoreCase(wep_104) || pv.equalsIgnoreCase("WEP-104")) 
		   	{
	   			wifiConfig.allowedPairwiseCiphers.clear();
		   		wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);
				wifiConfig.allowedGroupCiphers.clear();
		   		wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		   	} 		  		   	
			break;
		case 3: 
			break;
			
		default:
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, ENCRYPTION_DETAILS, "unknown"),ENCRYPTION_DETAILS, pn, pv, "unknown");
			returnVal = ERROR;
		}
			
	}

	public int handleParameter(String pn, String pv, XmlDoc doc) throws Exception
	{	
		// Reset here because handleWifiParameter writes returnVal only on failure.
		returnVal = SUCCESS;
		WifiManager wm = (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
		if(wm.isWifiEnabled() == false)
		{
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, ENCRYPTION_DETAILS, "unsupported"), ENCRYPTION_DETAILS, pn, pv, "Wifi is not enabled");
			return ERROR;
		}

		// The name is upper-cased before lookup, so any case of a valid name passes.
		if(!validParmNamesList.contains(pn.toUpperCase()))
		{
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, ENCRYPTION_DETAILS, "unknown"), ENCRYPTION_DETAILS, pn, pv, "Param type is not supported");
			return ERROR;
		}
		if(pv == null || pv.isEmpty())
		{
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, ENCRYPTION_DETAILS, "invalid"), ENCRYPTION_DETAILS, pn, pv, "Param value is null");
			return ERROR;
		}
		handleWifiParameter(pn, pv, doc);		
		
		return returnVal;
	}

	public String getParmValue(String parmName)
	{
		return XmlDoc.formParm(parmName, handleQuery(parmName));	
	}

	public String getCharacteristic() 
	{
		String retCharQuery = XmlDoc.formCharOpen(ENCRYPTION_DETAILS);
		
		// WEP is recognised by open key management together with both OPEN and SHARED
		// authentication. Otherwise RSN means WPA2, and WPA without RSN means WPA. If none of
		// these holds, the element is emitted with no parm inside.
		if((wifiConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE) ==true) 
				&& (wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.OPEN)==true
				&& wifiConfig.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED) == true))
		{				
			retCharQuery += getParmValue(validQueries[2]);
		} else if (wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.RSN) == true)
			retCharQuery += getParmValue(validQueries[1]);
		else if (wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.WPA) == true && wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.RSN) == false)
			retCharQuery += getParmValue(validQueries[0]);
		
		retCharQuery += XmlDoc.formCharClose();
		return retCharQuery;
	}
	
	public String handleQuery(String pn) 
	{
		String retQuery = ERR_FAILED;		

		WifiManager wm = (WifiManager)appContext.getSystemService(Context.WIFI_SERVICE);
		if(wm.isWifiEnabled() == false)
		{
			return "Wifi is not enabled";
		}
		if(!validQueryNamesList.contains(pn))
		{
			lastError = "unknown";
			return retQuery;
		}
	
		// Case-sensitive index of the query name: 0 is WPA, 1 WPA2 and 2 WEP.
		switch(validQueryNamesList.indexOf(pn))
		{
		case 0: 
			// Returns 1 only when both the WPA protocol bit and the TKIP bit are set; otherwise
			// ERR_FAILED stays.
			if((wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.WPA) == true) && (wifiConfig.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.TKIP) == true))
			{
				retQuery = wpa_tkip;
			} 
			break;
		case 1:				
			if(wifiConfig.allowedProtocols.get(WifiConfiguration.Protocol.RSN) == true)
			{
				// Both bits are tested before either one alone, so CCMP plus TKIP yields 3 rather
				// than 1.
				if((wifiConfig.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.CCMP) == true) && (wifiConfig.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.TKIP) == true)) 
				{
					retQuery = wpa2_aes_ccmp_tkip;
				}
				else if(wifiConfig.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.CCMP) == true) 
				{
					retQuery = wpa2_aes_ccmp;
				}
				else if(wifiConfig.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.TKIP) == true) 
				{
					retQuery = wpa2_tkip;
				}
			} 
			break;
		case 2:  
			// Retry once with a reset key counter if the first lookup fails
			String key = createKey();
			// The first and last characters of SSID, which are the surrounding quotes in a
			// WifiConfiguration, are dropped before the lookup.
			String[] retVal = fmanager.getWepKeys(wifiConfig.SSID.substring(1,wifiConfig.SSID.length()-1), appContext, key);
			if(retVal == null){
				preDetKey = 0;
				key = createKey();
				retVal = fmanager.getWepKeys(wifiConfig.SSID.substring(1,wifiConfig.SSID.length()-1), appContext, key);
			}
			// Incremented on every WEP query, whether or not the first lookup succeeded.
			preDetKey++;
			String wepPass = null;
			// The first non-empty key slot of the four is used, so retVal must have at least four
			// entries. A null result from the retry throws here.
			for(int i = 0; i< 4; i++)
			{
				if(retVal[i] == null || retVal[i].isEmpty())
					continue;
				wepPass = retVal[i];
				break;
			}
			if(wepPass == null || wepPass.isEmpty())
				break;

			// A hex key's length gives its size: 10 hex digits are 40 bits and 26 are 104 bits, so
			// "0123456789" yields 1. Hex of any other length leaves ERR_FAILED.
			if(wepPass.matches("[0-9A-Fa-f]*"))
			{
				if(wepPass.length() == 10)
					retQuery = wep_40;
				else if(wepPass.length() == 26)
					retQuery = wep_104;						
			}
			else
			{
				// A non-hex key falls back to whichever WEP group cipher bit is set.
				if(wifiConfig.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40) == true)
				{
					retQuery = wep_40;									    		   	
				} 
				else if(wifiConfig.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP104) == true)
				{
					retQuery= wep_104;
				}
			}			
			break;
		case 3:
			break;
		default:	
			retQuery = "invalid";		
		}
		return retQuery;		
	}
	
	/**
	 * Each byte becomes two upper-case hex digits, high nibble first. Masking with 0xFF turns a
	 * negative byte such as -91 into 165, which prints as A5.
	 */
	public static String bytesToHex(byte[] bytes) 
	{
	    char[] hexChars = new char[bytes.length * 2];
	    int v;        
	    for ( int j = 0; j < bytes.length; j++ ) 
	    {
	        v = bytes[j] & 0xFF;
	        hexChars[j*2] = hexArray[v>>>4];
	        hexChars[j*2 + 1] = hexArray[v&0x0F];
	    }
	    return new String(hexChars);        
	}
	
	/**
	 * 64 random bytes from SecureRandom give a 128-character hex salt.
	 */
	public static String randomStringGen()
	{
		byte[] ran = new byte[64];
		Random r = new SecureRandom();
		r.nextBytes(ran);
		return bytesToHex(ran);
	}
	
	// Key is SHA-256(salt + MAC + password + counter) in hex, followed by the salt
	public String createKey(){
		String password = new String("PASSWORD_PLACEHOLDER");
		String key = null;
		String salt = null;
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		try{
			WifiInfo info = wifiManager.getConnectionInfo();
			String address = info.getMacAddress();
			salt = randomStringGen();
			digest.reset();
			try {
				key = bytesToHex(digest.digest((salt + address + password + preDetKey).getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}		
		}catch(Exception e){
			e.printStackTrace();
		}				
		// Returns a 64-digit hex digest followed by the 128-digit salt, 192 characters in all.
		// Exceptions are printed and not rethrown, so a string is always returned.
		return key+salt;
	}
}
