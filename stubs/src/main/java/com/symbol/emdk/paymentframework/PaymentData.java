// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** A result of the payment device, with the request it answers; subclasses carry the data. */
public class PaymentData {
    PaymentResults result;
    PaymentDataType dataType;

    public PaymentData(PaymentResults result, PaymentDataType dataType) {
        this.result = result;
        this.dataType = dataType;
    }

    public PaymentResults getResult() { return result; }

    public PaymentDataType getDataType() { return dataType; }
}
