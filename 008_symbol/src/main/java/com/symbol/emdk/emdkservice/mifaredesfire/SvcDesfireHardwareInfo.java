/*
 * Carries a card's hardware details (vendor ID, type, version, storage size and protocol) across a
 * Parcel as four strings and one int. writeToParcel and the Parcel constructor must agree on the
 * order vendorId, type, version, storageSize, protocol.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcDesfireHardwareInfo implements Parcelable
{
    public String vendorId;
    public String type;
    public String version;
    public int storageSize;
    public String protocol;

    /**
     * Leaves every field null or 0, for the caller to fill before the object is parcelled.
     */
    public SvcDesfireHardwareInfo()
    {
    }

    public SvcDesfireHardwareInfo(Parcel source)
    {
        this.vendorId = source.readString();
        this.type = source.readString();
        this.version = source.readString();
        this.storageSize = source.readInt();
        this.protocol = source.readString();
    }

    public static final Creator<SvcDesfireHardwareInfo> CREATOR = new Creator<SvcDesfireHardwareInfo>()
    {
        @Override
        public SvcDesfireHardwareInfo createFromParcel(Parcel source)
        {
            return new SvcDesfireHardwareInfo(source);
        }

        @Override
        public SvcDesfireHardwareInfo[] newArray(int size)
        {
            return new SvcDesfireHardwareInfo[size];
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
        // writeString accepts null and readString returns it as null, so unset fields survive the
        // round trip.
        dest.writeString(this.vendorId);
        dest.writeString(this.type);
        dest.writeString(this.version);
        dest.writeInt(this.storageSize);
        dest.writeString(this.protocol);
    }
}
