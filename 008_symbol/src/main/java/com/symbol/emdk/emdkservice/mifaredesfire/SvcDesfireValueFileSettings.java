/*
 * Wraps a value file's lower and upper limits, its current value and two flags for transfer
 * through a Parcel. It can be built from a MifareDesfire.ValueFileSettings or rebuilt by CREATOR
 * from a Parcel. The Parcel constructor reads three ints and then the two flags, matching the
 * order writeToParcel uses.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.securemw.mifaredesfire.MifareDesfire;

/**
 * Provides info of the value file
 */
public class SvcDesfireValueFileSettings implements Parcelable {

	public int lowerLimit;
	public int upperLimit;
	public int value;
	public boolean limitedCreditEnabled;
	public boolean freeGetValue;

	public static final Creator<SvcDesfireValueFileSettings> CREATOR = new Creator<SvcDesfireValueFileSettings>() {

		@Override
		public SvcDesfireValueFileSettings createFromParcel(Parcel source) {
			return new SvcDesfireValueFileSettings(source);
		}

		@Override
		public SvcDesfireValueFileSettings[] newArray(int size) {
			return new SvcDesfireValueFileSettings[size];
		}

	};

	public SvcDesfireValueFileSettings(Parcel source) {

		this.lowerLimit = source.readInt();
		this.upperLimit = source.readInt();
		this.value = source.readInt();
		// The flags are ints on the wire, and only a value of exactly 1 means true.
		this.limitedCreditEnabled = (1 == source.readInt());
		this.freeGetValue = (1 == source.readInt());
	}

	public SvcDesfireValueFileSettings(MifareDesfire.ValueFileSettings valueFileSettings) {
		// A null argument leaves both limits and the value at 0 and both flags false.
		if(valueFileSettings != null)
		{
			this.lowerLimit = valueFileSettings.lowerLimit;
			this.upperLimit = valueFileSettings.upperLimit;
			this.value = valueFileSettings.value;
			this.limitedCreditEnabled = valueFileSettings.limitedCreditEnabled;
			this.freeGetValue = valueFileSettings.freeGetValue;
		}
	}

	// This is where the value is written into parcel to send to/from calling
	// activity/service
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(lowerLimit);
		dest.writeInt(upperLimit);
		dest.writeInt(value);
		// Encodes true as 1 and false as 0, so the 1 == reads in the Parcel constructor turn them
		// back into the same booleans.
		dest.writeInt((limitedCreditEnabled == true) ? 1 : 0);
		dest.writeInt((freeGetValue == true) ? 1 : 0);
	}

	@Override
	public int describeContents() {
		// The fields hold no file descriptors, so no content flags are set.
		return 0;
	}

}
