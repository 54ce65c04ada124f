package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds pin block and serial number
 */
public class SvcPinData implements Parcelable {

	/**
	 * Holds pin block string.
	 */
	public String pinBlockString;

	/**
	 * Holds serial number of payment device.
	 */
	public String serialNumber;

	/**
	 * Indicates whether user interacted with pin keypad or not for entering
	 * PIN.
	 */
	public boolean pinEntered = false;

	/**
	 * Classes that implement the Parcelable interface must also have a
	 * static field called CREATOR, an object that implements the Parcelable.
	 * The Parcelable Creator gives the CREATOR the power to create a parcel
	 * from a previously storage.
	 */
	public static final Parcelable.Creator<SvcPinData> CREATOR = new Parcelable.Creator<SvcPinData>() {
		public SvcPinData createFromParcel(Parcel in) {
			return new SvcPinData(in);
		}

		public SvcPinData[] newArray(int size) {
			return new SvcPinData[size];
		}
	};

	/**
	 * Constructor for SvcPinData.
	 */
	public SvcPinData() {
		super();
		// Both strings default to empty rather than null. A parcelled instance may still carry
		// null if the sender wrote null.
		pinBlockString = "";
		serialNumber = "";
	}

	/**
	 * Constructor for Parcel.
	 * 
	 * @param source
	 *            Parcel which needs to be deserialized
	 */
	public SvcPinData(Parcel source) {
		this.pinBlockString = source.readString();
		this.serialNumber = source.readString();
		// Any value of 1 or more reads as true. writeToParcel only ever writes 1 or 0.
		this.pinEntered = source.readInt() >= 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must stay pinBlockString, serialNumber, pinEntered, matching the Parcel
		// constructor.
		dest.writeString(pinBlockString);
		dest.writeString(serialNumber);
		dest.writeInt(pinEntered ? 1 : 0);
	}
}
