/*
 * Base class for the Wi-Fi configuration characteristics. It holds the shared result codes, the
 * characteristic type names used as XML element names, and the name lists that subclasses fill
 * from their own arrays and then switch on by index. The default handlers succeed without doing
 * anything, commit does nothing and createSubCharacteristic returns null, so a subclass must
 * supply any real behaviour. Errors are passed out through lastError, which getLastError returns.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.pm.PackageManager;

import com.zalvidor.emdk.xmlparser.XmlDoc;

import java.util.ArrayList;

public class Characteristic 
{
	public static final String DSD_VERSION = "4.8";
	public static final String ERR_FAILED = "ERR_FAILED";
	/**
	 * Result codes returned by handleParameter: 0 is success, -1 is error and 1 is exception.
	 */
	public static int SUCCESS = 0;
	public static int ERROR = -1;
	public static int EXCEPTION = 1;
	/**
	 * This static counter is shared by every instance. EncryptionDetailsCharacteristic mixes it
	 * into createKey and increments it after each WEP key lookup.
	 */
	public static int preDetKey = 0;
	
	//CSP char types
	public static String WIFI = "Wi-Fi";
	public static String REGULATORY = "Regulatory";
	public static String RADIO = "Radio";
	public static String CHANNEL_SELECTION = "ChannelSelection";
	public static String NETWORK_PROFILE =  "network-profile";
	public static String SYSTEM =  "System";
	public static String AUTH_DETAILS =   "auth-details";
	public static String IP_CONFIG =  "ip-details";
	public static String PROXY_CONFIG =  "proxy-details";
	public static String KEY_DETAILS =  "key-details";
	public static String ADVANCED_OPTIONS =  "AdvancedOptions";
	public static String DIAGNOSTIC_OPTIONS =  "DiagnosticOptions";
	public static String ENCRYPTION_DETAILS = "encryption-details";
	public static String ENTERPRISE_CONFIG = "enterprise-config";
	public static String HOTSPOT = "Hotspot";
	public static String USER_CREDENTIALS = "user-credentials";
	public static String OMNITRAIL = "OmniTrail";
	
	/**
	 * Indices follow the order of the array passed to the initializer, which subclass switch
	 * statements rely on. Calling an initializer twice appends duplicates, and indexOf still
	 * returns the first match.
	 */
	public ArrayList<String> validParmNamesList = new ArrayList<String>();
	public ArrayList<String> validQueryNamesList = new ArrayList<String>();
		
	public String lastError = "ERR_SUCCESS";
	public XmlDoc changedDoc = new XmlDoc("");

	public void initializeParameterNames(String[] list)
	{
		for (int i = 0; i < list.length; i++)
		{
			validParmNamesList.add(list[i]);
		}		
	}
	
	public void initializeQueryNames(String[] list)
	{
		for (int i = 0; i < list.length; i++)
		{
			validQueryNamesList.add(list[i]);			
		}
	}

	public String getLastError()
	{
		return lastError;
	}
	
	public XmlDoc getChangedDoc()
	{
		return changedDoc;
	}
	
	public int handleParameter(String parmName, String parmValue, XmlDoc doc) throws Exception
	{
		return SUCCESS;
	}
	
	public int handleQuery(String parmName, XmlDoc doc) throws PackageManager.NameNotFoundException
	{	
		return SUCCESS;			
	}
	
	/**
	 * The value of one parm-query; the subclasses override it.
	 */
	public String handleQuery(String parmName)
	{
		return ERR_FAILED;
	}
	
	public void commit()
	{
	}
	public Characteristic createSubCharacteristic(String identifier)
	{
		return null;
	}
	
}
