/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.form;

import java.util.List;

/** A group of regions of a captured form. */
public class ProcessedGroup extends ProcessedTemplateElement {
    private final List<ProcessedRegion> regions;

    public ProcessedGroup(String name, int number, List<ProcessedRegion> regions) {
        this.name = name;
        this.number = number;
        this.regions = regions;
    }

    public List<ProcessedRegion> getGroupRegions() {
        return regions;
    }
}
