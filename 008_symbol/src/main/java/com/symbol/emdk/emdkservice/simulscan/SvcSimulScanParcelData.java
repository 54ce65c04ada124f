package com.symbol.emdk.emdkservice.simulscan;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ParcelFileDescriptor;

/**
 * A processed form as it goes to the client: the id of the memory file that holds the serialized SimulScanData, and a descriptor of that file.
 */
public class SvcSimulScanParcelData implements Parcelable {

    public int id;
    public ParcelFileDescriptor pfd;

    public SvcSimulScanParcelData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(pfd, flags);
    }

    private SvcSimulScanParcelData(Parcel in) {
        id = in.readInt();
        pfd = in.readParcelable(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<SvcSimulScanParcelData> CREATOR = new Parcelable.Creator<SvcSimulScanParcelData>() {
        public SvcSimulScanParcelData createFromParcel(Parcel in) {
            return new SvcSimulScanParcelData(in);
        }

        public SvcSimulScanParcelData[] newArray(int size) {
            return new SvcSimulScanParcelData[size];
        }
    };
}
