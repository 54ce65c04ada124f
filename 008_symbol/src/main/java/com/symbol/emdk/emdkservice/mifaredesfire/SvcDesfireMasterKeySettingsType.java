/*
 * Carries master key settings across Android processes as a Parcelable. One constructor copies
 * them from a MifareDesfire.MasterKeySettingsType, and writeToParcel flattens them into four ints
 * and one byte. CREATOR rebuilds them through the Parcel constructor, which must read in the same
 * order.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.securemw.mifaredesfire.MifareDesfire;

/**
 * 
 * Provides master key settings
 */
public class SvcDesfireMasterKeySettingsType implements Parcelable {

	public boolean masterKeyChangeable;
	public boolean freeDirList;
	public boolean freeCreateDelete;
	public boolean configChangeable;
	public byte changeKeyAccessRights;

	public static final Creator<SvcDesfireMasterKeySettingsType> CREATOR = new Creator<SvcDesfireMasterKeySettingsType>() {

		@Override
		public SvcDesfireMasterKeySettingsType createFromParcel(
				Parcel source) {
			return new SvcDesfireMasterKeySettingsType(
					source);
		}

		@Override
		public SvcDesfireMasterKeySettingsType[] newArray(int size) {
			return new SvcDesfireMasterKeySettingsType[size];
		}

	};

	public SvcDesfireMasterKeySettingsType(Parcel source) {

		// Each boolean travels as an int, and only exactly 1 reads back as true, so 0 or any other
		// value such as 2 gives false.
		this.masterKeyChangeable = (1 == source.readInt());
		this.freeDirList = (1 == source.readInt());
		this.freeCreateDelete = (1 == source.readInt());
		this.configChangeable = (1 == source.readInt());
		// The byte is read only after the four ints because Parcel reads are positional.
		// Reordering either side would shift every later field.
		this.changeKeyAccessRights = source.readByte();
	}

	/**
	 * Every field is read from the argument, so a null argument throws NullPointerException on the
	 * first read.
	 */
	public SvcDesfireMasterKeySettingsType(MifareDesfire.MasterKeySettingsType masterkeySettings) {

		this.masterKeyChangeable = masterkeySettings.masterKeyChangeable;
		this.freeDirList = masterkeySettings.freeDirList;
		this.freeCreateDelete = masterkeySettings.freeCreateDelete;
		this.configChangeable = masterkeySettings.configChangeable;
		this.changeKeyAccessRights = masterkeySettings.changeKeyAccessRights;
	}

	// This is where the value is written into parcel to send to/from calling
	// activity/service
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes 1 for true and 0 for false so the 1 == test in the Parcel constructor restores
		// the same value, for example true to 1 to true.
		dest.writeInt((masterKeyChangeable == true) ? 1 : 0);
		dest.writeInt((freeDirList == true) ? 1 : 0);
		dest.writeInt((freeCreateDelete == true) ? 1 : 0);
		dest.writeInt((configChangeable == true) ? 1 : 0);
		dest.writeByte(changeKeyAccessRights);
	}

	@Override
	public int describeContents() {
		// All fields are primitives with no file descriptors, so no content flags are reported.
		return 0;
	}
}
