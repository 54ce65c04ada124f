// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** Receives the answers the payment device gives to the asynchronous requests. */
public interface DataListener {
    void onData(PaymentData data);
}
