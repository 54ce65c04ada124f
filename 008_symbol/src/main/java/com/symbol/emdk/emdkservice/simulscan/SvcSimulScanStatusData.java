/*
 * Sends a reader state change to a client as a Parcel. Both enums travel as their ordinals and are
 * looked up again through values(), so writer and reader need the same constants in the same
 * order. extendedInfo is created with NONE and an empty description, so writeToParcel finds values
 * there even when no error was recorded.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reader state change as it goes to the client: the state, the reader's friendly name and, for
 * ERROR, the extended status and its description.
 */
public class SvcSimulScanStatusData implements Parcelable {

    public enum SSDCState {
        ENABLED, DISABLED, SCANNING, IDLE, ERROR
    }

    public enum ExtendedStatus {
        NONE, PROCESS_TIMEOUT
    }

    public static class ExtendedInfo {
        public ExtendedStatus extendedStatus = ExtendedStatus.NONE;
        public String extendedStatusDescription = "";
    }

    public SSDCState state;
    public String friendlyName;
    public ExtendedInfo extendedInfo = new ExtendedInfo();

    public SvcSimulScanStatusData(SSDCState state, String friendlyName) {
        this.state = state;
        this.friendlyName = friendlyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // state must be set before parceling, since ordinal() is called on it. ERROR is ordinal 4,
        // so it is written as 4 and read back as values()[4].
        dest.writeInt(state.ordinal());
        dest.writeString(friendlyName);
        dest.writeInt(extendedInfo.extendedStatus.ordinal());
        dest.writeString(extendedInfo.extendedStatusDescription);
    }

    private SvcSimulScanStatusData(Parcel in) {
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here; the
        // matching writeToParcel only writes ordinals of these same enums.
        state = SSDCState.values()[in.readInt()];
        friendlyName = in.readString();
        extendedInfo.extendedStatus = ExtendedStatus.values()[in.readInt()];
        extendedInfo.extendedStatusDescription = in.readString();
    }

    public static final Parcelable.Creator<SvcSimulScanStatusData> CREATOR = new Parcelable.Creator<SvcSimulScanStatusData>() {
        public SvcSimulScanStatusData createFromParcel(Parcel in) {
            return new SvcSimulScanStatusData(in);
        }

        public SvcSimulScanStatusData[] newArray(int size) {
            return new SvcSimulScanStatusData[size];
        }
    };
}
