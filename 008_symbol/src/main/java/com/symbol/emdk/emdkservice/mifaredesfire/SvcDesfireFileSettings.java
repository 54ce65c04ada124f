/*
 * Describes one file's settings (file type, communication mode, access rights and type-specific
 * settings) and carries them across a Parcel. It is built either from the middleware FileSettings
 * object, whose type and communication values are integers turned into enum constants, or read
 * back from a Parcel. The access rights and type-specific settings are separate nested
 * Parcelables, each built from the matching middleware sub-object and written after the two enum
 * ordinals.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.securemw.mifaredesfire.MifareDesfire;

public class SvcDesfireFileSettings implements Parcelable
{
    private static String TAG  = SvcDesfireFileSettings.class.getSimpleName();
    public SvcDesfireFileType fileType;
    public SvcDesfireFileCommMode commMode;
    public SvcDesfireFileAccessRights accessRights;
    public SvcDesfireFileTypeSpecificSettings typeSpecificSettings;

    public SvcDesfireFileSettings(Parcel source)
    {
        // The int is used as an index into the enum's declared constants, so a value outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException.
        this.fileType = SvcDesfireFileType.values()[source.readInt()];

        // Mode value 3 maps to ENCIPHERED, other values map by ordinal
        int nativeMode = source.readInt();
        if(nativeMode == 3)
            this.commMode = SvcDesfireFileCommMode.ENCIPHERED;
        else {
            // For example, 0 gives values()[0]; the special case for 3 is checked first, so 3
            // never reaches this index.
            this.commMode = SvcDesfireFileCommMode.values()[nativeMode];
        }
        this.accessRights = source.readParcelable(getClass().getClassLoader());
        this.typeSpecificSettings = source.readParcelable(getClass().getClassLoader());
    }

    public SvcDesfireFileSettings()
    {
    }

    public static final Creator<SvcDesfireFileSettings> CREATOR = new Creator<SvcDesfireFileSettings>()
    {
        @Override
        public SvcDesfireFileSettings createFromParcel(Parcel source)
        {
            return new SvcDesfireFileSettings(source);
        }

        @Override
        public SvcDesfireFileSettings[] newArray(int size)
        {
            return new SvcDesfireFileSettings[size];
        }
    };

    public SvcDesfireFileSettings(MifareDesfire.FileSettings fileSettings)
    {
        // Uses the same index-by-ordinal conversion as the Parcel constructor. fileSettings must
        // be non-null because its fields are read without a check.
        this.fileType = SvcDesfireFileType.values()[fileSettings.fileType];

        if(fileSettings.commSettings == 3)
            this.commMode = SvcDesfireFileCommMode.ENCIPHERED;
        else
            this.commMode = SvcDesfireFileCommMode.values()[fileSettings.commSettings];

        // Both wrapper constructors accept a null sub-object and leave their own fields at
        // defaults in that case.
        this.accessRights = new SvcDesfireFileAccessRights(fileSettings.accessRights);
        this.typeSpecificSettings = new SvcDesfireFileTypeSpecificSettings(fileSettings.typeSpecificSettings);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each enum is written as its ordinal, which the Parcel constructor indexes back into
        // values(). Reordering the enum constants therefore changes what a stored ordinal means.
        dest.writeInt(this.fileType.ordinal());
        dest.writeInt(this.commMode.ordinal());
        dest.writeParcelable(this.accessRights, 0);
        dest.writeParcelable(this.typeSpecificSettings, 0);
    }
}
