/*
 * Carries hardware details as display strings plus a storage size, parcelled as four strings and
 * one int in declaration order.
 */
package com.symbol.emdk.emdkservice.mifaresam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * It contains Hardware Information
 */
public class SvcHardwareInfo implements Parcelable {
    /**
     * SvcMifareSam fills these from signed bytes with Byte.toString, so a raw byte 0xFF appears as
     * "-1"; type and version are two such numbers joined by a dot, e.g. bytes 1 and 10 give
     * "1.10".
     */
    public String vendorId;
    public String type;
    public String version;
    public int storageSize;
    public String protocol;

    public static final Parcelable.Creator<SvcHardwareInfo> CREATOR = new Parcelable.Creator<SvcHardwareInfo>() {
        @Override
        public SvcHardwareInfo createFromParcel(Parcel source) {
            return new SvcHardwareInfo(source);
        }

        @Override
        public SvcHardwareInfo[] newArray(int size) {
            return new SvcHardwareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vendorId);
        dest.writeString(type);
        dest.writeString(version);
        dest.writeInt(storageSize);
        dest.writeString(protocol);
    }

    /**
     * Fields are read in the order writeToParcel wrote them, and changing one side alone shifts
     * every later field.
     */
    public SvcHardwareInfo(Parcel in) {
        vendorId = in.readString();
        type = in.readString();
        version = in.readString();
        storageSize = in.readInt();
        protocol = in.readString();
    }

    public SvcHardwareInfo() {
    }
}
