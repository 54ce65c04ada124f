/*
 * Reports a change of scanner status, carrying a ScannerState parcelable stored under
 * SCANNER_STATE_KEY.
 */
package com.symbol.swipeassist.comm.proto;

import android.os.Bundle;
import android.os.Parcelable;

import com.symbol.swipeassist.comm.ScannerState;
import com.symbol.util.Log;

public class ScannerStateChanged extends Dispatch {

    private static final String TAG = "ScannerStateChanged";

    private ScannerState state;

    public ScannerStateChanged() {
        super(Protocol.SCANNER_STATE_CHANGED, Protocol.SCANNER_STATE_KEY);
    }

    public ScannerStateChanged(ScannerState state) {
        this();
        this.state = state;
    }

    @Override
    public boolean deserialize(Bundle bundle) {
        try {
            // The class loader is set first so the bundle can rebuild ScannerState through its
            // CREATOR. An exception returns false and Protocol.parse discards the message, while a
            // missing key only leaves state null.
            bundle.setClassLoader(ScannerState.class.getClassLoader());
            this.state = bundle.getParcelable(getDataKey());
            Log.d(TAG, String.format("deserialize: state: %s", this.state));
        } catch (Exception e) {
            Log.w(TAG, String.format("deserialize(%s)", bundle), e);
            return false;
        }
        return true;
    }

    public Parcelable getData() {
        return state;
    }

}
