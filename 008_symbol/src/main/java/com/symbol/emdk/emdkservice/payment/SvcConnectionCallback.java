/*
 * Receives payment device connection changes from SvcPaymentManager, wraps each one in an
 * SvcConnectionStatus and passes it to the registered client callbacks.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.RemoteException;
import android.util.Log;

/**
 * Hands each payment device connection change to every client connection listener.
 */
class SvcConnectionCallback implements SvcPaymentManager.PaymentDeviceConnectionListener {
    private final String TAG = SvcConnectionCallback.class.getSimpleName();
    SvcPaymentManager paymentManager;

    SvcConnectionCallback(SvcPaymentManager paymentManager) {
        this.paymentManager = paymentManager;
    }

    @Override
    public void onConnectionChange(SvcPaymentManager.ConnectionStatus connectionStatus) {
        // With no callback list there is no one to send to, so the status object is not even
        // built.
        if (paymentManager.connectionListenerCallbacks == null) {
            return;
        }
        // One status object is built and shared by all callbacks in the loop.
        SvcConnectionStatus status = new SvcConnectionStatus(connectionStatus);
        for (ISvcPaymentConnectionCallback callback : paymentManager.connectionListenerCallbacks) {
            try {
                callback.onConnectionChange(status);
            } catch (RemoteException e) {
                Log.d(TAG, "Caught exception : " + e.getMessage());
            }
        }
    }
}
