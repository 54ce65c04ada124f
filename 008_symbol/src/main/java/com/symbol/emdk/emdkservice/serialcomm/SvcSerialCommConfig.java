/*
 * Carries a serial configuration and an error result across Binder as a Parcelable; the private
 * Parcel constructor reads the fields in the exact order writeToParcel writes them.
 */
package com.symbol.emdk.emdkservice.serialcomm;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcSerialCommConfig implements Parcelable {

    /**
     * Starts at 1, so a config that no call fills in keeps this code; getConfig overwrites it when
     * the library answers.
     */
    public int errorCode = 1;

    public String errorMessage = "";

    public long baudRate;

    public int dataBit;

    public int parity;

    public int stopBit;


    public SvcSerialCommConfig() {
    }

    public static final Parcelable.Creator<SvcSerialCommConfig> CREATOR = new Parcelable.Creator<SvcSerialCommConfig>() {

        @Override
        public SvcSerialCommConfig createFromParcel(Parcel source) {
            return new SvcSerialCommConfig(source);
        }

        @Override
        public SvcSerialCommConfig[] newArray(int size) {
            return new SvcSerialCommConfig[size];
        }
    };

    /**
     * The order must stay errorCode, errorMessage, baudRate, dataBit, parity, stopBit, with
     * baudRate as a long, or every later field is read from the wrong position.
     */
    private SvcSerialCommConfig(Parcel srcParcel) {

        errorCode = srcParcel.readInt();
        errorMessage = srcParcel.readString();
        baudRate = srcParcel.readLong();
        dataBit = srcParcel.readInt();
        parity = srcParcel.readInt();
        stopBit = srcParcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
        dest.writeLong(baudRate);
        dest.writeInt(dataBit);
        dest.writeInt(parity);
        dest.writeInt(stopBit);
    }
}
