package com.symbol.emdk.emdkservice.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.emdk.emdkservice.payment.SvcPaymentErrorCode;

/**
 * A parcelable result code and description of the barcode calls: the payment calls' SvcPaymentErrorCode,
 * with the scanner's result codes.
 */
public class SvcErrorCode extends SvcPaymentErrorCode {

	public SvcErrorCode()
	{
		// Defaults to FAILURE, so an unfilled instance never reads as success.
		this(ScannerResults.FAILURE.getValue(), ScannerResults.getErrorDescription(ScannerResults.FAILURE));
	}

	public SvcErrorCode(int errorCode, String errorDescription) {
		super(errorCode, errorDescription);
	}

	public static final Parcelable.Creator<SvcErrorCode> CREATOR = new Parcelable.Creator<SvcErrorCode>() {
		@Override
		public SvcErrorCode createFromParcel(Parcel source) {
			return new SvcErrorCode(source.readInt(), source.readString());
		}

		@Override
		public SvcErrorCode[] newArray(int size) {
			return new SvcErrorCode[size];
		}
	};
}
