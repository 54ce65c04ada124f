/*
 * Reply to a version request, carrying a Version parcelable. It is stored under the literal key
 * "version_key", which is not one of the keys defined in Protocol.
 */
package com.symbol.swipeassist.comm.proto;

import android.os.Bundle;
import android.os.Parcelable;

import com.symbol.swipeassist.config.Version;
import com.symbol.util.Log;

public class GetVersionResponse extends Dispatch {

    private static final String TAG = "GetVersionResponse";

    private Version version;

    public GetVersionResponse() {
        super(Protocol.GET_VERSION_RESPONSE, "version_key");
    }

    public GetVersionResponse(Version version) {
        this();
        this.version = version;
    }

    @Override
    public boolean deserialize(Bundle bundle) {
        try {
            // The class loader lets the bundle rebuild the Version. Any exception returns false,
            // so parse discards the message, while a missing key leaves version null and still
            // succeeds.
            bundle.setClassLoader(Version.class.getClassLoader());
            version = bundle.getParcelable(getDataKey());
            Log.d(TAG, String.format("deserialize: version: %s", version));
        } catch (Exception e) {
            Log.w(TAG, String.format("deserialize(%s)", bundle), e);
            return false;
        }
        return true;
    }

    public Parcelable getData() {
        return version;
    }

    public Version getVersion() {
        // The cast holds because getData returns the version field.
        return (Version)getData();
    }

}
