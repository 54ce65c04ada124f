/*
 * Parcels a numbered, named group and its regions. number is written before name, and the Parcel
 * constructor reads them in that same order. name and number are inherited from
 * SvcSimulScanTemplateElement.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of template regions (the parcelable twin of SimulScanTemplateGroup).
 */
public class SvcSimulScanTemplateGroup extends SvcSimulScanTemplateElement {
    protected List<SvcSimulScanTemplateRegion> regions = new ArrayList<SvcSimulScanTemplateRegion>();

    public SvcSimulScanTemplateGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeString(name);
        // writeTypedList writes a count, then each region through its own writeToParcel without a
        // class name, which is why the reader must supply the region's CREATOR.
        dest.writeTypedList(regions);
    }

    private SvcSimulScanTemplateGroup(Parcel in) {
        number = in.readInt();
        name = in.readString();
        // readTypedList fills the list that the field initializer already created, rather than a
        // new one.
        in.readTypedList(regions, SvcSimulScanTemplateRegion.CREATOR);
    }

    public static final Parcelable.Creator<SvcSimulScanTemplateGroup> CREATOR = new Parcelable.Creator<SvcSimulScanTemplateGroup>() {
        public SvcSimulScanTemplateGroup createFromParcel(Parcel in) {
            return new SvcSimulScanTemplateGroup(in);
        }

        public SvcSimulScanTemplateGroup[] newArray(int size) {
            return new SvcSimulScanTemplateGroup[size];
        }
    };
}
