/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.parameters;

/** Integers from lo to hi in steps of step. */
public class SupportedValueRange extends SupportedValue {
    private final int lo, hi, step;

    public SupportedValueRange(int lo, int hi, int step) {
        this.lo = lo;
        this.hi = hi;
        this.step = step;
    }

    public int getLo() { return lo; }
    public int getHi() { return hi; }
    public int getStep() { return step; }

    boolean accepts(String value) {
        try {
            int v = Integer.parseInt(value);
            return v >= lo && v <= hi && (v - lo) % step == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
