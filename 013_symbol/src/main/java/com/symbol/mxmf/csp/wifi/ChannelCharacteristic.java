/*
 * Exposes the Wi-Fi channel selection settings for the 2.4 GHz and 5 GHz bands as a
 * ChannelSelection characteristic that can be set or queried as XML. handleParameter checks the
 * Wi-Fi state, the parameter name and the value. It then passes the request to the FusionManager
 * setter when a manager was supplied, or otherwise to a device-gated fallback that only reports
 * errors. Queries read the enabled channel arrays from the manager and compress them into
 * comma-separated ranges, and getCharacteristic wraps each query result in one XML element.
 * Results come back through the shared returnVal and the inherited lastError fields, so a caller
 * reads getLastError after a non-SUCCESS code.
 */
package com.symbol.mxmf.csp.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.symbol.fusionwrapper.FusionManager;
import com.zalvidor.emdk.xmlparser.XmlDoc;
import com.zalvidor.emdk.xmlparser.XmlHelper;

public class ChannelCharacteristic extends Characteristic
{
	boolean append = false;
	/**
	 * Result of the current set call. Each entry point resets it to SUCCESS before doing any work,
	 * so it holds only the latest outcome.
	 */
	private int returnVal = SUCCESS;
	public WifiManager wm = null;

	/**
	 * Order matters because handleWifiParameter switches on the index into validParmNamesList: 0
	 * is the 2.4 GHz band, 1 the 5 GHz band and 2 VERSION. Entries are upper case because incoming
	 * names are upper-cased before lookup.
	 */
	private String[] validParms = {						
			"2.4GHZCHANNELS",
			"5.0GHZCHANNELS",
			"VERSION"
	};

	/**
	 * Query names are matched case-sensitively, so they must be spelled exactly as here. Index 0
	 * and 1 select the band in handleQuery, and getCharacteristic emits them in this order.
	 */
	private String[] validQueries = {
			"2.4GHzChannels",
			"5.0GHzChannels"
	};
	
	FusionManager fmanager;
	private Context context;

	public ChannelCharacteristic(FusionManager fusionmanager, Context pContext) 
	{
		// The name lists are filled before anything else because every handler looks names up in
		// them. fmanager may be null, which sends set calls to the fallback path and leaves
		// queries returning ERR_FAILED.
		initializeParameterNames(validParms);
		initializeQueryNames(validQueries);	
		fmanager = fusionmanager;
		context = pContext;
		wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// Only a disabled radio delays construction. The loop below spins on the clock and does
		// not check the Wi-Fi state again.
		if(wm.isWifiEnabled() == true)
		{
		}
		else
		{
			// Busy-wait up to 6 seconds for Wi-Fi to come up
			long startTime = System.currentTimeMillis();
			while((System.currentTimeMillis() - startTime) < 6000){}
		}
	}
				
	public int handleWifiParameter(FusionManager fm, String pn, String pv, XmlDoc doc)
	{
		returnVal = SUCCESS;
		// pn is upper-cased so any spelling of the name matches. An unknown name gives index -1
		// and lands in default.
		switch(validParmNamesList.indexOf(pn.toUpperCase()))
		{
		case 0:
			// The band's current enabled flag is read from the same manager and passed back
			// together with the channel string pv. A false return from setBand becomes EXCEPTION,
			// with an error document in lastError.
			if(!fm.setBand(FusionManager.BAND.BAND_2_4_GHz,fm.isBandEnabled(FusionManager.BAND.BAND_2_4_GHz), pv))
			{
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, CHANNEL_SELECTION, "exception"), CHANNEL_SELECTION, pn, pv, "Error in setting 2.4GHZCHANNELS ");
				returnVal = EXCEPTION;
			}
			break;
		case 1:
			if(!fm.setBand(FusionManager.BAND.BAND_5_0_GHz,fm.isBandEnabled(FusionManager.BAND.BAND_5_0_GHz), pv))
			{
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, CHANNEL_SELECTION, "exception"), CHANNEL_SELECTION, pn, pv, "Error in setting 5.0GHZCHANNELS ");
				returnVal = EXCEPTION;
			}
			break;
		// VERSION is accepted without any action.
		case 2:
			break;
		default:
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, CHANNEL_SELECTION, "unknown"), CHANNEL_SELECTION, pn, pv, "unknown");
			returnVal = ERROR;			
		}
		return returnVal;
	}

	/**
	 * Fallback used when no FusionManager is available, and it never applies a setting. On a TC55
	 * below API 18 the band parameters are reported unsupported with EXCEPTION; on any other
	 * device every name gets ERROR.
	 */
	public int handleWifiParameter(String pn, String pv, XmlDoc doc) throws Exception
	{	
		returnVal = SUCCESS;
		if (Build.DEVICE.equalsIgnoreCase("TC55")&& Build.VERSION.SDK_INT <18)
		{
			switch(validParmNamesList.indexOf(pn.toUpperCase()))
			{
			case 0:
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, CHANNEL_SELECTION, "unsupported"), CHANNEL_SELECTION, pn, pv, "not supported 2.4GHZCHANNELS ");  
				returnVal = EXCEPTION;
				break;
			case 1:
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, CHANNEL_SELECTION, "unsupported"), CHANNEL_SELECTION, pn, pv, "not supported 5GHZCHANNELS ");
				returnVal = EXCEPTION;
				break;
			case 2:
				break;
			default:
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, CHANNEL_SELECTION, "invalid"), CHANNEL_SELECTION, pn, pn, "Wrong value of param - query"); 
				returnVal = ERROR;
			}
		}else 
		{
			lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc,CHANNEL_SELECTION, "unsupported"), CHANNEL_SELECTION, pn, pv, "Wrong device, not a TC55");  
			returnVal = ERROR;
		}
		return returnVal;
	}

	public int handleParameter(String pn, String pv, XmlDoc doc) throws Exception
	{	
		try
		{	
			returnVal = SUCCESS;
			// lastError is reset so a caller never sees a message left over from an earlier call.
			lastError = "ERR_SUCCESS";							
			WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			// Wi-Fi state is checked first, so a disabled radio yields ERROR even for an unknown
			// name.
			if(wm.isWifiEnabled() == false)
			{
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, CHANNEL_SELECTION, "unsupported"), CHANNEL_SELECTION, pn, pv, "Wifi is not enabled");
				return ERROR;
			}

			if(!validParmNamesList.contains(pn.toUpperCase()))
			{
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, CHANNEL_SELECTION, "unknown"), CHANNEL_SELECTION, pn, pv, "Param type is not supported");
				return ERROR;
			}
			// An empty string counts as missing, so pv "" gives ERROR with "Param value is null".
			if(pv != null && !pv.isEmpty()) 
			{
				// fmanager is fixed at construction, so it decides the path for every set call on
				// this object.
				if(fmanager != null)			
				{
					returnVal = handleWifiParameter(fmanager, pn, pv, doc);
				}else
				{
					returnVal = handleWifiParameter(pn, pv, doc);
				}
			}else
			{
				lastError = XmlHelper.createParmErrorString(XmlHelper.createCharErrorDoc(doc, CHANNEL_SELECTION, "invalid"), CHANNEL_SELECTION, pn, pv, "Param value is null");
				returnVal = ERROR;
			}
		}
		catch(Exception e)
		{
			// The exception is rethrown unchanged, so errors from either handler still reach the
			// caller.
			throw e;
		}
		return returnVal;
	}
	
	public String getParmValue(String parmName)
	{
		// Wraps the raw query result in one XML parm element named parmName, including error text
		// such as "Wifi is not enabled".
		return XmlDoc.formParm(parmName, handleQuery(parmName));	
	}
	
	public String getCharacteristic() 
	{
		// Builds the element by string concatenation: the open tag, one parm per query in
		// validQueries order, then the close tag.
		String retCharQuery = XmlDoc.formCharOpen(CHANNEL_SELECTION);
		for(int i = 0; i<validQueries.length; i++)
		{
			retCharQuery += getParmValue(validQueries[i]);
		}
		retCharQuery += XmlDoc.formCharClose();
		return retCharQuery;
	}
	
	public String handleQuery(String pn)
	{
		// Stays ERR_FAILED when fmanager is null, because neither band case assigns a value then.
		String retQuery = "ERR_FAILED";
		
		WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		if(wm.isWifiEnabled() == false)
		{
			// The disabled message is returned as the value itself, and lastError is left
			// untouched.
			return "Wifi is not enabled";
		}
		// This lookup is case-sensitive, unlike the one in handleParameter, so "2.4ghzchannels" is
		// rejected here.
		if(!validQueryNamesList.contains(pn))
		{
			lastError = "unknown";
			return retQuery;
		}
		switch(validQueryNamesList.indexOf(pn))
		{
		case 0:
			if(fmanager != null)
				retQuery = _2_4GHzEnabledGetChannels(fmanager.getEnabledChannels(FusionManager.BAND.BAND_2_4_GHz));
			break;
		case 1:
			if(fmanager != null)
				retQuery = _5_0GHzEnabledGetChannels(fmanager.getEnabledChannels(FusionManager.BAND.BAND_5_0_GHz));
			break;
		default:
			retQuery = "invalid";
		}
		return retQuery;				
	}
	
	// Collapses consecutive channels (step 1) into ranges, e.g. "1-11"
	private String _2_4GHzEnabledGetChannels(int[] Array)
	{
		String menablechannels = "";
		int prev,item;
		// Requires a non-empty array, because Array[0] is read before the loop. A run continues
		// while each value equals the previous one or the previous plus one, so ascending input is
		// expected.
		prev = Array[0];
		boolean isContinuous = false;
		String strTemp = Integer.toString(prev);
		// Trace for {1,2,3,6}: 1 starts the run, and 2 and 3 extend it and set isContinuous. Then
		// 6 breaks the run, so "1-3" is emitted and a new run starts at 6.
		for (int i = 0; i < Array.length; i++) 
		{			
			item = Array[i];
			if ((item!=prev) && (item!=(prev+1))) 
			{
				if(menablechannels.length()>0)
				{
					menablechannels = menablechannels + ",";	
				}
				if(isContinuous)
				{
					strTemp = strTemp + "-" + Integer.toString(prev);
					menablechannels = menablechannels + strTemp; 
				}
				else
				{
					menablechannels = menablechannels + strTemp; 
				}
				isContinuous = false;
				prev = item;
				strTemp = Integer.toString(item);
			} else 
			{
				// At i == 0 the item equals Array[0], so the first element alone never marks a run
				// as continuous; a repeated value after that does.
				if(i>0)
					isContinuous = true;
				prev = item;
			}					
		}
		
		// The last run is still pending after the loop. It is appended unless the text already
		// ends with the last channel number; for {1,2,3,6} this adds ",6", giving "1-3,6".
		if(!menablechannels.endsWith(Integer.toString(prev)))
		{
			if(menablechannels.length()>0)
			{
				menablechannels = menablechannels + ",";
			}
			if(isContinuous)
			{
				menablechannels = menablechannels + strTemp + "-" + Integer.toString(prev);
			}
			else
			{
				menablechannels = menablechannels + strTemp;
			}
		}			
		
		return menablechannels;
	}
	
	// Collapses consecutive 5 GHz channels (step 4) into ranges, e.g. "36-48"
	private String _5_0GHzEnabledGetChannels(int[] Array)
	{
		String menablechannels = "";
		int prev,item;
		// Uses the same algorithm as the 2.4 GHz version, except that a run continues only when
		// the next channel is exactly four above the previous one. Array must not be empty.
		prev = Array[0];
		boolean isContinuous = false;
		String strTemp = Integer.toString(prev);
		// Trace for {36,40,44,48,149,153}: 36 to 48 step by four, then 149 breaks the run and
		// emits "36-48", and 153 extends the new run.
		for (int i = 0; i < Array.length; i++) 
		{			
			item = Array[i];
			if ((item!=prev) && (item!=(prev+4)))
			{
				if(menablechannels.length()>0)
				{
					menablechannels = menablechannels + ",";	
				}
				if(isContinuous)
				{
					strTemp = strTemp + "-" + Integer.toString(prev);
					menablechannels = menablechannels + strTemp;
				}
				else
				{
					menablechannels = menablechannels + strTemp; 
				}
				isContinuous = false;
				prev = item;		
				strTemp = Integer.toString(item);
			} 
			else 
			{
				if(i>0)
					isContinuous = true;
				prev = item;
			}					
		}
		// Appends the pending run, here ",149-153", giving "36-48,149-153".
		if(!menablechannels.endsWith(Integer.toString(prev)))
		{
			if(menablechannels.length()>0)
			{
				menablechannels = menablechannels + ",";
			}
			if(isContinuous)
			{
				menablechannels = menablechannels + strTemp + "-" + Integer.toString(prev);				
			}
			else
			{
				menablechannels = menablechannels + strTemp;				
			}
		}
		
		return menablechannels;
	}
}
