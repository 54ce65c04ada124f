package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcelable;

/**
 * This class represents a part of the template returned by the SimulScan.
 */
public abstract class SvcSimulScanElement implements Parcelable {
    /**
     * Base of regions and groups. SvcSimulScanData tells them apart with instanceof when
     * parcelling.
     */
    String name = "";
    Object data = null;
    int number = 0;

    SvcSimulScanElement() {
    }

    SvcSimulScanElement(String name, Object data, int number) {
        this.name = name;
        this.data = data;
        this.number = number;
    }

    public Object getData() {
        return data;
    }
}
