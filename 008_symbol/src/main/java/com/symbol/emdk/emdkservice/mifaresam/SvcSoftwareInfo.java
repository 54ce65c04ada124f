/*
 * Carries SAM software attributes (vendor id, type, version, storage size and protocol) across an
 * Android Parcel. writeToParcel and the Parcel constructor handle the five fields in the same
 * order, and CREATOR lets the platform rebuild instances through that constructor.
 */
package com.symbol.emdk.emdkservice.mifaresam;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SAM Software attribute Information
 */
public class SvcSoftwareInfo implements Parcelable {
	/**
     * Vendor ID {@link String}.
     */
	public String vendorId;

	/**
     * Get Type {@link String}.
     */
	public String type;
	/**
     * Version number as e.g. 1.0 {@link String}.
     */
	public String version;

	/**
     * Storage size.
     */
	public int storageSize;

	/**
     * Protocol {@link String}.
     */
	public String protocol;

	public SvcSoftwareInfo() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; reordering either side
	 * shifts every later value.
	 */
	public SvcSoftwareInfo(Parcel in) {
		vendorId = in.readString();
		type = in.readString();
		version = in.readString();
		storageSize = in.readInt();
		protocol = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeString(vendorId);
		arg0.writeString(type);
		arg0.writeString(version);
		arg0.writeInt(storageSize);
		arg0.writeString(protocol);
	}

	/**
	 * Required by Parcelable; unparcelling goes through the Parcel constructor above.
	 */
	public static final Creator<SvcSoftwareInfo> CREATOR = new Creator<SvcSoftwareInfo>() {

		@Override
		public SvcSoftwareInfo createFromParcel(Parcel source)
		{
			return new SvcSoftwareInfo(source);
		}

		@Override
		public SvcSoftwareInfo[] newArray(int size) {
			return new SvcSoftwareInfo[size];
		}

	};
}
