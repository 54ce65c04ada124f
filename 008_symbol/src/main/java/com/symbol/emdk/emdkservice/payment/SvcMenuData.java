/*
 * Carries the chosen menu item across a Binder call as one int; SvcDataCallback fills it from the
 * framework's MenuData.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The menu item the user chose on the payment device (1 to 4).
 */
public class SvcMenuData implements Parcelable {

    /**
     * Starts at 0, which lies outside the documented range of 1 to 4.
     */
    public int selectedItem;

    public SvcMenuData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selectedItem);
    }

    private SvcMenuData(Parcel in) {
        selectedItem = in.readInt();
    }

    public static final Parcelable.Creator<SvcMenuData> CREATOR = new Parcelable.Creator<SvcMenuData>() {
        public SvcMenuData createFromParcel(Parcel in) {
            return new SvcMenuData(in);
        }

        public SvcMenuData[] newArray(int size) {
            return new SvcMenuData[size];
        }
    };
}
