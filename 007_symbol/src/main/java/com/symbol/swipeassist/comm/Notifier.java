/*
 * Contract for sending an integer event code with any number of untyped parameters.
 */
package com.symbol.swipeassist.comm;

public interface Notifier {

    void sendNotification(final int event, Object... params);

}
