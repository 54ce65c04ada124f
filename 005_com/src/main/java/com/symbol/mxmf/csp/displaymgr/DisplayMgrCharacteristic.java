/*
 * Applies and reads display settings: screen-off timeout, screenshot permission, screen blanking,
 * and stay-awake while plugged in. handleParameter and handleQuery upper-case the incoming name,
 * look up its index in the lists the constructor filled, and switch on that index, so the array
 * order must match the case labels. Writes go to Android system and global settings, to the add-on
 * proxy manager, or to the ScreenBlanking library, and answers or error XML go into lastError.
 * Enabling screen blanking uses the signal, polarity and delay stored earlier in
 * screenBlankingDetails.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.a.a.a.a.a.a.ErrorLogger;
import com.symbol.osx.proxyframework.IMxAddonProxyManager;
import com.symbol.osx.proxyframework.ISystemInformationReporting;
import com.symbol.xml.query.XmlDocument;
import com.symbol.xml.query.XmlQuery;
import com.zebra.screenblanking.ScreenBlanking;
import com.zebra.screenblanking.SourceConfiguration;

import java.util.Locale;

class DisplayMgrCharacteristic extends Characteristic
{
    /**
     * Minimum MX version, as parsed by getOSXVersion, at which screenshot control is offered.
     */
    private static final float SCREENSHOT_SUPPORT_VERSION = 4.5F;
	private static final String TAG = "DisplayMgrChar";

	private IMxAddonProxyManager mIMxAddonServiceManager;
	private ISystemInformationReporting mIR = null;
	private ScreenBlanking mScreenBlanking = null;

	/**
	 * Assigned outside this class and read only when screen blanking is enabled, so the details
	 * parameters have to be handled before that.
	 */
	ScreenBlankingDetailsCharacteristic screenBlankingDetails;

	/**
	 * Supported screen-off timeouts in seconds, in ascending order; updateInterval depends on that
	 * order, and handleParameter accepts only values from the first to the last.
	 */
	private int [] supportedTimeoutIntervals = {15, 30, 60, 120, 300, 600, 1800};

	/**
	 * Seconds actually written by the last updateInterval call; reported back when a request was
	 * rounded.
	 */
	private String supported_time = null;

    /**
     * The order sets the case indices in handleParameter: 0 timeout, 1 screenshot, 2 screen
     * blanking, 3 stay awake.
     */
    private String [] validParmNames =
        {
         "TIMEOUTINTERVAL",
         "SCREENSHOTUSAGE",
         "SCREENBLANKING",
         "STAYAWAKE"
        };

    /**
     * The order sets the case indices in handleQuery; VERSION takes index 0 here, so these indices
     * are shifted against the parameter list.
     */
    private String [] validQueryNames =
        {
    		 "VERSION",
             "TIMEOUTINTERVAL",
             "SCREENSHOTUSAGE",
             "STAYAWAKE"
        };

    private Context context = null;
	
	DisplayMgrCharacteristic(Context context, IMxAddonProxyManager mIMxAddonServiceManager, ISystemInformationReporting ir, ScreenBlanking sb)
	  {
		name = "DisplayMgr";
		
        initializeParameterNames(validParmNames);
        initializeQueryNames(validQueryNames);

        this.context = context;
        this.mIMxAddonServiceManager = mIMxAddonServiceManager;
		mIR = ir;
		mScreenBlanking = sb;
      }

    /**
     * Takes the third "_"-separated field of the MX version string and keeps its first three
     * characters, so "a_b_7.1.2" gives "7.1". Returns "0" when no reporting service was given or
     * the call fails, which makes the screenshot parameter and query unsupported.
     */
    private String getOSXVersion()
    {
		try
		{
			if (null != mIR)
				return mIR.getMXVersionInfo().split("_")[2].substring(0, 3);
		}
		catch (RemoteException e)
		{
			ErrorLogger.logException(e);
		}

		return "0";
    }

	/**
	 * Rounds a request in milliseconds to the nearest supported interval, with ties going up, and
	 * writes it as SCREEN_OFF_TIMEOUT. Returns 1 for an exact match, 2 for a rounded one, and 0 if
	 * the settings write fails.
	 */
	private int updateInterval(int requestedTime)
	{
		int returnValue = 0;
		int timeout = 0;
		int nextTimeout = 0;
		int interval = 0;

		for(interval=0; interval< supportedTimeoutIntervals.length; interval++)
		{
			timeout = supportedTimeoutIntervals[interval]*1000;
			// Stops at the first interval that is not below the request; the last interval is the
			// cap for anything larger.
			if ( requestedTime <= timeout ||
				interval == supportedTimeoutIntervals.length-1 )
			{
				break;
			}

			nextTimeout = supportedTimeoutIntervals[interval+1]*1000;

			// Moves on when the request reaches the midpoint to the next interval, otherwise keeps
			// the lower one. For 40000 ms, the midpoint between 30000 and 60000 is 45000, so 30000
			// is kept; 45000 ms reaches that midpoint and ends at 60000.
			if ( requestedTime >= nextTimeout ||
				requestedTime >= (nextTimeout+timeout)/2 )
			{
				continue;
			}
			else
			{
				break;
			}
		}

		// Stored in seconds, so 60000 ms becomes "60".
		supported_time = ""+timeout/1000;

		if ( Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout) )
		{
			// requestedTime is in milliseconds, the same unit as timeout, so equality means no
			// rounding happened.
			if ( requestedTime == timeout )
				returnValue = 1;
			else
				returnValue = 2;
		}

		return returnValue;
	}

    @Override
    public int handleParameter(String sParm, String sData, XmlDocument xmlInfo) throws RemoteException
      {
    	lastError = "ERR_SUCCESS";
    	int ret;
    	int dataInInt = 0;

    	if ( StartDisplayMgrCSPService.debugEnabled ) Log.d(TAG, "param Type is in handleParameter:: "+sParm+"  value is ::" +sData);

        // Locale.ENGLISH keeps upper-casing independent of the device locale, so names containing
        // "i" still match the upper-case entries.
        if ( !validParmNamesList.contains(sParm.toUpperCase(Locale.ENGLISH)) )
        {
    		lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "unsupported"), name, sParm, sData, "Param type is not supported");
            return ERROR;
        }

        // Null check
        if (sData == null || sData.isEmpty())
        {
            lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Param value is null");
            return ERROR;
        }

        // Parsed once up front; each case decides whether a non-numeric value is an error.
        boolean isNumeric = true;
        try
        {
        	dataInInt = Integer.parseInt(sData);
        }
        catch (NumberFormatException e)
        {
        	isNumeric = false;
        }

        switch(validParmNamesList.indexOf(sParm.toUpperCase(Locale.ENGLISH)))
        {
        	case 0:
                if (! isNumeric)
                {
                    lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Expected numeric value.");
                    return EXCEPTION;
                }
                else if(dataInInt == 0)
                {
                    // 0 leaves the current timeout untouched.
                    return SUCCESS;
                }
                else if(dataInInt < supportedTimeoutIntervals[0] || dataInInt > supportedTimeoutIntervals[supportedTimeoutIntervals.length-1])
                {
        			// Accepted range is 15 to 1800 seconds, the ends of supportedTimeoutIntervals.
        			lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Timeout value is out of range.");
                	ret = ERROR;
                }
        		else
        		{
        			// Converted to milliseconds. For example, 45 becomes 45000, which
        			// updateInterval rounds to 60000 and answers with 2, so the parameter is
        			// reported with value "60" and UNSUPPORTED.
        			int ret_val = updateInterval(dataInInt*1000);

        			if (ret_val == 1)
        			{
        				ret = SUCCESS;
        			}
        			else if (ret_val == 2) // set to the nearest supported interval
        			{
        				lastError = XmlQuery.addParmValue(xmlInfo, name, sParm, supported_time).toString();
            			ret = UNSUPPORTED;
        			}
        			else
        			{
        				lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "exception"), name, sParm, sData, "Error in updating Timeout interval");
            			ret = EXCEPTION;
        			}
        		}
            	break;

            case 1:
                // Setup Screenshot usage
                float fVersion = Float.parseFloat(getOSXVersion());
                //Screenshot not supported with mx versions less than 4.5
                if (fVersion < SCREENSHOT_SUPPORT_VERSION)
                {
                    // The version check comes before the value check, so an old MX version reports
                    // "not supported" even for a bad value.
                    lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Function is not supported");
                    return ERROR;
                }
                else if (!isNumeric || dataInInt < 1 || dataInInt > 2)
                {
                    lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Value is not supported");
                    return ERROR;
                }
                else
                {
                    // 1 enables and 2 disables screenshots through the add-on proxy manager.
                    if (dataInInt == 1)
                        mIMxAddonServiceManager.enableScreenshot();
                    else if (dataInInt == 2)
                        mIMxAddonServiceManager.disableScreenshot();

                   ret = SUCCESS;
                }

                break;
                
            case 2:
                // Setup Screen Blanking.
            	if (!isNumeric || dataInInt < 0 || dataInInt > 2)
            	{
            		lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Invalid screen blanking value.");
            		return EXCEPTION;
            	}

            	// 0 leaves screen blanking as it is; 1 disables it and 2 enables it.
            	if (0 == dataInInt) return SUCCESS;

            	// Checked only for 1 and 2, so a device without the library still accepts 0.
            	if (null == mScreenBlanking || !mScreenBlanking.isConnected())
            	{
            		lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "unsupported"), name, sParm, sData, "Screen blanking library not found on this device.");
            		return ERROR;
            	}

            	try
            	{
            		// Disable.
            		if (1 == dataInInt)
            		{
            			mScreenBlanking.setEnabled(false);
            			return SUCCESS;
            		}

            		// Enable.
            		else if (null == screenBlankingDetails.signal || null == screenBlankingDetails.uponActive || null == screenBlankingDetails.delay)
            		{
            			// Enabling needs all three details; each stays null until its
            			// ScreenBlankingDetailsCharacteristic parameter has been accepted.
            			xmlInfo = XmlQuery.buildErrorResult(xmlInfo, name, "invalid");
            			lastError = XmlQuery.addParmError(xmlInfo, name, sParm, sData, "Missing screen blanking details. Signal, polarity, and delay required.");
            			return EXCEPTION;
            		}

					// Find input.
					String input = null;
					// The stored signal, "Input 1" or "Input 2", is matched case-insensitively,
					// and the library's own spelling is what gets passed on.
					for (String source : mScreenBlanking.getAvailableSources())
					{
						if (source.equalsIgnoreCase(screenBlankingDetails.signal))
						{
							input = source;
							break;
						}
					}
					if (null == input)
					{
						xmlInfo = XmlQuery.buildErrorResult(xmlInfo, name, "invalid");
						lastError = XmlQuery.addParmError(xmlInfo, name, sParm, sData, "Screen blanking signal not found on this device.");
						return EXCEPTION;
					}

					// Setup.
					mScreenBlanking.setSourceConfiguration(new SourceConfiguration(input, screenBlankingDetails.uponActive, screenBlankingDetails.delay));
					mScreenBlanking.setEnabled(true);
					return SUCCESS;
                }
                catch (IllegalStateException e)
                {
                	// IllegalStateException is reported as the service being absent; remote and
                	// argument failures are reported as configuration errors with their message.
                	lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "unsupported"), name, sParm, sData, "Screen blanking service not found on this device.");
            		return ERROR;
                }
            	catch (RemoteException | IllegalArgumentException e)
            	{
                	lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "exception"), name, sParm, sData, "Error configuring screen blanking: " + e.getMessage());
            		return ERROR;
            	}

            case 3:
                // 0 leaves the setting as is, 1 keeps the screen on while plugged in, and 2 turns
                // that off.
                if (!isNumeric || dataInInt < 0 || dataInInt > 2)
                {
                    lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, sParm, sData, "Value is not supported");
                    return ERROR;
                }

                if (0 == dataInInt) return SUCCESS;

                // Settings.Global, which holds STAY_ON_WHILE_PLUGGED_IN, exists from API 17.
                if (Build.VERSION.SDK_INT < 17)
                {
                    lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "unsupported"), name, sParm, sData, "Function is not supported");
                    return ERROR;
                }

                // 7 sets the AC, USB and wireless plug flags together, so the screen stays on with
                // any power source; 0 clears them all.
                Settings.Global.putInt(context.getContentResolver(),  Settings.Global.STAY_ON_WHILE_PLUGGED_IN,  dataInInt == 1 ? 7 : 0);
                return SUCCESS;

            default:
                // Reached only if the name list gains an entry that has no case here.
                lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "unknown"), name, sParm, sData, "unknown");
	    		ret = EXCEPTION;
        }

        return ret;
      }

    @Override
    public int handleQuery(String qName, XmlDocument xmlInfo) throws PackageManager.NameNotFoundException, RemoteException, Settings.SettingNotFoundException, InterruptedException
      {
    	if ( StartDisplayMgrCSPService.debugEnabled ) Log.d(TAG, "handleQuery method::"+qName);

    	int ret=0;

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
					// VERSION answers with this package's versionName.
					PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					lastError = info.versionName;
					ret = SUCCESS;
					break;

    			case 1:
            		// Waits 400 ms before reading, so each timeout query takes at least that long.
            		Thread.sleep(400); ;

            		// The setting is stored in milliseconds; for example, 300000 is reported as
            		// "300".
            		int time = Settings.System.getInt(context.getContentResolver(),  Settings.System.SCREEN_OFF_TIMEOUT)/1000;

		    		lastError =""+time;
		    		ret = SUCCESS;
		    		break;
		    		
	            case 2:
	                // Query Screenshot usage
					float fVersion = Float.parseFloat(getOSXVersion());
	                //Screenshot not supported with mx versions less than 4.5
	                if (fVersion < SCREENSHOT_SUPPORT_VERSION)
	                {
	                    lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "invalid"), name, qName, qName, "Function is not supported");
	                    return ERROR;
	                }

	                // Uses the same coding that handleParameter accepts: "1" for enabled, "2" for
	                // disabled.
	                lastError = mIMxAddonServiceManager.isScreenshotEnabled() ? "1" : "2";
					ret = SUCCESS;
	            	break;
	            	
	            case 3:
	                if (android.os.Build.VERSION.SDK_INT < 17)
	                {
	                    lastError = XmlQuery.addParmError(XmlQuery.buildErrorResult(xmlInfo, name, "unsupported"), name, qName, qName, "Function is not supported");
	                    return ERROR;
	                }
	                // Any non-zero flag combination, not only 7, is reported as "1"; an absent
	                // setting defaults to 0 and is reported as "2".
	                int setting = Settings.Global.getInt(context.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN, 0);
	                lastError = setting == 0 ? "2" : "1";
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
