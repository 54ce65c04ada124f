package com.symbol.emdk.emdkservice.mifaresam;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * All the Results for sam operations in enumeration.
 */
public enum SvcMifareSamResult {
	/**
	 * Success
	 */
	SUCCESS(0),
	/**
	 * Constants without a doc comment still get text from getErrorDescription, which has a case
	 * for every constant.
	 */
	NFC_DISABLED(7), // NFC is disabled on the device
	SAM_NOT_AVAILABLE(8), // No SAM present in the device
	/**
	 * Failure
	 */
	FAILURE(255),
	/**
	 * SAM is already connected
	 */
	ALREADY_CONNECTED(252),
	/**
	 * Invalid value as an input parameter
	 */
	INVALID_VALUE(254),
	/**
	 * Invalid key (key type or length is invalid)
	 */
	INVALID_KEY(247),
	/**
	 * Parameter not supported
	 */
	PARAM_NOT_SUPPORTED(253),
	/**
	 * SAM is not connected
	 */
	NOT_CONNECTED(251),
	/**
	 * SAM is not in AV1 mode
	 */
	SAM_NOT_IN_AV1_MODE(250),
	/**
	 * SAM is not in AV2 mode
	 */
	SAM_NOT_IN_AV2_MODE(249),
	/**
	 * Specified key is disabled
	 */
	SAM_KEY_DISABLED(248),
	/**
	 * Invalid host key
	 */
	INVALID_HOST_KEY(246),
	MEMORY_FAILURE(129),
	/**
	 * Key version not found.
	 */
	KEY_VER_NOT_FOUND(130),
	/**
	 * Referenced data is invalid for key entry or KUC
	 */
	INVALID_KEY_ENTRY_OR_KUC(132),
	/**
	 * SAM authentication usage conditions not satisfied
	 */
	AUTH_COND_NOT_SATISFIED(133),
	/**
	 * Used for codes not in the map. getResult stores the unknown code on this shared constant, so
	 * getValue may return something other than 65535.
	 */
	UNDEFINED(65535); // Unknown error code

	/**
	 * Silences the Android lint hint to use SparseArray for Integer keys.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, SvcMifareSamResult> map = new HashMap<Integer, SvcMifareSamResult>();
	static {
		// Runs after all constants exist, so values() is complete. Ids are distinct, so no entry
		// overwrites another. Keys keep each constant's original id even if setValue changes it
		// later.
		for (SvcMifareSamResult mifareSamResult : SvcMifareSamResult.values()) {
			map.put(mifareSamResult.id, mifareSamResult);
		}
	}

	private int id;
	private String discription;

	private SvcMifareSamResult(int id) {
		discription = "";
		this.id = id;
	}

	/*
	 * Returns MifareSamResult enum object corresponding to error code id
	 */
	public static SvcMifareSamResult getResult(int id) {
		// An unknown id, e.g. 3, returns UNDEFINED with id 3 and the text "Error code not
		// defined". That id stays on the shared constant until the next unknown lookup.
		SvcMifareSamResult results = map.get(id);
		if (results == null) {
			results = UNDEFINED;
			results.setValue(id, getErrorDescription(UNDEFINED));
		}
		return results;
	}

	/**
	 * Get error value (int)
	 * 
	 * @return error value
	 */
	public int getValue() {
		return id;
	}

	/**
	 * Get error description (String)
	 * 
	 * @return error description
	 */
	public String getDescription() {
		// The constructor leaves the text empty, so known codes fall back to the switch text.
		return (discription == null || discription.length() == 0) ? getErrorDescription(this) : discription;
	}

	/**
	 * Package-private. Lets UNDEFINED carry an arbitrary code and text.
	 */
	void setValue(int id, String discription) {
		this.id = id;
		this.discription = discription;
	}

	// Get description
	static String getErrorDescription(SvcMifareSamResult errorCode) {
		String errDescription = "";
		// errorCode must not be null, because a switch on a null enum throws NullPointerException.
		// Every constant has a case, so no current constant reaches default.
		switch (errorCode) {
		case FAILURE:
			errDescription = "Failure";
			break;
		case SUCCESS:
			errDescription = "SUCCESS";
			break;
		case ALREADY_CONNECTED:
			errDescription = "The SAM is already connected.";
			break;
		case INVALID_VALUE:
			errDescription = "Invalid Input Parameter";
			break;
		case SAM_NOT_AVAILABLE:
			errDescription = "SAM not present in the device. Try inserting SAM before using the Secure NFC API.";
			break;
		case NFC_DISABLED:
			errDescription = "NFC is disabled in settings, try enabling the NFC. ";
			break;
		case NOT_CONNECTED:
			errDescription = "The SAM is not connected. Try calling connect before making other calls.";
			break;
		case INVALID_KEY:
			errDescription = "The key type or length is invalid.";
			break;
		case PARAM_NOT_SUPPORTED:
			errDescription = "The parameter not supported.";
			break;
		case SAM_KEY_DISABLED:
			errDescription = "The specified SAM key is disabled.";
			break;
		case SAM_NOT_IN_AV1_MODE:
			errDescription = "The SAM is not in the AV1 mode.";
			break;
		case SAM_NOT_IN_AV2_MODE:
			errDescription = "The SAM is not in the AV2 mode.";
			break;
		case INVALID_HOST_KEY:
			errDescription = "The key specified is not a host key.";
			break;
		case AUTH_COND_NOT_SATISFIED:
			errDescription = "The SAM authentication usage conditions are not satisfied.";
			break;

		case INVALID_KEY_ENTRY_OR_KUC:
			errDescription = " Referenced data is invalid for key entry or KUC (Key Usage Counters).";
			break;

		case KEY_VER_NOT_FOUND:
			errDescription = "The key version is not found.";
			break;
		case MEMORY_FAILURE:
			errDescription = "Memory failure.";
			break;
		case UNDEFINED:
			errDescription = "Error code not defined";
			break;
		default:
			break;
		}
		return errDescription;
	}
}
