/*
 * Lists the notification result codes, each with the number it carries, and lets
 * getErrorDescription give each one a readable text; SvcNotificationException builds its message
 * from that text.
 */
package com.symbol.emdk.emdkservice.notification;

/**
 * Results of the notification calls; getValue() is the code sent to the client.
 */
public enum NotificationResults {
    SUCCESS(0),
    FAILURE(1),
    INVALID_VALUE(2),
    DEVICE_NOT_CONNECTED(3),
    DEVICE_NOT_ENABLED(4),
    DEVICE_ALREADY_ENABLED(5),
    DEVICE_INVALID(6),
    /**
     * UNDEFINED carries 255 and not 7, so the codes are not a dense run and getValue(), not
     * ordinal(), is the number to send.
     */
    UNDEFINED(255);

    private int id;

    private NotificationResults(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }

    static String getErrorDescription(NotificationResults result) {
        switch (result) {
        case SUCCESS:
            return "Success";
        case FAILURE:
            return "Operation is failed";
        case INVALID_VALUE:
            return "The parameter value is not valid";
        case DEVICE_NOT_CONNECTED:
            return "The device is not connected";
        case DEVICE_NOT_ENABLED:
            return "The device is not enabled";
        case DEVICE_ALREADY_ENABLED:
            return "The device is already enabled";
        case DEVICE_INVALID:
            return "The device is no longer valid";
        // Only UNDEFINED reaches this branch, since every other constant has its own case above.
        default:
            return "Error code not defined";
        }
    }
}
