package com.symbol.emdk.emdkservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class is used to pass error description and error code between EMDK service and EMDK client application for every API call.
 * Server would populate this class and send it to client application.
 */
public class SvcResult implements Parcelable {
    /**
     * This contains the result of the call. If this value is 0, the call was successful. If this value is not 0,
     * the call was not successful, and errorDescription might give more details.
     */
    public int errorCode;
    /**
     * This contains the error description if the call did not work out as expected.
     */
    public String errorDescription;

    /**
     * A value the call reads, such as a control signal state (1 set, 0 clear).
     */
    public int data;

    /**
     * Starts as a success, with errorCode 0 and an empty description.
     */
    public SvcResult() {
        errorCode = 0;
        errorDescription = "";
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: errorCode first, then
     * errorDescription.
     */
    private SvcResult(Parcel in) {
        errorCode = in.readInt();
        errorDescription = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorDescription);
    }

    public static final Parcelable.Creator<SvcResult> CREATOR =
            new Parcelable.Creator<SvcResult>() {
                public SvcResult createFromParcel(Parcel in) {
                    return new SvcResult(in);
                }

                public SvcResult[] newArray(int size) {
                    return new SvcResult[size];
                }
            };
}
