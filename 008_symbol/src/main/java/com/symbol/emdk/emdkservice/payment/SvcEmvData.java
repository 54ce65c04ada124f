/*
 * Carries a list of EMV tags across a Binder call; SvcDataCallback fills it from the framework's
 * EmvData.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * EMV tags reported by the payment device.
 */
public class SvcEmvData implements Parcelable {

    /**
     * Starts as an empty list, so callers can add tags straight away.
     */
    public ArrayList<SvcTagData> emvTagData = new ArrayList<SvcTagData>();

    public SvcEmvData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the count and then each SvcTagData, and createTypedArrayList reads
        // them back through SvcTagData.CREATOR in the same order.
        dest.writeTypedList(emvTagData);
    }

    private SvcEmvData(Parcel in) {
        emvTagData = in.createTypedArrayList(SvcTagData.CREATOR);
    }

    public static final Parcelable.Creator<SvcEmvData> CREATOR = new Parcelable.Creator<SvcEmvData>() {
        public SvcEmvData createFromParcel(Parcel in) {
            return new SvcEmvData(in);
        }

        public SvcEmvData[] newArray(int size) {
            return new SvcEmvData[size];
        }
    };
}
