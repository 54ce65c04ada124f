/*
 * Holds the settings that depend on file type: an int for data files, plus nested value-file and
 * record-file settings. All three are carried through a Parcel in a fixed order, the int first and
 * then the two Parcelables. The middleware constructor fills them from the matching source object.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.securemw.mifaredesfire.MifareDesfire;

public class SvcDesfireFileTypeSpecificSettings implements Parcelable
{
    public int dataFileSettings;
    public SvcDesfireValueFileSettings valueFileSettings;
    public SvcDesfireRecordFileSettings recordfilesettings;

    public static final Creator<SvcDesfireFileTypeSpecificSettings> CREATOR = new Creator<SvcDesfireFileTypeSpecificSettings>()
    {
        @Override
        public SvcDesfireFileTypeSpecificSettings createFromParcel(Parcel source)
        {
            return new SvcDesfireFileTypeSpecificSettings(source);
        }

        @Override
        public SvcDesfireFileTypeSpecificSettings[] newArray(int size)
        {
            return new SvcDesfireFileTypeSpecificSettings[size];
        }
    };

    public SvcDesfireFileTypeSpecificSettings(Parcel source)
    {
        this.dataFileSettings = source.readInt();
        // Either nested object may be null in the Parcel, for instance when this object was built
        // from a null source, and it then stays null here.
        this.valueFileSettings = source.readParcelable(getClass().getClassLoader());
        this.recordfilesettings = source.readParcelable(getClass().getClassLoader());
    }

    public SvcDesfireFileTypeSpecificSettings(MifareDesfire.FileTypeSpecificSettings typeSpecificSettings)
    {
        // On a null source every field keeps its default, which means 0 and two nulls.
        if(null != typeSpecificSettings)
        {
            this.dataFileSettings = typeSpecificSettings.dataFileSettings;
            // For a non-null source both nested wrappers are created, whichever file type the
            // settings belong to.
            this.valueFileSettings = new SvcDesfireValueFileSettings(typeSpecificSettings.valueFileSettings);
            this.recordfilesettings = new SvcDesfireRecordFileSettings(typeSpecificSettings.recordfilesettings);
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
        dest.writeInt(dataFileSettings);
        // writeParcelable accepts null, so an object built from a null source can still be
        // parcelled.
        dest.writeParcelable(this.valueFileSettings, 0);
        dest.writeParcelable(this.recordfilesettings, 0);
    }

}
