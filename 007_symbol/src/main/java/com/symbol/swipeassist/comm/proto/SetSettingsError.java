/*
 * Reports a settings failure, carrying an Error parcelable stored under ERROR_KEY, with the type
 * code SETTINGS_ERROR.
 */
package com.symbol.swipeassist.comm.proto;

import android.os.Bundle;
import android.os.Parcelable;

import com.symbol.swipeassist.config.Error;
import com.symbol.util.Log;

public class SetSettingsError extends Dispatch {

    private static final String TAG = "SetSettingsError";

    private Error error;

    public SetSettingsError() {
        super(Protocol.SETTINGS_ERROR, Protocol.ERROR_KEY);
    }

    public SetSettingsError(Error error) {
        this();
        this.error = error;
    }

    @Override
    public boolean deserialize(Bundle bundle) {
        try {
            // The class loader lets the bundle rebuild Error. Any exception returns false so the
            // message is dropped, while a missing key gives a null error and still succeeds.
            bundle.setClassLoader(Error.class.getClassLoader());
            this.error = bundle.getParcelable(getDataKey());
            Log.d(TAG, String.format("deserialize: error: %s", this.error));
        } catch (Exception e) {
            Log.w(TAG, String.format("deserialize(%s)", bundle), e);
            return false;
        }
        return true;
    }

    @Override
    public Parcelable getData() {
        return error;
    }

}
