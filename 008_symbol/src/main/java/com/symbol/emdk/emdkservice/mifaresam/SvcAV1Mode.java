/*
 * Holds the AV1 host-authentication options that SvcMifareSam.authenticateSam passes to the SAM:
 * two flags and optional diversification parameters, all off or null by default. Instances cross
 * process boundaries as a Parcelable, written and read in one fixed order.
 */
package com.symbol.emdk.emdkservice.mifaresam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Allows user to use Logical Channel for CMAC Calculations, use Secret Key for crypto & Provide Diverse Params if needed
 */
public class SvcAV1Mode implements Parcelable {
    public boolean useLogicalChannelForCMacCalculation = false;
    public boolean useSecretKeyForCrypto = false;
    /**
     * Null means no diversification parameters, and authenticateSamAv1 then hands null to the
     * library.
     */
    public SvcSamDiverseParams samDiverseParams = null;
    public static final Parcelable.Creator<SvcAV1Mode> CREATOR = new Parcelable.Creator<SvcAV1Mode>() {
        @Override
        public SvcAV1Mode createFromParcel(Parcel source) {
            return new SvcAV1Mode(source);
        }

        @Override
        public SvcAV1Mode[] newArray(int size) {
            return new SvcAV1Mode[size];
        }
    };

    public SvcAV1Mode() {
        useLogicalChannelForCMacCalculation = false;
        useSecretKeyForCrypto = false;
        samDiverseParams = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(useLogicalChannelForCMacCalculation ? 1 : 0);
        dest.writeInt(useSecretKeyForCrypto ? 1 : 0);
        // A null samDiverseParams is written as null and read back as null.
        dest.writeParcelable(samDiverseParams, 0);
    }

    public SvcAV1Mode(Parcel source) {
        // Booleans travel as the ints 1 or 0, and any value other than 1 reads back as false.
        useLogicalChannelForCMacCalculation = 1 == source.readInt();
        useSecretKeyForCrypto = 1 == source.readInt();
        samDiverseParams = source.readParcelable(SvcAV1Mode.class.getClassLoader());
    }
}
