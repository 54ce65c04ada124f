// Stand-in for the device's payment framework library (com.symbol.emdk.paymentframework), used by 008_symbol's payment feature.
package com.symbol.emdk.paymentframework;

/** The payment device to connect to. */
public class InterfaceConfig {
    public String deviceName = "";
    public String macAddress = "";
    public boolean forceEnable;
}
