/*
 * Carries the outcome of one SvcMifareSam call between processes as a result, a message, a data
 * type and a payload chosen by that type. writeToParcel and the parcel constructor follow one
 * conditional order: result ordinal, message, then a raw value and description only for UNDEFINED,
 * then the type ordinal, then a payload only for SUCCESS.
 */
package com.symbol.emdk.emdkservice.mifaresam;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcMifareSamData implements Parcelable {
    /**
     * Defaults to FAILURE with its description, so any path that never sets a result reports
     * failure.
     */
    public SvcMifareSamResult result = SvcMifareSamResult.FAILURE;
    public String errorMessage = SvcMifareSamResult.FAILURE.getDescription();
    public DataType dataType;
    public SvcCardVersionInfo svcCardVersionInfo;
    public int intData;

    public SvcMifareSamData() {
        this.result = SvcMifareSamResult.FAILURE;
        errorMessage = SvcMifareSamResult.FAILURE.getDescription();
        this.dataType = DataType.UNDEFINED;
    }

    public SvcMifareSamData(Parcel in) {
        this.result = SvcMifareSamResult.values()[in.readInt()];
        this.errorMessage = in.readString();
        if (this.result == SvcMifareSamResult.UNDEFINED) {
            // The extra code and description written after an UNDEFINED result are handed to
            // setValue on that enum constant.
            this.result.setValue(in.readInt(), in.readString());
        }
        this.dataType = DataType.values()[in.readInt()];

        // Only a SUCCESS result carries a payload: version info for CARD_VERSION, the connect mode
        // ordinal for CONNECT, and nothing for ERROR_DATA or UNDEFINED; otherwise
        // svcCardVersionInfo stays null and intData stays 0 on the receiving side.
        if (this.result == SvcMifareSamResult.SUCCESS) {
            switch (this.dataType) {
                case CARD_VERSION:
                    this.svcCardVersionInfo = in.readParcelable(SvcMifareSamData.class.getClassLoader());
                    break;
                case CONNECT:
                    intData = in.readInt();
                    break;
            }
        }
    }

    public static final Parcelable.Creator<SvcMifareSamData> CREATOR = new Parcelable.Creator<SvcMifareSamData>() {
        @Override
        public SvcMifareSamData createFromParcel(Parcel source) {
            return new SvcMifareSamData(source);
        }

        @Override
        public SvcMifareSamData[] newArray(int size) {
            return new SvcMifareSamData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result.ordinal());
        dest.writeString(this.errorMessage);
        if (this.result == SvcMifareSamResult.UNDEFINED) {
            dest.writeInt(this.result.getValue());
            dest.writeString(this.result.getDescription());
        }
        // Enums travel by ordinal, so both sides need the same constant order in
        // SvcMifareSamResult and DataType.
        dest.writeInt(this.dataType.ordinal());
        if (this.result == SvcMifareSamResult.SUCCESS) {
            switch (this.dataType) {
                case CARD_VERSION:
                    dest.writeParcelable(svcCardVersionInfo, 0);
                    break;
                case CONNECT:
                    dest.writeInt(intData);
                    break;
            }
        }
    }

    public enum DataType {
        CARD_VERSION,
        CONNECT,
        ERROR_DATA,
        UNDEFINED
    }
}
