package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcelable;

/**
 * Base of the parcelable template groups and regions (the twin of SimulScanTemplateElement).
 */
public abstract class SvcSimulScanTemplateElement implements Parcelable {
    protected String name = "";
    protected int number = 0;
}
