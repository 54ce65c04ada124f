package com.symbol.mxmf.csp.devadmin;

import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.provider.Settings;

import com.symbol.a.b.b;

import java.util.ArrayList;

/**
 * Base class for a setting handler. Subclasses register their parameter and query names in their
 * constructor. The default handlers return 0, which equals SUCCESS.
 */
public class Characteristic {

	// Public Constants
	public static final String APP_AS_DEV_ADMIN_TLC = "AppAsDevAdmin";
	public static final String DEV_ADMIN_DETAILS_TLC = "DevAdminDetails";
	public static final String DEV_ADMIN_TLC = "DevAdmin";
	public static final String DSD_VERSION = "6.0";

	// Return codes
	public static int SUCCESS = 0;
	public static int ERROR = -1;
	public static int EXCEPTION = 1;
	public static int UNSUPPORTED = 2;


	public static boolean DEBUG = false;

	/**
	 * Entries are stored as given. Subclasses look them up with upper-cased input, so each entry
	 * must be upper case to ever match.
	 */
	public ArrayList<String> validParmNamesList = new ArrayList<String>();
	public ArrayList<String> validQueryNamesList = new ArrayList<String>();
	/**
	 * Holds the error text after a set. After a successful query it holds the queried value
	 * instead.
	 */
	public String lastError = "ERR_SUCCESS";;

	/*
	 * Create a sub-characteristic
	 * 
	 * @param name The name of the sub-characteristic
	 * 
	 * @return The sub-characteristic
	 */
	public Characteristic createSubCharacteristic(String name) {
		return null;
	}

	/*
	 * Handle a parameter set.
	 * 
	 * @param paramType The parameter type
	 * 
	 * @param value The parameter value
	 * 
	 * @result The return code
	 */
	public int handleParameter(String paramType, String value, b wc) throws RemoteException, InterruptedException {

		return 0;
	}

	/*
	 * Handle a query for a parameter
	 * 
	 * @param paramType The parameter type
	 * 
	 * @result The return code
	 */
	public int handleQuery(String paramType, b info) throws PackageManager.NameNotFoundException, RemoteException, Settings.SettingNotFoundException, InterruptedException {

		return 0;
	}

	public String getLastError() {
		return lastError;
	}

	/**
	 * Appends in array order. Subclasses switch on indexOf, so each case number follows the
	 * position of its name in the array.
	 */
	public void initializeParameterNames(String[] parameterNames) {
		for (int i = 0; i < parameterNames.length; i++) {
			validParmNamesList.add(parameterNames[i]);
		}
	}

	public void initializeQueryNames(String[] queryNames) {
		for (int i = 0; i < queryNames.length; i++) {
			validQueryNamesList.add(queryNames[i]);
		}
	}

	public void closeCharacteristic() {

	}
}
