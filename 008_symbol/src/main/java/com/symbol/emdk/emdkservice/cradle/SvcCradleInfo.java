/*
 * Carries a cradle's identity and version strings across a Parcel. writeToParcel writes the five
 * strings in a fixed order, and the private Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so both must change together.
 */
package com.symbol.emdk.emdkservice.cradle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SvcCradleInfo class holds the device and version information of the cradle
 * 
 */
public class SvcCradleInfo implements Parcelable {

    /**
     * Every field starts as an empty string, so a default-built object parcels empty values rather
     * than nulls.
     */
    public String serialNumber = "";
    public String partNumber = "";
    public String dateOfManufacture = "";
    public String hardwareId = "";
    public String firmwareVersion = "";
    
    /**
     * Package-private, so instances come only from this package or from CREATOR.
     */
    SvcCradleInfo(){
    }
    
    private SvcCradleInfo(Parcel in){
        serialNumber = in.readString();
        partNumber = in.readString();
        dateOfManufacture = in.readString();
        hardwareId = in.readString();
        firmwareVersion = in.readString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serialNumber);
        dest.writeString(partNumber);
        dest.writeString(dateOfManufacture);
        dest.writeString(hardwareId);
        dest.writeString(firmwareVersion);
    }
    
    public static final Parcelable.Creator<SvcCradleInfo> CREATOR = new Parcelable.Creator<SvcCradleInfo>() {
        public SvcCradleInfo createFromParcel(Parcel in) {
            return new SvcCradleInfo(in);
        }

        public SvcCradleInfo[] newArray(int size) {
            return new SvcCradleInfo[size];
        }
    };
}
