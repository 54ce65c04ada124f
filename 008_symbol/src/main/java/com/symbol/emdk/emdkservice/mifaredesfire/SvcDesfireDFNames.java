/*
 * Holds an application ID, its ISO file ID and its ISO DF name bytes, and moves them across a
 * Parcel. The Parcel layout is an int ID, an int file ID, an int name length, then the byte array.
 * The reading constructor consumes these in that same order.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.securemw.mifaredesfire.MifareDesfire;

import java.util.Arrays;

public class SvcDesfireDFNames implements Parcelable
{
    public int appID;
    public short isoFileID;
    public byte[] isoDFName;

    public SvcDesfireDFNames(Parcel in) {
        appID = in.readInt();
        // The short is stored widened to an int, so it is cast back here; writeToParcel's
        // writeInt(isoFileID) widens it with its sign.
        isoFileID = (short) in.readInt();
        // The explicit length written by writeToParcel sizes the buffer first. readByteArray then
        // reads the array's own length prefix and fills this buffer, and it fails if the two
        // lengths differ.
        isoDFName = new byte[in.readInt()];
        in.readByteArray(isoDFName);
    }

    public SvcDesfireDFNames() {
    }

    public static final Creator<SvcDesfireDFNames> CREATOR = new
            Creator<SvcDesfireDFNames>()
            {
                @Override
                public SvcDesfireDFNames createFromParcel(Parcel in)
                {
                    return new SvcDesfireDFNames(in);
                }

                @Override
                public SvcDesfireDFNames[] newArray(int size)
                {
                    return new SvcDesfireDFNames[size];
                }
            };

    /**
     * With a null argument all fields keep their defaults, so isoDFName stays null. A non-null
     * argument must carry a non-null name, which is copied so later changes to the source array do
     * not reach this object.
     */
    public SvcDesfireDFNames(MifareDesfire.DFNames dfNames) {
        if(dfNames != null)
        {
            this.appID = dfNames.appID;
            this.isoFileID = dfNames.isoFileID;
            this.isoDFName = Arrays.copyOf(dfNames.isoDFName,dfNames.isoDFName.length);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(appID);
        dest.writeInt(isoFileID);
        // A null name is sent as an empty array, so the reader gets length 0 and an empty array
        // rather than null.
        byte[] name = isoDFName != null ? isoDFName : new byte[0];
        dest.writeInt(name.length);
        dest.writeByteArray(name);
    }

}
