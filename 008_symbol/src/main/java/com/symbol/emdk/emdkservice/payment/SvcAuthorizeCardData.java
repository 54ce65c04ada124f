/*
 * Parcelable bundle of a PIN block string, a key serial number and a list of SvcTagData, written
 * in that order with the list as a typed list.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * class to provide the card data information
 *
 */
public class SvcAuthorizeCardData implements Parcelable {

	/**
	 * encrypted pin block info
	 */
	public String pinBlockString = "";
	/**
	 * key serial number
	 */
	public String keySerialNumber = "";
	
	/**
	 * ArrayList of SvcTagData object
	 */
	public ArrayList<SvcTagData> mEmvTagData = new ArrayList<SvcTagData>();
	
	public SvcAuthorizeCardData(){}
	
	public SvcAuthorizeCardData(Parcel source) {

		pinBlockString = source.readString();
		keySerialNumber = source.readString();
		// readTypedList fills the list that the field initializer already created. The list is
		// read last to match the order in writeToParcel.
		source.readTypedList(mEmvTagData, SvcTagData.CREATOR);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pinBlockString);
		dest.writeString(keySerialNumber);
		// writeTypedList writes the element count, then each SvcTagData through its own
		// writeToParcel.
		dest.writeTypedList(mEmvTagData);
	}

	public static final Parcelable.Creator<SvcAuthorizeCardData> CREATOR = 
			new Parcelable.Creator<SvcAuthorizeCardData>() {

        @Override
        public SvcAuthorizeCardData createFromParcel(Parcel source) {
                return new SvcAuthorizeCardData(source);
        }

        @Override
        public SvcAuthorizeCardData[] newArray(int size) {

                return new SvcAuthorizeCardData[size];
        }
	};

}
