/*
 * Passes record file settings (a record size, a maximum and a current record count) through a
 * Parcel as three ints. writeToParcel writes them and the Parcel constructor that CREATOR calls
 * reads them back in the same order.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.securemw.mifaredesfire.MifareDesfire;

/**
 * 
 * Provides the details of record file
 */
public class SvcDesfireRecordFileSettings implements Parcelable {

	public int recordSize;
	public int maxNumOfRecords;
	public int curNumOfRecords;

	public static final Creator<SvcDesfireRecordFileSettings> CREATOR = new Creator<SvcDesfireRecordFileSettings>() {

		@Override
		public SvcDesfireRecordFileSettings createFromParcel(
				Parcel source) {
			return new SvcDesfireRecordFileSettings(source);
		}

		@Override
		public SvcDesfireRecordFileSettings[] newArray(int size) {
			return new SvcDesfireRecordFileSettings[size];
		}

	};

	public SvcDesfireRecordFileSettings(Parcel source) {
		// The read order must match writeToParcel exactly: recordSize, then maxNumOfRecords, then
		// curNumOfRecords.
		this.recordSize = source.readInt();
		this.maxNumOfRecords = source.readInt();
		this.curNumOfRecords = source.readInt();
	}

	public SvcDesfireRecordFileSettings(
			MifareDesfire.RecordFileSettings recordfilesettings) {
		// With a null argument all three fields keep Java's default of 0, so the object still
		// parcels as three zero ints instead of failing.
		if(recordfilesettings != null)
		{
			this.recordSize = recordfilesettings.recordSize;
			this.maxNumOfRecords = recordfilesettings.maxNumOfRecords;
			this.curNumOfRecords = recordfilesettings.curNumOfRecords;
		}
	}

	// This is where the value is written into parcel to send to/from calling
	// activity/service
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(recordSize);
		dest.writeInt(maxNumOfRecords);
		dest.writeInt(curNumOfRecords);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
