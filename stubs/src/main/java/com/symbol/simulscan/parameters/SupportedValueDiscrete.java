/*
 * Stand-in for the device SimulScan (form capture) library, com.symbol.simulscan, used by 007_symbol
 * (data-capture app) and 008_symbol. See SimulScanEngine for how a start or a test feeds it a form.
 */
package com.symbol.simulscan.parameters;

import java.util.ArrayList;
import java.util.Arrays;

/** A list of accepted values and their display names. */
public class SupportedValueDiscrete extends SupportedValue {
    private final ArrayList list;
    private final ArrayList<String> names;

    public SupportedValueDiscrete(Object[] values, String[] names) {
        list = new ArrayList(Arrays.asList(values));
        this.names = new ArrayList<String>(Arrays.asList(names));
    }

    public ArrayList getList() {
        return list;
    }

    public ArrayList<String> getFriendlyNames() {
        return names;
    }

    boolean accepts(String value) {
        for (Object v : list)
            if (String.valueOf(v).equals(value))
                return true;
        return false;
    }
}
