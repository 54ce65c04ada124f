/*
 * Carries a Settings parcelable stored under SETTINGS_KEY. It is also the base for the
 * current-settings and acknowledgement messages, which change only the type code and share this
 * parsing.
 */
package com.symbol.swipeassist.comm.proto;

import android.os.Bundle;
import android.os.Parcelable;

import com.symbol.swipeassist.config.Settings;
import com.symbol.util.Log;

public class SetSettings extends Dispatch {

    private static final String TAG = "SetSettings";

    private Settings settings;

    public SetSettings() {
        super(Protocol.SET_SETTINGS, Protocol.SETTINGS_KEY);
    }

    public SetSettings(Settings settings) {
        this();
        this.settings = settings;
    }

    @Override
    public boolean deserialize(Bundle bundle) {
        try {
            // The class loader must be set before getParcelable to rebuild Settings. A thrown
            // exception returns false, while a missing key gives null settings and true.
            bundle.setClassLoader(Settings.class.getClassLoader());
            this.settings = bundle.getParcelable(getDataKey());
            Log.d(TAG, String.format("deserialize: settings: %s", this.settings));
        } catch (Exception e) {
            Log.w(TAG, String.format("deserialize(%s)", bundle), e);
            return false;
        }
        return true;
    }

    public Parcelable getData() {
        return settings;
    }

}
