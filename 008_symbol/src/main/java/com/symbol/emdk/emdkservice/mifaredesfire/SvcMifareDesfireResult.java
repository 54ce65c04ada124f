package com.symbol.emdk.emdkservice.mifaredesfire;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * Numeric codes for Desfire operation outcomes. The id differs from the declaration position:
 * TAG_LOST is declared fifth (ordinal 4) but has id 6, and NOT_ENABLED has ordinal 2 and id 4.
 * SvcMifareDesfireData sends the ordinal, so moving a constant changes what is received even when
 * its id stays the same.
 */
public enum SvcMifareDesfireResult {

    /**
     * The requested operation is successful
     */
    SUCCESS(0),

    /**
     * General failure.
     */

    FAILURE(1),

    /**
     * Not connected to NFC TAG.<br>
     * Try after enabling the TAG.
     */
    NOT_ENABLED(4),

    /**
     * Authentication is failed between SAM and MifareDesfire tag.<br>
     * Check the SAM key is valid or SAM key is present on the SAM or not.
     */
    SAM_AUTHENTICATION_ERROR (7),

    /**
     * Tag is lost.
     */
    TAG_LOST  (6),

    /**
     * SAM key used by TAG connection is invalid
     */
    INVALID_SAM_KEY  (5),

    /**
     * Application provided invalid params for API
     */
    INVALID_VALUE(8),

    /**
     * TAG connection is already exist.
     */
    ALREADY_ENABLED(13),

    /**
     * Application not selected.
     */
    APP_NOT_SELECTED(157),

    /**
     * No Operations are pending to perform commit or abort transaction
     */
    NO_TRANSACTION_CHANGES(12),

    /**
     * EEPROM memory for Desfire tag in full.<br> Try after clearing unwanted applications.
     */
    TAG_OUT_OF_MEMORY (14),

    /**
     * Invalid command code sent to SAM for internal operations.
     */
    INVALID_COMMAND_CODE(28),

    /**
     * Incorrect padding bytes passed by the library.
     */
    INTEGRITY_ERROR(30),

    /**
     * The key requested for the operation is not present on the tag.
     */
    TAG_KEY_NOT_FOUND(64),

    /**
     * Invalid command length sent to SAM for internal issues.
     */
    INVALID_COMMAND_LENGTH(126),

    /**
     * Requested Application not found on TAG.
     */
    APP_NOT_FOUND(160),

    /**
     * Application integrity error on the tag.
     */
    APP_INTEGRITY_ERROR(161),

    /**
     * Tag is not authenticated or not allowed to perform the requested operation.
     */
    AUTHENTICATION_ERROR(174),

    /**
     * Parameter not supported.
     */
    PARAM_NOT_SUPPORTED(253),

    /**
     * Protocol error such as invalid APDU command mode, padding bytes or command length.
     */
    ADDITIONAL_FRAME_REQUIRED(175),

    /**
     *The file size limit has been exceeded.
     */
    FILE_SIZE_LIMIT_EXCEEDED(190),

    /**
     *PICC integrity error on the tag.
     */
    PICC_INTEGRITY_ERROR(193),

    /**
     * Previous command was not fully completed.
     */
    COMMAND_ABORTED(202),

    /**
     * PICC disabled error on the tag.
     */
    PICC_DISABLED_ERROR(205),

    /**
     * The limitation of the number of possible applications on the tag is reached.
     */
    APP_LIMIT_EXCEEDED(206),

    /**
     * The file or application identifier, being created, already exists.
     */
    ALREADY_EXISTS(222),

    /**
     * Error on the tag memory.
     */
    TAG_MEMORY_ERROR(238),

    /**
     * File with the requested identifier does not exist within application.
     */
    FILE_NOT_FOUND(240),

    /**
     * File integrity error.
     */
    FILE_INTEGRITY_ERROR(241),

    /**
     * Error code not defined.
     */
    UNDEFINED(0xFFFF);

    /**
     * Maps each id to its constant. All ids are distinct, so no entry is overwritten.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, SvcMifareDesfireResult> map = new HashMap<Integer, SvcMifareDesfireResult>();
    /**
     * Not final, because setValue can change it after class initialisation.
     */
    private int id;
    /**
     * When empty, getDescription falls back to the built-in text.
     */
    private String discription = "";

    static {
        // Runs once at class initialisation, before any setValue call, so UNDEFINED stays keyed by
        // 0xFFFF whatever id it later holds.
        for (SvcMifareDesfireResult legEnum : SvcMifareDesfireResult.values()) {
            map.put(legEnum.id, legEnum);
        }
    }

    SvcMifareDesfireResult(int id) {
        this.id = id;
    }

    /**
     * Returns the numeric code, not the ordinal. For UNDEFINED this is the last value given to
     * setValue, or 0xFFFF if there was none.
     */
    public int getValue() {
        return this.id;
    }

    /**
     * A stored non-empty text wins. A null or empty one falls back to the fixed text for this
     * constant.
     */
    public String getDescription() {
        return (((null != discription) && ( 0 != discription.length() )) ? this.discription : getErrorDescription(this));
    }

    /**
     * Changes the constant itself, so the new id and text are seen by every holder of that
     * constant in the process until it is set again. Package-private; in the shown code it is
     * called only for UNDEFINED while reading a Parcel.
     */
    void setValue(int val, String error) {
        this.id = val;
        this.discription = error;
    }

    /**
     * Every current constant has a case, so a constant added without one gets an empty string. A
     * null argument throws NullPointerException at the switch.
     */
    static String getErrorDescription(final SvcMifareDesfireResult errorCode) {

        String errDescription = "";

        switch (errorCode) {

            case SUCCESS:
                errDescription = "Success";
                break;

            case INVALID_VALUE:
                errDescription = "Invalid input parameter";
                break;

            case FAILURE:
                errDescription = "Failure";
                break;

            case NOT_ENABLED:
                errDescription = "The connection to the Tag is not enabled. Try after enabling the TAG.";
                break;

            case SAM_AUTHENTICATION_ERROR:
                errDescription = "The application is trying to use the key which is not valid or not present on the SAM.";
                break;

            case TAG_LOST:
                errDescription = "Tag lost";
                break;

            case UNDEFINED:
                errDescription = "Error code not defined";
                break;

            case ADDITIONAL_FRAME_REQUIRED:
                errDescription = "The protocol error occurs when the library passes command such as  invalid APDU command mode, invalid padding byes, APDU command string length, etc.";
                break;

            case APP_NOT_FOUND:
                errDescription = "The application is not found on the tag.";
                break;

            case APP_INTEGRITY_ERROR:
                errDescription = "The application integrity error on the tag. This error doesnot occur under normal and refer Desfire specification for more information.";
                break;

            case AUTHENTICATION_ERROR:
                errDescription = "The tag is not authenticated or not allowed to peform operations requested.";
                break;

            case FILE_SIZE_LIMIT_EXCEEDED:
                errDescription = "The file size limit exceeded.";
                break;

            case COMMAND_ABORTED:
                errDescription = "The previous command not completed because of additional frame exception and if it is not given to that command but we trying to execute the other command";
                break;

            case APP_LIMIT_EXCEEDED:
                errDescription = "No.of applications exceeded on the tag  i.e.,Maximum of 28 application is allowed .";
                break;

            case ALREADY_EXISTS:
                errDescription = "The file or application identifier specified already exists on the tag. ";
                break;

            case TAG_MEMORY_ERROR:
                errDescription = "The error occurred on the tag memory. This error doesnot occur under normal and refer Desfire specification for more information.";
                break;

            case FILE_INTEGRITY_ERROR:
                errDescription = "The file integrity error occurred on the tag. This error doesnot occur under normal and refer Desfire specification for more information.";
                break;

            case FILE_NOT_FOUND:
                errDescription = "The requested file does not exists on the tag.";
                break;

            case INVALID_COMMAND_CODE:
                errDescription = "This is protocol error when MifareDesfire library passes invalid command code to the SAM.";
                break;

            case INTEGRITY_ERROR:
                errDescription = "This is protocol error when MifareDesfire library passes incorrect padding bytes.";
                break;

            case INVALID_COMMAND_LENGTH:
                errDescription = "This is protocol error when MifareDesfire library passes invalid command string length to the SAM.";
                break;

            case NO_TRANSACTION_CHANGES:
                errDescription = "There are no chnages to file or record to complete the requested operation such abort or commit transaction.";
                break;

            case TAG_KEY_NOT_FOUND:
                errDescription = "The key requested for the operation is not present in the Tag.";
                break;

            case INVALID_SAM_KEY:
                errDescription = "The  SAM key is invalid or SAM key does not satisfy all the conditions.";
                break;

            case TAG_OUT_OF_MEMORY:
                errDescription = "The volatile memory (EEPROM) on the tag is full to perfrom the requested operation.";
                break;

            case PICC_DISABLED_ERROR:
                errDescription = "The PICC disabled error on the tag. This error doesnot occur under normal and refer Desfire specification for more information.";
                break;

            case PICC_INTEGRITY_ERROR:
                errDescription = "The PICC integrity error on the tag. This error doesnot occur under normal and refer Desfire specification for more information.";
                break;

            case APP_NOT_SELECTED:
                errDescription = "The application identifier(AID) not selected error will be returned if the POS application calls method such as getFileSettings, getFields without selecting the Application (AID).";
                break;

            case ALREADY_ENABLED:
                errDescription = "Desfire tag connection already exist";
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
