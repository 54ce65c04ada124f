/*
 * Base for display parameter handlers. Its handleQuery and handleParameter do nothing and return
 * RESULT_SUCCESS, so a subclass overrides them and answers through the result field that getResult
 * reads. The two lists hold the accepted names, which a subclass fills through the add methods and
 * then checks requests against.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.dalvovel.XmlDocument;

import java.util.ArrayList;

public class DisplayParamHandler {

	public static int RESULT_SUCCESS = 0;
	public static int RESULT_ERROR = -1;
	public static int RESULT_RETRY = 1;
	public static int RESULT_ROUNDED = 2;
	public ArrayList<Object> paramTypes = new ArrayList<Object>();
	public ArrayList<Object> queryParams = new ArrayList<Object>();
	public String result = "ERR_SUCCESS";

	public int handleQuery(String parameterName, XmlDocument xmlObject) throws PackageManager.NameNotFoundException, Settings.SettingNotFoundException, InterruptedException {
		return RESULT_SUCCESS;
	}

	public int handleParameter(String paramType, String paramVal, XmlDocument xmlObject) throws InterruptedException {
		return RESULT_SUCCESS;
	}

	public String getResult() {
		return result;
	}

	/**
	 * Appends the names in array order, so indexOf on the list follows that order; a null array
	 * throws NullPointerException.
	 */
	public void addParamTypes(String[] character) {
		for (int i = 0; i < character.length; i++) {
			paramTypes.add(character[i]);
		}
	}

	public void addQueryParams(String[] character) {
		for (int i = 0; i < character.length; i++) {
			queryParams.add(character[i]);
		}
	}
}
