// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** What a PaymentData answers, in the order the service maps them by position. */
public enum PaymentDataType {
    ENABLE, READCARDDATA, PROMPTPIN, PROMPTMENU, PROMPTMESSAGE, GETEMVTAG, CREATEMAC, PROMPTADDITIONALINFO,
    COMPLETEONLINEEMV, VALIDATEMAC, AUTHORIZECARD, BATTERYDATA, DATEINFO, UNDEFINED
}
