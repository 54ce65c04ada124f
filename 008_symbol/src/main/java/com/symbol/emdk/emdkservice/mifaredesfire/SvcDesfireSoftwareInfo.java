/*
 * Holds software info as four strings and one int, and moves it through a Parcel in a fixed order:
 * vendorId, type, version, storageSize, protocol. It also has a no-argument constructor, so
 * callers can fill the public fields directly.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcDesfireSoftwareInfo implements Parcelable {
	
	public String vendorId;
	public String type;
	public String version;
	public int storageSize;
	public String protocol;

	public static final Parcelable.Creator<SvcDesfireSoftwareInfo> CREATOR = new Parcelable.Creator<SvcDesfireSoftwareInfo>() {

		@Override
		public SvcDesfireSoftwareInfo createFromParcel(Parcel source) {
			return new SvcDesfireSoftwareInfo(source);
		}

		@Override
		public SvcDesfireSoftwareInfo[] newArray(int size) {
			return new SvcDesfireSoftwareInfo[size];
		}

	};

	public SvcDesfireSoftwareInfo(Parcel source) {
		// readString returns null for a string that was written as null, so unset fields come back
		// as null.
		vendorId = source.readString();
		type = source.readString();
		version = source.readString();
		storageSize = source.readInt();
		protocol = source.readString();
	}

	/**
	 * Leaves all strings null and storageSize 0 until a caller assigns them.
	 */
	public SvcDesfireSoftwareInfo() {
	}

	// This is where the value is written into parcel to send to/from calling
	// activity/service
	@Override
	public void writeToParcel(Parcel source, int flags) {
		// Despite its name, source is the destination Parcel here, and the write order must match
		// the Parcel constructor's read order.
		source.writeString(vendorId);
		source.writeString(type);
		source.writeString(version);
		source.writeInt(storageSize);
		source.writeString(protocol);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
