/*
 * Carries a card's manufacturer data (UID, batch number, production week and production year)
 * across a Parcel as four strings.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcDesfireManufacturerInfo implements Parcelable
{

    public String uid;
    public String batchNo;
    public String productionWeek;
    public String productionYear;

    /**
     * Leaves all four strings null for the caller to set.
     */
    public SvcDesfireManufacturerInfo()
    {
    }

    public SvcDesfireManufacturerInfo(Parcel source)
    {
        // Reads the strings in exactly the order writeToParcel writes them, and a null written by
        // writeString reads back as null.
        this.uid = source.readString();
        this.batchNo = source.readString();
        this.productionWeek = source.readString();
        this.productionYear = source.readString();
    }

    public static final Creator<SvcDesfireManufacturerInfo> CREATOR = new Creator<SvcDesfireManufacturerInfo>()
    {
        @Override
        public SvcDesfireManufacturerInfo createFromParcel(Parcel source)
        {
            return new SvcDesfireManufacturerInfo(source);
        }

        @Override
        public SvcDesfireManufacturerInfo[] newArray(int size)
        {
            return new SvcDesfireManufacturerInfo[size];
        }
    };


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.uid);
        dest.writeString(this.batchNo);
        dest.writeString(this.productionWeek);
        dest.writeString(this.productionYear);
    }
}
