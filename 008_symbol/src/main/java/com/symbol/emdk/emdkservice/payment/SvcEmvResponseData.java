/*
 * Carries a list of EMV data entries across an Android Parcel, writing them as one typed list and
 * rebuilding them in the same order through SvcEmvData.CREATOR.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SvcEmvResponseData implements Parcelable {
    public ArrayList<SvcEmvData> emvList;

    SvcEmvResponseData() {
        // Starts with an empty list, so writeToParcel has a list to write even when no entries
        // were added.
        emvList = new ArrayList<SvcEmvData>();
    }

    public SvcEmvResponseData(Parcel in) {
        emvList = new ArrayList<SvcEmvData>();
        // readTypedList fills an existing list, so emvList must be created before this call.
        in.readTypedList(emvList, SvcEmvData.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(emvList);
    }

    public static final Parcelable.Creator<SvcEmvResponseData> CREATOR = new Parcelable.Creator<SvcEmvResponseData>() {
        public SvcEmvResponseData createFromParcel(Parcel in) {
            return new SvcEmvResponseData(in);
        }

        public SvcEmvResponseData[] newArray(int size) {
            return new SvcEmvResponseData[size];
        }
    };
}
