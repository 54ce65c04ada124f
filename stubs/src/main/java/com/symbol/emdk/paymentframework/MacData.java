// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** The MAC block the payment device created. */
public class MacData extends PaymentData {
    public String macBlock;
    public MacData(PaymentResults result, PaymentDataType dataType) {
        super(result, dataType);
    }
}
