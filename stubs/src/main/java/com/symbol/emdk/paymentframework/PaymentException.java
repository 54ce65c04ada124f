// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** A failed payment call with its result. */
public class PaymentException extends Exception {
    private final PaymentResults result;

    public PaymentException(PaymentResults result) {
        super(result.name());
        this.result = result;
    }

    public PaymentResults getResult() { return result; }
}
