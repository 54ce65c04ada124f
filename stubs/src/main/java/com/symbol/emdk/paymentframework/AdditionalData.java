// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** Tip and cash back entered on the payment device. */
public class AdditionalData extends PaymentData {
    public double tip, cashBack;
    public boolean surcharge;
    public AdditionalData(PaymentResults result, PaymentDataType dataType) {
        super(result, dataType);
    }
}
