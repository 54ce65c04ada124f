/*
 * Carries a scanner's friendly name and state through a Parcel. writeToParcel writes the name and
 * then the state ordinal, and the Parcel constructor reads them back in that same order.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("MagicConstant")
public class SvcStatusData implements Parcelable {

    String friendlyName = "";
    ScannerStates scannerState;

    SvcStatusData() {}

    public enum ScannerStates {
        IDLE,
        WAITING,
        SCANNING,
        DISABLED,
        ERROR
    }


    public SvcStatusData(Parcel in) {
        friendlyName = in.readString();
        // The int is an index into the enum's declared order, so 2 becomes SCANNING. Reordering
        // ScannerStates changes how every parcel is read.
        scannerState = ScannerStates.values()[in.readInt()];
    }

    public static final Creator<SvcStatusData> CREATOR = new Creator<SvcStatusData>() {
        @Override
        public SvcStatusData createFromParcel(Parcel in) {
            return new SvcStatusData(in);
        }

        @Override
        public SvcStatusData[] newArray(int size) {
            return new SvcStatusData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(friendlyName);
        // Requires scannerState to be set, since the no-argument constructor leaves it null.
        dest.writeInt(scannerState.ordinal());
    }
}
