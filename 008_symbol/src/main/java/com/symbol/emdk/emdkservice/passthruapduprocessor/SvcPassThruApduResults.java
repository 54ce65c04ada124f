package com.symbol.emdk.emdkservice.passthruapduprocessor;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/** 
 * List of Errors.
 */
public enum SvcPassThruApduResults {
	/**
	 * Operation Success.
	 */
	SUCCESS(0),
	/**
	 * Failure Msg.
	 */
	FAILURE(1),
	/**
	 * The SAM is not initialized properly.
	 */
	INIT_FAILURE(2),
	/**
	 * Constant order is part of the parcel format, because SvcPassThruApduData sends ordinals.
	 * Reordering or inserting constants changes what the other end decodes.
	 */
	INVALID_OBJECT(3),
	
	/** 
     * Desfire tag connection already exist.
     */
	ALREADY_ENABLED(13),
	/**
	 * Invalid Input Parameter.
	 */
	INVALID_VALUE(252),
	NFC_DISABLED(255), // NFC is disabled.
	FRAMING_ERROR(233),
	
	/**
	 * Bad NAD error.
	 */
	BAD_NAD(36),
	
	/**
	 * The smart card is deactivated.
	 */
	CARD_DEACTIVATED(64),
	
	/**
	 * The smart card is muted during the T=1  exachange.
	 */
	CARD_MUTED(34),
	
	/**
	 * The smart card processing chain aborted during transmission and reception.
	 */
	PROCESSING_CHAIN_ABORTED(39),
	CMD_FRAME_LOST(241),
	/**
	 * Reported by SvcPassThruApduProcessor for any call made before enable succeeds or after
	 * disable.
	 */
	NOT_ENABLED(170),
	SAM_NOT_AVAILABLE(192),
	LENGTH_TOO_SHORT(8),
	/**
	 * The only negative id. It is still a plain key in the map.
	 */
	NEGATIVE_LENGTH(-1),
	/**
	 * The memory overflow from the smart card.
	 */
	CARD_MEMORY_OVERFLOW(41),
	TX_PARITY_ERROR(132),
	RX_PARITY_ERROR(131),
	RESYNC(38),
	SERIAL_LRC_ERR(240),
	TIME_OUT(129),
	TOO_SHORT_APDU(33),
	UART_BUFFER_OVERFLOW(226),
	/**
	 * Voltage supply dropped.
	 */
	VOLTAGE_DROP(227),
	/**
	 * The APDU command is invalid or wrong.
	 */
	INVALID_APDU(32),
	/**
	 * The Hardware procedure byte error.
	 */
	PROC_BYTE_ERR(160),
	
	/**
	 * The temperature is out of range.
	 */
	TEMP_ALARAM(228),
	/**
	 * The EMDK is not opened.
	 */
	 EMDK_NOT_OPENED(65534), 
	/**
	 * Used for codes not in the map. getResult stores the unknown code on this shared constant, so
	 * getValue may return something other than 65535.
	 */
	UNDEFINED(65535);																	

	/**
	 * Silences the Android lint hint to use SparseArray for Integer keys.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, SvcPassThruApduResults> map = new HashMap<Integer, SvcPassThruApduResults>();
	static {
		// Runs after every constant exists. Ids are distinct, so each key maps to one constant.
		// Keys keep the original ids even after setValue.
		for (SvcPassThruApduResults smartcardResult : SvcPassThruApduResults.values()) {
			map.put(smartcardResult.id, smartcardResult);
		}
	}

	private int id;
	private String discription;

	private SvcPassThruApduResults(int id) {
		discription = "";
		this.id = id;
	}

	/**
	 * This function finds the SmartCard Result enum obj for given code number
	 * @param id error code
	 * @return the matching result if it exists, UNDEFINED otherwise
	 */
	public static SvcPassThruApduResults getResult(int id) {
		// An unknown code, e.g. 500, returns UNDEFINED with id 500 and description " ". That
		// single space is not empty, so getDescription returns it instead of "Error code not
		// defined".
		SvcPassThruApduResults results = map.get(id);
		if (results == null) {
			results = SvcPassThruApduResults.UNDEFINED;
			results.setValue(id, " ");
		}
		return results;
	}

	/**
	 * Returns the int value
	 * @return the value
	 */
	public int getValue() {
		return id;
	}

	/**
	 * Returns the value description
	 * @return the value
	 */
	public String getDescription() {
		// Empty text, the constructor default, falls back to the switch below.
		return (discription == null || discription.length() == 0) ? getErrorDescription(this) : discription;
	}

	/**
	 * Package-private. Lets UNDEFINED carry a code and text from elsewhere, including
	 * SvcPassThruApduData's parcel reader.
	 */
	void setValue(int id, String discription) {
		this.id = id;
		this.discription = discription;
	}

	/**
	 * Returns the error description
	 * @param errorCode code to get the corresponding error description
	 * @return the error description
	 */
	static String getErrorDescription(SvcPassThruApduResults errorCode) {
		String errDescription = "";
		// errorCode must not be null. Every constant has a case, so no current constant reaches
		// default; a new constant without a case gets an empty string.
		switch (errorCode) {
		case SUCCESS:
			errDescription = "Success";
			break;
		case FAILURE:
			errDescription = "Failure";
			break;
		case EMDK_NOT_OPENED:
			errDescription ="The EMDK is not opened.";
			break;
		case INVALID_VALUE:
			errDescription = "Invalid Input Parameter";
			break;
		case ALREADY_ENABLED:
			errDescription = "Desfire tag connection already exist";
			break;
		case BAD_NAD:
			errDescription = "Bad NAD error";
			break;
		case CARD_DEACTIVATED:
			errDescription = "The smart card is deactivated.";
			break;
		case CARD_MEMORY_OVERFLOW:
			errDescription = "The memory overflow from the smart card.";
			break;
		
		case CARD_MUTED:
			errDescription  ="The smart card is muted during the T=1  exachange.";
			break;
		
		case CMD_FRAME_LOST:
			errDescription = "Atleast one command frame is lost while processing the APDU.";
			break;
		case FRAMING_ERROR:
			errDescription = "Error in the frame.";
			break;
		
		case INIT_FAILURE:
			errDescription = "The SAM is not initalized properly.";
			break;
		case INVALID_APDU:
			errDescription = "The APDU command is invalid or wrong";
			break;
			
		case INVALID_OBJECT:
			errDescription = "Invalid Object";
			break;
		case LENGTH_TOO_SHORT:
			errDescription = "The length is too short occurs when actual length of data received from SAM is less than expected length.";
			break;
		case NEGATIVE_LENGTH:
			errDescription = "The negative length error occurs when actual length is less than zero.";
			break;
		case NFC_DISABLED:
			errDescription = "NFC is disabled on the device. Try enabling the NFC before using the secure NFC API.";
			break;
		case NOT_ENABLED:
			errDescription = "The connection to SAM is not established.";
			break;
		case PROCESSING_CHAIN_ABORTED:
			errDescription = "The smart card processing chain aborted during transmission and reception.";
			break;
		case PROC_BYTE_ERR:
			errDescription ="The Hardware procedure byte error.";
			break;
		case RESYNC:
			errDescription = "Resyncing is required.";
			break;
		case RX_PARITY_ERROR:
			errDescription = "The hardware parity error during the reception of the data.";
			break;
			
		case SAM_NOT_AVAILABLE:
			errDescription = "SAM not present in the device. Try inserting SAM before using the Secure NFC API.";
			break;
			
		case SERIAL_LRC_ERR:
			errDescription ="Serial LRC error.";
			break;
		
		case TEMP_ALARAM:
			errDescription = "The temperature is out of range.";
			break;
		
		case TIME_OUT:
			errDescription  = "The hardware timed out after the waiting time.";
			break;
		case TOO_SHORT_APDU:
			errDescription = "The hardware error due to APDU length is  short.";
			break;
		
		case TX_PARITY_ERROR:
			errDescription = "The hardware parity error during the transmission of data.";
			break;
		case UART_BUFFER_OVERFLOW:
			errDescription = "UART buffer overflow.";
			break;
		case VOLTAGE_DROP:
			errDescription ="Voltage supply dropped.";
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
