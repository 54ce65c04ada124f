package com.symbol.emdk.emdkservice.mifaresam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The diversifying data.
 */
public class SvcSamDiverseParams implements Parcelable {
	/**
	 * Perform TDEA encryption or single DES in the sAM_Diversify command when the
	 * key type and the encryption scheme is in AV1 compatible mode.
	 */
	public boolean tdeaEncRounds = false;

	/**
	 * Perform One step diverse mode.
	 */
	public boolean diverseMode;

	/**
	 * Diversify key data
	 */
	public byte[] diverseInput;

	public SvcSamDiverseParams() {
  		diverseMode = false;
	}

	/**
	 * Reads in the order writeToParcel writes: tdeaEncRounds and diverseMode as 1/0 ints, then the
	 * byte array. A null array written comes back as null.
	 */
	public SvcSamDiverseParams(Parcel in) {
		tdeaEncRounds = (in.readInt() == 1) ? true : false;
		diverseMode = (in.readInt() == 1) ? true : false;
		diverseInput = in.createByteArray();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// Any change to this order must be mirrored in the Parcel constructor.
		arg0.writeInt(tdeaEncRounds ? 1 : 0);
		arg0.writeInt(diverseMode ? 1 : 0);
		arg0.writeByteArray(diverseInput);
	}

	public static final Parcelable.Creator<SvcSamDiverseParams> CREATOR
            = new Parcelable.Creator<SvcSamDiverseParams>() {

        @Override
        public SvcSamDiverseParams createFromParcel(Parcel in) {
            return new SvcSamDiverseParams(in);
        }

        @Override
        public SvcSamDiverseParams[] newArray(int size) {
            return new SvcSamDiverseParams[size];
        }
    };

}
