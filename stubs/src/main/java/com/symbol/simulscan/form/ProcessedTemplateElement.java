/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.form;

/** A region or group of a captured form. */
public abstract class ProcessedTemplateElement {
    String name;
    int number;

    public String getName() {
        return name;
    }

    public int getElementNumber() {
        return number;
    }

    /** The data read from the element (a group has none of its own). */
    public Object getData() {
        return null;
    }
}
