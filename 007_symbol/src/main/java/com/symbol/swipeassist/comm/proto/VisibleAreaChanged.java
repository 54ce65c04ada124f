/*
 * Announces a new visible area as an Android Rect stored under AREA_KEY.
 */
package com.symbol.swipeassist.comm.proto;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;

import com.symbol.util.Log;

public class VisibleAreaChanged extends Dispatch {

    private static final String TAG = "VisibleAreaChanged";

    private Rect area;

    public VisibleAreaChanged() {
        super(Protocol.VISIBLE_AREA_CHANGED, Protocol.AREA_KEY);
    }

    public VisibleAreaChanged(Rect state) {
        this();
        this.area = state;
    }

    @Override
    public boolean deserialize(Bundle bundle) {
        try {
            // Rect is itself Parcelable, so the bundle can rebuild it once the class loader is
            // set. Exceptions return false, and a missing key gives a null area with success.
            bundle.setClassLoader(Rect.class.getClassLoader());
            this.area = bundle.getParcelable(getDataKey());
            Log.d(TAG, String.format("deserialize: state: %s", this.area));
        } catch (Exception e) {
            Log.w(TAG, String.format("deserialize(%s)", bundle), e);
            return false;
        }
        return true;
    }

    public Parcelable getData() {
        return area;
    }

}
