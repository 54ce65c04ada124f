/*
 * Carries one payment device's description across a Binder call, and SvcConnectionStatus nests it.
 * Both enums are written as ordinals and the booleans as 1 or 0, and the private Parcel
 * constructor reads them back in exactly the order they were written.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes one payment device: type, connection, versions, name, Bluetooth address, index, default and connected flags.
 */
public class SvcDeviceInfo implements Parcelable {

    /**
     * Each enum has one constant, so these defaults are the only possible values and their ordinal
     * is always 0.
     */
    public DeviceType deviceType = DeviceType.PD40;
    public ConnectionType connectionType = ConnectionType.BLUETOOTH;
    public String firmwareVersion = "";
    public String applicationVersion = "";
    public String friendlyName = "";
    /**
     * Starts empty and not null, as do the other strings, so a fresh instance writes no nulls.
     */
    public String macAdress = "";
    public int deviceIndex;
    public boolean isDefaultDevice;
    public boolean isConnected;

    public SvcDeviceInfo() {
    }

    public enum DeviceType {
        PD40
    }

    public enum ConnectionType {
        BLUETOOTH
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // New enum constants must go at the end of their enum, since the reader turns the ordinal
        // back into a constant with values()[n].
        dest.writeInt(deviceType.ordinal());
        dest.writeInt(connectionType.ordinal());
        dest.writeString(firmwareVersion);
        dest.writeString(applicationVersion);
        dest.writeString(friendlyName);
        dest.writeString(macAdress);
        dest.writeInt(deviceIndex);
        dest.writeInt(isDefaultDevice ? 1 : 0);
        dest.writeInt(isConnected ? 1 : 0);
    }

    private SvcDeviceInfo(Parcel in) {
        deviceType = DeviceType.values()[in.readInt()];
        connectionType = ConnectionType.values()[in.readInt()];
        firmwareVersion = in.readString();
        applicationVersion = in.readString();
        friendlyName = in.readString();
        macAdress = in.readString();
        deviceIndex = in.readInt();
        // Only 1 reads as true, matching the 1 or 0 written above.
        isDefaultDevice = in.readInt() == 1;
        isConnected = in.readInt() == 1;
    }

    public static final Parcelable.Creator<SvcDeviceInfo> CREATOR = new Parcelable.Creator<SvcDeviceInfo>() {
        public SvcDeviceInfo createFromParcel(Parcel in) {
            return new SvcDeviceInfo(in);
        }

        public SvcDeviceInfo[] newArray(int size) {
            return new SvcDeviceInfo[size];
        }
    };
}
