// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** The menu item chosen on the payment device. */
public class MenuData extends PaymentData {
    public int selectedItem;
    public MenuData(PaymentResults result, PaymentDataType dataType) {
        super(result, dataType);
    }
}
