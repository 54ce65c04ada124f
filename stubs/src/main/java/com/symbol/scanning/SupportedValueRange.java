/*
 * Stand-in for the device scanner library's value range (com.symbol.scanning.SupportedValueRange).
 */
package com.symbol.scanning;

public class SupportedValueRange extends SupportedValue {
    private final int lo, hi, step;

    public SupportedValueRange(int lo, int hi, int step) {
        super(SupportedValueType.RANGE);
        this.lo = lo;
        this.hi = hi;
        this.step = step;
    }

    public int getLo() { return lo; }
    public int getHi() { return hi; }
    public int getStep() { return step; }
}
