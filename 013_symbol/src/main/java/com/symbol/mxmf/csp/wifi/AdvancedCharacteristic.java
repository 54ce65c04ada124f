/*
 * Applies and reads the advanced Wi-Fi options of one characteristic in an XML configuration
 * document, passing each setting through a FusionManager. handleParameter checks that Wi-Fi is on,
 * that the name is known, that the value is not empty and that a shared WiFiConfigCharacteristic
 * flag is "1", then dispatches to handleWifiParameter. That method maps the upper-cased name's
 * index in validParms to setAdvancedOption calls. When the manager reports an option as
 * unsupported, it rewrites the value to "0" in changedDoc and reports success. handleQuery,
 * getParmValue and getCharacteristic read options back by their index in validQueries and emit
 * XML. The key helpers at the end build a key from the connection's MAC address and a decrypted
 * counter for the password-protect-encryption option.
 */
package com.symbol.mxmf.csp.wifi;

import static com.zalvidor.emdk.xmlparser.XmlHelper.createCharErrorDoc;
import static com.zalvidor.emdk.xmlparser.XmlHelper.createParmErrorString;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.symbol.fusionwrapper.FusionManager;
import com.symbol.fusionwrapper.FusionManager.errorCode;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the FusionManager, the Context and a WifiManager between calls; the inherited changedDoc
 * and lastError carry each call's rewritten document and error text back to the caller.
 */
public class AdvancedCharacteristic extends Characteristic {
	public static final String TAG 					= "AdvancedOptions(WifiConfigCSP)";
	/**
	 * Set once in the constructor and read by genKey and createKey to get the current connection's
	 * MAC address; handleParameter and handleQuery each fetch their own local WifiManager instead.
	 */
	public WifiManager wm=null;
	/**
	 * Position in this array is the case number in both handleWifiParameter switches, so inserting
	 * or reordering an entry silently moves every later parameter onto a different case.
	 */
	private  String[] validParms = {"USEHOTSPOT", 
			"AUTOTIMECONFIG",
			"HFSR", 
			"CCKM", 
			"FT",
			"FTRIC",
			"OKC",
			"PMKID", 
			"PREAUTH",
			"POWERSAVE", 
			"ADVANCEDLOGGING",
			"FIPS",
			"ENABLERESTRICTEDSETTINGSUI",
			"802.11K",
			"BANDPREFERENCE",
			"WLANPOWERSAVE",
			"WLANFACTORYRESET",
			"802.11W",
			"WANCOUNTRY",
			"FTOVERTHEDS",
			"AGGREGATEDFT",
	        "SCANASSIST",
	        "CHD",
	        "SUBNETROAM",
	        "PASSWORDPROTECTENCRYPTION",
			"VERSION"};
	
	/**
	 * Ordered independently of validParms: handleQuery switches on positions in this array, and
	 * several set cases pass validQueries[n] as the option name. Both uses break if entries move,
	 * and the two arrays already diverge from position 16 on.
	 */
	private  String[] validQueries = {
			"UseHotSpot",
			"AutoTimeConfig",
			"HFSR",
			"CCKM",
			"FT",
			"FTRIC",
			"OKC",
			"PMKID",
			"PreAuth",
			"PowerSave",
			"AdvancedLogging",
			"FIPS",
			"EnableRestrictedSettingsUI",
			"802.11K",
			"BandPreference",
			"WLANPowerSave",
			"802.11W",
			"FTOverTheDS",
			"AggregatedFT",
	        "ScanAssist",
	        "CHD",
	        "AdvancedLoggingPath",
	        "WANCOUNTRY",
	        "SubNetRoam",
	        "PasswordProtectEncryption"
	
	};
	
	/**
	 * Holds only the outcome of the latest handleParameter call; it is reset to SUCCESS at the
	 * start of each call.
	 */
	private int returnVal=SUCCESS;
	/**
	 * May be null, in which case handleParameter takes the device-gated handleWifiParameter
	 * overload that needs no manager.
	 */
	FusionManager fmanager;
	private Context context;
	
	  
	/**
	 * Registers both name tables with the base class before anything else, because every handler
	 * resolves names through the lists these calls fill.
	 */
	public AdvancedCharacteristic(FusionManager fusionmanager, Context pContext) {
		super();
		initializeParameterNames(validParms);
		initializeQueryNames(validQueries);
		
		fmanager=fusionmanager;
		context = pContext;
		// The WifiManager is cached here for the key helpers; a null Context would fail at this
		// point rather than later.
		wm=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// give the radio a few seconds when Wi-Fi is off
		if(wm.isWifiEnabled()==false){
        	 // Spins on the wall clock for 6000 ms without sleeping, so the constructing thread
        	 // stays busy the whole time; Wi-Fi state is not checked again afterwards.
        	 long startTime=System.currentTimeMillis();
        	 while((System.currentTimeMillis()-startTime)<6000){}
         }
	}

	/**
	 * Returns true for success or for an accepted unsupported option, and false with lastError set
	 * for an invalid or unknown value. On a failed set without a validation error, it returns
	 * false with only fm.errCode describing the failure. The caller is expected to reset
	 * fm.errCode first, because many cases read it after the call and a stale ERR_UNSUPPORTED
	 * would trigger the rewrite-to-"0" fallback.
	 */
	public boolean handleWifiParameter(FusionManager fm, String pn, String pv, XmlDoc doc){	
		boolean result=true;
		String parmToHandle;
		// Starts from the caller's document; only the unsupported fallbacks replace it with a copy
		// whose value for pn is "0".
		changedDoc = doc;
		int parmList;
		parmToHandle=pn.toUpperCase();
		// Upper-casing makes the lookup case-insensitive, assuming the base list stores validParms
		// as given; an unmatched name yields -1 and falls to the default case.
		parmList=validParmNamesList.indexOf(parmToHandle);

    	switch(parmList){
 
		// These names are accepted without touching the device and leave result true.
		case 0:	//"USEHOTSPOT"
		case 25: //"VERSION"
			break;
		case 1: //"AUTOTIMECONFIG":
			// Boolean options accept "true"/"1" and "false"/"0" in any letter case; anything else
			// is rejected by the final else branch of each case.
			if(pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption(validQueries[1], "true");
				if (!result) {
					Log.e (TAG, "Unable to set AutoTimeConfig");
					// Unsupported is treated as success: the document records "0" for the
					// parameter so that later readers see the option as off.
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
                        changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if(pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption(validQueries[1], "false");
				if (!result) {
					Log.e (TAG, "Unable to set AutoTimeConfig");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
                        changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                // lastError is an XML error document that tags this parameter "invalid"; result
                // false makes handleParameter choose its message from fm.errCode.
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 2: //"HFSR":
			if(pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption(validQueries[2], "true");
				if (!result) {
					Log.e (TAG, "Unable to set HFSR");
					// HFSR is only supported on these devices
					if (!Build.DEVICE.equalsIgnoreCase("MC40") && !Build.DEVICE.equalsIgnoreCase("MC67") && !Build.DEVICE.equalsIgnoreCase("MC32") && !Build.DEVICE.equalsIgnoreCase("MC18") && !Build.DEVICE.equalsIgnoreCase("MC92"))	{
						fm.errCode = errorCode.ERR_UNSUPPORTED;
					}
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if(pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption(validQueries[2], "false");
				if (!result) {
					Log.e (TAG, "Unable to set HFSR");
					// HFSR is only supported on these devices
					if (!Build.DEVICE.equalsIgnoreCase("MC40") && !Build.DEVICE.equalsIgnoreCase("MC67") && !Build.DEVICE.equalsIgnoreCase("MC32") && !Build.DEVICE.equalsIgnoreCase("MC18") && !Build.DEVICE.equalsIgnoreCase("MC92"))	{
						fm.errCode = errorCode.ERR_UNSUPPORTED;
					}
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 3: //"CCKM":
			if(pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption(validQueries[3], "true");
				if (!result) {
					Log.e (TAG, "Unable to set CCKM");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if(pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption(validQueries[3], "false");
				if (!result) {
					Log.e (TAG, "Unable to set CCKM");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 4: //"FT":
			if(pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption(validQueries[4], "true");
				if (!result) {
					Log.e (TAG, "Unable to set FT");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if(pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption(validQueries[4], "false");
				if (!result) {
					Log.e (TAG, "Unable to set FT");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 5: //"FTRIC":
			if(pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption(validQueries[5], "true");
				// The set call is still made on these devices; errCode is then forced, so the next
				// check rewrites the value to "0" and returns true whatever setAdvancedOption
				// returned.
				if (Build.DEVICE.equalsIgnoreCase("TC70")
						|| Build.DEVICE.equalsIgnoreCase("TC75")
						|| Build.DEVICE.equalsIgnoreCase("TC8000") 
						|| Build.DEVICE.equalsIgnoreCase("TC55"))
				{	
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
				
				// Because this check runs before the !result check, an unsupported code turns even
				// a successful set into the "0" rewrite. The later block then only handles
				// failures with other codes.
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}				
				if (!result) {
					Log.e (TAG, "Unable to set FTRIC");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if(pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption(validQueries[5], "false");
				if (Build.DEVICE.equalsIgnoreCase("TC70")
						|| Build.DEVICE.equalsIgnoreCase("TC75")
						|| Build.DEVICE.equalsIgnoreCase("TC8000")
						|| Build.DEVICE.equalsIgnoreCase("TC55")) 
				{
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
				
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}	
				if (!result) {
					Log.e (TAG, "Unable to set FTRIC");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 6: //"OKC":
			if (pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption(validQueries[6], "true");
				if (!result) {
					Log.e (TAG, "Unable to set OKC");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if (pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption(validQueries[6], "false");
				if (!result) {
					Log.e (TAG, "Unable to set OKC");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 7: //"PMKID":
			if(pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption(validQueries[7], "true");
				if (!result) {
					Log.e (TAG, "Unable to set PMKID");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if(pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption(validQueries[7], "false");
				if (!result) {
					Log.e (TAG, "Unable to set PMKID");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 8: //"PREAUTH":
			if (pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				// The manager option is named "Preauthentication" here, not validQueries[8], which
				// spells it "PreAuth"; handleQuery reads the same literal.
				result = fm.setAdvancedOption("Preauthentication", "true");
				if (Build.DEVICE.equalsIgnoreCase("TC70")
						|| Build.DEVICE.equalsIgnoreCase("TC75")
						|| Build.DEVICE.equalsIgnoreCase("TC8000") 
						|| Build.DEVICE.equalsIgnoreCase("TC55")) 
				{
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
				 
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}				
				if (!result) {
					Log.e (TAG, "Unable to set Preauthentication");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if (pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption("Preauthentication", "false");
				if (Build.DEVICE.equalsIgnoreCase("TC70")
						|| Build.DEVICE.equalsIgnoreCase("TC75")
						|| Build.DEVICE.equalsIgnoreCase("TC8000")
						|| Build.DEVICE.equalsIgnoreCase("TC55")) 
				{
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
				
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}
				if (!result) {
					Log.e (TAG, "Unable to set Preauthentication");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 9: //"POWERSAVE":
			// Values 1 to 3 go straight to PowerSave. Values 4 to 6 set PowerSave to 2 and then
			// WLANPowerSave to 0, 1 or 2 respectively; handleQuery reverses this mapping.
			if (pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption("PowerSave", "1");
				if (!result)
					Log.e (TAG, "Unable to set PowerSave to Always Active");
			}
			else if (pv.equalsIgnoreCase("2")) {
				result = fm.setAdvancedOption("PowerSave", "2");
				if (!result)
					Log.e (TAG, "Unable to set PowerSave to Fast Power Save");

            }
			else if (pv.equalsIgnoreCase("3")) {
				result = fm.setAdvancedOption("PowerSave", "3");
				if (!result)
					Log.e (TAG, "Unable to set PowerSave to Max Power Save");
			}
			else if (pv.equalsIgnoreCase("4")) {
				result = fm.setAdvancedOption("PowerSave", "2");
				if (!result)
					Log.e (TAG, "Unable to set PowerSave to Fast Power Save, while enabling WMM-PS");

				// result is overwritten here, so only the WLANPowerSave outcome reaches the
				// caller; a PowerSave failure is only logged.
				result = fm.setAdvancedOption("WLANPowerSave", "0");
				if (!result)
					Log.e (TAG, "Unable to set PowerSave to WMM-PS");
			}
			else if (pv.equalsIgnoreCase("5")) {
				result = fm.setAdvancedOption("PowerSave", "2");
				if (!result)
					Log.e (TAG, "Unable to set PowerSave to Fast Power Save, While enabling Null Data-PS");

				result = fm.setAdvancedOption("WLANPowerSave", "1");
				if (!result)
					Log.e (TAG, "Unable to set PowerSave to NullData-PS");
			}
			else if (pv.equalsIgnoreCase("6")) {
				result = fm.setAdvancedOption("PowerSave", "2");
				if (!result)
					Log.e (TAG, "Unable to set PowerSave to FastPowerSave, while enabling PS-POLL");

				result = fm.setAdvancedOption("WLANPowerSave", "2");
				if (!result)
					Log.e (TAG, "Unable to set PowerSave to PS-Poll");
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 10: //"ADVANCEDLOGGING":
            if(pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption(validQueries[10], "true");
				if (!result) {
					Log.e (TAG, "Unable to set AdvancedLogging");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
            else if(pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption(validQueries[10], "false");
				if (!result) {
					Log.e (TAG, "Unable to set AdvancedLogging");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 11: //"FIPS":
			if (pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption(validQueries[11], "true");
				if (Build.DEVICE.equalsIgnoreCase("TC70")
						|| Build.DEVICE.equalsIgnoreCase("TC75")
						|| Build.DEVICE.equalsIgnoreCase("TC8000") 
						|| Build.DEVICE.equalsIgnoreCase("TC55")) 
				{	
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
				
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}				
				if (!result) {
					Log.e (TAG, "Unable to set FIPS");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if(pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption(validQueries[11], "false");
				if (Build.DEVICE.equalsIgnoreCase("TC70")
						|| Build.DEVICE.equalsIgnoreCase("TC75")
						|| Build.DEVICE.equalsIgnoreCase("TC8000")
						|| Build.DEVICE.equalsIgnoreCase("TC55")) 
				{
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
				
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}
				if (!result) {
					Log.e (TAG, "Unable to set FIPS");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 12: //"ENABLERESTRICTEDSETTINGSUI":
			// Letter case is ignored, and "User " with a trailing space is also accepted. Either
			// form writes the numeric UserType that handleQuery returns unchanged.
			if (pv.equalsIgnoreCase("0") || pv.equalsIgnoreCase("Admin")) {
				result = fm.setAdvancedOption("UserType", "0");
			if (!result) {
					Log.e (TAG, "Unable to set EnableRestrictedSettingsUI");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
						}
				}
			}
			else if (pv.equalsIgnoreCase("1") || pv.equalsIgnoreCase("User") || pv.equalsIgnoreCase("User ")) {
				result = fm.setAdvancedOption("UserType", "1");
				if (!result) {
					Log.e (TAG, "Unable to set EnableRestrictedSettingsUI");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 13: //"802.11k":
			if(pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption(validQueries[13], "true");
				if (Build.DEVICE.equalsIgnoreCase("WT6000")) {	
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
				
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}
				if (!result) {
					Log.e (TAG, "Unable to set 802.11k");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if(pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption(validQueries[13], "false");
				if (Build.DEVICE.equalsIgnoreCase("WT6000")) {	
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
				
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}
				if (!result) {
					Log.e (TAG, "Unable to set 802.11k");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 14: //"BANDPREFERENCE":
			// Values are passed through unchanged, and there is no unsupported fallback, so a
			// failure returns false and handleParameter reports it by errCode.
			if (pv.equalsIgnoreCase("0")){
				result = fm.setAdvancedOption("BandPreference", "0");
				if (!result)
					Log.e (TAG, "Unable to set BandPreference");
			}
			else if (pv.equalsIgnoreCase("1")){
				result = fm.setAdvancedOption("BandPreference", "1");
				if (!result)
					Log.e (TAG, "Unable to set BandPreference");
			}
			else if (pv.equalsIgnoreCase("2")){
				result = fm.setAdvancedOption("BandPreference", "2");
				if (!result)
					Log.e (TAG, "Unable to set BandPreference");
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 15: //"WLANPOWERSAVE":
			// Same pass-through scheme as BANDPREFERENCE; set case 9 also writes these values for
			// its 4 to 6 modes.
			if (pv.equalsIgnoreCase("0")){
				result = fm.setAdvancedOption("WLANPowerSave", "0");
				if (!result)
					Log.e (TAG, "Unable to set WlanPowerSave");
			}
			else if (pv.equalsIgnoreCase("1")){
				result = fm.setAdvancedOption("WLANPowerSave", "1");
				if (!result)
					Log.e (TAG, "Unable to set WLANPowerSave");
			}
			else if (pv.equalsIgnoreCase("2")){
				result = fm.setAdvancedOption("WLANPowerSave", "2");
				if (!result)
					Log.e (TAG, "Unable to set WLANPowerSave");
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 16: //"WLANFACTORYRESET":
			// Only "1" does anything; any other value skips the call and leaves result true, so it
			// is accepted without effect.
			if (pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption("WLANFactoryReset", "1");
				if (!result) {
					Log.e (TAG, "Unable to set WLANFactoryReset");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			break;
		case 17: //"802.11W":
			if (pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption("802.11w", "0");
				// On these devices the outcome is forced to failure with ERR_UNSUPPORTED. Unlike
				// the boolean cases, no "0" rewrite follows, so handleParameter reports
				// "unsupported" and returns EXCEPTION.
				if (Build.DEVICE.equalsIgnoreCase("WT6000")
						|| Build.DEVICE.equalsIgnoreCase("TC75")
						|| Build.DEVICE.equalsIgnoreCase("TC70") 
						|| Build.DEVICE.equalsIgnoreCase("TC8000")
						|| Build.DEVICE.equalsIgnoreCase("TC55"))
				{	
					fm.errCode = errorCode.ERR_UNSUPPORTED;
					result=false;
				}
								
				if (!result) {
					Log.e (TAG, "Unable to set 802.11w");
					// On failure for this second device list, the code is set to unsupported so
					// that the caller's message says "unsupported" rather than a generic failure;
					// result stays false.
					if (Build.DEVICE.equalsIgnoreCase("MC40") || Build.DEVICE.equalsIgnoreCase("MC67") || Build.DEVICE.equalsIgnoreCase("MC32") || Build.DEVICE.equalsIgnoreCase("MC18") || Build.DEVICE.equalsIgnoreCase("MC92") 
 							|| Build.DEVICE.equalsIgnoreCase("TC75")
 							|| Build.DEVICE.equalsIgnoreCase("TC70") 
 							|| Build.DEVICE.equalsIgnoreCase("TC8000")
 							|| Build.DEVICE.equalsIgnoreCase("TC55"))
						fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
			}
			else if (pv.equalsIgnoreCase("1")){
				result = fm.setAdvancedOption("802.11w", "1");
				if (Build.DEVICE.equalsIgnoreCase("WT6000")
						|| Build.DEVICE.equalsIgnoreCase("TC75")
						|| Build.DEVICE.equalsIgnoreCase("TC70") 
						|| Build.DEVICE.equalsIgnoreCase("TC8000")
						|| Build.DEVICE.equalsIgnoreCase("TC55"))
				{	
					fm.errCode = errorCode.ERR_UNSUPPORTED;
					result=false;
				}
				
				if (!result) {
					Log.e (TAG, "Unable to set 802.11w");
					if (Build.DEVICE.equalsIgnoreCase("MC40") || Build.DEVICE.equalsIgnoreCase("MC67") || Build.DEVICE.equalsIgnoreCase("MC32") || Build.DEVICE.equalsIgnoreCase("MC18") || Build.DEVICE.equalsIgnoreCase("MC92") 
 							|| Build.DEVICE.equalsIgnoreCase("TC75")
 							|| Build.DEVICE.equalsIgnoreCase("TC70") 
 							|| Build.DEVICE.equalsIgnoreCase("TC8000")
 							|| Build.DEVICE.equalsIgnoreCase("TC55"))
						fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
			}
			else if (pv.equalsIgnoreCase("2")){
				result = fm.setAdvancedOption("802.11w", "2");
				if (Build.DEVICE.equalsIgnoreCase("WT6000")
						|| Build.DEVICE.equalsIgnoreCase("TC75")
						|| Build.DEVICE.equalsIgnoreCase("TC70") 
						|| Build.DEVICE.equalsIgnoreCase("TC8000")
						|| Build.DEVICE.equalsIgnoreCase("TC55"))
				{
					fm.errCode = errorCode.ERR_UNSUPPORTED;
					result=false;
				}
				
				if (!result) {
					Log.e (TAG, "Unable to set 802.11w");
					if (Build.DEVICE.equalsIgnoreCase("MC40") || Build.DEVICE.equalsIgnoreCase("MC67") || Build.DEVICE.equalsIgnoreCase("MC32") || Build.DEVICE.equalsIgnoreCase("MC18") || Build.DEVICE.equalsIgnoreCase("MC92") 
	 							|| Build.DEVICE.equalsIgnoreCase("TC75")
	 							|| Build.DEVICE.equalsIgnoreCase("TC70") 
	 							|| Build.DEVICE.equalsIgnoreCase("TC8000")
	 							|| Build.DEVICE.equalsIgnoreCase("TC55"))
						fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
			}						
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 18: //"WANCOUNTRY":
			if (pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				// This option is written as "1"/"0" rather than "true"/"false", as are the
				// SDK-gated options below.
				result = fm.setAdvancedOption("WanCountry", "1");
				if (Build.DEVICE.equalsIgnoreCase("TC70")
						|| Build.DEVICE.equalsIgnoreCase("TC8000")) 
				{
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}
				if (!result) {
					// For these two device names the forced unsupported code means the "0" rewrite
					// always applies, whatever the set call returned.
					Log.e (TAG, " 3 Unable to set WanCountry");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if (pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption("WanCountry", "0");
				if (Build.DEVICE.equalsIgnoreCase("TC70")
						|| Build.DEVICE.equalsIgnoreCase("TC8000"))
				{
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
				
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}	
				if (!result) {
					Log.e (TAG, "Unable to set WanCountry");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
			break;
		case 19: //"FTOVERTHEDS":
			// The option is handled only above API level 17; on older platforms the case does
			// nothing and result stays true, so the value is silently accepted.
			if(Build.VERSION.SDK_INT > 17) {

			if (pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				result = fm.setAdvancedOption("FTOverTheDS", "1");
				if (Build.DEVICE.equalsIgnoreCase("TC70")
						|| Build.DEVICE.equalsIgnoreCase("TC75")
						|| Build.DEVICE.equalsIgnoreCase("TC8000") 
						|| Build.DEVICE.equalsIgnoreCase("TC55"))
				{
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}	
				
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}
				if (!result) {
					Log.e (TAG, "Unable to set FTOverTheDS");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else if (pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				result = fm.setAdvancedOption("FTOverTheDS", "0");
				if (Build.DEVICE.equalsIgnoreCase("TC70")
						|| Build.DEVICE.equalsIgnoreCase("TC75")
						|| Build.DEVICE.equalsIgnoreCase("TC8000")
						|| Build.DEVICE.equalsIgnoreCase("TC55")) 
				{	
					fm.errCode = errorCode.ERR_UNSUPPORTED;
				}
				
				if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
					changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
					result = true;
				}
				if (!result) {
					Log.e (TAG, "Unable to set FTOverTheDS");
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
				}
			}
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
				result = false;
			}
		}
			break;
			case 20:// "AGGREGATEDFT":
				// The same API-level gate and device handling as FTOVERTHEDS apply here.
				if(Build.VERSION.SDK_INT > 17) {

				if (pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
					result = fm.setAdvancedOption("AggregatedFT", "1");
					if (Build.DEVICE.equalsIgnoreCase("TC70")
							|| Build.DEVICE.equalsIgnoreCase("TC75")
							|| Build.DEVICE.equalsIgnoreCase("TC8000") 
							|| Build.DEVICE.equalsIgnoreCase("TC55"))
					{
						fm.errCode = errorCode.ERR_UNSUPPORTED;
					}
					
					
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
					if (!result) {
						Log.e (TAG, "Unable to set AggregatedFT");
						if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
							changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
							result = true;
						}
					}
				}
											
				else if (pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
					result = fm.setAdvancedOption("AggregatedFT", "0");
					if (Build.DEVICE.equalsIgnoreCase("TC70")
							|| Build.DEVICE.equalsIgnoreCase("TC75")
							|| Build.DEVICE.equalsIgnoreCase("TC8000") 
							|| Build.DEVICE.equalsIgnoreCase("TC55"))
					{
						fm.errCode = errorCode.ERR_UNSUPPORTED;
					}
					
					if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
						changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
						result = true;
					}
					if (!result) {
						Log.e (TAG, "Unable to set AggregatedFT");
						if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
							changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
							result = true;
						}
					}
				}
				else {
	                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
					result = false;
				}
			}
				break;
            case 21:// "SCANASSIST":
                // The same API-level gate and device handling as FTOVERTHEDS apply here.
                if(Build.VERSION.SDK_INT > 17) {

			if (pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
                    result = fm.setAdvancedOption("ScanAssist", "1");
                    if (Build.DEVICE.equalsIgnoreCase("TC70")
                            || Build.DEVICE.equalsIgnoreCase("TC75")
                            || Build.DEVICE.equalsIgnoreCase("TC8000") 
                            || Build.DEVICE.equalsIgnoreCase("TC55"))
                    {
                        fm.errCode = errorCode.ERR_UNSUPPORTED;
                    }
                   
                    if (fm.errCode == errorCode.ERR_UNSUPPORTED) {
                        changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
                        result = true;
                    }
                    if (!result) {
                        Log.e (TAG, "Unable to set ScanAssist");
                        if (fm.errCode == errorCode.ERR_UNSUPPORTED){
                            changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
                            result = true;
                        }
                    }
                }
			else if (pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
                    result = fm.setAdvancedOption("ScanAssist", "0");
                    if (Build.DEVICE.equalsIgnoreCase("TC70")
                            || Build.DEVICE.equalsIgnoreCase("TC75")
                            || Build.DEVICE.equalsIgnoreCase("TC8000")
                            || Build.DEVICE.equalsIgnoreCase("TC55"))
                    {
                        fm.errCode = errorCode.ERR_UNSUPPORTED;
                    }
                    
                    if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
                        changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
                        result = true;
                    }
                    if (!result) {
                        Log.e (TAG, "Unable to set ScanAssist");
                        if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
                            changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
                            result = true;
                        }
                    }
                }
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
                result = false;
            }
            }
                break;
        case 22:// "CHD":
            // The same API-level gate and device handling as FTOVERTHEDS apply here.
            if(Build.VERSION.SDK_INT > 17) {

			if (pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
                    result = fm.setAdvancedOption("CHD", "1");
                    if (Build.DEVICE.equalsIgnoreCase("TC70")
                            || Build.DEVICE.equalsIgnoreCase("TC75")
                            || Build.DEVICE.equalsIgnoreCase("TC8000") 
                            || Build.DEVICE.equalsIgnoreCase("TC55"))
                    {
                        fm.errCode = errorCode.ERR_UNSUPPORTED;
                    }
                    
                    if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
                        changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
                        result = true;
                    }
                    if (!result) {
                        Log.e (TAG, "Unable to set CHD");
                        if (fm.errCode == errorCode.ERR_UNSUPPORTED){
                            changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
                            result = true;
                        }
                    }
                }
			else if(pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0"))  {
                    result = fm.setAdvancedOption("CHD", "0");
                    if (Build.DEVICE.equalsIgnoreCase("TC70")
                            || Build.DEVICE.equalsIgnoreCase("TC75")
                            || Build.DEVICE.equalsIgnoreCase("TC8000")
                            || Build.DEVICE.equalsIgnoreCase("TC55")) 
                    {
                        fm.errCode = errorCode.ERR_UNSUPPORTED;
                    }
                   
                    if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
                        changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
                        result = true;
                    }
                    if (!result) {
                        Log.e (TAG, "Unable to set CHD");
                        if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
                            changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
                            result = true;
                        }
                    }
                }
			else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
                result = false;
            }

            }
                break;

        case 23: //"SUBNETROAM":
            // Gated like the cases above, but without a device list: only an unsupported code
            // reported by the manager triggers the "0" rewrite.
            if(Build.VERSION.SDK_INT > 17) {

            if (pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
                result = fm.setAdvancedOption(validQueries[23], "1");

                if (!result) {
                    Log.e (TAG, "Unable to set SubNetRoam");
                    if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
                        changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
                        result = true;
                    }
                }
            }
			else if (pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
                result = fm.setAdvancedOption(validQueries[23], "0");
               
                if (!result) {
                    Log.e (TAG, "Unable to set SubNetRoam");
                    if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
                        changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
                        result = true;
                    }
                }
            }
            else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
                result = false;
            }
        }
            break;
         case 24 : // Password Protect Encryption

			// This option needs API level 20 or higher; on older platforms the case is a no-op
			// that returns true.
			if(Build.VERSION.SDK_INT > 19) {

            if (pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
                // A new key is made for every call, because createKey mixes in a fresh random
                // salt; the manager receives it alongside the enable flag.
                String authKey = createKey();

                    int res = fm.setPasswordProtectEncryption(true, authKey);
                    // setPasswordProtectEncryption signals success with 1; other values are
                    // logged, and only an unsupported code changes the document.
                    if(res != 1) {
                        Log.e (TAG, "Unable to set PasswordProtectEncryption");
                        if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
                            changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
							result = true;
                        }
					}

            }
            else if (pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				// The disable path also sends a newly generated key.
				String authKey=createKey();

                        int res =fm.setPasswordProtectEncryption(false, authKey);
                        if(res != 1) {
                            Log.e (TAG, "Unable to reset PasswordProtectEncryption");
                            if (fm.errCode==errorCode.ERR_UNSUPPORTED) {
                                changedDoc = XmlHelper.changeParmValue(doc, ADVANCED_OPTIONS, pn, "0");
                                result = true;
                            }
                        }

            }
            else {
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "invalid");
                result = false;
            }
			}


            break;
		// Reached for -1 (a name not in validParms) and for any index without a case.
		default:
            lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "unknown"), ADVANCED_OPTIONS, pn, pv, "unknown");
			result = false;
		}
	return result;
    }
	/**
	 * Used when there is no FusionManager. Every device except one named device is refused as
	 * unsupported. On that device, names up to index 17 are unsupported, WANCOUNTRY is accepted
	 * without action, and anything else is unknown.
	 */
	public boolean handleWifiParameter(String pn, String pv, XmlDoc doc) throws Exception{

		boolean result=true;
		String parmToHandle;

		if (!Build.DEVICE.equalsIgnoreCase("TC55")) {
            lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "unsupported"), ADVANCED_OPTIONS, pn, pv, "unsupported");
			result = false;
		}
		else {
		parmToHandle=pn.toUpperCase();
		int parmList=validParmNamesList.indexOf(parmToHandle);

    	switch(parmList){ 
 
		case 0:	//"USEHOTSPOT"
		case 1: //"AUTOTIMECONFIG":
		case 2: //"HFSR":
		case 3: //"CCKM":
		case 4: //"FT":
		case 5: //"FTRIC":
		case 6: //"OKC":
		case 7: //"PMKID":
		case 8: //"PREAUTH":
		case 9: //"POWERSAVE":
		case 10: //"ADVANCEDLOGGING":
		case 11: //"FIPS":
		case 12: //"ENABLERESTRICTEDSETTINGSUI":
		case 13: //"802.11K":
		case 14: //"BANDPREFERENCE":
		case 15: //"WLANPOWERSAVE":
		case 16: //"WLANFACTORYRESET":
		case 17: //"802.11W":
            lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "unsupported"), ADVANCED_OPTIONS, pn, pv, "unsupported");
			result = false;
			break;
		// Accepted with no device call; result stays true.
		case 18: //"WANCOUNTRY":
			break;
		default:
            lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "unknown"), ADVANCED_OPTIONS, pn, pv, "unknown");
			result = false;
		}
		}
	return result;
	}
	
	/**
	 * Validation order matters: Wi-Fi state, then a known name, then a non-empty value, then the
	 * shared UseAdvancedOptions flag. The first three failures return ERROR, and the flag check
	 * and any later failure return EXCEPTION. lastError always carries an XML error document built
	 * from doc.
	 */
	@Override
	public int handleParameter(String pn, String pv, XmlDoc doc) throws Exception{
		String parmToHandle;
		returnVal=SUCCESS;
		// Reset before any early return, so callers never see the document from a previous
		// parameter.
		changedDoc = doc;
		// This local manager shadows the field; the Wi-Fi check is made again on every call
		// instead of relying on the constructor's wait.
		WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if(wm.isWifiEnabled()==false){
        	 lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "unsupported"), ADVANCED_OPTIONS, pn, pv, "Wifi is not enabled");
        	 return ERROR;
         }
		
		parmToHandle=pn.toUpperCase();
		int parmList=validParmNamesList.indexOf(parmToHandle);
		
		if( parmList == -1 ){
            lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "unknown"), ADVANCED_OPTIONS, pn, pv, "Param type is not supported");
			return ERROR;
		}
		
		// Catches null and "" before any handler calls equalsIgnoreCase on the value.
		if( pv == null || pv.isEmpty() ){
            lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "invalid"), ADVANCED_OPTIONS, pn, pv, "Param value is null");
			return ERROR;
		}
		
		// Static state shared with WiFiConfigCharacteristic: advanced options are applied only
		// when that characteristic has set UseAdvancedOptions to "1" (letter case ignored); null
		// counts as not set.
		if (WiFiConfigCharacteristic.useAdvancedOptions ==null || !WiFiConfigCharacteristic.useAdvancedOptions.equalsIgnoreCase("1")) {
            lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "unknown"), ADVANCED_OPTIONS, pn, pv, "UseAdvancedOptions is not set 1");
	    	return EXCEPTION;
		}

		boolean result;
		if (fmanager != null)
		{
			
			// Clears any error left by an earlier parameter, so the unsupported checks inside
			// handleWifiParameter see only codes produced by this call.
			fmanager.errCode = errorCode.NO_ERR;
			result = handleWifiParameter(fmanager, pn, pv, doc);
		}
		else
		{
			
			result = handleWifiParameter(pn, pv, doc);
		}

		// A true result includes unsupported options that were rewritten to "0" in changedDoc.
		if (result == true)
			returnVal = SUCCESS;
		else 
		{
			// NO_ERR after a false result means the value failed validation, because no device
			// call reported an error. This replaces the "invalid" document that
			// handleWifiParameter stored in lastError with this message.
			if (fmanager.errCode == errorCode.NO_ERR)
			{
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "unknown"), ADVANCED_OPTIONS, pn, pv, "Invalid param value");
				returnVal = EXCEPTION;
			}
			else if (fmanager.errCode == errorCode.ERR_UNSUPPORTED)
			{
				Log.d(TAG,"  ERROR_UNSUPPORTED");
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "unknown"), ADVANCED_OPTIONS, pn, pv, "unsupported");
				returnVal = EXCEPTION;
				
			}
			else {
                // Any other manager error code ends here with a generic message.
                lastError = createParmErrorString(createCharErrorDoc(doc, ADVANCED_OPTIONS, "unknown"), ADVANCED_OPTIONS, pn, pv, "Unable to set AdvancedOptions");
				returnVal = EXCEPTION;
			}
			
		}

	  return returnVal;
	}
	
/**
 * Returns the current value of one option as a string, or "ERR_FAILED" with lastError set to
 * "unknown" for a name not in validQueries. The name is matched as given, without the upper-casing
 * the set path applies. Boolean options are normalized from "true"/"false" to "1"/"0"; null, empty
 * and other strings are returned unchanged.
 */
public String handleQuery(String pn){
		
		int parmList;
		String retQuery="ERR_FAILED";
		// lastError is reset here, so after getCharacteristic it reflects only the last query
		// made.
		lastError="ERR_SUCCESS";
		WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if(wm.isWifiEnabled()==false){
       	 	// This text is returned as the value itself while lastError stays "ERR_SUCCESS".
       	 	retQuery="Wifi is not enabled";
        }
		else if (validQueryNamesList.contains(pn)==false) {
			lastError="unknown";
		}
		else {
			parmList=validQueryNamesList.indexOf(pn);
			switch(parmList){
			case 0:	//USEHOTSPOT
			case 25:
				break;
			case 1: //AUTOTIMECONFIG
				// Only these three device names read the live value; every other device reports
				// "0" without asking the manager.
				if (Build.DEVICE.equalsIgnoreCase("MC40") || Build.DEVICE.equalsIgnoreCase("MC32") || Build.DEVICE.equalsIgnoreCase("MC67")) {
				retQuery = fmanager.getAdvancedOption(validQueries[parmList]);
				// The empty branch leaves null or "" untouched, so they are returned as is instead
				// of being mapped to "0".
				if (retQuery == null || retQuery.isEmpty()){}
				
				else if (retQuery.equalsIgnoreCase("false"))
					retQuery = "0";
				else if (retQuery.equalsIgnoreCase("true"))
					retQuery = "1";
				}
				else
					retQuery = "0";	
				
				break;
			case 2: //HFSR
				if (Build.DEVICE.equalsIgnoreCase("MC40") || Build.DEVICE.equalsIgnoreCase("MC32") || Build.DEVICE.equalsIgnoreCase("MC67")) {
					retQuery = fmanager.getAdvancedOption(validQueries[parmList]);
					if (retQuery == null || retQuery.isEmpty());
					else if (retQuery.equalsIgnoreCase("false"))
						retQuery = "0";
					else if (retQuery.equalsIgnoreCase("true"))
						retQuery = "1";
				}
					else
						retQuery = "0";

				break;
			case 3: //CCKM
				// Read on every device, with no device gate, unlike AUTOTIMECONFIG and HFSR.
				retQuery = fmanager.getAdvancedOption(validQueries[parmList]); 
				if (retQuery == null || retQuery.isEmpty());
				else if (retQuery.equalsIgnoreCase("false"))
					retQuery = "0";
				else if (retQuery.equalsIgnoreCase("true"))
					retQuery = "1";
				break;
			case 4: //FT
				retQuery = fmanager.getAdvancedOption(validQueries[parmList]); 
				if (retQuery == null || retQuery.isEmpty());
				else if (retQuery.equalsIgnoreCase("false"))
					retQuery = "0";
				else if (retQuery.equalsIgnoreCase("true"))
					retQuery = "1";
				break;
			case 5: //FTRIC
					if (Build.DEVICE.equalsIgnoreCase("MC40") || Build.DEVICE.equalsIgnoreCase("MC32") || Build.DEVICE.equalsIgnoreCase("MC67")) {
						retQuery = fmanager.getAdvancedOption(validQueries[parmList]); 
					
					if (retQuery == null || retQuery.isEmpty());
					else if (retQuery.equalsIgnoreCase("false"))
						retQuery = "0";
					else if (retQuery.equalsIgnoreCase("true"))
						retQuery = "1";
				
					}
				else
					retQuery = "0";	
		
				break;
			case 6: //OKC
				retQuery = fmanager.getAdvancedOption(validQueries[parmList]); 
				if (retQuery == null || retQuery.isEmpty());
				else if (retQuery.equalsIgnoreCase("false"))
					retQuery = "0";
				else if (retQuery.equalsIgnoreCase("true"))
					retQuery = "1";
				break;
			case 7: //PMKID
				retQuery = fmanager.getAdvancedOption(validQueries[parmList]); 
				if (retQuery == null || retQuery.isEmpty());
				else if (retQuery.equalsIgnoreCase("false"))
					retQuery = "0";
				else if (retQuery.equalsIgnoreCase("true"))
					retQuery = "1";
				break;
			case 8: //PREAUTH
				if (Build.DEVICE.equalsIgnoreCase("MC40") || Build.DEVICE.equalsIgnoreCase("MC32") || Build.DEVICE.equalsIgnoreCase("MC67")) {
					
				retQuery = fmanager.getAdvancedOption("Preauthentication");
				
				if (retQuery == null || retQuery.isEmpty());
				else if (retQuery.equalsIgnoreCase("false"))
					retQuery = "0";
				else if (retQuery.equalsIgnoreCase("true"))
					retQuery = "1";
				}
				else
					retQuery = "0";	
		
				break;
			case 9: //POWERSAVE
				retQuery = fmanager.getAdvancedOption(validQueries[parmList]); 
				if (retQuery != null && !retQuery.isEmpty()) {
				// Reverses set case 9: when PowerSave is "2" or "3", the WLANPowerSave mode is
				// folded in. For example, PowerSave "2" and WLANPowerSave "1" give "5". Any other
				// WLANPowerSave string is returned as read, replacing the PowerSave value.
				if (retQuery.equals("3") || retQuery.equals("2")) {
				retQuery = fmanager.getAdvancedOption("WLANPowerSave");
				if (retQuery.equals("0"))
					retQuery = "4";
				else if (retQuery.equals("1"))
					retQuery = "5";
				else if (retQuery.equals("2"))	
					retQuery = "6";
				}
				}
				break;
			case 10: //ADVANCEDLOGGING
				retQuery = fmanager.getAdvancedOption(validQueries[parmList]); 
				if (retQuery == null || retQuery.isEmpty());
				else if (retQuery.equalsIgnoreCase("false"))
					retQuery = "0";
				else if (retQuery.equalsIgnoreCase("true"))
					retQuery = "1";
				break;
			case 11: //FIPS
					if (Build.DEVICE.equalsIgnoreCase("MC40") || Build.DEVICE.equalsIgnoreCase("MC32") || Build.DEVICE.equalsIgnoreCase("MC67")) {
					retQuery = fmanager.getAdvancedOption(validQueries[parmList]); 
				if (retQuery == null || retQuery.isEmpty());
				else if (retQuery.equalsIgnoreCase("false"))
					retQuery = "0";
				else if (retQuery.equalsIgnoreCase("true"))
					retQuery = "1";
				}
				else
					retQuery = "0";	
		
				break;
			case 12: //ENABLERESTRICTEDSETTINGSUI
				// Returns the raw UserType, "0" or "1" as written by set case 12, with no boolean
				// mapping.
				retQuery = fmanager.getAdvancedOption("UserType");
				break;
			case 13:
					// On API level 17 and below the manager is not asked, and the initial
					// "ERR_FAILED" is returned as the value.
					if(Build.VERSION.SDK_INT > 17){

					retQuery = fmanager.getAdvancedOption(validQueries[parmList]); 
					if (retQuery == null || retQuery.isEmpty());
					else if (retQuery.equalsIgnoreCase("false"))
						retQuery = "0";
					else if (retQuery.equalsIgnoreCase("true"))
						retQuery = "1";
				}
		
				break;
			case 14:
			if(Build.VERSION.SDK_INT > 17){
				retQuery = fmanager.getAdvancedOption(validQueries[parmList]);
				}
				break;
			case 15:
			if(Build.VERSION.SDK_INT > 17){
	
				 retQuery = fmanager.getAdvancedOption(validQueries[parmList]);
				}
				break;
			case 16:
			// Device-gated like AUTOTIMECONFIG, and also API-gated: an allowed device at API level
			// 17 or below returns "ERR_FAILED".
			if (Build.DEVICE.equalsIgnoreCase("MC40") || Build.DEVICE.equalsIgnoreCase("MC32") || Build.DEVICE.equalsIgnoreCase("MC67")) {

						if(Build.VERSION.SDK_INT > 17){
				
							 retQuery = fmanager.getAdvancedOption(validQueries[parmList]);
							}
						}
				else
					retQuery = "0";	
		
				break;
			case 17:
			case 18:
			case 19:
			case 20:
				// This is a substring test, so any device name containing "TC" reports "0" for all
				// four options. Other devices read the value raw, with no true/false mapping.
				if (!Build.DEVICE.contains("TC")) {
					if(Build.VERSION.SDK_INT > 17){
						retQuery = fmanager.getAdvancedOption(validQueries[parmList]);
					}
				}
				else
					retQuery = "0";	
		
				break;
			case 21:
				// The logging path query has no set counterpart; it reads a directory path from
				// the manager instead of an option.
				retQuery = fmanager.getFusionLogDirPath();
				break;
            case 22:
				retQuery = fmanager.getAdvancedOption(validQueries[parmList]);
                break;
            case 23:
                retQuery = fmanager.getAdvancedOption(validQueries[parmList]);
                break;
            case 24:
                // -1 from the manager is reported as "2"; any other value is returned as its
                // decimal string. A second call to the getter supplies that value.
                if(fmanager.getPasswordProtectEncryption() == -1) retQuery = String.valueOf(2);
                    else retQuery = String.valueOf(fmanager.getPasswordProtectEncryption());
            
                break;
			default:
				lastError = "invalid";
			
			}
		}
		return retQuery;
	}
		
	/**
	 * Wraps one query result as an XML parm element; any error is visible only through lastError.
	 */
	public String getParmValue(String pn){
		String retParmQuery;
		retParmQuery=XmlDoc.formParm(pn, handleQuery(pn));
		return retParmQuery;
	}
	
	public String getCharacteristic(){
		String retCharQuery;
		retCharQuery=XmlDoc.formCharOpen(ADVANCED_OPTIONS);
		// Starts at 1, so UseHotSpot at position 0 is never emitted; each entry costs one
		// handleQuery call and one manager read.
		for(int i=1; i<validQueries.length; i++){
			retCharQuery=retCharQuery+getParmValue(validQueries[i]);
		}
		retCharQuery=retCharQuery+XmlDoc.formCharClose();
		return retCharQuery;
	}

		/**
		 * Lookup table for the 16 hex digits; indexing it by a nibble gives the upper-case digit.
		 */
		protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
	/**
	 * Produces two upper-case hex digits per byte, high nibble first. For example, {0x3C,
	 * (byte)0xFF} becomes "3CFF", so the output length is always twice the input length.
	 */
	public static String bytesToHex(byte[] bytes) {
	    char[] hexChars = new char[bytes.length * 2];
	    for ( int j = 0; j < bytes.length; j++ ) {
	        // Masking with 0xFF turns a negative byte such as -1 into 255 before the shifts, so
	        // the table index always stays within 0 to 15.
	        int v = bytes[j] & 0xFF;
	        hexChars[j * 2] = hexArray[v >>> 4];
	        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	    }
	    return new String(hexChars);
	}
	
	  // Generate a random hex string from 64 random bytes

		public static String randomStringGen() {

		    		// 64 random bytes become a 128-character hex string, which createKey uses as
		    		// its salt.
		    		byte[] ran = new byte[64];
		    		Random r = new SecureRandom();
		    		r.nextBytes(ran);
		    		return bytesToHex(ran);

		}

		/**
		 * Derives a 16-byte AES key with PBKDF2-HMAC-SHA1 over the current connection's MAC
		 * address, using a fixed salt string and 1000 iterations. The same MAC therefore always
		 * yields the same key, and getPrimeCounter relies on this to decrypt.
		 */
		private byte[] genKey() throws Exception
		{
			WifiInfo info = wm.getConnectionInfo();
			String address= info.getMacAddress();
			
			KeyGenerator.getInstance("AES");
			 SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1"); 
             // getBytes() here uses the platform default charset; the 128 is the key length in
             // bits, which gives the 16 bytes AES-128 needs.
             KeySpec keySpec = new PBEKeySpec(address.toCharArray(), "KEY_PLACEHOLDER".getBytes() , 1000, 128);
             SecretKey skey = secretKeyFactory.generateSecret(keySpec);
			byte[] raw = skey.getEncoded();
			return raw;
		}

		 /**
		  * Reads two characters per byte, so "3CFF" yields {0x3C, (byte)0xFF}. A trailing odd
		  * character is ignored, and a non-hex pair throws NumberFormatException.
		  */
		 public static byte[] hexToBytes(String hexString) {
		     int len = hexString.length() / 2;
		     byte[] result = new byte[len];
		     for (int i = 0; i < len; i++)
		       result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
		  16).byteValue();
		     return result;
		   }
		
		/**
		 * Decrypts the hex string that the manager returns, using the MAC-derived key. Any
		 * exception is printed and null is returned instead of being thrown.
		 */
		private byte[] getPrimeCounter() 
		{
			String encrypted=fmanager.getPrimeCounter();
			byte[] decrypted = null;
			try {
        
	            SecretKeySpec skeySpec = new SecretKeySpec(genKey(), "AES");
	            // The plain "AES" transformation leaves mode and padding to the provider default,
	            // which must match whatever produced the stored value.
	            Cipher cipher = Cipher.getInstance("AES");
	            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
	            decrypted= cipher.doFinal(hexToBytes(encrypted));		

		} catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decrypted;
		}

		

        /**
         * Builds a key string of 192 hex characters. The first 64 are the SHA-256 digest of salt,
         * MAC address, a fixed string and the decrypted counter, all encoded as UTF-8. The last
         * 128 are the random salt itself, so the key differs on every call. Exceptions are
         * printed, not thrown.
         */
        public String createKey() {

            String password = "KEY_PLACEHOLDER";
            String salt = null;
            String key = null;
            MessageDigest digest = null;


            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            }
            try {

                WifiInfo info = wm.getConnectionInfo();
                String address= info.getMacAddress();

                salt = randomStringGen();

                // Clears the digest before use; the instance is local, so this only guards against
                // state the provider may hold after getInstance.
                digest.reset();
                try {
                    // The decrypted counter bytes are turned into text with the default charset
                    // before being hashed together with the other parts.
                    key = bytesToHex(digest
                            .digest((salt + address + password + new String(getPrimeCounter())).getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            // The salt is appended after the digest hex, so a reader can split the result at 64
            // characters to recover it.
            return key+salt;
        }
}
