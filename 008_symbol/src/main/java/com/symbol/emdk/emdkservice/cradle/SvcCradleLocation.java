package com.symbol.emdk.emdkservice.cradle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SvcCradleLocation class holds the wall, row and column location of the cradle
 * 
 */
public class SvcCradleLocation implements Parcelable{

    /**
     * These values go to and from the cradle matrix configuration unchecked. A new object holds 0
     * in all three.
     */
    public int wall = 0;  /**< user defined cradle number to indicate cradle wall */
    public int row = 0;  /**< user defined cradle number to indicate cradle row */        
    public int column = 0;  /**< user defined cradle number to indicate cradle column */
    
    SvcCradleLocation(){}
    
    private SvcCradleLocation(Parcel in){
        // The order must stay wall, row, column on both sides, matching writeToParcel.
        wall = in.readInt();
        row = in.readInt();
        column = in.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(wall);
        dest.writeInt(row);
        dest.writeInt(column);
    }
    
    public static final Parcelable.Creator<SvcCradleLocation> CREATOR = new Parcelable.Creator<SvcCradleLocation>() {
        public SvcCradleLocation createFromParcel(Parcel in) {
            return new SvcCradleLocation(in);
        }

        public SvcCradleLocation[] newArray(int size) {
            return new SvcCradleLocation[size];
        }
    };
}
