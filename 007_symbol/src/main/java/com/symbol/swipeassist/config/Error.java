/*
 * Carries a refusal across process boundaries as a Parcelable. writeToParcel writes the code and
 * then the description, and the private Parcel constructor reads them back in that same order, so
 * the two must change together.
 */
package com.symbol.swipeassist.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A refused settings request: an error code (700-705) and its description, sent back to the
 * client in a SetSettingsError message.
 */
public class Error implements Parcelable {
    private final int errorCode;
    private final String description;

    public Error(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    private Error(Parcel in) {
        errorCode = in.readInt();
        description = in.readString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The platform looks up this public static field by the name CREATOR to rebuild an Error from
     * a Parcel and to make typed arrays of them.
     */
    public static final Parcelable.Creator<Error> CREATOR = new Parcelable.Creator<Error>() {
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }

        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(errorCode);
        out.writeString(description);
    }

    @Override
    public String toString() {
        // For example, code 703 with description "x" gives "703: x".
        return errorCode + ": " + description;
    }
}
