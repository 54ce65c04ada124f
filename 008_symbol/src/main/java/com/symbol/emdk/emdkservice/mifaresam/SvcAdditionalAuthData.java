/*
 * Bundles the AV1 and AV2 option objects; authenticateSam reads only the one that matches the mode
 * recorded at connect time. Both are parcelled as nested Parcelables, AV1 first.
 */
package com.symbol.emdk.emdkservice.mifaresam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * It contains different Auth Modes
 */
public class SvcAdditionalAuthData implements Parcelable {
    public SvcAV1Mode av1Mode;           //AV1 Mode
    public SvcAV2Mode av2Mode;           //AV2 Mode

    /**
     * Both members are created here so authenticateSam can dereference av1Mode or av2Mode without
     * null checks; it substitutes this default when the caller passes null.
     */
    public SvcAdditionalAuthData() {
        av1Mode = new SvcAV1Mode();
        av2Mode = new SvcAV2Mode();
    }

    public static final Parcelable.Creator<SvcAdditionalAuthData> CREATOR = new Parcelable.Creator<SvcAdditionalAuthData>() {
        @Override
        public SvcAdditionalAuthData createFromParcel(Parcel source) {
            return new SvcAdditionalAuthData(source);
        }

        @Override
        public SvcAdditionalAuthData[] newArray(int size) {
            return new SvcAdditionalAuthData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(av1Mode, 0);
        dest.writeParcelable(av2Mode, 0);
    }

    public SvcAdditionalAuthData(Parcel source) {
        // Read order must match writeToParcel, and a member written as null comes back as null.
        av1Mode = source.readParcelable(SvcAdditionalAuthData.class.getClassLoader());
        av2Mode = source.readParcelable(SvcAdditionalAuthData.class.getClassLoader());
    }
}
