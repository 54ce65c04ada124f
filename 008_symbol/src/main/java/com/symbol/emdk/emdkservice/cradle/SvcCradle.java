/*
 * Wraps the native cradle library in a service-level object that checks state before each call and
 * turns native integer results into SvcCradleException codes. Every public operation follows the
 * same order: reject if the static released flag is set, then ask the native layer whether the
 * cradle is open (except for enable and the released query), then fill a native parameter object,
 * call the library and map its return code. Zero from a native call always means success; negative
 * codes select specific result values in unlock and getLocation. The retValue field is shared by
 * all methods of an instance and holds the most recent native result.
 */
package com.symbol.emdk.emdkservice.cradle;

import android.content.Context;
import android.util.Log;

import com.symbol.cradle.Cradle;
import com.symbol.cradle.CradleDeviceInfo;
import com.symbol.cradle.CradleLedInfo;
import com.symbol.cradle.CradleMatrixConfig;
import com.symbol.cradle.CradleUnlockLedInfo;
import com.symbol.cradle.CradleVersionInfo;

public class SvcCradle {
	private String TAG = SvcCradle.class.getCanonicalName();
	/**
	 * Reset to FAILURE at the start of most operations, so a native call that throws before
	 * assigning leaves a non-zero value and the method's own check reports failure.
	 */
	int retValue = SvcCradleResults.FAILURE.getValue();
	Context context;

	/**
	 * Static, so it is shared by every SvcCradle instance; enable and disable write it, but every
	 * enabled check in this class asks Cradle.CradleIsEnabled instead of reading it.
	 */
	static boolean isEnabled = false;

	/**
	 * Static and shared across instances; every operation except isReleased tests it first and
	 * throws INVALID_OBJECT when it is true.
	 */
	static boolean isReleased = false;

	public SvcCradle(Context context) throws SvcCradleException {
		this.context = context;
	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	isEnabled()
	 * 
	 * Synopsis 	: 	Gets the status of cradle whether it is enabled or not.
	 * 
	 * Input Args 	: 	None
	 * 
	 * Return Value : 	Boolean value indicating whether the cradle is enabled or not. 
	 ***********************************************************************************************************************************************/
	public boolean isEnabled() throws SvcCradleException {
		if (isReleased) {
			Log.e(TAG, "Cradle object already released");
			throw new SvcCradleException(SvcCradleResults.INVALID_OBJECT);
		}

		// The answer comes from the native library each time, so it reflects the cradle's real
		// open state even if another instance opened or closed it.
		return Cradle.CradleIsEnabled();
	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	isReleased()
	 * 
	 * Synopsis 	: 	Gets the status of the cradle object. If the cradle instance is released then object is not valid.
	 * 
	 * Input Args 	: 	None
	 * 
	 * Return Value : 	Boolean value indicating whether the cradle object is released.
	 ***********************************************************************************************************************************************/
	public boolean isReleased() {
		return isReleased;
	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	enable()
	 * 
	 * Synopsis 	: 	Enables the use of cradle for subsequent operation.
	 * 
	 * Input Args 	: 	None
	 * 
	 * Return Value : 	None
	 ***********************************************************************************************************************************************/
	public void enable() throws SvcCradleException {
		if (isReleased) {
			Log.e(TAG, "Cradle object already released");
			throw new SvcCradleException(SvcCradleResults.INVALID_OBJECT);
		}
		retValue = SvcCradleResults.FAILURE.getValue();
		// Enabling twice is reported as ALREADY_ENABLED rather than reopening, so CradleOpen is
		// only reached when the native layer reports the cradle closed.
		if (Cradle.CradleIsEnabled()) {
			Log.e(TAG, "Cradle Already Enabled");
			throw new SvcCradleException(SvcCradleResults.ALREADY_ENABLED);
		}

		// Any non-zero result from CradleOpen, whatever its value, becomes a plain FAILURE
		// exception and the static isEnabled flag stays unchanged.
		retValue = Cradle.CradleOpen();
		if (retValue != 0) {
			Log.e(TAG, "Cradle Failure in Open");
			throw new SvcCradleException(SvcCradleResults.FAILURE);
		} else {

			isEnabled = true;
			Log.d(TAG, "Enabled Cradle Successfully");
		}

	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	disable()
	 * 
	 * Synopsis 	: 	Disables the use of cradle for subsequent operation.
	 * 
	 * Input Args 	: 	None
	 * 
	 * Return Value : 	None
	 ***********************************************************************************************************************************************/
	public void disable() throws SvcCradleException {
		if (isReleased) {
			Log.e(TAG, "Cradle object already released");
			throw new SvcCradleException(SvcCradleResults.INVALID_OBJECT);
		}
		retValue = SvcCradleResults.FAILURE.getValue();
		// Mirrors enable: closing an already closed cradle throws ALREADY_DISABLED before
		// CradleClose is called.
		if (!Cradle.CradleIsEnabled()) {
			Log.e(TAG, "Cradle Already Disabled");
			throw new SvcCradleException(SvcCradleResults.ALREADY_DISABLED);
		}

		int retValue = Cradle.CradleClose();
		// Only a zero close result clears the static isEnabled flag; any other value throws
		// FAILURE.
		if (retValue != 0) {
			Log.e(TAG, "Cradle Failure in Close");
			throw new SvcCradleException(SvcCradleResults.FAILURE);
		} else {

			isEnabled = false;
			Log.d(TAG, "Disabled Cradle Successfully");
		}
	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	unlock()
	 * 
	 * Synopsis 	: 	Unlock the cradle device for a period of time to allow the device to be removed from the cradle.
	 * 
	 * Input Args 	: 	timeOut - Time for which the device is to remain unlocked.
	 * 				: 	cradleLedFlashInfo - object of class SvcCradleLedFlashInfo containing the information related to LEDs.
	 * 
	 * Return Value : 	Returns an integer value indicating the status of the operation.
	 ***********************************************************************************************************************************************/
	public int unlock(int timeOut, SvcCradleLedFlashInfo cradleLedFlashInfo)
			throws SvcCradleException {
		CradleUnlockLedInfo ledInfo = new CradleUnlockLedInfo();
		
		if (isReleased) {
			Log.e(TAG, "Cradle object already released");
			throw new SvcCradleException(SvcCradleResults.INVALID_OBJECT);
		}
		retValue = SvcCradleResults.FAILURE.getValue();
		// Unlocking needs an open cradle; without it NOT_ENABLED is thrown before any LED values
		// are read.
		if (!Cradle.CradleIsEnabled()) {
			Log.e(TAG, "Cradle not enabled");
			throw new SvcCradleException(SvcCradleResults.NOT_ENABLED);
		}

		// cradleLedFlashInfo must be non-null; its on time, off time and smooth flag are copied
		// into the native unlock LED structure as they are, with no range checks here.
		ledInfo.setLedOnTime(cradleLedFlashInfo.onDuration);
		ledInfo.setLedOffTime(cradleLedFlashInfo.offDuration);
		ledInfo.setSmoothEffect(cradleLedFlashInfo.isSmoothEffectEnabled);

		retValue = Cradle.CradleUnlock(timeOut, ledInfo);
		// Native codes are mapped in order: -4 gives INVALID_VALUE, -6 gives ALREADY_UNLOCKED, any
		// other non-zero value gives FAILURE. For example a result of -6 throws ALREADY_UNLOCKED,
		// while -5 falls through to FAILURE.
		if (retValue == -4) {
			Log.e(TAG, "Cradle Failure unlocking , Invalid Arguments");
			throw new SvcCradleException(SvcCradleResults.INVALID_VALUE);
		} else if (retValue == -6) {
			Log.e(TAG, "Cradle Already Unlocked");
			throw new SvcCradleException(SvcCradleResults.ALREADY_UNLOCKED);
		} else if (retValue != 0) {
			Log.e(TAG, "Cradle Failure unlocking");
			throw new SvcCradleException(SvcCradleResults.FAILURE);
		} else {
			Log.d(TAG, "Unlocked Cradle Successfully");
		}
		// Every non-zero result throws above, so a normal return always yields 0.
		return retValue;
	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	flashLeds()
	 * 
	 * Synopsis 	: 	Instructs the cradle LED to flash, which is useful to identify the target cradle if required.
	 * 
	 * Input Args 	: 	numTimes - Number of time to flash the LEDs
	 * 				: 	cradleLedFlashInfo - object of class SvcCradleLedFlashInfo containing the information related to LEDs
	 * 
	 * Return Value : 	Returns an integer value indicating the status of the operation.
	 ***********************************************************************************************************************************************/
	public int flashLeds(int numTimes, SvcCradleLedFlashInfo cradleLedFlashInfo)
			throws SvcCradleException {
		CradleLedInfo ledInfo = new CradleLedInfo();
		
		if (isReleased) {
			Log.e(TAG, "Cradle object already released");
			throw new SvcCradleException(SvcCradleResults.INVALID_OBJECT);
		}
		retValue = SvcCradleResults.FAILURE.getValue();
		if (!Cradle.CradleIsEnabled()) {
			Log.e(TAG, "Cradle not enabled");
			throw new SvcCradleException(SvcCradleResults.NOT_ENABLED);
		}

		// numTimes becomes the native flash count alongside the on and off durations and smooth
		// effect from cradleLedFlashInfo, which must be non-null.
		ledInfo.setLedCountInfo(numTimes);
		ledInfo.setLedOnTimeInfo(cradleLedFlashInfo.onDuration);
		ledInfo.setLedOffTimeInfo(cradleLedFlashInfo.offDuration);
		ledInfo.setSmoothEffect(cradleLedFlashInfo.isSmoothEffectEnabled);

		retValue = Cradle.CradleSetLedState(ledInfo);
		// Any non-zero result from CradleSetLedState throws FAILURE, so the returned value is
		// always 0.
		if (retValue != 0) {
			Log.e(TAG, "Cradle Failure in setLedState");
			throw new SvcCradleException(SvcCradleResults.FAILURE);
		} else {
			Log.d(TAG, "Flashed Cradle LEDs Successfully");
		}
		return retValue;
	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	getCradleInfo()
	 * 
	 * Synopsis 	: 	Returns the information about the connected device.
	 * 
	 * Input Args 	: 	None
	 * 
	 * Return Value : 	returns information about the connected device of desired type.  
	 ***********************************************************************************************************************************************/
	public SvcCradleInfo getCradleInfo() throws SvcCradleException {
		// Stays null unless both native queries succeed, which makes null the result whenever the
		// method ends without building the info object.
		SvcCradleInfo svcCradleInfo = null;
		
		if (isReleased) {
			Log.e(TAG, "Cradle object already released");
			throw new SvcCradleException(SvcCradleResults.INVALID_OBJECT);
		}
		retValue = SvcCradleResults.FAILURE.getValue();
		if (!Cradle.CradleIsEnabled()) {
			Log.e(TAG, "Cradle not enabled");
			throw new SvcCradleException(SvcCradleResults.NOT_ENABLED);
		}

		// Catches any Throwable from the native queries and the field conversions below, printing
		// its stack trace.
		try {
			CradleDeviceInfo cradleInfo = new CradleDeviceInfo();
			CradleVersionInfo cradleVersionInfo = new CradleVersionInfo();

			// Cradle details are read first and the version is only requested after that read
			// returned 0, so a failure in the first call never reaches CradleGetVersion.
			if (cradleInfo != null)
				retValue = Cradle.CradleGetCradleInfo(cradleInfo);

			if ((retValue != 0) || (cradleInfo == null)) {
				Log.e(TAG, "Failure in CradleInfo");
				throw new SvcCradleException(SvcCradleResults.FAILURE);
			}

			if (cradleVersionInfo != null)
				retValue = Cradle.CradleGetVersion(cradleVersionInfo);

			if ((retValue != 0) || (cradleVersionInfo == null)) {
				Log.e(TAG, "Failure in CradleVersionInfo");
				throw new SvcCradleException(SvcCradleResults.FAILURE);
			}
			svcCradleInfo = new SvcCradleInfo();

			try {
				svcCradleInfo.partNumber = cradleInfo.getPartNumber();
				svcCradleInfo.serialNumber = cradleInfo.getSerialNumber();
				// The numeric device ID is stored as its decimal string form.
				svcCradleInfo.hardwareId = Integer.toString(cradleInfo
						.getDeviceID());
				// Built from the manufacturing info as month, then day, then year, each in plain
				// decimal with no zero padding, joined by slashes.
				svcCradleInfo.dateOfManufacture = Integer.toString(cradleInfo
						.getManuFacturingInfo().getMonth())
						+ "/"
						+ Integer.toString(cradleInfo.getManuFacturingInfo()
								.getDate())
						+ "/"
						+ Integer.toString(cradleInfo.getManuFacturingInfo()
								.getYear());
				// Firmware version is the major and minor numbers from the version structure
				// joined by a dot.
				svcCradleInfo.firmwareVersion = Integer
						.toString(cradleVersionInfo.getFWVerisonMajor())
						+ "."
						+ Integer.toString(cradleVersionInfo
								.getFWVerisonMinor());
			} catch (Exception e) {
				// An exception part-way through leaves the fields assigned so far in place and the
				// rest at their SvcCradleInfo defaults, and the object is still returned.
				e.printStackTrace();
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return svcCradleInfo;

	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	getFastChargingState()
	 * 
	 * Synopsis 	: 	Returns the status of fast charging feature in the connected cradle.
	 * 
	 * Input Args 	: 	None
	 * 
	 * Return Value : 	Boolean value indicating whether fast charging feature is enabled in the connected cradle.
	 ***********************************************************************************************************************************************/
	public boolean getFastChargingState() throws SvcCradleException {
		// Defaults to false, which is also what the caller receives if the native query throws.
		boolean FCState = false;
		
		if (isReleased) {
			Log.e(TAG, "Cradle object already released");
			throw new SvcCradleException(SvcCradleResults.INVALID_OBJECT);
		}
		
		if (!Cradle.CradleIsEnabled()) {
			Log.e(TAG, "Cradle not enabled");
			throw new SvcCradleException(SvcCradleResults.NOT_ENABLED);
		}

		// Unlike the setters, this getter never throws for a native failure; a Throwable is
		// printed and false is returned.
		try {
			FCState = Cradle.CradleGetFastChargeState();
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return FCState;

	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	setFastChargingState()
	 * 
	 * Synopsis 	: 	Enable or Disable fast charging of the cradle on which a device is docked
	 * 
	 * Input Args 	: 	fastCharging - Enable/ disable the fast charging of the cradle on which a device is docked
	 * 
	 * Return Value : 	Returns an integer value indicating the status of the operation.
	 ***********************************************************************************************************************************************/
	public int setFastChargingState(boolean fastCharging)
			throws SvcCradleException {
		if (isReleased) {
			Log.e(TAG, "Cradle object already released");
			throw new SvcCradleException(SvcCradleResults.INVALID_OBJECT);
		}
		
		if (!Cradle.CradleIsEnabled()) {
			Log.e(TAG, "Cradle not enabled");
			throw new SvcCradleException(SvcCradleResults.NOT_ENABLED);
		}

		// Preset to FAILURE so that a Throwable from CradleSetFastChargeState leaves a non-zero
		// value and the check below throws FAILURE.
		retValue = SvcCradleResults.FAILURE.getValue();

		try {
			retValue = Cradle.CradleSetFastChargeState(fastCharging);
		} catch (Throwable th) {
			th.printStackTrace();
		}

		// Any non-zero native result, or a call that threw, ends in a FAILURE exception; a normal
		// return is always 0.
		if (retValue != 0)
			throw new SvcCradleException(SvcCradleResults.FAILURE);
		else {
			Log.d(TAG, "Set Fast Charge state Successfully");
		}
		return retValue;
	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	setLocation()
	 * 
	 * Synopsis 	: 	Sets the cradle location.
	 * 
	 * Input Args 	: 	SvcCradleLocation
	 * 
	 * Return Value : 	Returns an integer value indicating the status of the operation.
	 ***********************************************************************************************************************************************/
	public int setLocation(SvcCradleLocation svcCradleLocation)
			throws SvcCradleException {
		CradleMatrixConfig cradleMatrixConfig = new CradleMatrixConfig();
		
		if (isReleased) {
			Log.e(TAG, "Cradle object already released");
			throw new SvcCradleException(SvcCradleResults.INVALID_OBJECT);
		}
		
		if (!Cradle.CradleIsEnabled()) {
			Log.e(TAG, "Cradle not enabled");
			throw new SvcCradleException(SvcCradleResults.NOT_ENABLED);
		}

		retValue = SvcCradleResults.FAILURE.getValue();

		try {
			// A null svcCradleLocation raises NullPointerException here, which the catch below
			// absorbs; retValue then still holds FAILURE and the method throws FAILURE.
			cradleMatrixConfig.setColumnIDInfo(svcCradleLocation.column);
			cradleMatrixConfig.setRowIDInfo(svcCradleLocation.row);
			// Column, row and wall are passed to the native config unchanged; no range is checked
			// in this class.
			cradleMatrixConfig.setWallIDInfo(svcCradleLocation.wall);

			retValue = Cradle.CradleSetCradleConfig(cradleMatrixConfig);
		} catch (Throwable th) {
			th.printStackTrace();
		}

		if (retValue != 0)
			throw new SvcCradleException(SvcCradleResults.FAILURE);
		else {
			Log.d(TAG, "Wrote Cradle config Successfully");
		}
		return retValue;
	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	getLocation()
	 * 
	 * Synopsis 	: 	Gets the cradle location.
	 * 
	 * Input Args 	: 	None
	 * 
	 * Return Value : 	SvcCradleLocation
	 ***********************************************************************************************************************************************/
	public SvcCradleLocation getLocation() throws SvcCradleException {
		CradleMatrixConfig cradleMatrixConfig = new CradleMatrixConfig();
		
		if (isReleased) {
			Log.e(TAG, "Cradle object already released");
			throw new SvcCradleException(SvcCradleResults.INVALID_OBJECT);
		}
		
		if (!Cradle.CradleIsEnabled()) {
			Log.e(TAG, "Cradle not enabled");
			throw new SvcCradleException(SvcCradleResults.NOT_ENABLED);
		}

		// Created before the native call so that, on an unrecognised non-zero result, the caller
		// gets this object with whatever values SvcCradleLocation starts with.
		SvcCradleLocation svcCradleLocation = new SvcCradleLocation();

		try {
			// Unlike the other getters, a Throwable from the native read is turned into a FAILURE
			// exception instead of being swallowed.
			retValue = Cradle.CradleGetCradleConfig(cradleMatrixConfig);
		} catch (Throwable th) {
			th.printStackTrace();
			throw new SvcCradleException(SvcCradleResults.FAILURE);
		}

		// Result 0 copies the native column, row and wall; result -1 sets all three to -1; any
		// other value skips both branches and returns without an exception.
		if (retValue == 0) {
			svcCradleLocation.column = cradleMatrixConfig.getColumnIDInfo();
			svcCradleLocation.row = cradleMatrixConfig.getRowIDInfo();
			svcCradleLocation.wall = cradleMatrixConfig.getWallIDInfo();
		} else if (retValue == -1) {
			svcCradleLocation.column = -1;
			svcCradleLocation.row = -1;
			svcCradleLocation.wall = -1;
		}
		return svcCradleLocation;
	}
}
