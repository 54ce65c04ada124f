// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** A PIN entered on the payment device (as a PIN block). */
public class PinData extends PaymentData {
    public String pinBlock, keySerialNumber;
    public boolean pinEntered;
    public PinData(PaymentResults result, PaymentDataType dataType) {
        super(result, dataType);
    }
}
