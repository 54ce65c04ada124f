// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** One EMV tag: raw TLV text, tag, length and value. */
public class TagData {
    public String tlvRawData, tag, value;
    public int length;

    public TagData(String tlvRawData, String tag, int length, String value) {
        this.tlvRawData = tlvRawData;
        this.tag = tag;
        this.length = length;
        this.value = value;
    }
}
