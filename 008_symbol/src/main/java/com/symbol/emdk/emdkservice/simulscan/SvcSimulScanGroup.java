/*
 * Parcelable group of processed regions, built within the package by adding SvcSimulScanRegion
 * entries. Only the number, the name and the region list are parcelled, and the inherited data
 * field is not written, so a group read back from a Parcel has null data.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link SvcSimulScanGroup} contain the processed data written based on the region groups in the template.
 */

public class SvcSimulScanGroup extends SvcSimulScanElement {

    private List<SvcSimulScanRegion> regions = new ArrayList<SvcSimulScanRegion>();

    SvcSimulScanGroup(String name, Object data, int number) {
        super(name, data, number);
    }

    /**
     * Returns the ArrayList add result, which is always true.
     */
    boolean addProcessedRegion(SvcSimulScanRegion region) {
        return regions.add(region);
    }

    public SvcSimulScanGroup(Parcel in) {
        this.number = in.readInt();
        this.name = in.readString();
        // Reads the regions in the order writeToParcel wrote them, into the list created at field
        // initialisation.
        in.readTypedList(regions, SvcSimulScanRegion.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeInt(this.number);
        dest.writeString(this.name);
        dest.writeTypedList(regions);
    }

    public static final Parcelable.Creator<SvcSimulScanGroup> CREATOR = new Parcelable.Creator<SvcSimulScanGroup>() {
        @Override
        public SvcSimulScanGroup createFromParcel(Parcel source) {
            return new SvcSimulScanGroup(source);
        }

        @Override
        public SvcSimulScanGroup[] newArray(int size) {
            return new SvcSimulScanGroup[size];
        }
    };
}
