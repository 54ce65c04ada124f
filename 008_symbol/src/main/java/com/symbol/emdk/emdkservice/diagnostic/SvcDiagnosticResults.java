package com.symbol.emdk.emdkservice.diagnostic;

/**
 * SvcDiagnosticResults is a enumeration that contains all the error codes for
 * the diagnostic classes.<br/>
 */
public enum SvcDiagnosticResults {
	/**
	 * SUCCESS-0
	 */
	SUCCESS(0),
	/**
	 * FAILURE-1
	 */
	FAILURE(1),
	/**
	 * ALREADY_IN_USE-5
	 */
	ALREADY_IN_USE(5),
	/**
	 * FEATURE_NOT_SUPPORTED-6
	 */
	FEATURE_NOT_SUPPORTED(6),
	/**
	 * INVALID_VALUE-7
	 */
	INVALID_VALUE(7),

	/**
	 * INVALID_OBJECT-9
	 */
	INVALID_OBJECT(9),

	/**
	 * UNDEFINED-255
	 */
	UNDEFINED(255);

	/**
	 * The numeric code comes from the constructor argument. The codes have gaps (2 to 4 and 8 are
	 * unused), so never derive them from ordinal().
	 */
	private int id;

	private String discription;

	SvcDiagnosticResults(int id) {
		this.id = id;
	}

	/**
	 * Gets the int value of the SvcDiagnosticResults object.
	 * 
	 * @return The int value of the SvcDiagnosticResults object.
	 */
	public int getValue() {
		return id;
	}

	/**
	 * Method used to get the description for the SvcDiagnosticResults
	 * enumeration.
	 * 
	 * @param errorCode
	 *            SvcDiagnosticResults enumeration for the corresponding error
	 *            state for which we want the description
	 * @return String The corresponding description for the input
	 *         SvcDiagnosticResults enumeration state
	 */
	static String getErrorDescription(SvcDiagnosticResults errorCode) {
		/**
		 * Error Description
		 */
		String errDescription;
		// UNDEFINED has no case and falls to default, giving "Error code not defined.". A null
		// argument throws NullPointerException at the switch.
		switch (errorCode) {
		case SUCCESS:
			// Operation completed successfully
			errDescription = "Success";
			break;
		case FAILURE:
			errDescription = "Failure";
			break;

		case ALREADY_IN_USE:
			// The resource is already occupied.
			errDescription = "Already in use.";
			break;
		case INVALID_VALUE:
			// The value is invalid.
			errDescription = "The value is invalid.";
			break;
		case FEATURE_NOT_SUPPORTED:
			// Feature not supported
			errDescription = "Feature not supported";
			break;
		case INVALID_OBJECT:
			// Object not valid
			errDescription = "Object not valid";
			break;
		default:
			// The error code is not defined.
			errDescription = "Error code not defined.";
			break;
		}
		return errDescription;
	}
}
