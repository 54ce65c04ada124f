/*
 * Carries the SAM's manufacturing identity as strings and parcels the three fields in declaration
 * order.
 */
package com.symbol.emdk.emdkservice.mifaresam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * It contains Manufacturer Information
 */
public class SvcManufactureInfo implements Parcelable {
    /**
     * SvcMifareSam sets uid and batchNo as uppercase hex with two characters per byte, and
     * productionDate as signed decimal month/day/year, e.g. bytes 3, 15 and 21 give "3/15/21".
     */
    public String uid;
    public String batchNo;
    public String productionDate;

    public static final Parcelable.Creator<SvcManufactureInfo> CREATOR = new Parcelable.Creator<SvcManufactureInfo>() {
        @Override
        public SvcManufactureInfo createFromParcel(Parcel source) {
            return new SvcManufactureInfo(source);
        }

        @Override
        public SvcManufactureInfo[] newArray(int size) {
            return new SvcManufactureInfo[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(batchNo);
        dest.writeString(productionDate);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    public SvcManufactureInfo(Parcel in) {
        uid = in.readString();
        batchNo = in.readString();
        productionDate = in.readString();
    }

    public SvcManufactureInfo() {
    }
}
