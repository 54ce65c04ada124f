package com.symbol.emdk.emdkservice.serialcomm;

/**
 * 
 * Serial communication API status codes are enumerated by this class. These
 * status codes are used both in the return value and the exception thrown when
 * there is an error.
 * 
 *
 */
public enum SerialCommResults {

    /**
     * An operation was successful.
     */
    SUCCESS(0),

    /**
     * An operation was not successful.
     */
    FAILURE(1),

    /**
     * An invalid value was used.
     */
    INVALID_VALUE(3),

    /**
     * The DEX device is not connected to the mobile.
     */
    DEVICE_NOT_CONNECTED(4),

    /**
     * Serial Comm communication channel is not enabled.
     */
    NOT_ENABLED(5),

    /**
     * It was attempted to enable an already enabled feature.
     */
    ALREADY_ENABLED(6),

    /**
     * EMDK is not opened.
     */
    EMDK_NOT_OPENED(7),

    /**
     * Not supported Serial Comm communication channel.
     */
    FEATURE_NOT_SUPPORTED(8),

    /**
     * Object is invalid.
     */
    INVALID_OBJECT(9),
    /**
     * Device will be not ready for IO operation.
     */
    DEVICE_NOT_READY(10),
    /**
     * Serial comm port is already used by other instance.
     */
    COMM_PORT_IN_USE(11),

    /**
     * Maximum data buffer reached.
     */
    DATA_SIZE_TOO_LARGE(12),

    /**
     * The control signal can only be read.
     */
    READ_ONLY_SIGNAL(13),

    /**
     * The control signal is not one the port has.
     */
    SIGNAL_OUT_OF_RANGE(14),

    /**
     * The error is undefined.
     */
    UNDEFINED(255);

    /**
     * Enum constants are singletons. A setValue() call changes id and description for every later
     * use of that constant in the process.
     */
    private int id;
    private String discription;

    /**
     * Codes are not contiguous: no constant starts with 2, and UNDEFINED is 255.
     */
    SerialCommResults(int id) {
        this.id = id;
    }

    /**
     * Convenience method to get the value of a SerialCommResults.
     * 
     * @return SerialCommResults an integer value corresponding to the
     *         element
     */
    public int getValue() {
        return id;
    }

    /**
     * Returns the description of the failure or success code.
     * 
     * @return String. The description for the error or success code.
     */
    public String getDescription() {
        // A null or empty stored description falls back to the fixed text, which depends on the
        // constant and not on any id set through setValue().
        return (discription != null && discription.length() != 0) ? discription
                : getErrorDescription(this);
    }

    /**
     * Convenience method to set the integer value of a SerialCommResults
     * 
     * @param id the integer value of the SerialCommResults element.
     */
    void setValue(int id) {
        // Leaves any description set earlier in place.
        this.id = id;
    }

    /**
     * Convenience method to set the integer value and the description of a
     * SerialCommResults
     * 
     * @param id the integer value of the SerialCommResults element.
     * @param discription the string discription of the SerialCommResults
     *            element
     */
    void setValue(int id, String discription) {
        this.id = id;
        this.discription = discription;
    }

    /** 
     * Retrieve the error description. 
     *
     * @param errorCode the SerialCommResults element.
     * @return String The description for the error code.
     */
    static String getErrorDescription(SerialCommResults errorCode) {
        // Every constant has a case, so the empty default is never returned for a non-null
        // argument.
        String errDescription = "";
        switch (errorCode) {
        case SUCCESS:
            errDescription = "Success";
            break;
        case FAILURE:
            errDescription = "Failure";
            break;
        case DEVICE_NOT_CONNECTED:
            errDescription = "The remote device is not connected or attached to the mobile device.";
            break;
        case ALREADY_ENABLED:
            errDescription = "The communication channel is already enabled.";
            break;
        case INVALID_VALUE:
            errDescription = "Invalid value";
            break;
        case EMDK_NOT_OPENED:
            errDescription = "EMDK not opened.";
            break;
        case NOT_ENABLED:
            errDescription = "The communication channel is not enabled.";
            break;
        case FEATURE_NOT_SUPPORTED:
            errDescription = "The feature is not supported.";
            break;
        case INVALID_OBJECT:
            errDescription = "The object is not valid.";
            break;
        case DEVICE_NOT_READY:
            errDescription = "Serial port is not ready to use. Try later.";
            break;
        case COMM_PORT_IN_USE:
            errDescription = "The serial communication port is already used by other instance.";
            break;
        case DATA_SIZE_TOO_LARGE:
            errDescription = "The number of bytes to write can't exceed maximum limit(4096 Bytes).";
            break;
        case READ_ONLY_SIGNAL:
            errDescription = "The control signal is read only";
            break;
        case SIGNAL_OUT_OF_RANGE:
            errDescription = "The control signal is out of range";
            break;
        case UNDEFINED:
            errDescription = "Error code not defined.";
            break;
        }
        return errDescription;
    }
}
