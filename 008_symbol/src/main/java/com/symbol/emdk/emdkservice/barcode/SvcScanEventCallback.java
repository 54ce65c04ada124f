/*
 * Receives scan-state and connection events from the scanning library and turns them into
 * SvcStatusData or SvcConnectionStatus notifications. A callback built with a SvcScanner handles
 * scan events and updates that scanner's enabled flag, internal state, pending-scan and trigger
 * fields before notifying. One built with a SvcBarcodeManager handles connection changes. Repeated
 * IDLE or WAITING reports are suppressed by comparing against scannerStateInternal, and heap
 * figures are logged on every scan event.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.os.Debug;
import android.util.Log;

import com.symbol.emdk.emdkservice.barcode.SvcStatusData.ScannerStates;
import com.symbol.scanning.Scanner;
import com.symbol.scanning.Scanner.ScanStatus;
import com.symbol.scanning.Scanner.ScannerConnection;
import com.symbol.scanning.Scanner.ScannerInfo;

import java.text.DecimalFormat;

class SvcScanEventCallback implements Scanner.ScanEventCallback {

    private String          TAG        = SvcScanEventCallback.class.getCanonicalName();
    SvcScanner              mScanner;
    SvcBarcodeManager       mBarcodeManager;

    SvcScanEventCallback(SvcScanner scanner) {
        mScanner = scanner;
    }

    SvcScanEventCallback(SvcBarcodeManager barcodeManager) {
        mBarcodeManager = barcodeManager;
        Log.d(TAG, "SvcScanEventCallback::barcodeManager");
    }

    /**
     * Relies on mBarcodeManager, which only the SvcBarcodeManager constructor sets.
     */
    public void onConnectionChange(Scanner scanner, ScannerConnection connectionState,
            ScannerInfo scannerInfo, int previousScannerId) {

        SvcConnectionStatus connectionStatus = new SvcConnectionStatus(scannerInfo, connectionState);

        // Locks on this callback instance so connection notifications from it are sent one at a
        // time.
        synchronized (this) {
            mBarcodeManager.notifier.notify(connectionStatus);
        }
    }
    
    public void onScanEvent(Scanner scanner, ScanStatus sstatus) {

        if (mScanner != null) {
            // Only IDLE and ENABLED change isEnabled; SCANNING and WAITFORTRIGGER leave it as it
            // was.
            switch (sstatus) {
            case SCAN_STATUS_IDLE:
                mScanner.isEnabled = false;
                break;
            case SCAN_STATUS_ENABLED:
                mScanner.isEnabled = true;
                break;
            }
        }

        if (mScanner != null) {
            Log.d(TAG, "onScanEvent...STATUS: " + sstatus.toString());
            
            SvcStatusData statusData = null;

            // Logs heap usage on every scan event, before the status switch runs.
            logHeap(TAG+"_HL");
            
            switch (sstatus) {
            case SCAN_STATUS_IDLE:
                statusData = new SvcStatusData();
                statusData.friendlyName = mScanner.scannerInfo.friendlyName;
                statusData.scannerState = ScannerStates.DISABLED;

                mScanner.scannerStateInternal = ScannerStates.DISABLED;

                break;
            case SCAN_STATUS_ENABLED:
                mScanner.isEnabled = true;
                // Reports IDLE only when the state changes, so a scanner that is already IDLE gets
                // no repeat notification; a scan still pending at that point is closed, and a
                // SOFT_ONCE trigger reverts to HARD.
                if (ScannerStates.IDLE != mScanner.scannerStateInternal) {
                    statusData = new SvcStatusData();
                    statusData.friendlyName = mScanner.scannerInfo.friendlyName;
                    statusData.scannerState = ScannerStates.IDLE;

                    mScanner.scannerStateInternal = ScannerStates.IDLE;

                    if (mScanner.isScanPending) {
                        mScanner.isScanPending = false;

                        if (mScanner.mTriggerType == SvcScanner.TriggerType.SOFT_ONCE) {
                            mScanner.mTriggerType = SvcScanner.TriggerType.HARD;
                        }

                        mScanner.callCancelReadOnKeyUp = false;
                    }
                }
                break;
            case SCAN_STATUS_SCANNING:
                statusData = new SvcStatusData();
                statusData.friendlyName = mScanner.scannerInfo.friendlyName;
                statusData.scannerState = ScannerStates.SCANNING;

                mScanner.scannerStateInternal = ScannerStates.SCANNING;
                break;
            case SCAN_STATUS_WAITFORTRIGGER:
                // Holds the scanner's asyncObj lock while reading and flipping hardTriggerToggle.
                synchronized (mScanner.asyncObj) {
                    // With the toggle off, the scanner is reported IDLE and the pending read is
                    // cancelled; with it on, WAITING is reported unless it is already current, and
                    // the toggle is flipped off. For example, with the toggle true, the first
                    // WAITFORTRIGGER reports WAITING and sets it false, and a second
                    // WAITFORTRIGGER then reports IDLE and cancels the read.
                    if (!mScanner.hardTriggerToggle) {
                        statusData = new SvcStatusData();
                        statusData.friendlyName = mScanner.scannerInfo.friendlyName;
                        statusData.scannerState = ScannerStates.IDLE;

                        mScanner.scannerStateInternal = ScannerStates.IDLE;

                        mScanner.isScanPending = false;

                        if (null != mScanner.sfScannerObj) {
                            mScanner.sfScannerObj.scanCancelRead();
                        } else {
                            Log.d(TAG, "mScanner.sfScannerObj is null");
                        }
                    } else {
                        if (ScannerStates.WAITING != mScanner.scannerStateInternal) {
                            statusData = new SvcStatusData();
                            statusData.friendlyName = mScanner.scannerInfo.friendlyName;
                            statusData.scannerState = ScannerStates.WAITING;

                            mScanner.scannerStateInternal = ScannerStates.WAITING;
                        }
                        mScanner.hardTriggerToggle = mScanner.hardTriggerToggle ? false : true;
                    }
                    // The break sits inside the synchronized block, so the lock is released as
                    // control leaves the switch, and the default case is not reached.
                    break;
                } // Synch block
            // Catches any status not listed above; statusData stays null and nothing is sent.
            default:
                Log.d(TAG, "onScanEvent...default case reached!");
                break;
            }// switch

            // Null means no state change to report, as with a repeated ENABLED while the scanner
            // is already IDLE.
            if (statusData != null) {
                Log.d(TAG, "onScanEvent...Triggering: " + statusData.scannerState.toString());

                synchronized (this) {
                    mScanner.notifier.notify(statusData);
                }

            }
        }// if...mScanner is NOT null
    }// onScanEvent
    
	public void logHeap(String string) {
		// Converts byte counts to megabytes by dividing by 1048576 (1024 × 1024); for example,
		// 3145728 bytes gives 3.00 MB here and 3072.00 KB in the KB figures.
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize())
				/ new Double((1048576));
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
	
		Double allocatedKB = new Double(Debug.getNativeHeapAllocatedSize())
				/ new Double((1024));
		Double availableKB = new Double(Debug.getNativeHeapSize()) / 1024.0;
		Double freeKB = new Double(Debug.getNativeHeapFreeSize()) / 1024.0;
	
		// Always prints two decimal places, so whole values appear as 3.00.
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
	
		int pid = android.os.Process.myPid();
	
		Log.d("tag", string + " > debug. =========SVC SS MANAGER======== PID: "
				+ pid);
		Log.d("tag", string + " > debug.heap native: allocated "
				+ df.format(allocatedKB) + "KB of " + df.format(availableKB)
				+ "KB (" + df.format(freeKB) + "KB free)");
		Log.d("tag", string + " > debug.heap native: allocated "
				+ df.format(allocated) + "MB of " + df.format(available)
				+ "MB (" + df.format(free) + "MB free)");
		
		// The Runtime figures are divided as longs before being wrapped in Double, so the fraction
		// is dropped first: 3500000 bytes prints as 3.00MB.
		Log.d("tag", string + " > debug.memory: allocated: "
				+ df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of "
				+ df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + "MB ("
				+ df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) + "MB free)");
		Log.d("tag", string + " > debug.memory: allocated: "
				+ df.format(new Double(Runtime.getRuntime().totalMemory()/1024)) + "KB of "
				+ df.format(new Double(Runtime.getRuntime().maxMemory()/1024)) + "KB ("
				+ df.format(new Double(Runtime.getRuntime().freeMemory()/1024)) + "KB free)");

	}
}// class
