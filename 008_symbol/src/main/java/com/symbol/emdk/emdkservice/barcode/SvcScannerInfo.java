/*
 * Carries one scanner's description across an Android Parcel. writeToParcel flattens the fields in
 * a fixed order, and CREATOR rebuilds them through the private constructor, which must read them
 * back in exactly that order.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcScannerInfo implements Parcelable{
	SvcScannerInfo() { };

	private SvcScannerInfo(Parcel in) {
		scannerIndex = in.readInt();
		friendlyName = in.readString();
		modelNumber = in.readString();
		// Enums travel as ordinals, so reordering or inserting constants here or in
		// DeviceIdentifier changes what a written parcel decodes to; an out-of-range ordinal
		// throws ArrayIndexOutOfBoundsException.
		deviceType = DeviceType.values()[in.readInt()];
		connectionType = ConnectionType.values()[in.readInt()];
		deviceIdentifier = SvcBarcodeManager.DeviceIdentifier.values()[in.readInt()];
		decoderType = DecoderType.values()[in.readInt()];
		// Booleans are stored as 1 or 0, and any value other than 1 reads back as false.
		isDefaultScanner = in.readInt() == 1 ? true : false;
		isConnected = in.readInt() == 1 ? true : false;
	}


	public enum DecoderType{
		ONE_DIMENSIONAL(),
		TWO_DIMENSIONAL(),
		UNDEFINED()
	}

	public enum DeviceType {
		CAMERA(),
		IMAGER(),
		LASER(),
		UNDEFINED()
	}

	public enum ConnectionType {
		INTERNAL(),
		BLUETOOTH_SSI(),
		SERIAL_SSI(),
		USB(),
		PLUGGABLE_SSI(),
		UNDEFINED()
	}   

	public int scannerIndex = 0;
	public String friendlyName = "";
	public String modelNumber = "";
	public DeviceType deviceType = DeviceType.UNDEFINED;
	public ConnectionType connectionType = SvcScannerInfo.ConnectionType.INTERNAL;
	public SvcBarcodeManager.DeviceIdentifier deviceIdentifier = SvcBarcodeManager.DeviceIdentifier.UNDEFINED;
	public DecoderType decoderType = DecoderType.UNDEFINED;
	public boolean isDefaultScanner = false;
	/**
	 * A freshly built info defaults to connected with an INTERNAL connection, while the other
	 * kinds start UNDEFINED.
	 */
	public boolean isConnected = true;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.scannerIndex);
		dest.writeString(this.friendlyName);
		dest.writeString(this.modelNumber);
		dest.writeInt(this.deviceType.ordinal());
		dest.writeInt(this.connectionType.ordinal());
		dest.writeInt(this.deviceIdentifier.ordinal());
		dest.writeInt(this.decoderType.ordinal());
		dest.writeInt(this.isDefaultScanner ? 1 : 0);
		dest.writeInt(this.isConnected ? 1 : 0);
	}

	public static final Parcelable.Creator<SvcScannerInfo> CREATOR = new Parcelable.Creator<SvcScannerInfo>() {
		public SvcScannerInfo createFromParcel(Parcel source) {
			return new SvcScannerInfo(source);
		}

		public SvcScannerInfo[] newArray(int size) {
			return new SvcScannerInfo[size];
		}
	};
}
