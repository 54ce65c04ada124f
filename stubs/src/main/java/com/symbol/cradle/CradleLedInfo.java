// Stand-in for the device's cradle library (com.symbol.cradle), used by 008_symbol's cradle feature: one cradle the device sits in.
package com.symbol.cradle;

/** LED flashing: count, on and off time in ms, smooth effect. */
public class CradleLedInfo {
    private int count, onTime, offTime;
    private boolean smooth;

    public void setLedCountInfo(int c) { count = c; }
    public int getLedCountInfo() { return count; }
    public void setLedOnTimeInfo(int t) { onTime = t; }
    public int getLedOnTimeInfo() { return onTime; }
    public void setLedOffTimeInfo(int t) { offTime = t; }
    public int getLedOffTimeInfo() { return offTime; }
    public void setSmoothEffect(boolean s) { smooth = s; }
    public boolean getSmoothEffect() { return smooth; }
}
