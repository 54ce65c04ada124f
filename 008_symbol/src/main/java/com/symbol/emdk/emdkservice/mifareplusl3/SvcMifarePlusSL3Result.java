package com.symbol.emdk.emdkservice.mifareplusl3;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * This enum provides information about the result of executing a command.<BR>
 * If the value is <code><B>SUCCESS</B></code>, then the command was successfully executed.<BR>
 * In any other cases, it provides different reason, indicating that the Tag operation fails.<BR>
 * <b>Non-Zero Values</b> represent Specific Errors<b><BR>
 * 
 * @see SvcMifarePlusSL3Data<BR>
 * 
 */
public enum SvcMifarePlusSL3Result 
{

	/** Indicates that the Tag operation was performed successfully.<br> */
	SUCCESS(0),
	
	/** Specifies that the Tag operation fails/Error<BR> */
	FAILURE(255),
	
	/**
	 * This could happen when the application is trying to perform MifarePlus
	 * operation, without TAG is not enabled.<BR>
	 */
	NOT_ENABLED(4),	
	
	/**
	 * This could happen when the application is trying to perform operations
	 * without authentication or not allowed to perform operations requested.<br>
	 */	
	AUTHENTICATION_ERROR(6),	
	
	/**
	 * This could happen when the application is exceeding the limit for read
	 * write operations for the current session.<BR>
	 */
	RW_OPERATIONS_LIMIT_EXCEEDED(7),	
	
	/**
	 * This could happen when the MAC command or response is invalid.<br>
	 */
	INVALID_MAC(8),	
	
	/**
	 * This could happen when the provided block number is not valid.<BR>
	 */
	INVALID_BLOCK_NUMBER(9),
	
	/**
	 * This could happen when the provided block does not exist on the TAG.<BR>
	 */
	BLOCK_NOT_EXISTS(10),
	
	/**
	 * This could happen when the current command not supported for the current
	 * card state i.e., the application is trying to perform the operation which
	 * is not supported for MifarePlus Security level 3.<br>
	 */
	NOT_SUPPORTED_COMMAND(11),
	
	/**
	 * This could happen when the application is trying to perform operation or
	 * access the block on the TAG which is empty or null.<br>
	 */
	ACCESSING_EMPTY_BLOCK(12),
	
	/**
	 * This could be happen when the TAG connection is already enabled.<br>
	 */
	ALREADY_ENABLED(13),
	
	/**
	 * This could happen when the TAG is lost.<BR>
	 */
	TAG_LOST(14),	
	
	/**
	 * This could happen when TAG memory error.<BR>
	 */
	TAG_MEMORY_ERROR(15),	
	
	/**
	 * This could happen when provided value is out of range.<br>
	 */	
	INVALID_VALUE(254),	
	
	/**
	 * This could happen when the block used for the increment /decrement/transfer
	 * opearion is not a valid value block.<br>
	 */
	INVALID_VALUE_BLOCK(251),
	
	/**
	 * This could happen when the provided parameter in request frame 
	 * is not supported for this operation.<br>
	 */
	PARAM_NOT_SUPPORTED(253),	
	
	/**
	 * This could happen when the application is trying to use the key which
	 * is not valid or not present on the SAM.<br>
	 */
	SAM_AUTHENTICATION_ERROR(128),	
	
	/**
	 * This could happen when the MifarePlus result is undefined.<br>
	 */
	UNDEFINED(65535);
	
	/**
	 * Maps each numeric code to its constant and is filled once in the static block. Codes must
	 * stay unique, because a duplicate would replace the earlier constant in the map.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map <Integer, SvcMifarePlusSL3Result> map = new HashMap <Integer, SvcMifarePlusSL3Result> ();
	private int id;
	/**
	 * Empty for every constant until setValue() is called. From then on, getDescription() returns
	 * it instead of the fixed text.
	 */
	private String discription = "";
	static {
		// Keys are the ids present at class initialization, so UNDEFINED stays under 65535 even
		// after setValue() changes its id.
		for (SvcMifarePlusSL3Result mifareDesfireResult : SvcMifarePlusSL3Result.values ()) {
			map.put (mifareDesfireResult.id, mifareDesfireResult);
		}
	}
	
	SvcMifarePlusSL3Result(int id){
		this.id = id;
	}
	
	
	public static SvcMifarePlusSL3Result getResult (int id) 
	{
		// An unknown code returns the one shared UNDEFINED constant with its id overwritten, so
		// the last unknown code seen applies to every holder of UNDEFINED. For example,
		// getResult(42) gives UNDEFINED with getValue() 42 and a description of a single space,
		// not the fixed text.
		SvcMifarePlusSL3Result results = map.get (id);
		if (results == null) {
			results = UNDEFINED;
			results.setValue (id, " ");
		}
		return results;
	}
	
	 

	public int getValue ()
	{
		return id;
	}

	/**
	 * Gets the description.
	 */
		
	public String getDescription ()
	{
		// Falls back to the fixed text only when no description has been set. A single space
		// counts as set.
		return (discription != null) 
						&& (discription.length () != 0) 
						? 
									discription : getErrorDescription (this);
	}

	/**
	 * Sets the value.
	 * 
	 * @param id the new value
	 */
	void setValue (int id , String discription){
		// Used by getResult() and by parcel reading to give UNDEFINED a raw code and text. Because
		// it changes a shared enum constant, the change is seen everywhere.
		this.id = id;
		this.discription = discription;
	}
	
	/**
	 * Gets the error description.
	 * 
	 * @param errorCode the error code
	 * @return the error description
	 */
	static String getErrorDescription(SvcMifarePlusSL3Result errorCode) 
	{
		// Every current constant has a case. A constant added without one gets an empty
		// description.
		String errDescription = "";
		switch (errorCode) 
        {		
			case SUCCESS:
				errDescription = "Success";
				break;	
			case FAILURE:
				errDescription = "Failure";
				break;	
			case NOT_ENABLED:
				errDescription = "The connection to the Tag is not enabled. Try after enabling the TAG.";
				break;
			case TAG_LOST:
				errDescription = "Tag lost";
				break;	
			case ALREADY_ENABLED:
				errDescription = "Desfire tag connection already exist";
				break;	
			case UNDEFINED:
				errDescription = "Error code not defined";
				break;
			case AUTHENTICATION_ERROR:
				errDescription = "The tag is not authenticated or not allowed to peform operations requested.";
				break;
			case RW_OPERATIONS_LIMIT_EXCEEDED:
				errDescription = "The number of read or write operation is exceeded for the current session";
				break;
				
			case TAG_MEMORY_ERROR:
				errDescription = "The requested operation cannot be performed on the block either due to overflow or underflow of the block memory";
				break;
			case INVALID_BLOCK_NUMBER:
				errDescription = "The block using for the operation is not valid.";
				break;
			case SAM_AUTHENTICATION_ERROR:
				errDescription = "The application is trying to use the key which is not valid or not present on the SAM. ";
				break;
			case INVALID_VALUE_BLOCK:
				errDescription = "The block used for the increment /decrement/transfer opearion is not a valid value block.";
				break;
			case BLOCK_NOT_EXISTS:
				errDescription = "The block using for the operation does not exist on the tag.";
				break;
			case INVALID_VALUE:
				errDescription = "The value or parameter passed is invalid.";
				break;
			case ACCESSING_EMPTY_BLOCK:
				errDescription = "The application is trying to perform operation or access the block on the tag which is empty or null.";
				break;
			case INVALID_MAC:
				errDescription = "The MAC command or response is invalid.";
				break;
			case NOT_SUPPORTED_COMMAND:
				errDescription = "The current command not supported for the current card state i.e., the application is trying to perform the operation which is not supported for MifarePlus Security level 3.";
				break;
			case PARAM_NOT_SUPPORTED:
				errDescription = "The parameter not supported.";
				break;	
			default:
				break;
        }
		
		return errDescription;
	}
}
