// Stand-in for the device scanner library's scanner description (com.symbol.scanning.ScannerInformation), as the admin
// interface (com.symbol.scanning.admin) lists scanners; used by 008_symbol's notification feature.
package com.symbol.scanning;

public class ScannerInformation {
    public String mFriendlyName;
    public String mModelNumber;
    /** A Scanner.ScannerInfo.ScannerType name, e.g. SCANNER_BLUETOOTH_RS6000. */
    public String mScannerType;
    /** 1 connected, 0 not. */
    public int mIsConnected;
    /** Whether the scanner takes admin settings (beeper, LED, vibrator). */
    public boolean isAdminSupportAvailable;

    public ScannerInformation(String friendlyName, String modelNumber, String scannerType, boolean adminSupport) {
        mFriendlyName = friendlyName;
        mModelNumber = modelNumber;
        mScannerType = scannerType;
        isAdminSupportAvailable = adminSupport;
    }
}
