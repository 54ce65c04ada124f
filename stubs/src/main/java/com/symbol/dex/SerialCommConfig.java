// Stand-in for the device's DEX serial port library (com.symbol.dex), used by 008_symbol's serial feature.
package com.symbol.dex;

/** Line settings of the port. */
public class SerialCommConfig {
    public long baudRates = 9600;
    public int dataBits = 8, parity, stopBits = 1;
}
