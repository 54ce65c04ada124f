package com.symbol.emdk.emdkservice.diagnostic;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * <p>
 * Manager class to handle Diagnostic objects<br/>
 * It can get the type of supported Diagnostic device on the current platform
 * and provides the API to create Diagnostic objects
 * <p>
 */
public class SvcDiagnosticManager {

	/**
	 * The Application Android Context
	 **/
	private Context context = null;

	/**
	 * The current device Logger Tag for this class.
	 */
	private String TAG = SvcDiagnosticManager.class.getSimpleName();

	/**
	 * Supported diagnostic objects for current device
	 */
	SvcDiagnostic supportedDiagnostic = null;

	/**
	 * Ordinals follow the trailing comments, NONE 0 and MC18 1. Inserting a constant before MC18
	 * shifts its ordinal.
	 */
	public enum SvcDiagnosticType {
		NONE, // 0

		MC18
		// 1

	};
	
	public SvcDiagnosticManager(Context context) {
		this.context = context;
	}

	/**
	 * Use to get Diagnostic object specific to the device
	 * 
	 * @return SvcDiagnostic Diagnostic object specific to the current device
	 * @throws SvcDiagnosticException
	 *             Error Codes:
	 *             <br>
	 *             FEATURE_NOT_SUPPORTED: The device has no supported diagnostic
	 *             <br>
	 *             FAILURE: Failure in creating Diagnostic object
	 */
	public SvcDiagnostic getDiagnostic() throws SvcDiagnosticException {
		// Cached, so repeated calls return the same instance until release() clears it.
		if (supportedDiagnostic != null) {
			return supportedDiagnostic;
		} else {

			// Support depends only on the build model string containing MC18. Any other model gets
			// FEATURE_NOT_SUPPORTED.
			if (Build.MODEL.contains("MC18")) {

				try {
					supportedDiagnostic = new SvcDiagnostic(context, this,
							SvcDiagnosticType.MC18);
				} catch (SvcDiagnosticException e) {
					e.printStackTrace();
				}

			} else {
				Log.e(TAG, "No diagnostic supported");
				throw new SvcDiagnosticException(
						SvcDiagnosticResults.FEATURE_NOT_SUPPORTED);
			}

			// Reached only on MC18. A constructor exception is printed and leaves the field null,
			// which turns into FAILURE here.
			if (supportedDiagnostic != null) {
				return supportedDiagnostic;
			} else {
				Log.e(TAG, "Failure creating SvcDiagnosticObject");
				throw new SvcDiagnosticException(SvcDiagnosticResults.FAILURE);
			}
		}
	}

	/**
	 * Use to release all the diagnostic objects present
	 * 
	 * @throws SvcDiagnosticException
	 */
	public void release() throws SvcDiagnosticException {
		if (supportedDiagnostic == null) {
			Log.d(TAG, "supportedDiagnostic is null");
		} else {
			// Only the cached reference is dropped and SvcDiagnostic.release() is not called. The
			// next getDiagnostic() builds a new instance.
			supportedDiagnostic = null;
		}
	}
}
