// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

import java.util.ArrayList;
import java.util.List;

/** The answer of the card to an authorization. */
public class AuthorizeCardData extends PaymentData {
    public String pinBlock, keySerialNumber;
    public List<TagData> tags = new ArrayList<TagData>();
    public AuthorizeCardData(PaymentResults result, PaymentDataType dataType) {
        super(result, dataType);
    }
}
