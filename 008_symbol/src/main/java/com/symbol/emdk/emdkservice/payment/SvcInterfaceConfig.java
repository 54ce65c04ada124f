/*
 * Carries the client's choice of payment device across a Binder call as two strings and a flag
 * written as 1 or 0.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payment device to connect to: its Bluetooth name or address, and whether to take it over from another application.
 */
public class SvcInterfaceConfig implements Parcelable {

    /**
     * Both strings start empty and not null, so an unset field is sent as an empty string.
     */
    public String deviceName = "";
    public String macAddress = "";
    public boolean forceEnable;

    public SvcInterfaceConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(macAddress);
        dest.writeInt(forceEnable ? 1 : 0);
    }

    private SvcInterfaceConfig(Parcel in) {
        deviceName = in.readString();
        macAddress = in.readString();
        // Only 1 reads as true, so forceEnable is false for any other number.
        forceEnable = in.readInt() == 1;
    }

    public static final Parcelable.Creator<SvcInterfaceConfig> CREATOR = new Parcelable.Creator<SvcInterfaceConfig>() {
        public SvcInterfaceConfig createFromParcel(Parcel in) {
            return new SvcInterfaceConfig(in);
        }

        public SvcInterfaceConfig[] newArray(int size) {
            return new SvcInterfaceConfig[size];
        }
    };
}
