/*
 * Turns a batch of decode results from the scanning library into one SvcScanDataCollection and
 * pushes it to the owning scanner's notifier. Each decode packet becomes its own SvcScanData with
 * a cloned byte array, a label type and a timestamp shared by all packets of the same result.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.util.Log;

import com.symbol.scanning.ScanResult;
import com.symbol.scanning.Scanner;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

class SvcDecodeCallback implements Scanner.DecodeCallback {

    private String TAG = SvcDecodeCallback.class.getCanonicalName();

    SvcScanner scanner;

    SvcDecodeCallback(SvcScanner scanner) {
        this.scanner = scanner;
    }

    public void onDecode(List<ScanResult> scanResults) {
        Log.d(TAG, "Entering - onDecode");

        if (scanner != null) {

            // A SOFT_ONCE trigger falls back to HARD as soon as data arrives, so one soft trigger
            // yields one read.
            if (scanner.mTriggerType == SvcScanner.TriggerType.SOFT_ONCE) {
                scanner.mTriggerType = SvcScanner.TriggerType.HARD;
            }

            SvcScanDataCollection scanDataCollection = new SvcScanDataCollection();
            // setResult is never changed, so result is set to SUCCESS for every ScanResult, and an
            // empty list leaves result at its default.
            boolean setResult = false;

            for (ScanResult scanResult : scanResults) {

                // set result only if it is successful or
                // if result is not set at all
                if (!setResult) {
                    scanDataCollection.result = ScannerResults.SUCCESS;
                }

                scanDataCollection.friendlyName = scanner.scannerInfo.friendlyName;

                List<byte[]> scanPackets = scanResult.getDecodePackets();
                Calendar cal = Calendar.getInstance();
                Timestamp currentTimestamp = new Timestamp(cal.getTime().getTime());

                for (byte[] arr : scanPackets) {
                    SvcScanData scanData = new SvcScanData();
                    // Cloning keeps the delivered bytes from sharing an array with the scanning
                    // library.
                    scanData.rawData = arr.clone();
                    scanData.labelType = SvcScannerUtils.getLabelType(scanResult.getLabelType());
                    scanData.timeStamp = currentTimestamp.toString();
                    scanDataCollection.scanData.add(scanData);
                }

            }// for...SCAN RESULTS

            scanner.callCancelReadOnKeyUp = false;

            // Locks on this callback instance, so data notifications sent through it don't
            // overlap.
            synchronized (this) {
                scanner.notifier.notify(scanDataCollection);
            }

            Log.d(TAG, "Leaving - onDecode");

        }// if...scanner is NOT null

    }// onDecode
}
