/*
 * Accepts hotspot parameters (SSID, channel, security mode, transmit power, version) but applies
 * none of them. Both handleWifiParameter overloads send every known setting to returnResultDoc,
 * which records a failure, so only VERSION succeeds. handleParameter validates the name and value,
 * resets returnVal, dispatches according to whether a FusionManager was supplied, and returns
 * returnVal. The boolean the overloads return is always true and is not used.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

public class HotSpotCharacteristic extends Characteristic {
	boolean append = false;
	FusionManager fmanager;
	public WifiManager wifiManager;
	private Context context;
	/**
	 * The case numbers in both overloads follow this order, e.g. 3 is APTXPOWER and 4 is VERSION.
	 */
	private String[] validParms = {"HOTSPOTSSID", "HOTSPOTAPCHANNEL",
								   "HOTSPOTSECURITYMODE", "APTXPOWER",
                                   "VERSION"};
    private String[] validQueries = {"VERSION"};
	private int returnVal = SUCCESS;

	public HotSpotCharacteristic(FusionManager fusionmanager) {
		initializeParameterNames(validParms);
		initializeQueryNames(validQueries);
		fmanager = fusionmanager;
        wifiManager = (WifiManager)this.context.getSystemService(android.content.Context.WIFI_SERVICE);
    	if (!wifiManager.isWifiEnabled()) {
			long startTime=System.currentTimeMillis();
			while(System.currentTimeMillis()-startTime<6000);
		}
	}
	
	/**
	 * Gives the same outcomes as the overload without a FusionManager: indexes 0 to 3 end in
	 * EXCEPTION through returnResultDoc, VERSION leaves SUCCESS, and an unlisted name sets ERROR.
	 */
	public boolean handleWifiParameter(FusionManager fm, String pn, String pv, XmlDoc doc) {
		boolean result = true;
    	switch(validParmNamesList.indexOf(pn.toUpperCase())) {
    	case 0:
    	    returnResultDoc(pn, pv, doc);
    		break;
    	case 1:
    	    returnResultDoc(pn, pv, doc);
    		break;
		case 2:
		    returnResultDoc(pn, pv, doc);
			break;
        case 3:
            returnResultDoc(pn, pv, doc);
            break;
		case 4://Version
			break;
		default:
        	lastError = XmlHelper.createParmErrorString(
    			XmlHelper.createCharErrorDoc(doc, HOTSPOT, "unknown"),
    			HOTSPOT, pn, pv, "unknown");
        	returnVal = ERROR;
			break;
    	}
		return result;
	}

    /*
     * handleWifiParameter()
     *
     * Hotspot settings are not applied; each known setting is reported as failed.
     */
    public boolean handleWifiParameter(String pn, String pv, XmlDoc doc) throws Exception {
        boolean result = true;
        switch (validParmNamesList.indexOf(pn.toUpperCase())) {
            case 0:         // HOTSPOTSSID
                returnResultDoc(pn, pv, doc);
                break;

            case 1:         // HOTSPOTAPCHANNEL
                returnResultDoc(pn, pv, doc);
                break;

            case 2:         // HOTSPOTSECURITYMODE
                returnResultDoc(pn, pv, doc);
                break;

            case 3:         // APTXPOWER
                returnResultDoc(pn, pv, doc);
                break;

            case 4:         // VERSION
                break;

            default:
                lastError = XmlHelper.createParmErrorString(
                        XmlHelper.createCharErrorDoc(doc, HOTSPOT, "unknown"),
                        HOTSPOT, pn, pv, "unknown");
                returnVal = ERROR;
                break;
        }
        return result;
    }

    /**
     * Overwrites lastError and sets returnVal to EXCEPTION, which handleParameter then returns;
     * nothing is written to the WifiManager.
     */
    public void returnResultDoc(String pn, String pv, XmlDoc doc) {
        lastError = XmlHelper.createParmErrorString(
                XmlHelper.createCharErrorDoc(doc, HOTSPOT, "exception"),
                HOTSPOT, pn, pv, "Failed to set HotSpot settings");
        returnVal = EXCEPTION;
    }

	
	@Override
	public int handleParameter(String pn, String pv, XmlDoc doc) throws Exception {
		// Reset on each call so an earlier failure is not returned again.
		returnVal = SUCCESS;
	    // First, make sure we can support this parameter type
	    if (!validParmNamesList.contains(pn.toUpperCase())) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper.createCharErrorDoc(doc, HOTSPOT, "unknown"),
					HOTSPOT, pn, pv, "Param type is not supported");
			return ERROR;
	    }
	    
	    // Next, make sure we have valid input
		if (pv == null || pv.isEmpty()) {
			lastError = XmlHelper.createParmErrorString(
					XmlHelper.createCharErrorDoc(doc, SYSTEM, "invalid"),
					SYSTEM, pn, pv, "Param value is null");
			return ERROR;
		}
		
		/* Use the FusionManager when one was passed in */
        if ( fmanager != null ) {
			handleWifiParameter(fmanager, pn, pv, doc);
        } else {
			handleWifiParameter(pn, pv, doc);
        }
	
		return returnVal;
	}

}
