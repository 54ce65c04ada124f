package com.symbol.emdk.emdkservice.notification;

/**
 * Thrown by the notification classes with the NotificationResults code of the failure.
 */
public class SvcNotificationException extends Exception {
    private static final long serialVersionUID = 1L;

    NotificationResults result;

    SvcNotificationException(NotificationResults result) {
        super(NotificationResults.getErrorDescription(result));
        this.result = result;
    }

    public NotificationResults getResult() {
        return result;
    }
}
