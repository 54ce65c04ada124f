/*
 * Combines master-key settings and application key settings into one Parcelable. It is built
 * either from the middleware KeySettings object or from a Parcel. Both parts are nested
 * Parcelables, written master first and then application, and read back in that order.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrobex.securemw.mifaredesfire.MifareDesfire;

public class SvcDesfireKeySettings implements Parcelable
{

    private static final String TAG = SvcDesfireAppKeySettings.class.getSimpleName();

    public SvcDesfireMasterKeySettingsType masterkeySettings;
    public SvcDesfireAppKeySettings appkeySettings;

    public SvcDesfireKeySettings(Parcel source) {
        // readParcelable returns null for a part that was written as null, as happens after
        // construction from a null source.
        this.masterkeySettings = source.readParcelable(getClass().getClassLoader());
        this.appkeySettings = source.readParcelable(getClass().getClassLoader());
    }

    public SvcDesfireKeySettings() {

    }

    public static final Creator<SvcDesfireKeySettings> CREATOR = new Creator<SvcDesfireKeySettings>() {
        @Override
        public SvcDesfireKeySettings createFromParcel(Parcel source) {
            return new SvcDesfireKeySettings(source);
        }

        @Override
        public SvcDesfireKeySettings[] newArray(int size) {
            return new SvcDesfireKeySettings[size];
        }
    };

    public SvcDesfireKeySettings(MifareDesfire.KeySettings keySettings) {
        // With a null source both parts stay null. With a non-null source, its appkeySettings must
        // be non-null, because the SvcDesfireAppKeySettings constructor reads that object's fields
        // directly.
        if (null != keySettings) {
            this.masterkeySettings = new SvcDesfireMasterKeySettingsType(keySettings.masterkeySettings);
            this.appkeySettings = new SvcDesfireAppKeySettings(keySettings.appkeySettings);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.masterkeySettings, 0);
        dest.writeParcelable(this.appkeySettings, 0);
    }
}
