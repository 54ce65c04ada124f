// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** The date and time of the payment device. */
public class DateTimeInfo extends PaymentData {
    public String dateTime;
    public DateTimeInfo(PaymentResults result, PaymentDataType dataType) {
        super(result, dataType);
    }
}
