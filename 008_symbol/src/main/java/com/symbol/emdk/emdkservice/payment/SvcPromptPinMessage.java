package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Defines Messages displayed to user during PIN prompt on payment device.
 * 
 * Only Screen1 is used for displaying messages.
 */
public class SvcPromptPinMessage implements Parcelable {

	/**
	 * Indicates the message to the user
	 */
	public String messageTitle;

	/**
	 * Messages for first screen on Payment Device.
	 */
	public class Screen1 {
		/**
		 * First message displayed on first row of payment device screen-1.
		 */
		public String message1;
		/**
		 * Second message displayed on second row of payment device screen-1.
		 */
		public String message2;

		/**
		 * Creates a parcel of screens for IPC.
		 * 
		 * @param dest
		 *            Parcel in which screen values are stored for IPC
		 * @param flags
		 *            additional flag, normally 0
		 */
		public void writeToParcel(Parcel dest, int flags) {
			// message1 is written before message2. readFromParcel must read them in the same
			// order.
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
	 * Classes that implement the Parcelable interface must also have a static
	 * field called CREATOR, an object that implements the Parcelable.
	 * Parcelable Creator gives the CREATOR the power to create a parcel from a
	 * previously storage or to create an array of the Parcelable class.
	 */
	public static final Parcelable.Creator<SvcPromptPinMessage> CREATOR = new Parcelable.Creator<SvcPromptPinMessage>() {
		public SvcPromptPinMessage createFromParcel(Parcel in) {
			return new SvcPromptPinMessage(in);
		}

		public SvcPromptPinMessage[] newArray(int size) {
			return new SvcPromptPinMessage[size];
		}
	};

	/**
	 * Messages displayed on payment device during proming for PIN.
	 */
	public Screen1 screen1;

	/**
	 * Constructor for SvcPromptPinMessage
	 */
	public SvcPromptPinMessage() {
		super();
		// screen1 is always non-null after construction. messageTitle and the screen messages stay
		// null until set.
		screen1 = new Screen1();
	}

	/**
	 * Constructor for Parcel.
	 * 
	 * @param source
	 *            Parcel which needs to be deserialized
	 */
	public SvcPromptPinMessage(Parcel source) {
		super();
		// screen1 must exist before readFromParcel is called on it. As an inner class, it is
		// created against this enclosing instance.
		screen1 = new Screen1();
		// The title is read first because writeToParcel writes it before the screen messages.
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
		// The order is title, then screen1. The Parcel constructor reads fields back in exactly
		// this sequence.
		dest.writeString(messageTitle);
		screen1.writeToParcel(dest, flags);
	}
}
