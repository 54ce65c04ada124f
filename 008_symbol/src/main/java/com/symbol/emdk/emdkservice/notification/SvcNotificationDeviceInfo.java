/*
 * Describes one notification device to the client across a Binder call. writeToParcel and the
 * private Parcel constructor keep one field order; the enums go as their ordinals and each boolean
 * goes as 1 or 0.
 */
package com.symbol.emdk.emdkservice.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification device as the client sees it: index, name, model, type, connection, support of LED, beep and vibration.
 */
public class SvcNotificationDeviceInfo implements Parcelable {

    public int deviceIndex;
    public String friendlyName = "";
    public String modelNumber = "";
    /**
     * Both enums default to UNDEFINED, so an info that is never filled in still writes a valid
     * ordinal.
     */
    public DeviceType deviceType = DeviceType.UNDEFINED;
    public ConnectionType connectionType = ConnectionType.UNDEFINED;
    public boolean isConnected;
    public boolean isDefaultDevice;
    public boolean isLEDSupported;
    public boolean isBeepSupported;
    public boolean isVibrateSupported;

    public SvcNotificationDeviceInfo() {
    }

    /**
     * Declared order is the wire order: IMAGER is 0, VIBRATOR 1, UNDEFINED 2.
     */
    public enum DeviceType {
        IMAGER, VIBRATOR, UNDEFINED
    }

    public enum ConnectionType {
        BLUETOOTH_SSI, PLUGGABLE, UNDEFINED
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deviceIndex);
        dest.writeString(friendlyName);
        dest.writeString(modelNumber);
        // Ordinals are sent, so the reading side must have the same constants in the same order;
        // adding a constant anywhere but the end shifts every later value.
        dest.writeInt(deviceType.ordinal());
        dest.writeInt(connectionType.ordinal());
        dest.writeInt(isConnected ? 1 : 0);
        dest.writeInt(isDefaultDevice ? 1 : 0);
        dest.writeInt(isLEDSupported ? 1 : 0);
        dest.writeInt(isBeepSupported ? 1 : 0);
        dest.writeInt(isVibrateSupported ? 1 : 0);
    }

    private SvcNotificationDeviceInfo(Parcel in) {
        deviceIndex = in.readInt();
        friendlyName = in.readString();
        modelNumber = in.readString();
        deviceType = DeviceType.values()[in.readInt()];
        connectionType = ConnectionType.values()[in.readInt()];
        // Only 1 reads as true and any other number reads as false, matching the 1 or 0 the writer
        // puts out.
        isConnected = in.readInt() == 1;
        isDefaultDevice = in.readInt() == 1;
        isLEDSupported = in.readInt() == 1;
        isBeepSupported = in.readInt() == 1;
        isVibrateSupported = in.readInt() == 1;
    }

    public static final Parcelable.Creator<SvcNotificationDeviceInfo> CREATOR = new Parcelable.Creator<SvcNotificationDeviceInfo>() {
        public SvcNotificationDeviceInfo createFromParcel(Parcel in) {
            return new SvcNotificationDeviceInfo(in);
        }

        public SvcNotificationDeviceInfo[] newArray(int size) {
            return new SvcNotificationDeviceInfo[size];
        }
    };
}
