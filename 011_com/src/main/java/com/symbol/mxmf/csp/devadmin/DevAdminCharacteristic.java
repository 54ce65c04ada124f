/*
 * Applies and reads three device settings for a DevAdmin profile: the screen lock timeout, whether
 * installs from unknown sources are allowed, and the screen lock type. handleParameter and
 * handleQuery upper-case the name, find its index in the lists the constructor registers, and
 * switch on that index. They write or read Android settings directly or through the injected
 * ISettingsService. Each call returns a code and leaves in status either a queried value or the
 * error text added to the profile. Parameter failures also set the static hasError and errorType.
 * Screen lock calls wait on MxDevAdminCSPService and need a parsed OS version of at least 6.0.
 */
package com.symbol.mxmf.csp.devadmin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.symbol.common.profile.ProfileDocument;
import com.symbol.common.profile.ProfileResponseBuilder;
import com.symbol.osx.proxyframework.ISettingsService;

public class DevAdminCharacteristic extends DevAdminCharacteristicBase{
	
	private static String logTag = "DevAdminCharacteristic";
	private int returnCode = SUCCESS;
	/**
	 * Static, so it is shared by every instance. Cleared when a DevAdmin request makes its
	 * processor, so one failed request does not silence the next.
	 */
	public static boolean hasError = false;
	/**
	 * Holds "unsupported", "invalid" or "exception" for the most recent failing parameter.
	 * Successful calls leave the previous value in place.
	 */
	public static String errorType = "";
    private Context context;
    /**
     * Used only by the SCREENLOCKTYPE query and parameter.
     */
    ISettingsService settingsService = null;
    /**
     * Supported lock timeouts in seconds, in ascending order. setScreenTimeout multiplies each
     * entry by 1000 because the setting is stored in milliseconds. Its rounding compares
     * neighbouring pairs, so the order must stay ascending.
     */
    private int[] timeoutsSeconds = {0,5,15,30,60,120,300,600,1800};
    /**
     * The last value setScreenTimeout wrote, as seconds in text. handleParameter reports it when a
     * requested timeout was rounded.
     */
    private String timeoutText = null;
	/**
	 * Each name's position sets the case number that handleParameter and handleQuery switch on, so
	 * these arrays and the switch cases must change together. Queries put VERSION at index 0,
	 * which shifts the other names up by one.
	 */
	private String[] supportedParams = {"SCREENLOCKTIMEOUTINTERVAL", "UNKNOWNSOURCESSTATUS", "SCREENLOCKTYPE" };
	private String[] supportedQueries = {"VERSION", "SCREENLOCKTIMEOUTINTERVAL", "UNKNOWNSOURCESSTATUS", "SCREENLOCKTYPE"};
	    
    public DevAdminCharacteristic(Context context, ISettingsService settingsService) {
        registerParamNames(supportedParams);
        registerQueryNames(supportedQueries);
        this.context = context;
        this.settingsService = settingsService;
        hasError = false;
    }

	// Returns 1 when the exact value was stored, 2 when it was rounded to the nearest supported value, 0 otherwise.
	private int setScreenTimeout(int timeout) {
		// Walks the table once. An exact millisecond match is written unchanged. Otherwise the
		// first pair of neighbours that strictly brackets the input gets the nearer entry, with
		// ties going up. For 7000 ms the bracket is 5000 to 15000; 2000 below beats 8000 above, so
		// 5000 is written and timeoutText becomes "5". For 10000 ms the distances tie and 15000 is
		// written. Negative inputs match nothing and return 0 without writing.
		for(int ndx = 0; ndx < timeoutsSeconds.length; ++ndx) {
			if(timeout == timeoutsSeconds[ndx]*1000) {
				boolean stored = Settings.Secure.putInt(context.getContentResolver(), "lock_screen_lock_after_timeout", timeout);
				timeoutText = timeout/1000+"";
				if (stored) {
					return 1;
				} else {
					return 0;
				}
			}
			// The comparisons are strict, so a value equal to a table entry never takes this
			// branch. That value is caught by the exact-match test on the same or next pass.
			if(timeout > timeoutsSeconds[ndx]*1000 && timeout < timeoutsSeconds[ndx+1]*1000) {
				int setTimeout;
				if((timeout - (timeoutsSeconds[ndx]*1000)) >= ((timeoutsSeconds[ndx+1]*1000)-timeout)) {
					setTimeout = (timeoutsSeconds[ndx+1]*1000);
					timeoutText = setTimeout/1000+"";
				}else {					
					setTimeout = (timeoutsSeconds[ndx]*1000);
				    timeoutText = setTimeout/1000+"";
				}
				if(Settings.Secure.putInt(context.getContentResolver(), "lock_screen_lock_after_timeout", setTimeout))
					return PENDING;
				else
					return 0;
			}
		}
		return 0;
	}

	/**
	 * Takes the build version from MxDevAdminCSPService.systemInfoReporting, splits it on
	 * underscores and parses the first three characters of the third field, so a field starting
	 * with "6.0" gives 6.0. Returns 0 when the reporting service is absent, which makes every
	 * screen lock branch treat the feature as unsupported. A string with fewer fields or a shorter
	 * field throws.
	 */
	private float getOsVersion() throws RemoteException{
    	if(MxDevAdminCSPService.systemInfoReporting != null) {
    		return Float.parseFloat(MxDevAdminCSPService.systemInfoReporting.getMXVersionInfo().split("_")[2].substring(0,3));
    	}
    	else
    		return 0;
    }
		
	/**
	 * From API level 19 this flag lives in the Global settings table; earlier levels keep it in
	 * Secure. Returns whether the write succeeded. State 1 allows installs from unknown sources
	 * and 0 forbids them.
	 */
	private boolean setUnknownSourcesEnabled(int state){
		if(Build.VERSION.SDK_INT >= 19)
			return Settings.Global.putInt(context.getContentResolver(),Settings.Global.INSTALL_NON_MARKET_APPS, state);
		else
			return Settings.Secure.putInt(context.getContentResolver(),Settings.Secure.INSTALL_NON_MARKET_APPS, state);
	}
		
	/**
	 * Answers one query. On success it leaves the value in status and returns SUCCESS; on failure
	 * it writes an error into the profile and returns FAILURE. The query name doubles as the value
	 * in error entries. Checked exceptions from the package lookup, settings reads, the settings
	 * service and the sleep all propagate to the caller.
	 */
	@Override
	public int handleQuery(String queryName, ProfileDocument profile) throws PackageManager.NameNotFoundException, RemoteException, Settings.SettingNotFoundException, InterruptedException {
		if (debug) Log.d(logTag, "handleQuery method::" + queryName );
		
		returnCode = SUCCESS;
		
		if (!queryNames.contains(queryName.toUpperCase())){
            status = ProfileResponseBuilder.addParmError(ProfileResponseBuilder.addCharacteristicError(profile, "DevAdmin", "invalid"), "DevAdmin", queryName, queryName, "Param query is not supported");
			return returnCode = FAILURE;
		}else{
			switch (queryNames.indexOf(queryName.toUpperCase()))
			{
				case 0:
					// Reports this app's own versionName, looked up by its own package name.
					PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					status = pinfo.versionName;
					returnCode = SUCCESS;
					break;
					
				case 1:			
					Thread.sleep(400);
					// The stored milliseconds are divided by 1000, so 15000 reads back as "15". If
					// the key was never written, getInt throws SettingNotFoundException to the
					// caller.
					status = (Settings.Secure.getInt(context.getContentResolver(),"lock_screen_lock_after_timeout"))/1000 + "";	
					returnCode = SUCCESS;
				    break;
					
				case 2:
					// Reads the same table setUnknownSourcesEnabled writes, using the parameter's
					// encoding: "1" when the stored value is 1, and "2" for any other stored
					// value.
					if(Build.VERSION.SDK_INT >= 19){
						if(1 == Settings.Global.getInt(context.getContentResolver(),Settings.Global.INSTALL_NON_MARKET_APPS)) {
							status = "1";
						} else {
							status = "2";
						}
					} else {
						if(1 == Settings.Secure.getInt(context.getContentResolver(),Settings.Secure.INSTALL_NON_MARKET_APPS)) {
							status = "1";
						} else {
							status = "2";
						}	
					}
				    returnCode = SUCCESS;
				    break;
				
				case 3:
					// Called before this branch consults getOsVersion and settingsService.
					MxDevAdminCSPService.waitForServices();
					if(getOsVersion() >= 6.0) {						
						String screenLockType = settingsService.getScreenLockType();
		    			// Maps the service's lock type, ignoring case, to the codes
		    			// handleParameter accepts for SCREENLOCKTYPE: none 1, pattern 2, pin 3,
		    			// password 4, off 5. Any other string, including null, becomes status
		    			// unchanged.
		    			if("unlock_set_none".equalsIgnoreCase(screenLockType)) {
		    				status = "1";
		    				returnCode = SUCCESS;
		    			} else if ("unlock_set_pattern".equalsIgnoreCase(screenLockType)) {
		    				status = "2";
		    				returnCode = SUCCESS;
		    			} else if ("unlock_set_pin".equalsIgnoreCase(screenLockType)) {
		    				status = "3";
		    				returnCode = SUCCESS;
		    			} else if ("unlock_set_password".equalsIgnoreCase(screenLockType)) {
		    				status = "4";
		    				returnCode = SUCCESS;
		    			} else if ("unlock_set_off".equalsIgnoreCase(screenLockType)) {
		    				status = "5";
		    				returnCode = SUCCESS;
		    			} else {
		    				status = screenLockType;
		    				returnCode = SUCCESS;
		    			}	
					} else {
                        // Below 6.0, or when no version could be read, the query fails with an
                        // "unsupported" characteristic error.
                        status = ProfileResponseBuilder.addParmError(ProfileResponseBuilder.addCharacteristicError(profile, "DevAdmin", "unsupported"), "DevAdmin", queryName, queryName, "Feature not supported below OSx6.0 version");
					    returnCode = FAILURE;						
					}
					break;
					
			    // Reachable only if queryNames holds more than the four names handled above,
			    // because unregistered names were rejected earlier.
			    default:
                    status = ProfileResponseBuilder.addParmError(ProfileResponseBuilder.addCharacteristicError(profile, "DevAdmin", "unsupported"), "DevAdmin", queryName, queryName, "Wrong value of param - query");
			    	returnCode = FAILURE;
			    	
			}
			return returnCode;
		}
	}

	/**
	 * Applies one parameter and returns SUCCESS, PENDING when a timeout was rounded, or EXCEPTION
	 * on any failure; it never returns FAILURE. On success status stays "ERR_SUCCESS". On failure
	 * status holds the error text added to the profile, and hasError and errorType are set. A
	 * value of "0" changes nothing for any parameter and succeeds.
	 */
	@Override
	public int handleParameter(String paramName, String paramValue, ProfileDocument profile) throws RemoteException, InterruptedException {
		returnCode = SUCCESS;
		status = "ERR_SUCCESS";
	    if (debug) Log.d(logTag, "param Type is in handleParameter:: " + paramName);
	    // Unlike the query path, errors here go straight onto the profile without a
	    // characteristic-level error entry.
	    if (!paramNames.contains(paramName.toUpperCase())){
	    	hasError = true;
	    	errorType = "unsupported";
            status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Param type is not supported");
	    	returnCode = EXCEPTION;
	    }else{
			if (debug) Log.d(logTag, "param Type is in handleParameter:: " + paramName +"  value is ::" + paramValue);
			if (paramValue == null || paramValue.isEmpty()){
				status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Param value is null");
				returnCode = EXCEPTION;
				hasError = true;
				errorType = "invalid";
				if (debug) Log.i(logTag, "Retrun value from handleParameter of DevAdminCharacteristic :: " + returnCode);
				return returnCode;
			}
			
			// Runs for every supported parameter, before the branches that use getOsVersion and
			// settingsService.
			MxDevAdminCSPService.waitForServices();
			switch (paramNames.indexOf(paramName.toUpperCase()))
			{
		    case 0:
		    	// The listed values are seconds that match timeoutsSeconds exactly, so
		    	// setScreenTimeout must return 1 for them to succeed. Note that "1" stores a
		    	// timeout of 0, not one second.
		    	if(paramValue.equalsIgnoreCase("0")){
		    		returnCode = SUCCESS;
		    	}else if(paramValue.equalsIgnoreCase("1")){
		    		if(1 == setScreenTimeout(0)) {
			    		returnCode = SUCCESS;
		    		}
		    		else
		    		{
                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in updating Timeout interval");
				    	returnCode = EXCEPTION;
				    	hasError = true;
				    	errorType = "exception";
		    		}
		    	}else if(paramValue.equalsIgnoreCase("5")){
		    		if(1 == setScreenTimeout(5*1000)) {
			    		returnCode = SUCCESS;
		    		}
		    		else
		    		{
                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in updating Timeout interval");
				    	returnCode = EXCEPTION;
				    	hasError = true;
				    	errorType = "exception";
		    		}
		    	}else if(paramValue.equalsIgnoreCase("15")){
		    		if(1 == setScreenTimeout(15*1000)) {
			    		returnCode = SUCCESS;
		    		}
		    		else
		    		{
                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in updating Timeout interval");
				    	returnCode = EXCEPTION;
				    	hasError = true;
				    	errorType = "exception";
		    		}
		    	}else if(paramValue.equalsIgnoreCase("30")){
		    		if(1 == setScreenTimeout(30*1000)) {
			    		returnCode = SUCCESS;
		    		}
		    		else
		    		{
                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in updating Timeout interval");
				    	returnCode = EXCEPTION;
				    	hasError = true;
				    	errorType = "exception";
		    		}
		    	}else if(paramValue.equalsIgnoreCase("60")){
		    		if(1 == setScreenTimeout(60*1000)) {
			    		returnCode = SUCCESS;
		    		}
		    		else
		    		{
                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in updating Timeout interval");
				    	returnCode = EXCEPTION;
				    	hasError = true;
				    	errorType = "exception";
		    		}
		    	}else if(paramValue.equalsIgnoreCase("120")){
		    		if((1) == setScreenTimeout(120*1000)) {
			    		returnCode = SUCCESS;
		    		}
		    		else
		    		{
                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in updating Timeout interval");
				    	returnCode = EXCEPTION;
				    	hasError = true;
				    	errorType = "exception";
		    		}
		    	}else if(paramValue.equalsIgnoreCase("300")){
		    		if((1) == setScreenTimeout(300*1000)) {
			    		returnCode = SUCCESS;
		    		}
		    		else
		    		{
                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in updating Timeout interval");
				    	returnCode = EXCEPTION;
				    	hasError = true;
				    	errorType = "exception";
		    		}
		    	}else if(paramValue.equalsIgnoreCase("600")){
		    		if((1) == setScreenTimeout(600*1000)) {
			    		returnCode = SUCCESS;
		    		}
		    		else
		    		{
                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in updating Timeout interval");
				    	returnCode = EXCEPTION;
				    	hasError = true;
				    	errorType = "exception";
		    		}
		    	}else if(paramValue.equalsIgnoreCase("1800")){
		    		if((1) == setScreenTimeout(1800*1000)) {
			    		returnCode = SUCCESS;
		    		}
		    		else
		    		{
                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in updating Timeout interval");
				    	returnCode = EXCEPTION;
				    	hasError = true;
				    	errorType = "exception";
		    		}
		    	}else {
		    		// Any other value must parse as an integer; non-numeric text throws
		    		// NumberFormatException out of this method. Values from 2 to 1799 are rounded
		    		// to a table entry, so "10" is written as 15 seconds. The call returns
		    		// PENDING, and status holds the profile entry built from timeoutText, here
		    		// "15".
		    		int data = Integer.parseInt(paramValue);
		    		if(data > 1 && data < 1800){
		    			int timeout = setScreenTimeout(data*1000);
		    			Thread.sleep(100);		    			
		    			if((PENDING) == timeout) {
		    				status = ProfileResponseBuilder.addParmValue(profile, "DevAdmin", paramName, timeoutText).toString();
		    				returnCode = PENDING;
		    			}
		    			else
		    			{
                            status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in updating Timeout interval");
					    	returnCode = EXCEPTION;
					    	hasError = true;
					    	errorType = "exception";
		    			}		    			
		    		} else {
		    		    // Negative numbers and values above 1800, such as 3600, never reach
		    		    // setScreenTimeout and are rejected as unsupported.
		    		    if (debug) Log.i(logTag, "Return value from handleParameter of DevAdminCharacteristic is an exception:: " + EXCEPTION);
                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Wrong value of parm");
				    	returnCode = EXCEPTION;
				    	hasError = true;
				    	errorType = "unsupported";
		    		}
		    	}
		    	break;
			    	
			  case 1:
			    	// "1" allows unknown sources by writing 1 and "2" forbids them by writing 0,
			    	// the same codes handleQuery reports.
			    	if(paramValue.equalsIgnoreCase("0")){
			    		returnCode = SUCCESS;
			    	} else if(paramValue.equalsIgnoreCase("1")){
			    		if(setUnknownSourcesEnabled(1)) {
				    		returnCode = SUCCESS;
			    		}
			    		else
			    		{
                            status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in turning on unknown sources");
					    	returnCode = EXCEPTION;
					    	hasError = true;
					    	errorType = "exception";
			    		}
			    	} else if(paramValue.equalsIgnoreCase("2")){
			    		if(setUnknownSourcesEnabled(0)){
				    		returnCode = SUCCESS;
			    		}
			    		else
			    		{
                            status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in turning off Unknown Sources");
					    	returnCode = EXCEPTION;
					    	hasError = true;
					    	errorType = "exception";
			    		}
			    	} else {
                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "wrong value of parm");
				    	returnCode = EXCEPTION;
				    	hasError = true;
				    	errorType = "unsupported";
			    	}
			    	break;
				  case 2:
				    	// Values 1 to 5 select none, pattern, pin, password and off, the codes
				    	// handleQuery returns. Each first checks the OS version, then skips the
				    	// write and keeps SUCCESS when the current type already matches.
				    	if (paramValue.equalsIgnoreCase("0")) {
				    		returnCode = SUCCESS;
				    	} else if (paramValue.equalsIgnoreCase("1")) {
				    		if(getOsVersion() >= 6.0) {					    					    		
				    			if(!"unlock_set_none".equals(settingsService.getScreenLockType())) {
									// The service returns the type that ended up set. Anything
									// other than the requested name, compared ignoring case,
									// counts as a failure, and the returned text is appended to
									// the error message.
									String result = settingsService.setScreenLockType("unlock_set_none");
									
									Thread.sleep(30);
									if(result.equalsIgnoreCase("unlock_set_none")) {									
						    			returnCode = SUCCESS;
									} else {
                                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in Setting Screen Type : " + result);
								    	returnCode = EXCEPTION;
								    	hasError = true;
								    	errorType = "exception";
									}
				    			}
				    		} else {
                                // Below 6.0, or when getOsVersion returned 0, the request fails
                                // with errorType "exception" rather than "unsupported".
                                status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "This Feature is not supported below OSx6.0 version");
						    	returnCode = EXCEPTION;
						    	hasError = true;
						    	errorType = "exception";
				    		}
				    	} else if (paramValue.equalsIgnoreCase("2")) {
				    		if(getOsVersion() >= 6.0) {								    					    		
				    			if(!"unlock_set_pattern".equals(settingsService.getScreenLockType())) {
									String result = settingsService.setScreenLockType("unlock_set_pattern");
									Thread.sleep(30);
									if(result.equalsIgnoreCase("unlock_set_pattern")) {									
						    			returnCode = SUCCESS;
									} else {
                                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in Setting Screen Type : " + result);
								    	returnCode = EXCEPTION;
								    	hasError = true;
								    	errorType = "exception";
									}
				    			}
				    		} else {
                                status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "This Feature is not supported below OSx6.0 version");
						    	returnCode = EXCEPTION;
						    	hasError = true;
						    	errorType = "exception";
				    		}
				    	} else if (paramValue.equalsIgnoreCase("3")) {
				    		if(getOsVersion() >= 6.0) {								    					    		
				    			if(!"unlock_set_pin".equals(settingsService.getScreenLockType())) {
									String result = settingsService.setScreenLockType("unlock_set_pin");
									Thread.sleep(30);
									if(result.equalsIgnoreCase("unlock_set_pin")) {									
						    			returnCode = SUCCESS;
									} else {
                                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in Setting Screen Type : " + result);
								    	returnCode = EXCEPTION;
								    	hasError = true;
								    	errorType = "exception";
									}
				    			}
				    		} else {
                                status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "This Feature is not supported below OSx6.0 version");
						    	returnCode = EXCEPTION;
						    	hasError = true;
						    	errorType = "exception";
				    		}
				    	} else if (paramValue.equalsIgnoreCase("4")) {
				    		if(getOsVersion() >= 6.0) {								    					    		
				    			if(!"unlock_set_password".equals(settingsService.getScreenLockType())) {
									String result = settingsService.setScreenLockType("unlock_set_password");
									Thread.sleep(30);
									if(result.equalsIgnoreCase("unlock_set_password")) {									
						    			returnCode = SUCCESS;
									} else {
                                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in Setting Screen Type : " + result);
								    	returnCode = EXCEPTION;
								    	hasError = true;
								    	errorType = "exception";
									}
				    			}
				    		} else {
                                status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "This Feature is not supported below OSx6.0 version");
						    	returnCode = EXCEPTION;
						    	hasError = true;
						    	errorType = "exception";
				    		}
				    	} else if (paramValue.equalsIgnoreCase("5")) {
				    		if(getOsVersion() >= 6.0) {								    					    		
				    			if(!"unlock_set_off".equals(settingsService.getScreenLockType())) {
									String result = settingsService.setScreenLockType("unlock_set_off");
									Thread.sleep(30);
									if(result.equalsIgnoreCase("unlock_set_off")) {									
						    			returnCode = SUCCESS;
									} else {
                                        status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "Error in Setting Screen Type : " + result);
								    	returnCode = EXCEPTION;
								    	hasError = true;
								    	errorType = "exception";
									}
				    			}
				    		} else {
                                status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "This Feature is not supported below OSx6.0 version");
						    	returnCode = EXCEPTION;
						    	hasError = true;
						    	errorType = "exception";
				    		}				    		
				    	} else {
                            // Any value outside 0 to 5 fails as unsupported.
                            status = ProfileResponseBuilder.addParmError(profile, "DevAdmin", paramName, paramValue, "wrong value of parm");
					    	returnCode = EXCEPTION;
					    	hasError = true;
					    	errorType = "unsupported";
				    	}
				    	break;	  
			  }
			 
			  if (debug) Log.i(logTag, "Retrun value from handleParameter of DevAdminCharacteristic :: " + returnCode);	
			  
		}
		// Unsupported names reach this line directly, with EXCEPTION already set.
		return returnCode;
	}
}
