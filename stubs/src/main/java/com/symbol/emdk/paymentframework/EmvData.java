// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

import java.util.ArrayList;
import java.util.List;

/** EMV tags reported by the payment device. */
public class EmvData extends PaymentData {
    public List<TagData> tags = new ArrayList<TagData>();
    public EmvData(PaymentResults result, PaymentDataType dataType) {
        super(result, dataType);
    }
}
