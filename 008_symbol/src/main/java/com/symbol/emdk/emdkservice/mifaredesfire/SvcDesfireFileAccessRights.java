/*
 * Wraps the four access-right bytes of a file (read, write, read-write and change rights) so they
 * can pass through a Parcel. Each byte is written and read in the same fixed order. The middleware
 * constructor copies the same four fields from its source object.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.securemw.mifaredesfire.MifareDesfire;

public class SvcDesfireFileAccessRights implements Parcelable
{
    public byte read;
    public byte write;
    public byte readWrite;
    public byte changeAccessRights;

    /**
     * Reads in the order writeToParcel writes: read, write, readWrite, changeAccessRights.
     * Swapping two lines on one side would silently swap those rights.
     */
    public SvcDesfireFileAccessRights(Parcel source)
    {
        this.read = source.readByte();
        this.write = source.readByte();
        this.readWrite = source.readByte();
        this.changeAccessRights = source.readByte();
    }

    public static final Creator<SvcDesfireFileAccessRights> CREATOR = new Creator<SvcDesfireFileAccessRights>()
    {
        @Override
        public SvcDesfireFileAccessRights createFromParcel(Parcel source)
        {
            return new SvcDesfireFileAccessRights(source);
        }

        @Override
        public SvcDesfireFileAccessRights[] newArray(int size)
        {
            return new SvcDesfireFileAccessRights[size];
        }
    };

    /**
     * A null source leaves all four bytes at 0 instead of throwing, so the wrapper can still be
     * parcelled. SvcDesfireFileSettings passes its source's access rights here without a null
     * check.
     */
    public SvcDesfireFileAccessRights(MifareDesfire.FileAccessRights accessRights) {
        if(accessRights != null)
        {
            this.read = accessRights.read;
            this.write = accessRights.write;
            this.readWrite = accessRights.readWrite;
            this.changeAccessRights = accessRights.changeAccessRights;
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
        dest.writeByte(this.read);
        dest.writeByte(this.write);
        dest.writeByte(this.readWrite);
        dest.writeByte(this.changeAccessRights);
    }
}
