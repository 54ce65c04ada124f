// Stand-in for the device's DEX serial port library (com.symbol.dex), used by 008_symbol's serial feature.
package com.symbol.dex;

/** A serial port: friendly name and device path. */
public class PortInfo {
    public String friendlyPortName, portName;

    public PortInfo(String friendlyPortName, String portName) {
        this.friendlyPortName = friendlyPortName;
        this.portName = portName;
    }
}
