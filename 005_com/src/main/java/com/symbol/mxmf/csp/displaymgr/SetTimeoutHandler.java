/*
 * Handles the display timeout parameter: handleParameter checks the requested value in seconds,
 * maps it onto the supported steps in timeoutSteps and writes it through setScreenOffTimeout to
 * the system screen-off setting in milliseconds. handleQuery reports either the package version or
 * the current timeout in seconds. Each call leaves its response text in the inherited result field
 * and returns one of the inherited codes. The status and timeoutText fields are instance state
 * that every call overwrites, so getResult gives the answer of the latest call.
 */
package com.symbol.mxmf.csp.displaymgr;

import static com.symbol.mxmf.csp.displaymgr.StartDisplayMgrCSPService.debugEnabled;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.dalvovel.XmlDocument;
import com.dalvovel.XmlHelper2;

public class SetTimeoutHandler extends DisplayParamHandler {
	private static String LOG_TAG = "SetTimeoutCharacteristic";
	String note = "";
	private int status = RESULT_SUCCESS;
	/**
	 * Upper-case names compared against the upper-cased request name, so matching ignores case.
	 */
	private String[] paramTypeNames = { "TIMEOUTINTERVAL" };
	/**
	 * Position matters: handleQuery switches on the list index, so VERSION is 0 and
	 * TIMEOUTINTERVAL is 1.
	 */
	private String[] queryNames = { "VERSION", "TIMEOUTINTERVAL" };

	/**
	 * Supported timeouts in seconds, in ascending order; setScreenOffTimeout relies on that order
	 * to find the two neighbouring steps that bracket a value.
	 */
	private int[] timeoutSteps = { 15, 30, 60, 120, 300, 600, 1800 };
	// The timeout last written, in seconds, as text.
	private String timeoutText = null;

	/**
	 * Source of the content resolver for the system setting and of the package manager for the
	 * version query.
	 */
	private Context context;

	// Creates the SetTimeoutCharacteristic and initializes paramTypes and query parameters.
	public SetTimeoutHandler(Context ctxt) {
		// Fills the inherited lists before any handler call, since both handlers check requests
		// against them.
		addParamTypes(paramTypeNames);
		addQueryParams(queryNames);
		context = ctxt;
	}

	// Set Timeout OS API
	// newWaitTimeoutMs time out in ms
	// return 1 if success,2 if the value was rounded to a supported step and 0 if op fails
	private int setScreenOffTimeout(int newWaitTimeoutMs) {
		// Walks the steps in order. An exact match is written as is, and a value strictly between
		// two neighbours is rounded to the nearer one, with ties going up. Example: 100000 ms lies
		// 40000 above 60000 and 20000 below 120000, so 120000 is written and timeoutText becomes
		// "120"; 45000 is 15000 from both 30000 and 60000 and becomes 60000.
		boolean setSucceeded = false;
		int timeout = newWaitTimeoutMs;
		int i = 0;
		// Stays RESULT_SUCCESS (0) when the write fails or no step matched, and callers treat that
		// as a failed update.
		int retVal = RESULT_SUCCESS;
		while (i < timeoutSteps.length) {
			if (timeout == timeoutSteps[i] * 1000) {
				setSucceeded = Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
				// Set whether or not the write succeeded.
				timeoutText = "" + (timeout / 1000);
				if (setSucceeded) {
					retVal = RESULT_RETRY;
				}
				break;
			} else if (timeout > timeoutSteps[i] * 1000 && timeout < timeoutSteps[i + 1] * 1000) {
				if (timeout - timeoutSteps[i] * 1000 >= (timeoutSteps[i + 1] * 1000) - timeout) {
					timeout = timeoutSteps[i + 1] * 1000;
					timeoutText = "" + (timeout / 1000);
				} else {
					timeout = timeoutSteps[i] * 1000;
					timeoutText = "" + (timeout / 1000);
				}
				setSucceeded = Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
				if (setSucceeded) {
					retVal = RESULT_ROUNDED;
				}
				break;
			}
			i++;
		}
		return retVal;
	}

	// Answers a query for a characteristic parameter; the answer is left in result
	@Override
	public int handleQuery(String parameterName, XmlDocument xmlObject) throws PackageManager.NameNotFoundException, Settings.SettingNotFoundException, InterruptedException {
		if (debugEnabled)
			Log.d(LOG_TAG, "handleQuery method::" + parameterName);
		// Reset so that a previous call's status does not carry into this answer.
		status = RESULT_SUCCESS;
		// A name missing from the list yields a not-supported error element serialized into
		// result; a null name throws NullPointerException here.
		if (queryParams.contains(parameterName.toUpperCase()) == false) {
			result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_NOT_SUPPORTED), "DisplayMgr", parameterName, parameterName, "Param query is not supported");
			return RESULT_ERROR;
		} else {
			switch (queryParams.indexOf(parameterName.toUpperCase())) {
					case (0):
						// NameNotFoundException from the package manager propagates to the caller.
						result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
						status = RESULT_SUCCESS;
						break;
					case (1):
						Thread.sleep(400);
						// The setting holds milliseconds, and integer division reports whole
						// seconds, so 120000 becomes "120"; a missing setting throws
						// SettingNotFoundException to the caller.
						int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
						result = "" + (value / 1000);
						status = RESULT_SUCCESS;
						break;
					default:
						result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_INVALID_VALUE), "DisplayMgr", parameterName, parameterName, "Wrong value of param - query");
						status = RESULT_ERROR;
			} /* End of switch */

		}
		return status;
	}

	// Applies the value of a characteristic parameter from the request
	@Override
	public int handleParameter(String parameterType, String parameterVal, XmlDocument xmlObject) throws InterruptedException {
		// Both fields are reset so that a previous call's status or error text does not leak into
		// this response.
		status = RESULT_SUCCESS;
		result = "ERR_SUCCESS";
		if (debugEnabled)
			Log.d(LOG_TAG, "param Type is in handleParameter:: " + parameterType);
		if (paramTypes.contains(parameterType.toUpperCase()) == false) {
			result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_NOT_SUPPORTED), "DisplayMgr", parameterType, parameterVal, "Param type is not supported");
			return RESULT_ERROR;
		} else {
			int value = 0;
			if (debugEnabled)
				Log.d(LOG_TAG, "param Type is in handleParameter:: " + parameterType + "  value is ::" + parameterVal);
			// A null or empty value goes to the last else and returns an invalid-value error.
			if (parameterVal != null && !parameterVal.isEmpty()) {
				try {
					// Parsed only to check the text; non-numeric text or a number outside the int
					// range raises NumberFormatException.
					Integer.parseInt(parameterVal);
				} catch (NumberFormatException e) {
					result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_INVALID_VALUE), "DisplayMgr", parameterType, parameterVal, "Expected numeric value.");
					return RESULT_ERROR;
				}
				// Only the literal "0" takes this path; "00" or "-0" parse as zero but miss every
				// step and range check and reach the invalid-value branch.
				if (parameterVal.equalsIgnoreCase("0")) {
					// 0 leaves the current timeout unchanged
					status = RESULT_SUCCESS;
				} else {
					int intVal = 0;
					// Exact step values are written directly. A failed write returns RETRY with an
					// error element in result.
					if (timeoutSteps[0] == Integer.parseInt(parameterVal)) {
						// Each of the seven step branches passes its step in milliseconds, and
						// setScreenOffTimeout returns RESULT_RETRY for a successful exact write,
						// which is mapped here to RESULT_SUCCESS.
						intVal = 15000;
						value = setScreenOffTimeout(intVal);
						if (value == RESULT_RETRY) {
							status = RESULT_SUCCESS;
						} else {
							result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_UPDATE_FAILED), "DisplayMgr", parameterType, parameterVal, "Error in updating Timeout interval");
							return RESULT_RETRY;
						}
					} else if (timeoutSteps[1] == Integer.parseInt(parameterVal)) {
						intVal = 30000;
						value = setScreenOffTimeout(intVal);
						if (value == RESULT_RETRY) {
							status = RESULT_SUCCESS;
						} else {
							result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_UPDATE_FAILED), "DisplayMgr", parameterType, parameterVal, "Error in updating Timeout interval");
							return RESULT_RETRY;
						}

					} else if (timeoutSteps[2] == Integer.parseInt(parameterVal)) {
						intVal = 60000;
						value = setScreenOffTimeout(intVal);
						if (value == RESULT_RETRY) {
							status = RESULT_SUCCESS;
						} else {
							result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_UPDATE_FAILED), "DisplayMgr", parameterType, parameterVal, "Error in updating Timeout interval");
							return RESULT_RETRY;
						}
					} else if (timeoutSteps[3] == Integer.parseInt(parameterVal)) {
						intVal = 120000;
						value = setScreenOffTimeout(intVal);
						if (value == RESULT_RETRY) {
							status = RESULT_SUCCESS;
						} else {
							result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_UPDATE_FAILED), "DisplayMgr", parameterType, parameterVal, "Error in updating Timeout interval");
							return RESULT_RETRY;
						}
					} else if (timeoutSteps[4] == Integer.parseInt(parameterVal)) {
						intVal = 300000;
						value = setScreenOffTimeout(intVal);
						if (value == RESULT_RETRY) {
							status = RESULT_SUCCESS;
						} else {
							result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_UPDATE_FAILED), "DisplayMgr", parameterType, parameterVal, "Error in updating Timeout interval");
							return RESULT_RETRY;
						}
					} else if (timeoutSteps[5] == Integer.parseInt(parameterVal)) {
						intVal = 600000;
						value = setScreenOffTimeout(intVal);
						if (value == RESULT_RETRY) {
							status = RESULT_SUCCESS;
						} else {
							result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_UPDATE_FAILED), "DisplayMgr", parameterType, parameterVal, "Error in updating Timeout interval");
							return RESULT_RETRY;
						}
					} else if (timeoutSteps[6] == Integer.parseInt(parameterVal)) {
						intVal = 1800000;
						value = setScreenOffTimeout(intVal);
						if (value == RESULT_RETRY) {
							status = RESULT_SUCCESS;
						} else {
							result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_UPDATE_FAILED), "DisplayMgr", parameterType, parameterVal, "Error in updating Timeout interval");
							return RESULT_RETRY;
						}
					} else if (Integer.parseInt(parameterVal) > 15 && Integer.parseInt(parameterVal) < 1800) {
						int retval = setScreenOffTimeout(Integer.parseInt(parameterVal) * 1000);
						Thread.sleep(100);
						if (retval == 2) {
							// The response replaces the requested value with timeoutText, the step
							// actually applied, and the caller gets RESULT_ROUNDED (2).
							result = XmlHelper2.replaceElement(xmlObject, "DisplayMgr", parameterType, timeoutText).toString();
							return RESULT_ROUNDED;
						} else {
							// Reached when the write fails, because setScreenOffTimeout then
							// returns 0.
							result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_UPDATE_FAILED), "DisplayMgr", parameterType, parameterVal, "Error in updating Timeout interval");
							return RESULT_RETRY;
						} //Set operation did not happen as there is an error in calling setScreenOffTimeout
					} else {
						if (debugEnabled)
							Log.i(LOG_TAG, "Return value from handleParameter of SetTimeoutCharacteristic in error:: " + RESULT_ERROR);
						// Covers values below 15, values above 1800 and negatives such as -5;
						// nothing is written for them.
						result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_INVALID_VALUE), "DisplayMgr", parameterType, parameterVal, "Desired value is not the same as the supported value.Timeout is rounded off to the neaerest supported value ");
						return RESULT_ERROR;
					}
				}
				if (debugEnabled)
					Log.i(LOG_TAG, "Return value from handleParameter of SetTimeoutCharacteristic :: " + status);
				// Reached only for "0" or for a successful exact step write, and both return
				// RESULT_SUCCESS.
				return status;
			} else {
				result = XmlHelper2.serializeElement(XmlHelper2.rewriteElement(xmlObject, "DisplayMgr", XmlDocument.ERROR_INVALID_VALUE), "DisplayMgr", parameterType, parameterVal, "Param value is null");
				return RESULT_ERROR;
			}
		}

	}

}
