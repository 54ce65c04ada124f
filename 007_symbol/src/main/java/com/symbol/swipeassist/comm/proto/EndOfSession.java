/*
 * Message that ends a session and may carry a Messenger stored under MESSENGER_KEY.
 */
package com.symbol.swipeassist.comm.proto;

import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcelable;

import com.symbol.util.Log;

public class EndOfSession extends Dispatch {

    private static final String TAG = "EndOfSession";

    private Messenger messenger;

    public EndOfSession() {
        super(Protocol.END_OF_SESSION, Protocol.MESSENGER_KEY);
    }

    public EndOfSession(Messenger messenger) {
        this();
        this.messenger = messenger;
    }

    @Override
    public boolean deserialize(Bundle bundle) {
        try {
            // The class loader is set before getParcelable so the bundle can rebuild the
            // Messenger. Any exception returns false, and Protocol.parse then drops the message. A
            // missing key leaves messenger null but still reports success.
            bundle.setClassLoader(Messenger.class.getClassLoader());
            this.messenger = bundle.getParcelable(getDataKey());
            Log.d(TAG, String.format("deserialize: settings: %s", this.messenger));
        } catch (Exception e) {
            Log.w(TAG, String.format("deserialize(%s)", bundle), e);
            return false;
        }
        return true;
    }

    public Parcelable getData() {
        return messenger;
    }

}
