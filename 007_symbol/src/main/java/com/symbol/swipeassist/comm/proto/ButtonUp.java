/*
 * Message for a button release with no payload; deserialize accepts any bundle and always
 * succeeds.
 */
package com.symbol.swipeassist.comm.proto;

import android.os.Bundle;

public class ButtonUp extends Dispatch {

    public ButtonUp() {
        super(Protocol.BUTTON_UP);
    }

    @Override
    public boolean deserialize(Bundle bundle) {
        return true;
    }

}
