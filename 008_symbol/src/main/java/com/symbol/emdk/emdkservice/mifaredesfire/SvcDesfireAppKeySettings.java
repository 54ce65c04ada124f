/*
 * Carries an application's key settings (key count, ISO file-ID flag and crypto method byte)
 * across a Parcel. It is built either from the middleware AppKeySettings object or by reading a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order: byte, int,
 * byte.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.securemw.mifaredesfire.MifareDesfire;

public class SvcDesfireAppKeySettings implements Parcelable
{
    public byte numOfKey;
    public boolean isoCompliantFileIDs;
    public byte cryptoMethod;

    public static final Creator<SvcDesfireAppKeySettings> CREATOR = new
            Creator<SvcDesfireAppKeySettings>()
            {
                @Override
                public SvcDesfireAppKeySettings createFromParcel(Parcel source)
                {
                    return new SvcDesfireAppKeySettings(source);
                }

                @Override
                public SvcDesfireAppKeySettings[] newArray(int size)
                {
                    return new SvcDesfireAppKeySettings[size];
                }
            };

    public SvcDesfireAppKeySettings(Parcel source)
    {
        this.numOfKey = source.readByte();
        // The boolean travels as an int, and only exactly 1 reads back as true; any other value
        // gives false.
        this.isoCompliantFileIDs = (1 == source.readInt());
        this.cryptoMethod = source.readByte();
    }

    /**
     * Copies the three fields unchanged, so the argument must be non-null because its fields are
     * read directly.
     */
    public SvcDesfireAppKeySettings(MifareDesfire.AppKeySettings appkeySettings)
    {
        this.numOfKey = appkeySettings.numOfKey;
        this.isoCompliantFileIDs = appkeySettings.isoCompliantFileIDs;
        this.cryptoMethod = appkeySettings.cryptoMethod;
    }


    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag)
    {
        dest.writeByte(this.numOfKey);
        // Writes 1 for true and 0 for false, matching the check in the Parcel constructor.
        dest.writeInt(this.isoCompliantFileIDs == true ? 1 : 0);
        dest.writeByte(this.cryptoMethod);
    }
}
