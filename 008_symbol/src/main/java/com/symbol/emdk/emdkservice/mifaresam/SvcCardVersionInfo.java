/*
 * Holds the SAM version report that SvcMifareSam.getCardVersionInfo fills: hardware, software and
 * manufacturer details, a raw crypto settings byte and the SAM mode. It is parcelled as three
 * nested Parcelables, one byte and the mode's ordinal, and the parcel constructor reads them back
 * in that exact order.
 */
package com.symbol.emdk.emdkservice.mifaresam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * It contains Hardware, Software, Manufacturer information & globalCryptoSettings
 */
public class SvcCardVersionInfo implements Parcelable {
    public SvcHardwareInfo hardwareInfo;            //hardwareInfo - HW Info
    public SvcSoftwareInfo softwareInfo;            //softwareInfo - SW Info
    public SvcManufactureInfo manufacturerInfo;     //manufacturerInfo - Manufacturer Details
    public byte globalCryptoSettings;               // Crypto Settings
    /**
     * Stays UNDEFINED unless getCardVersionInfo receives version data from the SAM.
     */
    public SvcSamMode samMode = SvcSamMode.UNDEFINED;
    private static final String TAG = SvcCardVersionInfo.class.getSimpleName();

    public static final Parcelable.Creator<SvcCardVersionInfo> CREATOR = new Parcelable.Creator<SvcCardVersionInfo>() {
        @Override
        public SvcCardVersionInfo createFromParcel(Parcel source) {
            return new SvcCardVersionInfo(source);
        }

        @Override
        public SvcCardVersionInfo[] newArray(int size) {
            return new SvcCardVersionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(hardwareInfo, 0);
        dest.writeParcelable(softwareInfo, 0);
        dest.writeParcelable(manufacturerInfo, 0);
        dest.writeByte(globalCryptoSettings);
        // The enum travels by ordinal, so sender and receiver need the same SvcSamMode constant
        // order; reordering constants changes the decoded mode.
        dest.writeInt(this.samMode.ordinal());
    }

    public SvcCardVersionInfo(Parcel source) {
        hardwareInfo = source.readParcelable(SvcCardVersionInfo.class.getClassLoader());
        softwareInfo = source.readParcelable(SvcCardVersionInfo.class.getClassLoader());
        manufacturerInfo = source.readParcelable(SvcCardVersionInfo.class.getClassLoader());
        globalCryptoSettings = source.readByte();
        this.samMode = SvcSamMode.values()[source.readInt()];
    }

    /**
     * The nested objects stay null until getCardVersionInfo assigns them, which happens only when
     * the SAM returns version data.
     */
    public SvcCardVersionInfo() {
    }
}
