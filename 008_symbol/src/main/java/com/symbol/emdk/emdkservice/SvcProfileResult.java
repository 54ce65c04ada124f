package com.symbol.emdk.emdkservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable result. writeToParcel and the Parcel constructor must read and write the same fields
 * in the same order.
 */
public class SvcProfileResult implements Parcelable{

    // Possible ErrorCodes
    public static enum ErrorCode {
        /**
         * Each id must equal the constant's position: the Parcel constructor turns the id back
         * into a constant by indexing values().
         */
        SUCCESS(0),
        FAILURE(1),
        UNKNOWN(2),
        NULL_POINTER(3),
        EMPTY_PROFILENAME(4),
        EMDK_NOT_OPENED(5),
        CHECK_XML(6),
        PREVIOUS_REQUEST_IN_PROGRESS(7),
        PROCESSING(8),
        NO_DATA_LISTENER(9);

        private final int id;

        private ErrorCode(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }
    };

    /**
     * The error code of the profile result, one of {@link ErrorCode}
     */
    public ErrorCode errorCode = ErrorCode.FAILURE;
    /**
     * Returns the status description for ProfileResult
     * @return the status description for ProfileResult
     */
    public String errorDescription = "";
    public String profileString = "";

    /**
     * Returns the total feature count available in the profile
     * @return the total feature count available in the profile
     */
    public int totalFeatureCount = 0;
    /**
     * Returns the success feature count in the profile
     * @return the success feature count in the profile
     */
    public int successFeaturesCount = 0;

    public SvcProfileResult(){
    }

    private SvcProfileResult(Parcel in) {
        // The value read back is used as an index, so it works only while ids match positions. For
        // example CHECK_XML is written as 6 and read back as values()[6]. An out-of-range value
        // throws ArrayIndexOutOfBoundsException.
        this.errorCode = ErrorCode.values()[in.readInt()];
        this.errorDescription = in.readString();
        this.profileString = in.readString();
        this.totalFeatureCount = in.readInt();
        this.successFeaturesCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in SvcProfileResult(Parcel).
        dest.writeInt(errorCode.getValue());
        dest.writeString(errorDescription);
        dest.writeString(profileString);
        dest.writeInt(totalFeatureCount);
        dest.writeInt(successFeaturesCount);
    }

    public static final Parcelable.Creator<SvcProfileResult> CREATOR = new Parcelable.Creator<SvcProfileResult>() {
        @Override
        public SvcProfileResult createFromParcel(Parcel in) {
            return new SvcProfileResult(in);
        }

        @Override
        public SvcProfileResult[] newArray(int size) {
            return new SvcProfileResult[size];
        }
    };
}
