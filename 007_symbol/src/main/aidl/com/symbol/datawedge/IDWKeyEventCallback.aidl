// Key events that DWServiceBinder forwards, while the app is disabled, to the client that
// registered for them with IDWServiceBinder.registerKeyEvent (part 008's scanner service).
package com.symbol.datawedge;

import android.view.KeyEvent;

interface IDWKeyEventCallback {
    boolean onKeyDown(int keyCode, in KeyEvent event);
    boolean onKeyUp(int keyCode, in KeyEvent event);
}
