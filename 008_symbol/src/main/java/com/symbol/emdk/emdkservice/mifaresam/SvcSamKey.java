/*
 * Carries a SAM key's number and version across a Binder call as two ints; writeToParcel and the
 * private Parcel constructor must write and read them in the same order.
 */
package com.symbol.emdk.emdkservice.mifaresam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A key stored in the SAM: its number and version.
 */
public class SvcSamKey implements Parcelable {

    public int keyNum;
    public int keyVer;

    public SvcSamKey() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // keyNum goes first, and the Parcel constructor reads it first, so a new field must be
        // added at the same position in both methods.
        dest.writeInt(keyNum);
        dest.writeInt(keyVer);
    }

    private SvcSamKey(Parcel in) {
        keyNum = in.readInt();
        keyVer = in.readInt();
    }

    public static final Parcelable.Creator<SvcSamKey> CREATOR = new Parcelable.Creator<SvcSamKey>() {
        public SvcSamKey createFromParcel(Parcel in) {
            return new SvcSamKey(in);
        }

        public SvcSamKey[] newArray(int size) {
            return new SvcSamKey[size];
        }
    };
}
