/*
 * Carries the payment device's MAC block across a Binder call as a single string.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The MAC block the payment device created.
 */
public class SvcMacData implements Parcelable {

    /**
     * Starts empty, so an instance that was never filled writes an empty string and not null.
     */
    public String macBlock = "";

    public SvcMacData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(macBlock);
    }

    private SvcMacData(Parcel in) {
        // The single string read here is the one writeToParcel wrote.
        macBlock = in.readString();
    }

    public static final Parcelable.Creator<SvcMacData> CREATOR = new Parcelable.Creator<SvcMacData>() {
        public SvcMacData createFromParcel(Parcel in) {
            return new SvcMacData(in);
        }

        public SvcMacData[] newArray(int size) {
            return new SvcMacData[size];
        }
    };
}
