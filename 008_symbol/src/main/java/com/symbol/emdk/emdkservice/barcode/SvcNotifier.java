/*
 * Delivers scan data, scan status and connection changes to registered remote callbacks. Each
 * notify overload stores its argument in a field, then calls every listener on the caller's
 * thread. The scanner-based constructor serves data and status listeners, and the manager-based
 * one serves connection listeners. An overload whose owner is unset does nothing.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.os.RemoteException;

class SvcNotifier extends Thread {

    enum NotifyType {
        DATA, STATUS, CONNECTION, UNDEFINED
    }

    boolean isNotifierThreadRunning = false;

    boolean terminateNotifer        = false;

    private SvcStatusData         statusData;

    private SvcConnectionStatus   connectionStatus;

    private SvcScanDataCollection scanData;

    private SvcBarcodeManager     barcodeManager;

    private SvcScanner            scanner;

    SvcNotifier(SvcBarcodeManager barcodeManager) {
        this.barcodeManager = barcodeManager;
    }

    SvcNotifier(SvcScanner scanner) {
        this.scanner = scanner;
    }

    /**
     * A null collection is dropped without reaching any listener.
     */
    void notify(SvcScanDataCollection scanData) {
        if (scanData != null) {
            this.scanData = scanData;
            notifyScanData();
        }
    }

    void notify(SvcStatusData statusData) {
        if (statusData != null) {
            this.statusData = statusData;
            notifyScanStatus();
        }
    }

    void notify(SvcConnectionStatus connectionStatus) {
        if (connectionStatus != null) {
            this.connectionStatus = connectionStatus;
            notifyConnectionStatus();
        }
    }

    private void notifyScanData() {
        if (scanner != null && scanner.dataListenerCallbacks != null) {
            // Null entries in the listener list are skipped.
            for (ISvcScanDataCallback t : scanner.dataListenerCallbacks) {
                if (t != null) {
                    // A RemoteException from one listener is printed and the loop moves on, so one
                    // failed remote callback doesn't keep the others from getting the data.
                    try {
                        t.onData(scanData);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void notifyScanStatus() {
        if (scanner != null && scanner.statusListenerCallbacks != null) {
            for (ISvcScanStatusCallback t : scanner.statusListenerCallbacks) {
                if (t != null) {
                    try {
                        t.onStatus(statusData);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void notifyConnectionStatus() {
        // Only a notifier built with a SvcBarcodeManager gets past this check, so one built with a
        // scanner drops connection changes.
        if (barcodeManager != null && barcodeManager.connectionListenerCallbacks != null) {
            for (ISvcScanConnectionCallback t : barcodeManager.connectionListenerCallbacks) {
                if (t != null) {
                    try {
                        t.onConnectionChange(connectionStatus);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
