package com.symbol.emdk.emdkservice.payment;

/**
 * Defines constants that indicates status for the operations.
 */
public enum SvcPaymentResults {

	/**
	 * Indicates operation successful
	 */
	SUCCESS(0),

	/**
	 * Indicates invalid parameter value passed.
	 */
	INVALID_VALUE(1),

	/**
	 * Application authorization failed
	 */
	AUTHORIZATION_FAILED(2),

	/**
	 * Operation failed
	 */
	FAILURE(3),

	/**
	 * Operation timed out
	 */
	TIMED_OUT(4),

	/**
	 * Payment Device authentication failed
	 */
	AUTHENTICATION_FAILED(5),

	/**
	 * Payment Device enable operation failed
	 */
	ENABLE_FAILED(6),

	/**
	 * Payment Device disable operation failed
	 */
	DISABLE_FAILED(7),

	/**
	 * Payment Device is already enabled
	 */
	ALREADY_ENABLED(8),

	/**
	 * The operation is cancelled by the user
	 */
	OPERATION_CANCELLED(9),

	/**
	 * OK button pressed for the message displayed on the device.
	 */
	OK_KEY_PRESSED(10),

	/**
	 * payment device cancel button pressed.
	 */
	@Deprecated
	CANCEL_KEY_PRESSED(11),

	/**
	 * The payment device is low power & operation is cancelled.
	 */
	LOW_POWER_OPERATION_CANCELLED(12),

	/**
	 * Indicates error occured while parsing Tag-Length-Value format data.
	 */
	TLV_DATA_ERROR(13),

	/**
	 * Error occurred during MAC Key creation.
	 */
	MAC_KEY_CREATE_ERROR(14),

	/**
	 * Error occurred during MAC Block creation.
	 */
	MAC_BLOCK_CREATE_ERROR(15),

	/**
	 * Error occurred during MAC Validation.
	 */
	MAC_VALIDATION_ERROR(16),

	/**
	 * Invalid MAC Key length.
	 */
	INVALID_MAC_KEY_LENGTH(17),

	/**
	 * Invalid data length
	 */
	INVALID_DATA_LENGTH(18),

	/**
	 * PIN length is invalid.
	 */
	INVALID_PIN_LENGTH(19),

	/**
	 * The payment device is already closed.
	 */
	ALREADY_CLOSED(20),

	/**
	 * Error occurred while reading chip or IC of the payment card.
	 */
	CHIP_READ_ERROR(21),

	/**
	 * The card is blocked
	 */
	CARD_BLOCKED(22),

	/**
	 * No App to read the chip or IC on this card.
	 */
	CHIP_READ_NO_APP_ERROR(23),

	/**
	 * Error occurred while card insertion.
	 */
	@Deprecated
	CARD_INSERTION_ERROR(24),

	/**
	 * Payment device is not paired.
	 */
	DEVICE_NOT_PAIRED(25),

	/**
	 * Payment device is not enabled.
	 */
	DEVICE_NOT_ENABLED(26),

	/**
	 * The payment config object is incorrect
	 */
	INVALID_CONFIGURATION(27),

	/**
	 * Communication error occured
	 */
	COMMUNICATION_ERROR(28),

	/**
	 * The feature is not supported
	 */
	FEATURE_NOT_SUPPORTED(29),

	/**
	 * The object is invalid
	 */
	INVALID_OBJECT(30),

	/**
	 * Data Listener is not added.
	 */
	NO_DATA_LISTENER(31),

	/**
	 * Indicates the previously called asynchronous method is in progress.
	 */
	PREVIOUS_COMMAND_PENDING(32),

	/**
	 * Error occurred while swiping the card.
	 */
	CARD_SWIPE_ERROR(33),

	/**
	 * Must set the Emv App before calling this method.
	 */
	EMV_APP_NOT_SELECTED(34),

	/**
	 * Failed to add the EMV APP/EMV CAPKs.
	 */
	EMV_APP_ADD_ERROR(35),

	/**
	 * EMV transaction denied
	 */
	EMV_TRANSACTION_DENIED(36),

	/**
	 * The card is expired
	 */
	CARD_EXPIRED(37),

	/**
	 * The card app is expired.
	 */
	APP_EXPIRED(38),

	/**
	 * API not called in specific order.
	 */
	API_SEQUENCE_ERROR(39),

	/**
	 * Declared with the same value as API_SEQUENCE_ERROR (39), so getValue cannot tell the two
	 * apart. getErrorDescription still gives each one its own text.
	 */
	@Deprecated
	CARD_NOT_AUTHORIZED(39),

	/**
	 * The payment device is in used.
	 */
	DEVICE_IN_USE(40),

	/**
	 * Bluetooth connection error.
	 */
	CONNECTION_ERROR(41),

	/**
	 * Null value is passed as input parameter.
	 */
	NULL_POINTER(42),

	/**
	 * Card is removed by user while payment device is reading card data..
	 */
	CARD_REMOVED(43),

	/**
	 * EMV transaction error or not expected.
	 */
	EMV_TRANSACTION_ERROR(44),

	/**
	 * Card data Authentication Failed.
	 */
	CARD_AUTHENTICATION_FAILED(45),

	/**
	 * Get Online PIN failed.
	 */
	GET_ONLINE_PIN_FAILED(46),

	/**
	 * GAC card loopback 6985. The application should decide whether to fallback
	 * or not.
	 */
	@Deprecated
	GAC_CARD_LOOPBACK(47),

	/**
	 * GAC response error.
	 */
	@Deprecated
	GAC_RESPONSE_ERROR(48),

	/**
	 * No DUKPT Key to get PIN.
	 */
	NO_DUKPT_KEY(49),

	/**
	 * Error occurred while Adding EMV CAPKs.
	 */
	EMV_CAPK_ADD_ERROR(50),

	/**
	 * The account does not match account number of card used.
	 */
	ACCOUNT_NUMBER_MISMATCH(51),

	/**
	 * The given update file is too large to update.
	 */
	UPDATE_FILE_TOO_LARGE(50),

	/**
	 * Update file signature error.
	 */
	UPDATE_FILE_SIGNATURE_ERROR(51),

	/**
	 * Failed to update or flash the file sent.
	 */
	UPDATE_FILE_WRITE_ERROR(52),

	/**
	 *  The sent data is incomplete or incorrect.
	 */
	INCOMPETE_DATA(53),

	/**
	 * Payment Device is disabled.
	 */
	DISABLED(55),

	/**
	 * Abort function for aborting previous command is not supported.
	 */
	CANNOT_ABORT(56),

	/**
	 * RemoveCard is pending, Please remove the card to perform other requests.
	 */
	REMOVECARD_COMMAND_PENDING(57),

	/**
	 * Payment Device does not support encryption with selected type of Key.
	 */
	UNSUPPORTED_ENCRYPTION_TYPE(58),

	/**
	 * Encryption Key is not present on the Payment Device.
	 */
	NO_ENCRYPTION_KEY(59),

	/**
	 * User choose to bypass PIN.
	 */
	NO_PIN_INPUT(60),

	/**
	 * Indicates same operation is requested again.
	 */
	REPETITIVE_OPERATION(61),
	
	/**
	 * Indicates the error code is not defined yet.
	 */
	UNDEFINED(0xFF);

	/**
	 * Empty by default, so getDescription falls back to the fixed text in getErrorDescription
	 * until setValue stores a non-empty description.
	 */
	private String discription = "";
	/**
	 * Starts as the value given in the constant's declaration, for example UNDEFINED is 0xFF =
	 * 255. setValue can overwrite it.
	 */
	private int id;

	/**
	 * Constructor for SvcPaymentResults
	 * 
	 * @param id error id of the enum.
	 */
	private SvcPaymentResults(int id) {
		this.id = id;
	}

	/**
	 * Gets the enumm value. For internal use
	 * 
	 * @return id value
	 */
	public int getValue() {
		// Returns the current id, which is the declared value unless setValue has changed it.
		return this.id;
	}

	/**
	 * Gets the description of the last operation. It is useful in debugging
	 * error issues.
	 */
	public String getDescription() {
		// A null or empty stored description counts as unset and falls through to the built-in
		// table.
		if (discription != null && discription.length() != 0) {
			return discription;
		} else {
			return SvcPaymentResults.getErrorDescription(this);
		}
	}

	/**
	 * Sets the error description for this error enumeration. For internal use.
	 * 
	 * @param id
	 *            Error code for this description
	 * @param discription
	 *            Error description
	 */
	public void setValue(int id, String discription) {
		// Enum constants are single shared instances. This changes the id and description for
		// every caller that uses this constant for the rest of the process.
		this.id = id;
		this.discription = discription;
	}

	/**
	 * Gets description for a payment error id. For internal use
	 * 
	 * @param errorCode
	 *            The error code for which description is required
	 * @return Error description
	 */
	static String getErrorDescription(SvcPaymentResults errorCode) {

		// Stays empty only for a constant that has no case below. Every constant declared here has
		// one.
		String errDescription = "";

		// Switching on a null errorCode throws NullPointerException. Cases match by constant, not
		// by id, so constants that share a numeric value still get their own text.
		switch (errorCode) {
		case SUCCESS:
			errDescription = "Success";
			break;
		case INVALID_VALUE:
			errDescription = "The parameter value is not valid";
			break;
		case AUTHORIZATION_FAILED:
			errDescription = "Failed to authorize the application";
			break;
		case FAILURE:
			errDescription = "Operation is failed.";
			break;
		case TIMED_OUT:
			errDescription = "Operation is timed out";
			break;
		case AUTHENTICATION_FAILED:
			errDescription = "Payment device authentication failed";
			break;
		case ENABLE_FAILED:
			errDescription = "Failed to enable the payment device";
			break;
		case DISABLE_FAILED:
			errDescription = "Failed to disable the payment device";
			break;
		case ALREADY_ENABLED:
			errDescription = "Payment device is already enabled and its ready to use";
			break;
		case OPERATION_CANCELLED:
			errDescription = "The operation is cancelled by the user";
			break;
		case OK_KEY_PRESSED:
			errDescription = "OK key is pressed by the user";
			break;
		// Deprecated constants such as this one keep a description, so older results still produce
		// readable text.
		case CANCEL_KEY_PRESSED:
			errDescription = "Cancel key is pressed by the user";
			break;
		case LOW_POWER_OPERATION_CANCELLED:
			errDescription = "The payment device is low power and operation is cancelled";
			break;
		case TLV_DATA_ERROR:
			errDescription = "Tag-Length-Value data format error";
			break;
		case MAC_KEY_CREATE_ERROR:
			errDescription = "Error occured during mac key creation";
			break;
		case MAC_BLOCK_CREATE_ERROR:
			errDescription = "Error occured during mac block creation";
			break;
		case MAC_VALIDATION_ERROR:
			errDescription = "Mac validation failed";
			break;
		case INVALID_MAC_KEY_LENGTH:
			errDescription = "Invalid MAC key length";
			break;
		case INVALID_DATA_LENGTH:
			errDescription = "Invalid data length";
			break;
		case INVALID_PIN_LENGTH:
			errDescription = "Invalid maximum and minimum PIN length";
			break;
		case ALREADY_CLOSED:
			errDescription = "The device is already closed";
			break;
		case CHIP_READ_ERROR:
			errDescription = "Error occurred while reading chip or IC";
			break;
		case CARD_BLOCKED:
			errDescription = "The card is blocked";
			break;
		case CHIP_READ_NO_APP_ERROR:
			errDescription = "No app to read the chip on this card";
			break;
		case CARD_INSERTION_ERROR:
			errDescription = "The card insertion error";
			break;
		case DEVICE_NOT_PAIRED:
			errDescription = "The payment device is not paired";
			break;
		case DEVICE_NOT_ENABLED:
			errDescription = "The payment device is not enabled";
			break;
		case INVALID_CONFIGURATION:
			errDescription = "The payment config object is not correct";
			break;
		case COMMUNICATION_ERROR:
			errDescription = "Communication error occurred";
			break;
		case FEATURE_NOT_SUPPORTED:
			errDescription = "The feature is not supported";
			break;
		case INVALID_OBJECT:
			errDescription = "The object is invalid";
			break;
		case NO_DATA_LISTENER:
			errDescription = "Data listener is not added";
			break;
		case PREVIOUS_COMMAND_PENDING:
			errDescription = "Previously requested command is in progress, wait for it to complete.";
			break;
		case DEVICE_IN_USE:
			errDescription = "Payment device is already used by other application";
			break;
		case CONNECTION_ERROR:
			errDescription = "Bluetooth connection error. Try calling enable..";
			break;
		case NULL_POINTER:
			errDescription = "Null value is passed as input parameter";
			break;
		case CARD_REMOVED:
			errDescription = "Card removed while payment device was reading the card data";
			break;
		case CARD_NOT_AUTHORIZED:
			errDescription = "Card is not Authorized";
			break;
		case API_SEQUENCE_ERROR:
			errDescription = "API not called in specific order.";
			break;
		case CARD_EXPIRED:
			errDescription = "The card is expired";
			break;
		case CARD_SWIPE_ERROR:
			errDescription = "Error occurred while swiping the card.";
			break;
		case EMV_APP_ADD_ERROR:
			errDescription = "Failed to add the EMV APP/EMV CAPK";
			break;
		case APP_EXPIRED:
			errDescription = "The Card App is expired";
			break;
		case EMV_APP_NOT_SELECTED:
			errDescription = "Must set the Emv App before calling this method";
			break;
		case EMV_TRANSACTION_DENIED:
			errDescription = "EMV transaction is denied";
			break;
		case CARD_AUTHENTICATION_FAILED:
			errDescription = "Card data authentication failed";
			break;
		case EMV_TRANSACTION_ERROR:
			errDescription = "EMV transaction error or not expected";
			break;
		// The text is returned as written. 6985 is part of the message, not a code this enum
		// defines.
		case GAC_CARD_LOOPBACK:
			errDescription = "GAC card loopback 6985. The application to must decide whether fallback or not.";
			break;
		case GAC_RESPONSE_ERROR:
			errDescription = "GAC response error";
			break;
		case GET_ONLINE_PIN_FAILED:
			errDescription = "Get Online PIN failed";
			break;
		case INCOMPETE_DATA:
			errDescription = " The sent data is incomplete or incorrect.";
			break;
		case NO_DUKPT_KEY:
			errDescription = "No DUKPT key to get PIN";
			break;
		case EMV_CAPK_ADD_ERROR:
			errDescription = "Add EMV CAPK failed";
			break;
		case ACCOUNT_NUMBER_MISMATCH:
			errDescription = "The account does not match account number of card used";
			break;
		case CANNOT_ABORT:
			errDescription = "Abort does not support aborting the previously requested command";
			break;
		case DISABLED:
			errDescription = "Device disabled";
			break;
		case REMOVECARD_COMMAND_PENDING:
			errDescription = "RemoveCard is pending, Please remove the card to perform other requests.";
			break;
		case UNSUPPORTED_ENCRYPTION_TYPE:
			errDescription = "Encryption type not supported";
			break;
		case NO_ENCRYPTION_KEY:
			errDescription = "Data encryption key is not injected on Payment Device.";
			break;
		case NO_PIN_INPUT:
			errDescription = "User choose to bypass PIN";
			break;
		case REPETITIVE_OPERATION:
			errDescription = "Same command is repeated";
			break;
		case UPDATE_FILE_TOO_LARGE:
			errDescription = "Update file too large to update";
			break;
		case UPDATE_FILE_SIGNATURE_ERROR:
			errDescription = "Update file signature Error";
			break;
		case UPDATE_FILE_WRITE_ERROR:
			errDescription = "Failed to update or flash the file sent";
			break;
		// Covers the 0xFF value, which sits outside the consecutive numbering of the other
		// constants.
		case UNDEFINED:
			errDescription = "Error code not defined";
			break;
		}
		return errDescription;
	}

}
