/*
 * Builds a parcelable snapshot of a scanner connection change by translating the scanning
 * library's ScannerInfo and connection enum into the service's own ConnectionState and
 * SvcScannerInfo values. The main constructor fills the SvcScannerInfo field by field. Each lookup
 * sits in its own try block, so one failing field leaves the rest filled. The scanner's index is
 * found by matching friendly names against the library's scanner list. writeToParcel and the
 * Parcel constructor must stay in step: the state ordinal goes first, then the nested
 * SvcScannerInfo.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.emdk.emdkservice.barcode.SvcBarcodeManager.DeviceIdentifier;
import com.symbol.emdk.emdkservice.barcode.SvcScannerInfo.DeviceType;
import com.symbol.scanning.Scanner;
import com.symbol.scanning.Scanner.ScannerConnection;
import com.symbol.scanning.Scanner.ScannerExceptions;
import com.symbol.scanning.Scanner.ScannerInfo;
import com.symbol.scanning.Scanner.ScannerInfo.ScannerClass;

public class SvcConnectionStatus implements Parcelable {

    /**
     * Enumeration of CONNECTED/DISCONNECTED state
     */
    public static enum ConnectionState {
        /**
         * CONNECTED state
         */
        CONNECTED,
        /**
         * DISCONNECTED state
         */
        DISCONNECTED
    }

    /**
     * Null after the no-argument constructor, and writeToParcel calls ordinal() on it, so it must
     * be set before the object is parcelled.
     */
    ConnectionState connectionState;

    /**
     * Starts as a fresh SvcScannerInfo so the main constructor can assign its fields directly; the
     * Parcel constructor replaces it with the instance read back.
     */
    SvcScannerInfo scannerInfo = new SvcScannerInfo();

    SvcConnectionStatus() {
    }

    /**
     * Any connection value other than SCANNER_CONNECTED, including null, maps to DISCONNECTED.
     */
    SvcConnectionStatus(ScannerInfo si, ScannerConnection connectionState) {
        if (connectionState == ScannerConnection.SCANNER_CONNECTED)
            this.connectionState = ConnectionState.CONNECTED;
        else
            this.connectionState = ConnectionState.DISCONNECTED;
        try {
            // Setting Scanner Info
            scannerInfo.isConnected = si.isScannerConnected;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // friendlyName is read outside any try block, and the index search and the camera check
        // below also read si.friendlyName, so si itself must not be null.
        scannerInfo.friendlyName = si.friendlyName;

        // Setting Scanner ID
        int numberOfScanners = Scanner.getNumberOfScanners();

        // Walks the library's scanner list and records the first index whose friendly name equals
        // si.friendlyName, ignoring case; if nothing matches, scannerIndex keeps whatever
        // SvcScannerInfo already held.
        for (int i = 0; i < numberOfScanners; i++) {

            try {
                Scanner.ScannerInfo scannerInfo2 = Scanner.getScannerInfo(i);

                if (scannerInfo2.friendlyName.equalsIgnoreCase(si.friendlyName)) {
                    // match found
                    scannerInfo.scannerIndex = i;
                    break;
                }
            } catch (ScannerExceptions e) {
                e.printStackTrace();
            }
        }

        try {
            scannerInfo.isDefaultScanner = si.defaultScanner;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // A null model number leaves the existing value in place rather than copying null over
            // it.
            if (si.modelNumber != null)
                scannerInfo.modelNumber = si.modelNumber;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (si.decoderType != null) {
                // Decoder types other than 1D and 2D leave decoderType unchanged.
                if (si.decoderType == Scanner.ScannerInfo.DecoderType.DECODER_1D)
                    scannerInfo.decoderType = SvcScannerInfo.DecoderType.ONE_DIMENSIONAL;
                else if (si.decoderType == Scanner.ScannerInfo.DecoderType.DECODER_2D)
                    scannerInfo.decoderType = SvcScannerInfo.DecoderType.TWO_DIMENSIONAL;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (si.scannerType != null) {
                // Both Bluetooth SSI and Bluetooth RS6000 report BLUETOOTH_SSI as the connection
                // type, and the RS6000 difference shows up only in deviceIdentifier below;
                // unlisted types leave connectionType unchanged.
                if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL)
                    scannerInfo.connectionType = SvcScannerInfo.ConnectionType.INTERNAL;
                else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_SERIAL_SSI)
                    scannerInfo.connectionType = SvcScannerInfo.ConnectionType.SERIAL_SSI;
                else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_USB)
                    scannerInfo.connectionType = SvcScannerInfo.ConnectionType.USB;
                else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_SSI)
                    scannerInfo.connectionType = SvcScannerInfo.ConnectionType.BLUETOOTH_SSI;
                else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_RS6000)
                    scannerInfo.connectionType = SvcScannerInfo.ConnectionType.BLUETOOTH_SSI;
                else if (si.scannerType == ScannerInfo.ScannerType.SCANNER_PLUGABLE_SSI)
                    scannerInfo.connectionType = SvcScannerInfo.ConnectionType.PLUGGABLE_SSI;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            if (si.scannerClass != null) {
                if (si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_CAMERA) {
                    // A camera-class scanner whose friendly name is "2D imager", in any letter
                    // case, is reported as IMAGER, and any other camera-class name is reported as
                    // CAMERA.
                    if (si.friendlyName.compareToIgnoreCase("2D imager") == 0)
                        scannerInfo.deviceType = DeviceType.IMAGER;
                    else
                        scannerInfo.deviceType = DeviceType.CAMERA;
                } else if (si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER)
                    scannerInfo.deviceType = DeviceType.IMAGER;
                else if (si.scannerClass == ScannerClass.SCANNER_CLASS_LASER)
                    scannerInfo.deviceType = DeviceType.LASER;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // The identifier depends on the pair of type and class: for example,
            // SCANNER_SERIAL_SSI with SCANNER_CLASS_LASER gives INTERNAL_LASER1, while
            // SCANNER_PLUGABLE_SSI with SCANNER_CLASS_IMAGER matches no branch and gives
            // UNDEFINED. If either value is null, deviceIdentifier is not touched at all.
            if (si.scannerType != null && si.scannerClass != null) {

                // Setting deviceIdentifier
                if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL
                        && si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER) {
                    scannerInfo.deviceIdentifier = DeviceIdentifier.INTERNAL_IMAGER1;
                } else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_SERIAL_SSI
                        && si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER) {
                    // Serial SSI imagers share the INTERNAL_IMAGER1 identifier with internal
                    // imagers, just as serial SSI lasers share INTERNAL_LASER1 below.
                    scannerInfo.deviceIdentifier = DeviceIdentifier.INTERNAL_IMAGER1;
                } else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL
                        && si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_CAMERA) {
                    scannerInfo.deviceIdentifier = DeviceIdentifier.INTERNAL_CAMERA1;
                } else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL
                        && si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_LASER) {
                    scannerInfo.deviceIdentifier = DeviceIdentifier.INTERNAL_LASER1;
                } else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_SERIAL_SSI
                        && si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_LASER) {
                    scannerInfo.deviceIdentifier = DeviceIdentifier.INTERNAL_LASER1;
                } else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_SSI
                        && si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER) {
                    scannerInfo.deviceIdentifier = DeviceIdentifier.BT_IMAGER1;
                } else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_RS6000
                        && si.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER) {
                    scannerInfo.deviceIdentifier = DeviceIdentifier.BLUETOOTH_IMAGER_RS6000;
                } else if (si.scannerType == ScannerInfo.ScannerType.SCANNER_PLUGABLE_SSI
                        && si.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_LASER) {
                    scannerInfo.deviceIdentifier = DeviceIdentifier.PLUGGABLE_LASER1;
                } else
                    scannerInfo.deviceIdentifier = DeviceIdentifier.UNDEFINED;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    @Override
    public int describeContents() {
        // Nothing to do
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the enum's ordinal, which the read side uses as an index into values(), so
        // reordering ConnectionState changes what existing parcels decode to.
        dest.writeInt(connectionState.ordinal());
        dest.writeParcelable(scannerInfo, flags);
    }

    public static final Parcelable.Creator<SvcConnectionStatus> CREATOR =
            new Parcelable.Creator<SvcConnectionStatus>() {
                public SvcConnectionStatus createFromParcel(Parcel source) {
                    return new SvcConnectionStatus(source);
                }

                public SvcConnectionStatus[] newArray(int size) {
                    return new SvcConnectionStatus[size];
                }
            };

    SvcConnectionStatus(Parcel source) {
        // Reads in the same order writeToParcel wrote: the state ordinal first, then the nested
        // SvcScannerInfo loaded with that class's class loader.
        connectionState = ConnectionState.values()[source.readInt()];
        scannerInfo = source.readParcelable(SvcScannerInfo.class.getClassLoader());
    }
}
