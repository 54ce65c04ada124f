/*
 * Carries a serial port's friendly name and port name across a Binder call as two strings,
 * friendly name first.
 */
package com.symbol.emdk.emdkservice.serialcomm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A serial port as the client sees it: friendly name and port name.
 */
public class SvcSerialPortInfo implements Parcelable {

    /**
     * Both default to empty strings when the no-argument constructor is used; the two-argument
     * constructor stores what it is given, null included.
     */
    public String friendlyName = "";
    public String portName = "";

    public SvcSerialPortInfo() {
    }

    public SvcSerialPortInfo(String friendlyName, String portName) {
        this.friendlyName = friendlyName;
        this.portName = portName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friendlyName);
        dest.writeString(portName);
    }

    /**
     * Reads friendlyName, then portName, the order writeToParcel writes them; reversing the order
     * on either side would swap the two names.
     */
    private SvcSerialPortInfo(Parcel in) {
        friendlyName = in.readString();
        portName = in.readString();
    }

    public static final Parcelable.Creator<SvcSerialPortInfo> CREATOR = new Parcelable.Creator<SvcSerialPortInfo>() {
        public SvcSerialPortInfo createFromParcel(Parcel in) {
            return new SvcSerialPortInfo(in);
        }

        public SvcSerialPortInfo[] newArray(int size) {
            return new SvcSerialPortInfo[size];
        }
    };
}
