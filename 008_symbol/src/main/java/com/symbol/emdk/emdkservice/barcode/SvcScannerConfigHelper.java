/*
 * Wraps one scanner parameter set so callers can read and write single settings by name, then push
 * the whole set to a Scanner in one setAllParameters call. Per-setting error codes go through
 * checkError, whose outcome depends on a skip policy held in a static field that every instance
 * shares.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.util.Log;

import com.symbol.scanning.Scanner;
import com.symbol.scanning.Scanner.ScannerExceptions;
import com.symbol.scanning.SupportedValueDiscrete;

import java.util.ArrayList;

class SvcScannerConfigHelper {
	Scanner.Parameters paramPrivateObj;
	static final int SF_UNSUPPORTED_VALUE = 5;
	static final int SF_UNSUPPORTED_PARAM = 6;
	private String TAG = SvcScannerConfigHelper.class.getCanonicalName();
	/**
	 * Static, so the last two-argument constructor sets the policy for all instances; if only the
	 * one-argument constructor has run, it stays null and neither unsupported code is skipped.
	 */
	private static SvcScannerConfig.SkipOnUnSupported skipUnsupported;

	SvcScannerConfigHelper(Scanner.Parameters paramPrivate) throws SvcScannerException {
		this.paramPrivateObj = paramPrivate;
		if (paramPrivate == null) throw new SvcScannerException(ScannerResults.FAILURE);
	}

	SvcScannerConfigHelper(Scanner.Parameters paramPrivate, SvcScannerConfig.SkipOnUnSupported skip) throws SvcScannerException {
		this.paramPrivateObj = paramPrivate;
		skipUnsupported = skip;
		if (paramPrivate == null) throw new SvcScannerException(ScannerResults.FAILURE);
	}

	void setValue(String param, boolean value) throws ScannerExceptions {
		paramPrivateObj.setValue(param, value);
	}

	void setValue(String param, int value) throws ScannerExceptions{
		paramPrivateObj.setValue(param, value);
	}

	void setValue(String param, String value) throws ScannerExceptions{
		paramPrivateObj.setValueAsString(param, value);
	}

	int getValue(String param) throws ScannerExceptions {
		// Parses the value's string form, so a non-numeric value fails with NumberFormatException,
		// not ScannerExceptions.
		return Integer.valueOf(paramPrivateObj.getValue(param).toString());
	}

	boolean getValueAsBoolean(String param) throws ScannerExceptions {
		// Yields true only for the text "true", in any case; any other text gives false.
		return Boolean.valueOf(paramPrivateObj.getValue(param).toString());
	}

	String getValueAsString(String param) throws ScannerExceptions{
		return paramPrivateObj.getValue(param).toString();
	}

	// Returns the first positive supported value, or 0 if none
	int getSupportedValueForEnable(String param) {
		try {
			// For the list [0, 3, 5] this returns 3; a ScannerExceptions or a list with no
			// positive entry gives 0.
			SupportedValueDiscrete svd = (SupportedValueDiscrete)       paramPrivateObj.getSupportedValues(param);
			ArrayList<Integer> vals = svd.getList();
			for (Integer value : vals) {
				if ((value > 0)) return value;
			}
		} catch (ScannerExceptions e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	void setAllParameters(Scanner scannerPrivateObj)
			throws SvcScannerException {
		try {
			Log.d(TAG, "start - setParameters");
			scannerPrivateObj.setParameters(paramPrivateObj);
			Log.d(TAG, "end - setParameters");
		} catch (ScannerExceptions ex) {
			throw new SvcScannerException(
					SvcScannerUtils.getScannerResult(ex.getError()));
		}
	}

	void checkError(int sfErrCode, String paramName) throws SvcScannerException {
		// Code 6 with UNSUPPORTED_VALUE throws, code 6 with UNSUPPORTED_PARAM or ALL returns
		// quietly, and any code other than 5 or 6 never throws.
		if  (sfErrCode == SF_UNSUPPORTED_PARAM && skipUnsupported  != SvcScannerConfig.SkipOnUnSupported.ALL && skipUnsupported  != SvcScannerConfig.SkipOnUnSupported.UNSUPPORTED_PARAM ||
				sfErrCode == SF_UNSUPPORTED_VALUE && skipUnsupported  != SvcScannerConfig.SkipOnUnSupported.ALL && skipUnsupported  != SvcScannerConfig.SkipOnUnSupported.UNSUPPORTED_VALUE) {
			ScannerResults result = SvcScannerUtils.getScannerResult(sfErrCode);
			throw new SvcScannerException(result, sfErrCode, paramName + ": " + ScannerResults.getErrorDescription(result));
		}
	}

	void checkError(int sfErrCode) throws SvcScannerException {
		// Ignores the skip policy and throws for every code but SF_UNSUPPORTED_PARAM, without a
		// parameter name.
		if  (sfErrCode != SF_UNSUPPORTED_PARAM) {
			ScannerResults result = SvcScannerUtils.getScannerResult(sfErrCode);
			throw new SvcScannerException(result);
		}
	}

}
