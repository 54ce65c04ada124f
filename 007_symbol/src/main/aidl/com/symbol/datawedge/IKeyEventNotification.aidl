// ScanningService's binder for the keyboard (input method) client (ScanningBinder): it registers
// its IIMSCallback and passes on the trigger and back keys.
package com.symbol.datawedge;

import android.view.KeyEvent;
import com.symbol.datawedge.IIMSCallback;

interface IKeyEventNotification {
    void registerCallback(IIMSCallback callback);
    void unregisterCallback();
    boolean onKeyDown(int keyCode, in KeyEvent event);
    boolean onKeyUp(int keyCode, in KeyEvent event);
}
