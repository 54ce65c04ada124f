// Stand-in for the device's DEX serial port library (com.symbol.dex), used by 008_symbol's serial feature.
package com.symbol.dex;

/** Result of a port call: the code, its text, and the data the call reads. */
public class SerialCommResults {
    public int errorCode;
    public String errorMessage;
    public SerialCommConfig config;
    public boolean signalState;

    public SerialCommResults(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessage = errorCode == 0 ? "Success" : "Error " + errorCode;
    }
}
