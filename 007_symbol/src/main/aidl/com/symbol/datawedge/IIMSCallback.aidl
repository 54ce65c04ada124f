// The keyboard (input method) client's callback: KeystrokePlugin injects the formatted data
// through it, and ScanningService tells it when the scanner's viewfinder runs.
package com.symbol.datawedge;

import android.os.Bundle;

interface IIMSCallback {
    void inject(String data, in Bundle params);
    void setVFRunning(boolean running);
}
