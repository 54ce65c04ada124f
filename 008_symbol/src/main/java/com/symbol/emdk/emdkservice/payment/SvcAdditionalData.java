/*
 * Parcelable holder for a tip, a cash-back amount and a surcharge flag, written as two doubles
 * followed by an int.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * class to provide additional  information
 *
 */
public class SvcAdditionalData implements Parcelable {

	/**
	 * amount to be paid as a tip
	 */
	public double tip = 0.0;	
	/**
	 * cash back amount
	 */
	public double cashBack =0.0;			
	/**
	 * surcharge indicator
	 */
	public boolean surchargeIndicator =false;	
	
	/**
	 * Empty constructor for callers that fill the public fields directly; the defaults are zero
	 * amounts and no surcharge.
	 */
	public SvcAdditionalData(){}
	
	public SvcAdditionalData(Parcel source) {

		tip = source.readDouble();
		cashBack = source.readDouble();
		// The boolean travels as an int, and only a positive value reads as true. So 1 from
		// writeToParcel gives true, while 0 or any negative value gives false.
		surchargeIndicator = (source.readInt()>0)?true:false;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(tip);
		dest.writeDouble(cashBack);
		dest.writeInt(surchargeIndicator?1:0);
	}

	public static final Parcelable.Creator<SvcAdditionalData> CREATOR = 
			new Parcelable.Creator<SvcAdditionalData>() {

        @Override
        public SvcAdditionalData createFromParcel(Parcel source) {
                return new SvcAdditionalData(source);
        }

        @Override
        public SvcAdditionalData[] newArray(int size) {

                return new SvcAdditionalData[size];
        }
	};

}
