package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines Messages displayed to user during reading card on payment
 * device. This class has nested class which defines message on screens of
 * Payment device.
 * {@link com.symbol.emdk.emdkservice.payment.SvcReadCardMessage.Screen1}.
 * 
 * Only Screen1 is used for displaying messages.
 */
public class SvcReadCardMessage implements Parcelable {
	/**
	 * Holds the Messages for first screen of Payment Device
	 * {@link com.symbol.emdk.emdkservice.payment.SvcReadCardMessage.Screen1}
	 * 
	 */
	public class Screen1 {
		/**
		 * First message displayed on first row of payment device screen-1.
		 */
		String message1;
		/**
		 * Second message displayed on second row of payment device screen-1.
		 */
		String message2;

		/**
		 * Creates a parcel of screens for IPC.
		 * 
		 * @param dest
		 *            Parcel in which screen values are stored for IPC
		 * @param flags
		 *            additional flag, normally 0
		 */
		public void writeToParcel(Parcel dest, int flags) {
			// message1 and message2 are package-private, unlike the public fields in
			// SvcPromptPinMessage. Write order must match readFromParcel.
			dest.writeString(message1);
			dest.writeString(message2);
		}

		/**
		 * Reads a parcel of screens for IPC.
		 * 
		 * @param source
		 *            Parcel from which screen values are read
		 */
		public void readFromParcel(Parcel source) {
			message1 = source.readString();
			message2 = source.readString();
		}
	}

	/**
	 * Title of the message
	 */
	public String messageTitle;

	/**
	 * Messages displayed on payment device during reading card data.
	 * 
	 * @see Screen1
	 */
	public Screen1 screen1 = new Screen1();

	/**
	 * Classes that implement the Parcelable interface must also have a static
	 * field called CREATOR, an object that implements the Parcelable.
	 * Parcelable Creator gives the CREATOR the power to create a parcel from
	 * previously storage or to create an array of the Parcelable class.
	 */
	public static final Parcelable.Creator<SvcReadCardMessage> CREATOR = new Parcelable.Creator<SvcReadCardMessage>() {
		public SvcReadCardMessage createFromParcel(Parcel in) {
			return new SvcReadCardMessage(in);
		}

		public SvcReadCardMessage[] newArray(int size) {
			return new SvcReadCardMessage[size];
		}
	};

	/**
	 * Constructor for Parcel.
	 * 
	 * @param source
	 *            Parcel which needs to be deserialized
	 */
	public SvcReadCardMessage(Parcel source) {
		// This is the only constructor, so instances can be built only from a Parcel. The field
		// initializer has already created screen1 before this body runs, so reading into it is
		// safe.
		messageTitle = source.readString();
		screen1.readFromParcel(source);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The title is written before screen1. The Parcel constructor depends on this order.
		dest.writeString(messageTitle);
		screen1.writeToParcel(dest, flags);
	}
}
