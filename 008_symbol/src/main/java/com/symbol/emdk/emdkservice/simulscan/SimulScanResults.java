/*
 * Maps integer status codes to named outcomes of reader operations and to readable messages. A
 * static SparseArray built once from values() turns a raw code into a constant, and unknown codes
 * fall back to UNDEFINED. getDescription prefers a description set through setValue over the
 * built-in text from getErrorDescription. The id and description live on the shared enum constant,
 * so a setValue call is seen by every later user of that constant.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.util.Log;
import android.util.SparseArray;

/**
* Public class describing the possible validation error codes for a SimulScan action.
*/
public enum SimulScanResults {

	SUCCESS(0),
	ALREADY_SCANNING(2),
	ALREADY_STOPPED_SCANNING(6),
	
	READER_ALREADY_ENABLED(8),
	READER_IN_USE(9),
	READER_ALREADY_DISABLED(10),
	
	FEATURE_NOT_SUPPORTED(24),

	READER_NOT_ENABLED(26),
	
	// Invalid object error definitions.
	INVALID_OBJECT(36),
	
	FAILED_TO_LOAD_TEMPLATE(38),
	FAILED_TO_SET_TEMPLATE(40),
	
	TEMPLATE_NOT_SET(41),
	INVALID_VALUE(42),
	NO_DATA_LISTENER(43),
	
	EMDK_NOT_OPENED(44),
	
	/**
	 * initialization failed
	 */
	READER_INIT_FAILED(45),
	
	/**
	 * un-initialization failed
	 */
	READER_DEINIT_FAILED(46),
	
	// Invalid error code.
	UNDEFINED(254),
	
	// Failure.
	FAILURE(255);

	/**
	 * Starts as the constructor's code; setValue can replace it at run time, but the lookup table
	 * keeps the key that was read when the class loaded.
	 */
	private int id;
	private String discription;


	/**
	 * Keyed by each constant's code as read in the static block; if building the table throws, the
	 * error is only logged.
	 */
	static private SparseArray<SimulScanResults>  resultsLookUp;
	static {
		try {
			SimulScanResults[] vals = SimulScanResults.values();
			// Sized to the number of constants so the puts never need to grow the array.
			resultsLookUp = new SparseArray<SimulScanResults>(vals.length);
			for(SimulScanResults ssdcRes : vals){
				resultsLookUp.put(ssdcRes.getValue(), ssdcRes);
			}
		} catch (Exception e) {
			Log.e(SimulScanResults.class.getCanonicalName(), "Failed to initialized resultsLookUp");

		}
	}

	
	// The constructor to assign the int value to enum values.
	SimulScanResults(int id) {

		// Create the enum value.
		this.id = id;
	}

	// The getter method to get the enum values.
	public int getValue() {

		// Return the enum value.
		return this.id;
	}

	
	/**
	 * SetValue private methos used internally to set 
	 * @param id Id of the result
	 * @param discription Discription for the error (if available)
	 */
	void setValue(int id, String discription) {

		// Create the enum value.
		this.id = id;
		// Stored on the enum constant itself, so it applies to every later getDescription call on
		// that constant.
		this.discription = discription;
	}

	/**
	 * Returns the equivalent Object for a passed integer value.
	 * @param errCode Return code which will be converted to SimulScanResults
	 * @see SimulScanResults
	 * @return Object of SimulScanResults
	 */
	static SimulScanResults getSimulScanResult(int errCode){

		// For example, 9 yields READER_IN_USE, while 3, which no constant uses, yields null here
		// and becomes UNDEFINED below.
		SimulScanResults results = resultsLookUp.get(errCode);
		if(results == null){
			results = SimulScanResults.UNDEFINED;
		}
		return results;
	}

	/**
	* Get the error description, if present.
	*/
	public String getDescription() {

		String message = this.discription; 
		// Both null and empty count as absent, so a constant never given a description through
		// setValue gets the fixed text; for example, SUCCESS gives "Success".
		if(message == null || message.compareTo("") == 0) {
			message = getErrorDescription(this);
		}

		return message;
	}


	/**
	 * Returns a fixed English message for each constant; UNDEFINED has no case of its own and
	 * takes the default branch.
	 */
	static String getErrorDescription(SimulScanResults errorCode)
	{
		String errDescription = "";
		switch(errorCode)
		{
		case SUCCESS :
			errDescription = "Success";
			break;
		case ALREADY_SCANNING :
			errDescription = "A scan operation is already in progress. Requested operation failed!";
			break;
		case ALREADY_STOPPED_SCANNING :
			errDescription = "The selected reader has already stopped scanning";
			break;
		case READER_ALREADY_ENABLED :
			errDescription = "Selected reader is already enabled";
			break;
		case READER_IN_USE :
			errDescription = "Another reader is already enabled and in use. Only one reader can be enabled at a time!";
			break;
		case READER_ALREADY_DISABLED :
			errDescription = "The reader is already disabled";
			break;
		case FEATURE_NOT_SUPPORTED :
			errDescription = "The feature is not supported completely or for specified input.";
			break;
		case READER_NOT_ENABLED :
			errDescription = "Selected reader is not enabled. The requested operation requires the device to be enabled!";
			break;
			//Invalid object error definitions.
		case INVALID_OBJECT :
			errDescription = "The Selected reader object has been released and is no longer valid!";
			break;
		case FAILED_TO_LOAD_TEMPLATE :
			errDescription = "Failed to load template";
			break;		
		case FAILED_TO_SET_TEMPLATE :
			errDescription = "Failed to set template";
			break;
		case TEMPLATE_NOT_SET :
			errDescription = "A valid template has not been set";
			break;
		case INVALID_VALUE :
			errDescription = "The value passed is not valid.";
			break;
		case NO_DATA_LISTENER :
			errDescription = "Data listner must be set before read() is called";
			break;
		case EMDK_NOT_OPENED :
			errDescription = "EMDK is not opened";
			break;
		case FAILURE :
			errDescription = "Failure";
			break;
		case READER_INIT_FAILED:
			errDescription = "Reader initialization failed";
			break;
		case READER_DEINIT_FAILED:
			errDescription = "Reader un-initialization failed";
			break;
			
		// Error code for undefined.
		default :
			errDescription = "Error code not be defined.";
			break;
		}

		return errDescription;
	}
}
