/*
 * Stand-in for the device scanner library's discrete value list (com.symbol.scanning
 * .SupportedValueDiscrete): the accepted values (Integer or String) and their display names.
 */
package com.symbol.scanning;

import java.util.ArrayList;

public class SupportedValueDiscrete extends SupportedValue {
    private final ArrayList values = new ArrayList();
    private final ArrayList<String> names = new ArrayList<String>();

    public SupportedValueDiscrete(Object[] values, String[] names) {
        super(SupportedValueType.DISCRETE);
        for (int i = 0; i < values.length; i++) {
            this.values.add(values[i]);
            this.names.add(names[i]);
        }
    }

    public ArrayList getList() {
        return values;
    }

    public ArrayList<String> getStringizedList() {
        ArrayList<String> l = new ArrayList<String>();
        for (Object v : values)
            l.add(String.valueOf(v));
        return l;
    }

    public ArrayList<String> getFriendlyNames() {
        return names;
    }
}
