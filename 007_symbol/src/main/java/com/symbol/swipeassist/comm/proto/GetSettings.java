/*
 * Request for settings with no payload; deserialize ignores the bundle and always succeeds.
 */
package com.symbol.swipeassist.comm.proto;

import android.os.Bundle;

public class GetSettings extends Dispatch {

    public GetSettings() {
        super(Protocol.GET_SETTINGS);
    }

    @Override
    public boolean deserialize(Bundle bundle) {
        return true;
    }

}
