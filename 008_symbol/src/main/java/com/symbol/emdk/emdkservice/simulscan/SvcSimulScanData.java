/*
 * Carries one SimulScan result across processes as a Parcelable: a timestamp, a list of processed
 * regions and groups, and the template. writeToParcel and the Parcel constructor must stay mirror
 * images of each other. The order is the timestamp, the element count, a type ordinal plus the
 * element itself for each element, and then the template. The ordinal tag lets the reader choose
 * the right class loader for each element.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link SvcSimulScanData} represents the processed data that is returned by SimulScan.
 **/
public class SvcSimulScanData implements Parcelable {
    /**
     * Wire tags for elements. They are written by ordinal, so reordering or inserting constants
     * changes how existing parcels are read.
     */
    public enum ElementType {
        REGION,
        GROUP;
    }

    protected String timeStamp = "";
    protected List<SvcSimulScanElement> processedElements = new ArrayList<SvcSimulScanElement>();
    protected SvcSimulScanTemplate template = new SvcSimulScanTemplate();

    /**
     * Default constructor
     **/
    public SvcSimulScanData() {
    }

    /**
     * Parcelable interface
     *
     * @param dest
     * @param arg1
     */
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(timeStamp);
        dest.writeInt(processedElements.size());
        // Each element is written as its type tag followed by the object itself through
        // writeValue, which records the Parcelable's class name.
        for (SvcSimulScanElement pElement : processedElements) {
            if (pElement instanceof SvcSimulScanRegion) {
                dest.writeInt(ElementType.REGION.ordinal());
                dest.writeValue(pElement);
            } else if (pElement instanceof SvcSimulScanGroup) {
                dest.writeInt(ElementType.GROUP.ordinal());
                dest.writeValue(pElement);
            }
        }
        dest.writeValue(template);
    }

    /**
     * Constructor accepting a parcelable object
     *
     * @param in
     **/
    public SvcSimulScanData(Parcel in) {
        timeStamp = in.readString();
        int elementSize = in.readInt();
        ElementType elementType;
        for (int i = 0; i < elementSize; i++) {
            // The tag read here must be a valid ordinal; any other number throws
            // ArrayIndexOutOfBoundsException.
            elementType = ElementType.values()[in.readInt()];
            switch (elementType) {
                case REGION: {
                    SvcSimulScanRegion pRegion = (SvcSimulScanRegion) in.readValue(SvcSimulScanRegion.class
                            .getClassLoader());
                    processedElements.add(pRegion);
                    break;
                }
                case GROUP: {
                    SvcSimulScanGroup pGroup = (SvcSimulScanGroup) in.readValue(SvcSimulScanGroup.class
                            .getClassLoader());
                    processedElements.add(pGroup);
                    break;
                }
                default:
                    break;
            }
        }
        // Read last because writeToParcel writes the template after all elements.
        template = (SvcSimulScanTemplate) in.readValue(SvcSimulScanTemplate.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SvcSimulScanData> CREATOR = new Parcelable.Creator<SvcSimulScanData>() {

        @Override
        public SvcSimulScanData createFromParcel(Parcel source) {
            return new SvcSimulScanData(source);
        }

        @Override
        public SvcSimulScanData[] newArray(int size) {
            return new SvcSimulScanData[size];
        }
    };
}
