/*
 * Groups a card's hardware, software and manufacturer version details into one Parcelable so they
 * cross a Parcel as a unit. Each part is written and read as a nested Parcelable in the fixed
 * order hardware, software, manufacturer. Changing the order on only one side would assign the
 * parts to the wrong fields.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcDesfireCardVersionInfo  implements Parcelable
{
    private static final String TAG = SvcDesfireCardVersionInfo.class.getSimpleName();

    public SvcDesfireHardwareInfo           hardwareInfo;
    public SvcDesfireSoftwareInfo           softwareInfo;
    public SvcDesfireManufacturerInfo       manufacturerInfo;

    public SvcDesfireCardVersionInfo()
    {
    }
    public static final Creator<SvcDesfireCardVersionInfo> CREATOR = new Creator<SvcDesfireCardVersionInfo>()
    {
        @Override
        public SvcDesfireCardVersionInfo createFromParcel(Parcel source)
        {
            return new SvcDesfireCardVersionInfo(source);
        }

        @Override
        public SvcDesfireCardVersionInfo[] newArray(int size)
        {
            return new SvcDesfireCardVersionInfo[size];
        }
    };

    public SvcDesfireCardVersionInfo(Parcel source)
    {
        // readParcelable needs a class loader that can resolve the nested types, and a part
        // written as null comes back as null.
        this.hardwareInfo = source.readParcelable(getClass().getClassLoader());
        this.softwareInfo = source.readParcelable(getClass().getClassLoader());
        this.manufacturerInfo = source.readParcelable(getClass().getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeParcelable records the class name ahead of the data, so a null part is written as a
        // null marker rather than failing.
        dest.writeParcelable(this.hardwareInfo, 0);
        dest.writeParcelable(this.softwareInfo, 0);
        dest.writeParcelable(this.manufacturerInfo, 0);
    }
}
