// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** A card read by the payment device. */
public class CardData extends PaymentData {
    public String accountNumber, cardHolderName, expiryDate, track1Data, track2Data;
    public int readMode;
    public CardData(PaymentResults result, PaymentDataType dataType) {
        super(result, dataType);
    }
}
