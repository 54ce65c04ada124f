/*
 * Applies the DEVADMINACTION setting for an AppAsDevAdmin profile by storing the requested on/off
 * state in a static flag that other code can read. handleParameter first checks the name against
 * the list the constructor registers. It then rejects null or empty values and maps the value to
 * the flag. Every failure writes an error into the profile through ProfileResponseBuilder and
 * leaves the resulting text in status, which a caller reads with getStatus after the call.
 */
package com.symbol.mxmf.csp.devadmin;

import android.content.Context;
import android.util.Log;

import com.symbol.common.profile.ProfileDocument;
import com.symbol.common.profile.ProfileResponseBuilder;

public class AppAsDevAdminCharacteristic extends DevAdminCharacteristicBase{
	
	private static String logTag = "AppAsDevAdminCharacteristic";
	/**
	 * Public and shared by all instances. Value 1 sets it true; value 2, a rejected value or an
	 * unknown name sets it false; value 0 leaves it unchanged.
	 */
	public static Boolean devAdminEnabled = false;
    private Context context;
	private int result = SUCCESS;
	private String[] supportedParams = {"DEVADMINACTION" };
	private String[] supportedQueries = {"VERSION"};
	
	public AppAsDevAdminCharacteristic(Context context) {
        registerParamNames(supportedParams);
        registerQueryNames(supportedQueries);
        this.context = context;
    }

	@Override
	public int handleParameter(String paramName, String paramValue, ProfileDocument profile) {
		result = SUCCESS;
		status = "ERR_SUCCESS";
	    if (DevAdminCharacteristicBase.debug) Log.d(logTag, "param Type is in handleParameter:: " + paramName );
		// The name is upper-cased before the lookup, so "devadminaction" matches. A null name
		// throws NullPointerException here.
		if (!paramNames.contains(paramName.toUpperCase())){
            status = ProfileResponseBuilder.addParmError(ProfileResponseBuilder.addCharacteristicError(profile, "AppAsDevAdmin", "unsupported"), "AppAsDevAdmin", paramName, paramValue, "Param type is not supported");
			result = FAILURE;
		}else{
			if (DevAdminCharacteristicBase.debug) Log.d(logTag, "param Type is in handleParameter:: " + paramName +"  value is ::" + paramValue);
			
			if (paramValue == null || paramValue.isEmpty()){
				status = ProfileResponseBuilder.addParmError(ProfileResponseBuilder.addCharacteristicError(profile, "AppAsDevAdmin", "invalid"), "AppAsDevAdmin", paramName, paramValue, "Param value is null or empty");
				return FAILURE;
			}
			
			// The case number is the name's position in registration order, so case 0 is
			// DEVADMINACTION. Reordering supportedParams would change which branch runs.
			switch (paramNames.indexOf(paramName.toUpperCase()))
			{
			    case 0:
			    	// Values are compared ignoring case against "0", "1" and "2". Anything else,
			    	// such as "3", goes to the error branch and returns FAILURE.
			    	if(paramValue.equalsIgnoreCase("0")){
			    		result = SUCCESS;
			    	}else if(paramValue.equalsIgnoreCase("1")){
			    		result = SUCCESS;
			    		devAdminEnabled = true;
			    	}else if(paramValue.equalsIgnoreCase("2")){
			    		result = SUCCESS;
			    		devAdminEnabled = false;
			    	}else{
    			    	devAdminEnabled = false;
                        status = ProfileResponseBuilder.addParmError(ProfileResponseBuilder.addCharacteristicError(profile, "AppAsDevAdmin", "invalid"), "AppAsDevAdmin", paramName, paramValue, "Wrong value of parm");
			    		if (DevAdminCharacteristicBase.debug) Log.i(logTag, "Retrun value from handleParameter of AppAsDevAdminCharacteristic :: " + FAILURE);
			    		return FAILURE;
			    	}
			    	if (DevAdminCharacteristicBase.debug) Log.i(logTag, "Retrun value from handleParameter of AppAsDevAdminCharacteristic :: " + result);
		    		return result;
		  	
		  	    default:
			    	devAdminEnabled = false;
                    status = ProfileResponseBuilder.addParmError(ProfileResponseBuilder.addCharacteristicError(profile, "AppAsDevAdmin", "unknown"), "AppAsDevAdmin", paramName, paramValue, "Wrong value of parm-name");
			    	if (DevAdminCharacteristicBase.debug) Log.i(logTag, "Retrun value from handleParameter of AppAsDevAdminCharacteristic :: " + FAILURE);
		    		return FAILURE;
			        }
			}
			return result;
	}	
}
