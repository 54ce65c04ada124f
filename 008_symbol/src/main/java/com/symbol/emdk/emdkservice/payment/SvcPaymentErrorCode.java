/*
 * Carries a payment error code and its text description between Android processes as a Parcelable,
 * writing the int and then the string in that order.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcPaymentErrorCode implements Parcelable {
	public int errorCode;
	public String errorDescription;
	
	/**
	 * Starts as the FAILURE result, with its value and description taken from SvcPaymentResults.
	 */
	public SvcPaymentErrorCode()
	{
		errorCode = SvcPaymentResults.FAILURE.getValue();
		errorDescription = SvcPaymentResults.getErrorDescription(SvcPaymentResults.FAILURE);
	}
	
	public SvcPaymentErrorCode(int errorCode, String errorDescription) {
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
	
	public static final Parcelable.Creator<SvcPaymentErrorCode> CREATOR = new Parcelable.Creator<SvcPaymentErrorCode>() {
		@Override
		public SvcPaymentErrorCode createFromParcel(Parcel source) {
			return new SvcPaymentErrorCode(source);
		}

		@Override
		public SvcPaymentErrorCode[] newArray(int size) {
			return new SvcPaymentErrorCode[size];
		}
	};

	/**
	 * Reads the fields in the same order writeToParcel wrote them; any other order would misread
	 * the parcel.
	 */
	private SvcPaymentErrorCode(Parcel in) {
		errorCode = in.readInt();
		errorDescription = in.readString();
	}
}
