/*
 * Reads battery and uptime diagnostics from the native Diagnostic library and copies them into an
 * SvcDiagnosticData object. The caller passes a bit mask of the parameters it wants plus a config
 * carrying average current and trip time; the native call fills an out-parameter object and
 * returns a mask of what it managed to read. Exceptions raised during the call and the copy are
 * caught and printed, so the method normally returns a data object whose unread fields keep their
 * defaults.
 */
package com.symbol.emdk.emdkservice.diagnostic;

import android.content.Context;
import android.util.Log;

import com.symbol.diagnostic.Diagnostic;
import com.symbol.diagnostic.DiagnosticInParams;
import com.symbol.diagnostic.DiagnosticOutParams;

public class SvcDiagnostic {
	private String TAG = SvcDiagnostic.class.getCanonicalName();
	/**
	 * The instance field keeps its initial FAILURE value; getDiagnosticData tracks the native
	 * result in its own local retVal.
	 */
	int retval = SvcDiagnosticResults.FAILURE.getValue();
	Context context;
	/**
	 * Static, so the released state is shared by every SvcDiagnostic instance and checked before
	 * each query.
	 */
	static boolean isReleased = false;

	public SvcDiagnostic(Context context) throws SvcDiagnosticException {
		this.context = context;
	}

	/**********************************************************************************************************************************************
	 * Method Name	: 	isReleased() 
	 * 
	 * Synopsis 	: 	Get current released flag
	 * 
	 * Input Args 	: 	None
	 * 
	 * Return Value : 	true - If released flag was set
	 * 				: 	false - If released flag was not set 
	 ***********************************************************************************************************************************************/
	public boolean isReleased() {
		return isReleased;
	}

	/**
	 * The context argument, not the constructor's stored field, is the one checked and passed to
	 * the native layer.
	 */
	public SvcDiagnosticData getDiagnosticData(
			Context context,
			int required_parameters_to_be_read,
			SvcDiagnosticConfig diagnosticconfig) 
	throws SvcDiagnosticException 
	{
		int retVal = SvcDiagnosticResults.FAILURE.getValue();
		SvcDiagnosticData svcDiagData = new SvcDiagnosticData();

		if (isReleased) {
			Log.e(TAG, "Diagnostic object already released");
			throw new SvcDiagnosticException(
					SvcDiagnosticResults.INVALID_OBJECT);
		}

		try {
			DiagnosticInParams pInData;
			DiagnosticOutParams pOutData;
			Diagnostic diagnostic;

			pInData = new DiagnosticInParams();
			pOutData = new DiagnosticOutParams();
			diagnostic = new Diagnostic();

			// A null context or an empty request mask of 0 is rejected with FAILURE before the
			// native call is made.
			if ((context == null) || (pInData == null) || (pOutData == null)
					|| (required_parameters_to_be_read == 0)
					|| (diagnostic == null)) {
				Log.e(TAG, "Failure in Diagnostic arguments");
				throw new SvcDiagnosticException(SvcDiagnosticResults.FAILURE);
			}
			try {
				// A null diagnosticconfig raises NullPointerException here; the enclosing catch
				// prints it and the method returns the empty data object.
				pInData.setavgCurrent(diagnosticconfig.averageCurrent);
				pInData.settripMin(diagnosticconfig.tripInMinutes);

				retVal = diagnostic.getDiagnosticData(context,
						required_parameters_to_be_read, pInData, pOutData);

				// -1 means an unsupported parameter was requested and 0 means nothing was read;
				// both throw, while any other value is treated as a bit mask of parameters read.
				if (retVal == -1) {
					Log.e(TAG,
							"getDiagnosticData API is querying for non supported values");
					throw new SvcDiagnosticException(
							SvcDiagnosticResults.INVALID_VALUE);
				} else if (retVal == 0) {
					Log.e(TAG,
							"getDiagnosticData API failed in getting all parameter");
					throw new SvcDiagnosticException(
							SvcDiagnosticResults.FAILURE);
				} else if ((retVal & required_parameters_to_be_read) != required_parameters_to_be_read) {
					Log.e(TAG,
							"getDiagnosticData API failed in getting few parameters with return value:"
									+ retVal);
				}

				// All output getters are copied regardless of which bits were returned, so a field
				// for a parameter that was not read takes whatever pOutData holds.
				try {
					svcDiagData.batteryStateOfHealth = pOutData.getbattHlthPer();
					svcDiagData.batteryTimeToEmpty = pOutData.getbattCapInMins();
					svcDiagData.batteryStateOfCharge = pOutData.getbattCapInPercent();
					svcDiagData.batteryDateOfManufacture = pOutData.getbattManufacturingDate();
					svcDiagData.batteryChargingTime = pOutData.getbattReqTimeinCradleMins();
					svcDiagData.batteryChargingTimeElapsed = pOutData.gettimElapsedChargingMins();
					svcDiagData.timeSinceBatteryReplaced = pOutData.gettimSincLstBattReplDays();
					svcDiagData.timeSinceReboot = pOutData.gettimSincLstRebootTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return svcDiagData;
	}
}
