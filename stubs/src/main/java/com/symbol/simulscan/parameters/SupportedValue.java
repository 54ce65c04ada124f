/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.parameters;

/** The values a SimulScan parameter accepts. */
public abstract class SupportedValue {
    abstract boolean accepts(String value);

    public boolean isValueSupported(int value) {
        return accepts(String.valueOf(value));
    }
}
