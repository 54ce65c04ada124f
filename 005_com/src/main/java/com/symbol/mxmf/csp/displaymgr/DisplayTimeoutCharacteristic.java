/*
 * Answers queries and applies settings for the screen-off timeout and the screenshot permission,
 * writing each outcome into the inherited status field and returning an ACTION_* code. Set
 * requests go through processParamValue, which checks the parameter name against the registered
 * keys and validates the value. For timeouts it calls setScreenTimeout, which snaps the seconds
 * onto a fixed table of supported intervals. Queries go through processParam, which reads the
 * system setting, the app's version name or the add-on manager's screenshot state. Screenshot
 * handling in both directions is gated on the framework version parsed by getFrameworkVersion.
 */
package com.symbol.mxmf.csp.displaymgr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.symbol.osx.proxyframework.IMxAddonProxyManager;
import com.symbol.osx.proxyframework.ISystemInformationReporting;
import com.symbol.xml.query.XmlDocument;
import com.symbol.xml.query.XmlQuery;

/*
 * Represents the characteristic for the screen timeout parameter belonging to the display CSP.
 */
public class DisplayTimeoutCharacteristic extends ParamResult {

	private Context context;

	private static String logTag = "SetTimeoutCharacteristic";
	/**
	 * Both interface fields are static, so every construction replaces the add-on manager and
	 * system info reporter used by all instances.
	 */
	private static IMxAddonProxyManager mxService;
	private static ISystemInformationReporting mxFrameworkInterface = null;
	/**
	 * Screenshot get and set are refused when the parsed framework version is below this.
	 */
	private static float minFrameworkVersion = 4.5f;
	String lastValue = "";
	/**
	 * Reset at the start of each process call, so it only reflects the latest call.
	 */
	private int resultCode = ACTION_NONE;
	/**
	 * The position in this array is the switch case used by processParamValue: 0 is the timeout
	 * and 1 is screenshot usage.
	 */
	private String[] setParams = { "TIMEOUTINTERVAL", "SCREENSHOTUSAGE" };
	/**
	 * Likewise for processParam: 0 is version, 1 is timeout and 2 is screenshot usage; reordering
	 * either array changes which branch runs.
	 */
	private String[] queryParams = { "VERSION", "TIMEOUTINTERVAL","SCREENSHOTUSAGE" };
	/**
	 * Must stay ascending, because setScreenTimeout looks for the pair of neighbours that brackets
	 * the request.
	 */
	private int[] timeoutValuesSeconds = { 15, 30, 60, 120, 300, 600, 1800 };
	/**
	 * Seconds last written by setScreenTimeout, echoed back to the caller when a request was
	 * rounded.
	 */
	private String lastTimeoutText = null;
	
	public DisplayTimeoutCharacteristic(Context context, IMxAddonProxyManager service, ISystemInformationReporting frameworkInterface) {
		addKeys(setParams);
		addValues(queryParams);
		this.context = context;
		mxService = service;
		mxFrameworkInterface = frameworkInterface;
	}

	/**
	 * Sets SCREEN_OFF_TIMEOUT value in the settings
	 * 
	 * @param timeout
	 *            in milliseconds
	 * 
	 * @return 0 : returns 0 if inputs are out of the range of supported values
	 * @return 1 : returns 1 if timeout value is an exact match value
	 * @return 2 : returns 2 if timeout value is rounded off to nearby value.
	 */
	private int setScreenTimeout(int timeout) {

		// Stays 0 when no table entry or interval matches, or when Settings.System.putInt reports
		// failure.
		int sTimeout = 0;
		for (int i = 0; i < timeoutValuesSeconds.length; i++) {
			// Table entries are seconds and the argument is milliseconds, so each entry is scaled
			// by 1000 before comparing.
			if (timeout == timeoutValuesSeconds[i] * 1000) {
				boolean result = android.provider.Settings.System.putInt(
						context.getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, timeout);
				// Recorded before the result is checked, so it holds the attempted value even when
				// the write fails.
				lastTimeoutText = "" + (timeout / 1000);
				if (result) {
					sTimeout = 1;
				}
				break;

			} else if (timeout > timeoutValuesSeconds[i] * 1000
					&& timeout < timeoutValuesSeconds[i + 1] * 1000) {
				// A request strictly between two neighbours is replaced by whichever neighbour is
				// nearer.
				int getNearbySecond = 0;
				int diffWithLarger = (timeoutValuesSeconds[i + 1] * 1000)
						- timeout;
				int diffWithSmaller = timeout
						- (timeoutValuesSeconds[i] * 1000);

				// Ties round up: 45000 ms is 15000 from both 30000 and 60000 and becomes 60
				// seconds, while 40000 ms is 10000 from 30000 and becomes 30.
				if (diffWithSmaller >= diffWithLarger) {
					getNearbySecond = (timeoutValuesSeconds[i + 1] * 1000);
					lastTimeoutText = "" + (getNearbySecond / 1000);
				} else {
					getNearbySecond = (timeoutValuesSeconds[i] * 1000);
					lastTimeoutText = "" + (getNearbySecond / 1000);
				}

				boolean result = android.provider.Settings.System.putInt(
						context.getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, getNearbySecond);
				if (result) {
					sTimeout = 2;
				}
				break;

			} else {
				continue;
			}
		}
		// 1 means an exact value was stored and 2 a rounded one; callers treat any other result as
		// failure.
		return sTimeout;
	}

	/**
	 * Returns null when no system info reporter is set or the remote call fails.
	 */
	private String getFrameworkVersion() {
		String versionText = null;
		try {
			if (mxFrameworkInterface != null) {
				versionText = mxFrameworkInterface.getMXVersionInfo();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// the third "_"-separated part starts with the major.minor version
		if (null != versionText) {
			String[] versionArr = versionText.split("_");
			// Only the first three characters are kept, so a third part such as "4.5.1" yields
			// "4.5" for the float comparison.
			versionText = versionArr[2].substring(0, 3);
		}

		return versionText;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.symbol.mxmf.csp.displaymgr.ParamResult#processParam(java.lang.String,
	 * com.symbol.xml.query.XmlDocument)
	 */
	@Override
	public int processParam(String param, XmlDocument outDoc)
			throws PackageManager.NameNotFoundException, RemoteException, Settings.SettingNotFoundException, InterruptedException {

		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.d(logTag, "handleQuery method::" + param);
		}

		resultCode = ACTION_NONE;

		// Names are matched case-insensitively by upper-casing before the lookup.
		if (!values.contains(param.toUpperCase())) {

			status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "unsupported"), "DisplayMgr", param, param, "Param query is not supported");
			resultCode = ACTION_STOP;

			return resultCode;
		}
		switch (values.indexOf(param.toUpperCase())) {
		case 0:
			// Case 0 reports this package's own versionName, not the framework version.
			status = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			resultCode = ACTION_NONE;
			break;

		case 1:
			// short delay before reading the setting
			Thread.sleep(400);
			// The setting holds milliseconds, and integer division reports whole seconds, e.g.
			// 60000 becomes "60".
			status = ""
					+ Settings.System.getInt(context.getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT) / 1000;
			resultCode = ACTION_NONE;
			break;		
		case 2:
			float version = Float.parseFloat(getFrameworkVersion());
			if (version < minFrameworkVersion) {
				status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "invalid"), "DisplayMgr", param, param, "Function is not supported");
				resultCode = ACTION_STOP;
				break;
			}
			boolean bStatus = false;
			bStatus = mxService.isScreenshotEnabled();
			// "1" means screenshots are enabled and "2" disabled, the same codes the set path
			// accepts.
			if(true == bStatus){
				status = "1";
			}else{
				status = "2";
			}
			resultCode = ACTION_NONE;
			break;
			
		default:
			status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "invalid"), "DisplayMgr", param, param, "Wrong value of param - query");
			resultCode = ACTION_STOP;
			break;

		}

		return resultCode;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.symbol.mxmf.csp.displaymgr.ParamResult#processParamValue(java.lang
	 * .String, java.lang.String, com.symbol.xml.query.XmlDocument)
	 */
	@Override
	public int processParamValue(String param, String value, XmlDocument outDoc) throws RemoteException, InterruptedException {

		resultCode = ACTION_NONE;
		// Default status, which set paths leave in place when they finish without adding their own
		// result.
		status = "ERR_SUCCESS";
		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.d(logTag, "param Type is in handleParameter:: " + param);
		}
		if (!keys.contains(param.toUpperCase())) {

			status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "unsupported"), "DisplayMgr", param, value,"Param type is not supported");
			resultCode = ACTION_STOP;
			return resultCode;

		}
		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.d(logTag, "param Type is in handleParameter:: " + param+ "  value is ::" + value);
		}
		switch (keys.indexOf(param.toUpperCase())) {
		case 1:
			// Same version gate as the screenshot query.
			float version = Float.parseFloat(getFrameworkVersion());
			if (version < minFrameworkVersion) {
				status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "invalid"), "DisplayMgr", param, value, "Function is not supported");
				resultCode = ACTION_STOP;
				return resultCode;
				
			}
			// Only "1" and "2" are accepted; any other value stops with an invalid error.
			if (value.equalsIgnoreCase("1")) {
				mxService.enableScreenshot();
			} else if (value.equalsIgnoreCase("2")) {
				mxService.disableScreenshot();
			} else {
				status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "invalid"), "DisplayMgr", param, value, "Value is not supported");
				resultCode = ACTION_STOP;
				return resultCode;

			}
			break;
		case 0:
			int sTimeout = 0;
			if (value == null || value.isEmpty() == true) {
				status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "invalid"), "DisplayMgr", param, value,"Param value is null");
				resultCode = ACTION_STOP;
				return resultCode;
			}
			try {
				Integer.parseInt(value);
			} catch (NumberFormatException e) {
				status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "invalid"), "DisplayMgr", param, value, "Expected numeric value.");
				resultCode = ACTION_STOP;
				return resultCode;
			}
			// "0" is accepted and leaves the current timeout untouched.
			if (value.equalsIgnoreCase("0")) {
				resultCode = ACTION_NONE;
			} else {
				// Each exact table value goes to setScreenTimeout in milliseconds and must come
				// back as 1; a failed write returns ACTION_REPLACE with an exception error.
				if (timeoutValuesSeconds[0] == Integer.parseInt(value)) {
					sTimeout = setScreenTimeout(15 * 1000);
					if (sTimeout == 1) {
						resultCode = ACTION_NONE;
					} else {
						status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "exception"), "DisplayMgr", param, value,"Error in updating Timeout interval");
						resultCode = ACTION_REPLACE;
						return resultCode;

					}
				} else if (timeoutValuesSeconds[1] == Integer.parseInt(value)) {
					sTimeout = setScreenTimeout(30 * 1000);
					if (sTimeout == 1) {
						resultCode = ACTION_NONE;
					} else {
						status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "exception"), "DisplayMgr", param, value,"Error in updating Timeout interval");
						resultCode = ACTION_REPLACE;
						return resultCode;

					}
				} else if (timeoutValuesSeconds[2] == Integer.parseInt(value)) {
					sTimeout = setScreenTimeout(60 * 1000);
					if (sTimeout == 1) {
						resultCode = ACTION_NONE;
					} else {
						status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "exception"), "DisplayMgr", param, value,"Error in updating Timeout interval");
						resultCode = ACTION_REPLACE;
						return resultCode;

					}

				} else if (timeoutValuesSeconds[3] == Integer.parseInt(value)) {
					sTimeout = setScreenTimeout(120 * 1000);
					if (sTimeout == 1) {
						resultCode = ACTION_NONE;
					} else {
						status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "exception"), "DisplayMgr", param, value,"Error in updating Timeout interval");
						resultCode = ACTION_REPLACE;
						return resultCode;

					}
				} else if (timeoutValuesSeconds[4] == Integer.parseInt(value)) {
					sTimeout = setScreenTimeout(300 * 1000);
					if (sTimeout == 1) {
						resultCode = ACTION_NONE;
					} else {
						status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "exception"), "DisplayMgr", param, value,"Error in updating Timeout interval");
						resultCode = ACTION_REPLACE;
						return resultCode;

					}

				} else if (timeoutValuesSeconds[5] == Integer.parseInt(value)) {
					sTimeout = setScreenTimeout(600 * 1000);
					if (sTimeout == 1) {
						resultCode = ACTION_NONE;
					} else {
						status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "exception"), "DisplayMgr", param, value,"Error in updating Timeout interval");
						resultCode = ACTION_REPLACE;
						return resultCode;

					}
				} else if (timeoutValuesSeconds[6] == Integer.parseInt(value)) {
					sTimeout = setScreenTimeout(1800 * 1000);
					if (sTimeout == 1) {
						resultCode = ACTION_NONE;
					} else {
						status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "exception"), "DisplayMgr", param, value,"Error in updating Timeout interval");
						resultCode = ACTION_REPLACE;
						return resultCode;

					}
				} else {
					// Values strictly between 15 and 1800 seconds that are not table entries get
					// rounded; e.g. "45" is stored as 60, and the call returns ACTION_APPEND with
					// a parm value of "60".
					int iValue = Integer.parseInt(value);
					
					if (iValue>15 && iValue<1800){
						sTimeout = setScreenTimeout(iValue * 1000);
						// short delay after updating the setting
						Thread.sleep(100);
						if (sTimeout == 2) {
							resultCode = ACTION_APPEND;
							status = XmlQuery.addParmValue(outDoc, "DisplayMgr", param, lastTimeoutText).toString();
							return resultCode;
						} else {
							// Reached when the rounded write failed.
							status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "exception"), "DisplayMgr", param, value,"Error in updating Timeout interval");
							resultCode = ACTION_REPLACE;
							return resultCode;
						}
					} else {
						if (StartDisplayMgrCSPService.debugEnabled) {
							Log.i(logTag,"Return value from handleParameter of SetTimeoutCharacteristic in error:: " + ACTION_STOP);
						}

						// Values below 15 or above 1800 seconds, such as "10" or "3600", stop with
						// an invalid error.
						status = XmlQuery.addParmError(XmlQuery.buildErrorResult(outDoc, "DisplayMgr", "invalid"), "DisplayMgr", param, value, "Desired value is not the same as the supported value.Timeout is rounded off to the neaerest supported value ");
						resultCode = ACTION_STOP;
						return resultCode;
					}
				}
			}
			break;
		}
		if (StartDisplayMgrCSPService.debugEnabled) {
			Log.i(logTag, "Return value from handleParameter of SetTimeoutCharacteristic :: " + resultCode);
		}
		
		// Reached after an exact timeout write, a "0" value or a screenshot change, all with
		// ACTION_NONE.
		return resultCode;
	}

}
