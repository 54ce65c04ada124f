// Stand-in for the device's cradle library (com.symbol.cradle), used by 008_symbol's cradle feature: one cradle the device sits in.
package com.symbol.cradle;

/** Firmware version of the cradle. */
public class CradleVersionInfo {
    int major, minor;

    public int getFWVerisonMajor() { return major; }
    public int getFWVerisonMinor() { return minor; }
}
