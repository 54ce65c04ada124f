// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** Settings of the payment device; getmResult tells whether they were read. */
public class PaymentConfig {
    public String idleMessage = "";
    public int sleepModeTimeout = -1;
    public int dataEncryptionKeySlot = -1;
    public int dataEncryptionType;
    public boolean getAllEncryptedData;
    public int maskFirstDigits = 6;
    public String languageCode = "";
    public boolean enableSwipeOnNoAID;
    public boolean enableBTDiscoverableMode;
    public PaymentResults mResult = PaymentResults.FAILURE;

    public PaymentResults getmResult() { return mResult; }
}
