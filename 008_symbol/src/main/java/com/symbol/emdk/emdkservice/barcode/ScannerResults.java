/*
 * Result codes for the barcode calls, each with a fixed integer id and an English description.
 * getValue returns the id. getDescription hands the constant to the static switch, so an instance
 * and a static lookup give the same text.
 */
package com.symbol.emdk.emdkservice.barcode;

/**
 * Result codes of the barcode calls. getValue() is the scanner library's error code, so a code the
 * library reports (ScannerExceptions.getError()) maps back here through SvcScannerUtils; 5 and 6 are
 * the library's unsupported value and unsupported parameter.
 */
public enum ScannerResults {
    SUCCESS(0),
    FAILURE(1),
    INVALID_OBJECT(2),
    INVALID_VALUE(3),
    SCANNER_NOT_SUPPORTED(4),
    VALUE_NOT_SUPPORTED(5),
    PARAMETER_NOT_SUPPORTED(6),
    SCANNER_NOT_ENABLED(7),
    SCANNER_INIT_FAILURE(8),
    ALREADY_SCANNING(9),
    NO_DATA_LISTENER(10),
    SCANNER_IN_USE(11),
    SCANNER_NOT_CONNECTED(12),
    SCANNER_DEINIT_FAILURE(13),
    /**
     * 0xFF is 255, set apart from the run 0 to 13 that the other constants use.
     */
    UNDEFINED(0xFF);

    private int id;

    private ScannerResults(int id) {
        this.id = id;
    }

    /**
     * For example, PARAMETER_NOT_SUPPORTED returns 6.
     */
    public int getValue() {
        return this.id;
    }

    public String getDescription() {
        return ScannerResults.getErrorDescription(this);
    }

    /**
     * A null errorCode throws NullPointerException at the switch. Every constant has its own case,
     * so the initial empty string is returned only for a constant that has no case.
     */
    static String getErrorDescription(ScannerResults errorCode) {
        String errDescription = "";
        switch (errorCode) {
        case SUCCESS:
            errDescription = "Success";
            break;
        case FAILURE:
            errDescription = "Operation is failed.";
            break;
        case INVALID_OBJECT:
            errDescription = "The object is invalid";
            break;
        case INVALID_VALUE:
            errDescription = "The parameter value is not valid";
            break;
        case SCANNER_NOT_SUPPORTED:
            errDescription = "The scanner is not supported";
            break;
        case VALUE_NOT_SUPPORTED:
            errDescription = "The parameter value is not supported by the scanner";
            break;
        case PARAMETER_NOT_SUPPORTED:
            errDescription = "The parameter is not supported by the scanner";
            break;
        case SCANNER_NOT_ENABLED:
            errDescription = "The scanner is not enabled";
            break;
        case SCANNER_INIT_FAILURE:
            errDescription = "Failed to initialize the scanner";
            break;
        case ALREADY_SCANNING:
            errDescription = "A read is already pending";
            break;
        case NO_DATA_LISTENER:
            errDescription = "Data listener is not added";
            break;
        case SCANNER_IN_USE:
            errDescription = "The scanner is in use by another application";
            break;
        case SCANNER_NOT_CONNECTED:
            errDescription = "The scanner is not connected";
            break;
        case SCANNER_DEINIT_FAILURE:
            errDescription = "Failed to release the scanner";
            break;
        case UNDEFINED:
            errDescription = "Error code not defined";
            break;
        }
        return errDescription;
    }
}
