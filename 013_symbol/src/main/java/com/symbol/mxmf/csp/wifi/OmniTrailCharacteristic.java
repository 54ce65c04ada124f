/*
 * Applies and reads OmniTrail settings on the Wi-Fi adapter through a FusionManager, as one
 * characteristic of a Wi-Fi configuration document. handleParameter checks that Wi-Fi is on, that
 * the name is known and that the value is non-empty, then clears the manager's error code and
 * hands off to handleWifiParameter. handleWifiParameter range-checks each value and calls the
 * matching setter. When the manager reports ERR_UNSUPPORTED, the value is rewritten in changedDoc
 * and the call still counts as a success. handleQuery maps query names to getters and decodes
 * channel bitmasks into comma-separated lists, and getCharacteristic joins every query result into
 * one characteristic XML string.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

/**
 * Results are reported through fields inherited from Characteristic: lastError carries the error
 * XML or query status, and changedDoc carries the possibly rewritten document.
 */
public class OmniTrailCharacteristic extends Characteristic {
	public static final String TAG = "OmniTrail(WifiConfigCSP)";
	//parameters for omnitrailCharacteristic
	private String[] validParms = {
	        "OMNITRAILENABLE",
			"OMNITRAILINTERVAL",
			"OMNITRAILSUBTYPE",
			"OMNITRAILPRIORITY",
			"OMNITRAILFLAG",
			"OMNITRAILDATARATEOPTION",
			"OMNITRAILDATARATE_ABG",
			"OMNITRAILDATARATE_11AC",
			"OMNITRAILDATARATE_11N",
			"OMNITRAILCHANNEL",
	        "OMNITRAILTYPE"
	};
	//Queries for omnitrailCharacteristic
	private String[] validQueries = {
			"OmniTrailEnable",
			"OmniTrailInterval",
			"OmniTrailsubtype",
			"OmniTrailpriority",
			"OmniTrailflag",
			"OmniTrailDataRate",
			"OmniTrailChannel2.4GHz",
			"OmniTrailChannel5GHz",
	        "OmniTrailType"
	};
	/**
	 * Set once by the constructor and used by handleParameter and every query, while
	 * handleWifiParameter works on whichever manager it is given.
	 */
	FusionManager fmanager;
	/**
	 * Reset to SUCCESS at the start of every handleParameter call, so an earlier failure does not
	 * leak into the next result.
	 */
	private int returnVal = 1;

	int mask24 = 0x0;
	int mask50 = 0x0;
    private Context context=null;
	/**
	 * Refilled by each 5 GHz channel query for the current country; bit k of the channel mask is
	 * reported as element k of this array.
	 */
	private int[] channels50GHz;

	public OmniTrailCharacteristic(FusionManager fusionManager, Context pContext) {
		
		// The switch in handleWifiParameter relies on validParmNamesList keeping the order of
		// validParms, so inserting or reordering names shifts every case number.
		initializeParameterNames(validParms);
		// Query names are matched without case folding in handleQuery, unlike parameter names,
		// which are upper-cased first.
		initializeQueryNames(validQueries);

		this.fmanager = fusionManager;
		this.context = pContext;
		
	}

	//handleWifiParameter for omnitrail
	public boolean handleWifiParameter(FusionManager fm, String pn, String pv, XmlDoc doc) {
		boolean ok = false;
		
		
		int val=0;
		int resParam = 0;
		// An unknown name gives -1 and falls to the default branch, which records an "unknown"
		// error.
		int choice = validParmNamesList.indexOf(pn.toUpperCase());
		// changedDoc stays the caller's document unless an unsupported setter forces a value
		// rewrite below.
		changedDoc = doc;
		
		switch (choice) {
		case 0: //enable or disable OT
			// Accepts true/1 or false/0 in any letter case; any other value is an invalid-value
			// error with no setter call.
			if (pv.equalsIgnoreCase("true") || pv.equalsIgnoreCase("1")) {
				ok = true;
		
				
				resParam = fm.setOTEnable(true);
				if (resParam == 1) { // Success case
				    
					
				} else
				{
				    // An adapter without OmniTrail support is not treated as a failure: the enable
				    // value is recorded as "0" in the changed document and the call succeeds.
				    if (fm.errCode == FusionManager.errorCode.ERR_UNSUPPORTED){
                        changedDoc = XmlHelper.changeParmValue(doc, OMNITRAIL, pn, "0");
                        ok = true;
                    }else{
                        ok = false;
                    }
				}

			} else if (pv.equalsIgnoreCase("false") || pv.equalsIgnoreCase("0")) {
				ok = true;
				
				
				resParam = fm.setOTEnable(false);
				if (resParam == 1) { // Success case

				} else { // Failure case
							
					Log.e(TAG, "Unable to set OTEnable");
					if (fm.errCode == FusionManager.errorCode.ERR_UNSUPPORTED){
                        changedDoc = XmlHelper.changeParmValue(doc, OMNITRAIL, pn, "0");
                        ok = true;

                    }else{
                       ok = false;
                    }
				}
 
			} else {
				ok = false;
				lastError = XmlHelper.createParmErrorString(
						XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"),
						OMNITRAIL, pn, pv, "invalid");
				
			}
			break;
		case 1: // OT interval value
			try{
				val = Integer.parseInt(pv);
			}
			catch(Exception e)
			{
				ok = false;
				lastError = XmlHelper.createParmErrorString(
						XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"),
						OMNITRAIL, pn, pv, "invalid");
				return ok;
			}
			// Inclusive range 200 to 5000; for example 199 or 5001 is rejected before the setter
			// is reached.
			if (val >= 200 && val <= 5000) {
				ok = true;
				
				resParam = fm.setOTInterval(val);
				if (resParam == 1) { // Success case

				} else { // Failure case
						
					Log.e(TAG, "Unable to set OTinterval");

					if (fm.errCode == FusionManager.errorCode.ERR_UNSUPPORTED){
                        // The numeric settings record "99" when unsupported, while enable and type
                        // record "0".
                        changedDoc = XmlHelper.changeParmValue(doc, OMNITRAIL, pn, "99");
                        ok = true;
                    }else{
                        ok = false;
                    }
				}

			} else {
				ok = false;
				lastError = XmlHelper.createParmErrorString(
						XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"),
						OMNITRAIL, pn, pv, "invalid");
				
			}


			break;
		case 2: // OMNI TRAIL subtype Field

			
			try{
				val = Integer.parseInt(pv);
			}
			catch(Exception e)
			{
				ok = false;
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"), OMNITRAIL, pn, pv, "invalid");
				return ok;	
			}
			// Subtype must lie in 0 to 15 inclusive.
			if(val>=0 && val<=15){
				ok=true;
				
				resParam = fm.setOTSubtype(val);
				if (resParam == 1) { // Success case

				} else { // Failure case
					
					Log.e(TAG, "Unable to set OTSubtype");
					if (fm.errCode == FusionManager.errorCode.ERR_UNSUPPORTED){
                        changedDoc = XmlHelper.changeParmValue(doc, OMNITRAIL, pn, "99");
                        ok = true;

                    }else{
                        ok = false;
                    }
				}

			}else{
				ok=false;
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"), OMNITRAIL, pn, pv, "invalid");
				
			}
			break;
		case 3: // OMNI TRAIL priority field

			
			try{
				val = Integer.parseInt(pv);
			}
			catch(Exception e)
			{
				ok = false;
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"), OMNITRAIL, pn, pv, "invalid");
				return ok;	
			}
			// Priority, like the flag below, must lie in 0 to 3 inclusive.
			if(val>=0 && val<=3){
				ok=true;
				
				resParam = fm.setOTPriority(val);
				if (resParam == 1) { // Success case

				} else { // Failure case
				
					Log.e(TAG, "Unable to set OTPriority");

					if (fm.errCode == FusionManager.errorCode.ERR_UNSUPPORTED){
                        changedDoc = XmlHelper.changeParmValue(doc, OMNITRAIL, pn, "99");
                        ok = true;

                    }else{
                        ok = false;

                    }
				}

			}else{
				ok=false;
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"), OMNITRAIL, pn, pv, "invalid");
			}
			break;
		case 4: // OT Flag value

			
			try{
				val = Integer.parseInt(pv);
			}
			catch(Exception e)
			{
				ok = false;
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"), OMNITRAIL, pn, pv, "invalid");
				return ok;	
			}
			if(val>=0 && val<=3){
				ok=true;
				
				resParam = fm.setOTFlag(val);
				if (resParam == 1) { // Success case

				} else { // Failure case
							
					Log.e(TAG, "Unable to set OTFlag");

					if (fm.errCode == FusionManager.errorCode.ERR_UNSUPPORTED){
                    changedDoc = XmlHelper.changeParmValue(doc, OMNITRAIL, pn, "99");
                    ok = true;
                    }else{
                    ok = false;

                    }
				}

			}else{
				ok=false;
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"), OMNITRAIL, pn, pv, "invalid");
			}
			break;
		case 5: // OT Data Rate Option is accepted without action
			ok = true;
			break;
		// The three data-rate names share one setter, and any integer is passed on without a range
		// check, so the manager decides validity.
		case 6:
		case 7:
		case 8:
			
			
			try{
				val = Integer.parseInt(pv);
			}
			catch(Exception e)
			{
				ok = false;
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"), OMNITRAIL, pn, pv, "invalid");
				return ok;	
			}
			resParam = fm.setOTDataRate(val);
			if (resParam == 1) { // Success case
				ok = true;
				
			} else {
				
				Log.e(TAG, "Unable to set OTDataRate");
				if (fm.errCode == FusionManager.errorCode.ERR_UNSUPPORTED){
                
                changedDoc = XmlHelper.changeParmValue(doc, OMNITRAIL, pn, "99");
                ok = true;
               
               
                }else{
                ok = false;
                
                }
			}
			break;
		case 9: // OT Channel
		{
			// The channel text is passed to the manager unparsed; only a failure that is not
			// ERR_UNSUPPORTED records an invalid-value error here.
			resParam = fm.setOTChannel(pv);
			if (resParam == 1) 
			{ // Success case
				ok = true;
			} 
			else 
			{ // Failure case
				
	
				ok = false;
				if (fm.errCode == FusionManager.errorCode.ERR_UNSUPPORTED){
                changedDoc = XmlHelper.changeParmValue(doc, OMNITRAIL, pn, "99");
                ok = true;
                }else{
                ok = false;
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"), OMNITRAIL, pn, pv, "invalid");
                }
			}
			break;
		}
        case 10: // OMNITRAIL TYPE
        {
            try {
                val = Integer.parseInt(pv);
                // A number other than 0 or 1 returns false without setting lastError.
                // handleParameter then reports "Invalid param value", because errCode is still
                // NO_ERR.
                if(val != 0 && val != 1)
                {
                          return ok;
                }
            } catch (Exception e) {
                ok = false;
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"), OMNITRAIL, pn, pv, "invalid");
                return ok;
            }

            
            resParam = fm.setOTType(val);
            if (resParam == 1)
            { // Success case
                ok = true;
            } 
            else 
            { // Failure case
                if (fm.errCode == FusionManager.errorCode.ERR_UNSUPPORTED){
                changedDoc = XmlHelper.changeParmValue(doc, OMNITRAIL, pn, "0");
                ok = true;

                }else{
                ok = false;
                lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"), OMNITRAIL, pn, pv, "invalid");
                }
            }
            break;
        }
		
		default:  // Incase if any invalid Parameter passed
	
			ok = false;
			lastError = XmlHelper.createParmErrorString(
					XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "unknown"),
					OMNITRAIL, pn, pv, "unknown");
			
		}

		return ok;
	}

	
	@Override
	public  int handleParameter(String pn, String pv, XmlDoc doc) throws Exception
	{
		returnVal = SUCCESS;
		changedDoc = doc;
		
		// The checks run in a fixed order: Wi-Fi enabled, then a known name, then a non-empty
		// value. Each failure returns ERROR before any setter runs.
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	   	if(!wm.isWifiEnabled())  	
       	{
       		lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "unsupported"), OMNITRAIL, pn, pv, "Wifi is not enabled");
       		return ERROR;
       	}

       	if(!validParmNamesList.contains(pn.toUpperCase())) // Incase if the parameter not existing in
       														// valid parameters list
       	{
       		lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "unknown"), OMNITRAIL , pn, pv, "Param type is not supported");
       		return ERROR;
       	}
       	if(pv==null || pv.isEmpty())
   		{
   			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL, "invalid"), OMNITRAIL, pn, pv, "Param value is null");
   			return ERROR;
   		}

		boolean result = false;
		
		if (fmanager != null){

			// Clearing the error code first keeps a stale code from an earlier call from choosing
			// the message at the failure branch below.
			fmanager.errCode = FusionManager.errorCode.NO_ERR;
			Log.d(TAG,"omni handleparam got fmanager, calling handlewifiparameter");
				result = handleWifiParameter(fmanager, pn, pv, doc);

		}

		if (result){
			returnVal = SUCCESS;
 		}
		else {
			// NO_ERR here means the value failed local validation; any other code means the
			// manager rejected the setter. Both return EXCEPTION, but with different messages.
			if (fmanager.errCode == FusionManager.errorCode.NO_ERR) {
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL , "unknown"), OMNITRAIL , pn, pv, "Invalid param value");
				returnVal = EXCEPTION;
			}
				else {
			   lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, OMNITRAIL , "unknown"), OMNITRAIL , pn, pv, "Unable to set " + "OMNI TRAIL VALUES ");
			   returnVal = EXCEPTION;
			}
			   
		}
		Log.d(TAG, "value send back from handleparameter : " + returnVal);
		return returnVal;
	}

	//handlequery for omnitrail
	public String handleQuery(String pn) 
	{

	String channel="";
	int channel_number_array;
	int retQuery = -1;
	// Each query resets lastError, so after getCharacteristic it shows only the status of the last
	// query in the list.
	lastError = "ERR_SUCCESS";

		if(!validQueryNamesList.contains(pn))
		{
			// An unknown name skips the switch and returns "-1", the initial retQuery.
			lastError = "unknown";
		}
		else
		{
			int choice = validQueryNamesList.indexOf(pn);
	
			switch (choice) 
			{
			case 0:
				
				
				retQuery=fmanager.getOTEnabled();
				break;
			
			case 1:
				
				
				
				retQuery=fmanager.getOTInterval();
				break;
			case 2:
				
				
				
				retQuery=fmanager.getOTSubType();
				break;
			case 3:
				
				
				retQuery=fmanager.getOTPriority();
				break;	
			case 4:
				
				
				retQuery=fmanager.getOTFlag();
				break;
			case 5:
			
				
				// The data rate is already a string from the manager and is returned as is.
				channel=fmanager.getOTDataRate();
				return channel;

			case 6:

                
				retQuery=fmanager.getOTChannel(1);

				// Bit k (from 0) of the mask means channel k+1. The shift pair x>>n<<n clears the
				// low n bits, so it differs from x while bit n-1 is still set, and that bit is
				// then cleared. Example: mask 33 (bits 0 and 5): n=1 gives 32≠33, appending "1";
				// n=2 to 5 leave 32; n=6 gives 0≠32, appending "6"; the result is "1,6". The loop
				// stops early once the mask reaches 0.
				for(channel_number_array=1; (channel_number_array<=13 && retQuery>0); channel_number_array++)
				{
					if( (retQuery>>channel_number_array<<channel_number_array)  !=retQuery) //if bit is set
					{
						channel+=String.valueOf(channel_number_array) + ",";
						retQuery = (retQuery>>channel_number_array<<channel_number_array);
					}
				}
				// Drops the trailing comma. An empty mask yields an empty string.
				if(channel.length() != 0)
				channel = channel.substring(0, channel.length()-1);
				return channel;

			case 7:
							

				// Bit positions are relative to the country's 5 GHz list, so the same mask can
				// name different channels in different countries.
				channels50GHz = fmanager.getChannelList(FusionManager.BAND.BAND_5_0_GHz, fmanager.getCountry());

				retQuery=fmanager.getOTChannel(2);
				// Same bit test as the 2.4 GHz case, up to 24 bits, but bit n-1 is reported as
				// channels50GHz[n-1] rather than as the number n.
				for(channel_number_array=1; (channel_number_array<=24 && retQuery>0); channel_number_array++)
				{

					if((retQuery>>channel_number_array<<channel_number_array) !=retQuery) //if bit is set
					{
						channel+=channels50GHz[channel_number_array-1] + ",";
						retQuery=(retQuery>>channel_number_array<<channel_number_array);

					}
				}

				if(channel.length() != 0)
					channel = channel.substring(0, channel.length()-1);

				return channel;
			case 8:
				
				retQuery=fmanager.getOTType();
				// Only 0 and 1 map to vendor names; any other value makes the query return null.
				if(retQuery == 0) channel = "Cisco";
				else if(retQuery == 1) channel = "Extreme Networks";
				else channel = null;
                return channel;

			}
		}
		// Reached by the integer getters (cases 0 to 4) and by unknown names, which return their
		// number as text.
		return String.valueOf(retQuery);
	}
	
	public String getParmValue(String parmName) 
	{
		// Wraps the handleQuery result for one name as a parameter element of the output XML.
		return  XmlDoc.formParm(parmName,handleQuery(parmName));
	
	}

	
	//getCharacteristic for omnitrail
	public String getCharacteristic() 
	{
		String retCharQuery = XmlDoc.formCharOpen(OMNITRAIL);
	
		// Queries are run and appended in the order of validQueries, which sets the order of the
		// parameters in the returned characteristic.
		for(int i=0; i< validQueries.length; i++)
		{
			retCharQuery += getParmValue(validQueries[i]);
		}

		retCharQuery += XmlDoc.formCharClose();
		
		return retCharQuery;
		
	}
}
