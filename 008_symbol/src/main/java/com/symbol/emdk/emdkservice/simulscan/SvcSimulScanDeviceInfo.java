/*
 * Describes one capture device: its identifier, type, reader index and display name. It parcels
 * these as two enum ordinals, an int and a string, and the private Parcel constructor reads them
 * back in the same order.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The {@link SvcSimulScanDeviceInfo} represents the reader info.
 **/
public class SvcSimulScanDeviceInfo implements Parcelable {
    SvcSimulScanDeviceInfo() {
    }

    private SvcSimulScanDeviceInfo(Parcel in) {
        this.deviceIdentifier = DeviceIdentifier.values()[in.readInt()];
        this.deviceType = DeviceType.values()[in.readInt()];
        this.readerIndex = in.readInt();
        this.friendlyName = in.readString();
    }

    /**
     * Defaults used when an instance is built with the package-private no-argument constructor.
     */
    public DeviceIdentifier deviceIdentifier = DeviceIdentifier.TEMPLATE_DRIVEN;
    public DeviceType deviceType = DeviceType.UNDEFINED;
    public int readerIndex = 0;
    public String friendlyName = "";

    /**
     * Both enums travel as ordinals, so the order of their constants is part of the parcel format.
     */
    public enum DeviceType {CAMERA, IMAGER, UNDEFINED}

    public enum DeviceIdentifier {TEMPLATE_DRIVEN, INTERNAL_CAMERA1, INTERNAL_IMAGER1, DEFAULT}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deviceIdentifier.ordinal());
        dest.writeInt(this.deviceType.ordinal());
        dest.writeInt(this.readerIndex);
        dest.writeString(this.friendlyName);
    }

    public static final Parcelable.Creator<SvcSimulScanDeviceInfo> CREATOR = new Parcelable.Creator<SvcSimulScanDeviceInfo>() {

        @Override
        public SvcSimulScanDeviceInfo createFromParcel(Parcel source) {
            return new SvcSimulScanDeviceInfo(source);
        }

        @Override
        public SvcSimulScanDeviceInfo[] newArray(int size) {
            return new SvcSimulScanDeviceInfo[size];
        }
    };
}
