// Stand-in for the device's screen-blanking library (com.zebra.screenblanking): which input signal blanks the screen,
// whether it does so while the signal is active (true) or inactive (false), and the debounce delay in milliseconds.
package com.zebra.screenblanking;

public class SourceConfiguration {
    public final String source;
    public final Boolean uponActive;
    public final Integer delay;

    public SourceConfiguration(String source, Boolean uponActive, Integer delay) {
        this.source = source;
        this.uponActive = uponActive;
        this.delay = delay;
    }

    @Override public String toString() { return source + (Boolean.TRUE.equals(uponActive) ? " active" : " inactive") + " delay " + delay; }
}
