// Stand-in for the device scanner library's admin interface (com.symbol.scanning.admin): one attribute to set on a
// scanner (capability id, property, values).
package com.symbol.scanning.admin;

import java.util.ArrayList;
import java.util.List;

public class AdminParam<T> {
    public enum CapabilityDataTypes { CapabilityDataTypeByte, CapabilityDataTypeWord, CapabilityDataTypeDWord, CapabilityDataTypeAction }

    public int mCapabilityId;
    public byte mProperty;
    public final CapabilityDataTypes mType;
    public final List<T> mValues = new ArrayList<T>();

    private AdminParam(CapabilityDataTypes type) {
        mType = type;
    }

    public static <T> AdminParam<T> CreateAdminParam(CapabilityDataTypes type) throws AdminExceptions {
        if (type == null) throw new AdminExceptions("No data type");
        return new AdminParam<T>(type);
    }

    public void add(T value) {
        mValues.add(value);
    }
}
