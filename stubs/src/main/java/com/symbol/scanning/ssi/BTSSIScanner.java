/*
 * Stand-in for the device scanner library's Bluetooth SSI scanner (com.symbol.scanning.ssi
 * .BTSSIScanner). This device has no Bluetooth scanner, so no instance is ever opened; the type
 * and its event callback registration are there for the callers (008_symbol) to compile against.
 */
package com.symbol.scanning.ssi;

import com.symbol.scanning.Scanner;

public class BTSSIScanner extends Scanner {

    public interface BTScannerEventCallback {
        void onEnableFail();
        void onEstablishConectionTimeout();
    }

    private BTScannerEventCallback callback;

    protected BTSSIScanner(int index) {
        super(index);
    }

    public void registerBTScannerEventCallback(BTScannerEventCallback cb) {
        callback = cb;
    }

    public void unregisterBTScannerEventCallback(BTScannerEventCallback cb) {
        if (callback == cb)
            callback = null;
    }
}
