/*
 * Carries the card fields read by the payment device across a Binder call as five strings and the
 * read mode; SvcDataCallback fills it from the framework's CardData after a successful read.
 */
package com.symbol.emdk.emdkservice.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card data read by the payment device.
 */
public class SvcCardData implements Parcelable {

    /**
     * The strings start empty and not null, so an instance built with the no-argument constructor
     * writes empty strings.
     */
    public String accountNumber = "";
    public String cardHolderName = "";
    public String expiryDate = "";
    public String track1Data = "";
    public String track2Data = "";
    public int readMode;

    public SvcCardData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(cardHolderName);
        dest.writeString(expiryDate);
        dest.writeString(track1Data);
        dest.writeString(track2Data);
        dest.writeInt(readMode);
    }

    /**
     * Reads in the order writeToParcel writes: the five strings, then readMode.
     */
    private SvcCardData(Parcel in) {
        accountNumber = in.readString();
        cardHolderName = in.readString();
        expiryDate = in.readString();
        track1Data = in.readString();
        track2Data = in.readString();
        readMode = in.readInt();
    }

    public static final Parcelable.Creator<SvcCardData> CREATOR = new Parcelable.Creator<SvcCardData>() {
        public SvcCardData createFromParcel(Parcel in) {
            return new SvcCardData(in);
        }

        public SvcCardData[] newArray(int size) {
            return new SvcCardData[size];
        }
    };
}
