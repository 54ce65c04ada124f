/*
 * Message for a button press with no payload; deserialize ignores the bundle and always succeeds.
 */
package com.symbol.swipeassist.comm.proto;

import android.os.Bundle;

public class ButtonDown extends Dispatch {

    public ButtonDown() {
        super(Protocol.BUTTON_DOWN);
    }

    @Override
    public boolean deserialize(Bundle bundle) {
        return true;
    }

}
