/*
 * Stand-in for the device scanner library's description of the values a parameter accepts
 * (com.symbol.scanning.SupportedValue): a discrete list or a range.
 */
package com.symbol.scanning;

public abstract class SupportedValue {
    public enum SupportedValueType { DISCRETE, RANGE }

    public SupportedValueType _SVType;

    protected SupportedValue(SupportedValueType type) {
        _SVType = type;
    }
}
