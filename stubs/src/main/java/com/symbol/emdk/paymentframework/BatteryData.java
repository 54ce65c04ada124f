// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** Battery level or low-battery threshold of the payment device. */
public class BatteryData extends PaymentData {
    public int mvalue;
    public BatteryData(PaymentResults result, PaymentDataType dataType) {
        super(result, dataType);
    }
}
