package com.symbol.emdk.emdkservice.barcode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parcelable result code and description for crossing process boundaries.
 */
public class SvcErrorCode implements Parcelable {
	public int errorCode;
	public String errorDescription;

	public SvcErrorCode()
	{
		// Defaults to FAILURE, so an unfilled instance never reads as success.
		errorCode = ScannerResults.FAILURE.getValue();
		errorDescription = ScannerResults.getErrorDescription(ScannerResults.FAILURE);
	}

	public SvcErrorCode(int errorCode, String errorDescription) {
		this.errorCode = errorCode;
		this.errorDescription = errorDescription;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(errorCode);
		dest.writeString(errorDescription);
	}

	public static final Parcelable.Creator<SvcErrorCode> CREATOR = new Parcelable.Creator<SvcErrorCode>() {
		@Override
		public SvcErrorCode createFromParcel(Parcel source) {
			return new SvcErrorCode(source);
		}

		@Override
		public SvcErrorCode[] newArray(int size) {
			return new SvcErrorCode[size];
		}
	};

	private SvcErrorCode(Parcel in) {
		errorCode = in.readInt();
		errorDescription = in.readString();
	}
}
