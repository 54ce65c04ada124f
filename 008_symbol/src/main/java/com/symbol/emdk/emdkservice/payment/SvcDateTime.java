/*
 * Carries one date string between processes through a Parcel: writeToParcel writes it, and CREATOR
 * rebuilds it with the Parcel constructor.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcDateTime implements Parcelable {

    /**
     * Date string. By default the date initialized to "01012015" 
     */
    public String dateTime = "01012015";
    
    /**
     * Leaves dateTime at its default value.
     */
    SvcDateTime() {
    }

    public SvcDateTime(Parcel source) {
        // Reads the single string that writeToParcel writes, so any new field must be read and
        // written in the same order in both places.
        dateTime = source.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(dateTime);
    }
    
    public static final Parcelable.Creator<SvcDateTime> CREATOR = new Parcelable.Creator<SvcDateTime>() {

        @Override
        public SvcDateTime createFromParcel(Parcel source) {
            return new SvcDateTime(source);
        }

        @Override
        public SvcDateTime[] newArray(int size) {
            return new SvcDateTime[size];
        }

    };

}
