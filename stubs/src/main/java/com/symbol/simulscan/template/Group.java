/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.template;

import java.util.ArrayList;
import java.util.List;

/** A group of regions of a template. */
public class Group extends TemplateElement {
    final List<Region> regions = new ArrayList<Region>();

    public Group(String name, int number) {
        this.name = name;
        this.number = number;
    }

    public List<Region> getGroupRegions() {
        return regions;
    }
}
