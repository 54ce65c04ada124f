/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.parameters;

/** One engine parameter: its default, its current value and the values it accepts (null: any). */
public class Parameter {
    private final String defaultValue;
    private final SupportedValue supported;
    public String value;
    /** The parameter's id, set by the engine. */
    public String id;

    public Parameter(String defaultValue, SupportedValue supported) {
        this.defaultValue = defaultValue;
        this.supported = supported;
        value = defaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public SupportedValue getSupportedValues() {
        return supported;
    }

    public String getValue() {
        return value;
    }

    public String getId() {
        return id;
    }

    public boolean accepts(String v) {
        return v != null && (supported == null || supported.accepts(v));
    }
}
