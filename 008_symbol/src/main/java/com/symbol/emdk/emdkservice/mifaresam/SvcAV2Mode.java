/*
 * Carries the single AV2 option, a protection mode index, to SvcMifareSam.authenticateSam and
 * parcels it as one int.
 */
package com.symbol.emdk.emdkservice.mifaresam;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcAV2Mode implements Parcelable {
    /**
     * Package-private so SvcMifareSam can read it; authenticateSamAv2 indexes values() with it, so
     * an out-of-range number throws ArrayIndexOutOfBoundsException.
     */
    int protectionMode;        //Select protection mode. Index into MifareSam.SacProtectionModeType

    public static final Parcelable.Creator<SvcAV2Mode> CREATOR = new Parcelable.Creator<SvcAV2Mode>() {
        @Override
        public SvcAV2Mode createFromParcel(Parcel source) {
            return new SvcAV2Mode(source);
        }

        @Override
        public SvcAV2Mode[] newArray(int size) {
            return new SvcAV2Mode[size];
        }
    };

    public SvcAV2Mode(Parcel in){
        protectionMode = in.readInt();
    }

    public SvcAV2Mode(){
        // Zero selects the first protection mode constant.
        protectionMode = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(protectionMode);
    }
}
