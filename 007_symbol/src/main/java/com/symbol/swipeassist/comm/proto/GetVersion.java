/*
 * Request for the version with no payload; deserialize ignores the bundle and always succeeds.
 */
package com.symbol.swipeassist.comm.proto;

import android.os.Bundle;

public class GetVersion extends Dispatch {

    public GetVersion() {
        super(Protocol.GET_VERSION);
    }

    @Override
    public boolean deserialize(Bundle bundle) {
        return true;
    }

}
