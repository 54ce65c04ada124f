package com.symbol.emdkosupdatelib;

/**
 * The result codes written to the results file.
 */
public enum Results {
    SUCCESS,
    FAILURE,
    LOW_BATTERY_LEVEL,
    NOT_SUPPORTED_DEVICE,
    NOT_SUPPORTED_OS,
    NOT_SUPPORTED_BSP,
    DEVICE_ALREADY_UPDATED
}
