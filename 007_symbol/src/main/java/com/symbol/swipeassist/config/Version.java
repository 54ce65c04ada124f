/*
 * Parcels two ints, the version code and then the protocol, and the private Parcel constructor
 * must read them in that order. Both fields are final, so a Version never changes after it is
 * built or unparcelled.
 */
package com.symbol.swipeassist.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The service's version code and the protocol version it speaks, sent in a GetVersionResponse.
 */
public class Version implements Parcelable {
    private final int versionCode;
    private final int protocol;

    public Version(int versionCode, int protocol) {
        this.versionCode = versionCode;
        this.protocol = protocol;
    }

    private Version(Parcel in) {
        versionCode = in.readInt();
        protocol = in.readInt();
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getProtocol() {
        return protocol;
    }

    /**
     * Required by the Parcelable contract: the platform finds this field by name to rebuild a
     * Version and to make typed arrays of them.
     */
    public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        public Version[] newArray(int size) {
            return new Version[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(versionCode);
        out.writeInt(protocol);
    }

    @Override
    public String toString() {
        return "version " + versionCode + ", protocol " + protocol;
    }
}
