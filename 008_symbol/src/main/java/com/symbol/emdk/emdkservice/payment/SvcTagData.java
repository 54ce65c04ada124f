/*
 * Holds one TLV entry as its raw text plus its tag, length and value, and carries it across
 * Android process boundaries as a Parcelable.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcTagData implements Parcelable {
    public SvcTagData (){
    }

    /**
     * Reads fields in the order writeToParcel writes them (raw data, tag, length, value), so
     * changing one side without the other shifts every later field.
     */
    public SvcTagData(Parcel in) {
        tlvRawData = in.readString();

        tag = in.readString();

        length = in.readInt();

        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(tlvRawData);

        dest.writeString(tag);

        dest.writeInt(length);

        dest.writeString(value);
    }

    /**
     * Lets the platform rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<SvcTagData> CREATOR = new Creator<SvcTagData>() {
        @Override
        public SvcTagData createFromParcel(Parcel in) {
            return new SvcTagData(in);
        }

        @Override
        public SvcTagData[] newArray(int size) {
            return new SvcTagData[size];
        }
    };
    /** Full TLV raw data. */
    public String tlvRawData;

    /** TLV tag. */
    public String tag;

    /** TLV length. */
    public int length;

    /** TLV value. */
    public String value;

}
