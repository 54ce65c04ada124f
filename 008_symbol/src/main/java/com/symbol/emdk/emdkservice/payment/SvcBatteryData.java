/*
 * Parcelable that wraps a single int battery reading, which stays -1 until it is set or read from
 * a parcel.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * class to provide the battery data information
 *
 */
public class SvcBatteryData implements Parcelable {

	/**
	 * The battery value
	 */
	public int batteryValue =-1;		
	
	/**
	 * Package-private, so outside code obtains instances through the public Parcel constructor or
	 * CREATOR.
	 */
	SvcBatteryData(){}
	
	public SvcBatteryData(Parcel source) {

		batteryValue = source.readInt();

	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A single int, matching the one readInt in the Parcel constructor.
		dest.writeInt(batteryValue);
	}

	public static final Parcelable.Creator<SvcBatteryData> CREATOR = 
			new Parcelable.Creator<SvcBatteryData>() {

        @Override
        public SvcBatteryData createFromParcel(Parcel source) {
                return new SvcBatteryData(source);
        }

        @Override
        public SvcBatteryData[] newArray(int size) {

                return new SvcBatteryData[size];
        }
	};

}
