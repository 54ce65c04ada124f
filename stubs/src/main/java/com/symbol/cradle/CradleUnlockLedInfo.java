// Stand-in for the device's cradle library (com.symbol.cradle), used by 008_symbol's cradle feature: one cradle the device sits in.
package com.symbol.cradle;

/** LED flashing while the cradle is unlocked: on and off time in ms, smooth effect. */
public class CradleUnlockLedInfo {
    private int onTime, offTime;
    private boolean smooth;

    public void setLedOnTime(int t) { onTime = t; }
    public int getLedOnTime() { return onTime; }
    public void setLedOffTime(int t) { offTime = t; }
    public int getLedOffTime() { return offTime; }
    public void setSmoothEffect(boolean s) { smooth = s; }
    public boolean getSmoothEffect() { return smooth; }
}
