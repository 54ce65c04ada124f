package com.symbol.emdk.emdkservice.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The data of one decode as it goes to the client's ISvcScanDataCallback: the result, the friendly
 * name of the scanner and one SvcScanData per decoded packet. writeToParcel and the Parcel
 * constructor keep the same order.
 */
public class SvcScanDataCollection implements Parcelable {

    ScannerResults result = ScannerResults.FAILURE;

    String friendlyName = "";

    ArrayList<SvcScanData> scanData = new ArrayList<SvcScanData>();

    SvcScanDataCollection() {
    }

    public ScannerResults getResult() {
        return result;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public ArrayList<SvcScanData> getScanData() {
        return scanData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result.ordinal());
        dest.writeString(friendlyName);
        dest.writeTypedList(scanData);
    }

    public static final Parcelable.Creator<SvcScanDataCollection> CREATOR =
            new Parcelable.Creator<SvcScanDataCollection>() {
                public SvcScanDataCollection createFromParcel(Parcel source) {
                    return new SvcScanDataCollection(source);
                }

                public SvcScanDataCollection[] newArray(int size) {
                    return new SvcScanDataCollection[size];
                }
            };

    public SvcScanDataCollection(Parcel source) {
        result = ScannerResults.values()[source.readInt()];
        friendlyName = source.readString();
        scanData = source.createTypedArrayList(SvcScanData.CREATOR);
    }
}
