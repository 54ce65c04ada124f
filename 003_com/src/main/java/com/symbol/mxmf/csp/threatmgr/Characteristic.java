/*
 * Base for a configuration characteristic: it keeps the accepted parameter and query names, the
 * text of the last error and shared status codes. Its handleParameter, handleQuery and
 * createSubCharacteristic return 0 or null unless a subclass overrides them, as
 * CounterMeasureCharacteristic does for handleParameter.
 */
package com.symbol.mxmf.csp.threatmgr;

import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.symbol.a.b.b;

import java.util.ArrayList;

public class Characteristic {

	public static int SUCCESS = 0;
	public static int ERROR = -1;
	public static int EXCEPTION = 1;

	public static final String DSD_VERSION = "6.1";

	public static final String THREAT_MGR_TLC = "ThreatMgr";
	public static final String COUNTER_MEASURE_TLC = "CounterMeasure";

	public ArrayList<String> validParmNamesList = new ArrayList<String>();
	public ArrayList<String> validQueryNamesList = new ArrayList<String>();
	public String lastError = "ERR_SUCCESS";

	/**
	 * Appends the names in array order, so list positions match the array indexes; a second call
	 * adds duplicates.
	 */
	public void initializeParameterNames(String[] props) {
		for (int i = 0; i < props.length; ++i) {
			validParmNamesList.add(props[i]);
		}

	}

	public void initializeQueryNames(String[] props) {
		for (int i = 0; i < props.length; ++i) {
			validQueryNamesList.add(props[i]);
		}
	}



	public String getLastError() {
		return lastError;
	}


	public int handleParameter(String name, String value, b resp)
			throws RemoteException {
		return 0;
	}

	public int handleQuery(String name, b resp) throws PackageManager.NameNotFoundException {
		return 0;
	}

	public Characteristic createSubCharacteristic(String name) {
		return null;
	}

}
