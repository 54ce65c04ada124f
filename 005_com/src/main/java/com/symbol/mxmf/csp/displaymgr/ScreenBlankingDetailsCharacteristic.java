/*
 * Collects screen blanking details (input signal, polarity and debounce delay) one parameter at a
 * time into package fields. DisplayMgrCharacteristic reads those fields when it enables blanking.
 * Every value must parse as an integer; handleParameter checks it by list index and stores a
 * converted form, leaving earlier values in place. handleQuery answers only VERSION, with the
 * package version name.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.symbol.xml.query.XmlDocument;
import com.symbol.xml.query.XmlQuery;

import java.util.Locale;

class ScreenBlankingDetailsCharacteristic extends Characteristic
  {
    private static final String[] validParmNames =
        {
         "SCREENBLANKINGSIGNAL",
         "SCREENBLANKINGSIGNALPOLARITY",
         "SCREENBLANKINGDEBOUNCEDELAY",
         "VERSION"
        };

    private static final String[] validQueryNames = { "VERSION" };
    /**
     * Name of this handler, used in every error result it builds.
     */
    private static final String SCREEN_BLANKING_DETAILS_TLC = "screen-blanking-details";

    private Context context;

    /**
     * Each field stays null until its parameter is accepted and then keeps its value across later
     * calls; DisplayMgrCharacteristic refuses to enable blanking while any of them is null.
     */
    String signal;
    Integer delay;
    Boolean uponActive;

    ScreenBlankingDetailsCharacteristic(Context context)
      {
        name = SCREEN_BLANKING_DETAILS_TLC;
        initializeParameterNames(validParmNames);
        initializeQueryNames(validQueryNames);
		this.context = context;
      }

    @Override
    public int handleParameter(String sParm, String sData, XmlDocument xmlInfo)
      {
        lastError = "ERR_SUCCESS";
        int ret;
        // The index is -1 for an unknown name; otherwise its position in validParmNames picks the
        // case below.
        int characteristicIndex = validParmNamesList.indexOf(sParm.toUpperCase(Locale.ENGLISH));

        if(characteristicIndex == -1)
        {
            lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "unsupported"), name, sParm, sData, "Param type is not supported");
            return ERROR;
        }
        else if (sData == null || sData.isEmpty())
        {
            lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Param value is null");
            return ERROR;
        }

        try
        {
        	// Parsed before the switch, so even VERSION needs a numeric value or it fails with
        	// "not numeric".
        	int value = Integer.parseInt(sData);

        	switch(characteristicIndex)
        	{
        		// Signal.
        		case 0:
        			if (value < 1 || value > 2)
        			{
          				lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Unknown screen blanking input.");
        				ret = ERROR;
        			}
        			else
        			{
        				// 1 or 2 becomes "Input 1" or "Input 2", which is later matched against
        				// the library's source names.
        				signal = "Input " + value;
        				ret = SUCCESS;
        			}
        			break;

        		// Polarity.
        		case 1:
        			if (value < 1 || value > 2)
        			{
        				lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Invalid signal polarity.");
        				ret = ERROR;
        			}
        			else
        			{
        				// 1 stores true and 2 stores false; the value is passed as
        				// SourceConfiguration's second argument.
        				uponActive = value == 1;
        				ret = SUCCESS;
        			}
        			break;

	        	// Delay.
	        	case 2:
	        		// Zero is accepted and only negative values are rejected; parseInt already
	        		// limits the value to the int range.
	        		if (value < 0)
	        		{
	    				lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Signal debounce duration must be positive.");
	    				ret = ERROR;
	        		}
	        		else
	        		{
	        			delay = value;
	        			ret = SUCCESS;
	        		}
	        		break;

	        	// Version.
	        	case 3:
	        		// Accepted, but nothing is stored.
	        		ret = SUCCESS;
	        		break;

	        	// Unknown.
            	default:
            		lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "unknown"), name, sParm, sData, "unknown");
            		ret = ERROR;
        	}
        }
      	catch (NumberFormatException e)
        {
    		lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Param value is not numeric");
    		ret = ERROR;
        }

        return ret;
      }

    @Override
    public int handleQuery(String qName, XmlDocument xmlInfo) throws PackageManager.NameNotFoundException
      {
        int ret;

        if ( !validQueryNamesList.contains(qName.toUpperCase(Locale.ENGLISH)) )
        {
    		lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "unsupported"), name, qName, qName, "Param query is not supported");
            ret = ERROR;
        }
        else
        {
    		switch(validQueryNamesList.indexOf(qName.toUpperCase(Locale.ENGLISH)))
    		{

				case 0:
					// Gives the same answer as DisplayMgrCharacteristic's VERSION query, taken
					// from this package's PackageInfo.
					PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					lastError = info.versionName;
					ret = SUCCESS;
					break;

    			default:
    				lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, qName, qName, "Wrong value of param - query");
		    		ret = ERROR;
    		}
        }

        return ret;
      }
  }
