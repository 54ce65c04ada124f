/*
 * Maps the integer status codes returned by smartcard requests to enum constants and to short
 * English descriptions. At class load a static initializer fills a HashMap from each constant's
 * code. getSmartcardResult then turns a raw code into its constant with one lookup, getValue goes
 * the other way, and getErrorDescription gives the text for a constant.
 */
package com.symbol.emdk.emdkservice.smartcard;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines return values for Smartcard requests.
 */

public enum SvcSmartcardResult{
    SUCCESS(0x00),
    FAILURE(0x01),
    INVALID_OBJECT(0x03),
    INVALID_VALUE(0x06),
    NFC_DISABLED(0x07),
    UNSUPPORTED_PROTOCOL(0x0F),
    SAM_NOT_PRESENT(0xC0),
    SMARTCARD_ALREADY_CONNECTED(0x0E),
    SMARTCARD_CONNECTION_NOT_ESTABLISHED(0xAA),
    TDA8029_DEVICE_NOT_FOUND(0x02),
    TDA8029_SERIAL_LRC_ERR(0xF0),
    TDA8029_SERIAL_TIMOUT(0xFF),
    TDA8029_CMD_FRAME_LOST(0xF1),
    UNDEFINED(-1);

    /**
     * Raw code for the constant; the constructor sets it and setValue can change it.
     */
    private int id;
    private String discription = "";

    /**
     * Keyed by each constant's id as it stands when the class initializes; the static block below
     * fills it once.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, SvcSmartcardResult> map = new HashMap<>();
    static {
        for (SvcSmartcardResult smartcardResult : SvcSmartcardResult.values()) {
            map.put(smartcardResult.id, smartcardResult);
        }
    }

    private SvcSmartcardResult(int id) {
        this.id = id;
    }

    /**
     * Looks up a raw code: 0xC0 (192) gives SAM_NOT_PRESENT and -1 gives UNDEFINED, while a code
     * with no constant, such as 0x04, gives null rather than UNDEFINED.
     */
    public static SvcSmartcardResult getSmartcardResult(int id) {
        return map.get(id);
    }

    public int getValue() {
        return this.id;
    }

    /**
     * Changes the code that getValue reports for this constant, but the lookup map keeps the key
     * it was built with.
     */
    void setValue(int id, String discription) {
        this.id = id;
        this.discription = discription;
    }

    /**
     * A null argument throws NullPointerException because a Java switch on an enum dereferences
     * it; every constant has a case, so a non-null argument never gets the initial empty string.
     */
    static String getErrorDescription(SvcSmartcardResult errorCode) {
        String errDescription = "";
        switch (errorCode) {
        case SUCCESS:
            errDescription = "Success";
            break;
        case FAILURE:
            errDescription = "Failure";
            break;
        case INVALID_OBJECT:
            errDescription = "The object is invalid";
            break;
        case INVALID_VALUE:
            errDescription = "The parameter value is not valid";
            break;
        case NFC_DISABLED:
            errDescription = "NFC is disabled";
            break;
        case UNSUPPORTED_PROTOCOL:
            errDescription = "The protocol is not supported";
            break;
        case SAM_NOT_PRESENT:
            errDescription = "No smart card present in the SAM slot";
            break;
        case SMARTCARD_ALREADY_CONNECTED:
            errDescription = "The smart card is already connected";
            break;
        case SMARTCARD_CONNECTION_NOT_ESTABLISHED:
            errDescription = "The smart card is not connected";
            break;
        case TDA8029_DEVICE_NOT_FOUND:
            errDescription = "The smart card reader is not found";
            break;
        case TDA8029_SERIAL_LRC_ERR:
            errDescription = "Serial LRC error";
            break;
        case TDA8029_SERIAL_TIMOUT:
            errDescription = "Serial time out";
            break;
        case TDA8029_CMD_FRAME_LOST:
            errDescription = "Command frame lost";
            break;
        case UNDEFINED:
            errDescription = "Error code not defined";
            break;
        }
        return errDescription;
    }
}
