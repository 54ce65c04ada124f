/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.template;

/** A region or a group of a template. */
public abstract class TemplateElement {
    String name;
    int number;

    public String getName() {
        return name;
    }

    public int getRegionNumber() {
        return number;
    }
}
