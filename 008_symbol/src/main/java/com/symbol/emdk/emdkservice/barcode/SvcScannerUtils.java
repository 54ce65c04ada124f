/*
 * Converts what the scanning library reports into this service's own types. It builds
 * SvcScannerInfo records from library ScannerInfo objects, keeps the supported-scanner list in
 * step with connects and disconnects, and maps numeric result codes and label-type strings to
 * enums. Two lookup tables are built once in static initializers and are only read afterwards.
 * getSupportedScanners and updateSupportedScanners both go through getScannerInfo, which converts
 * one scanner field by field. Fields that may be missing from the scanner library are checked for
 * by reflection before they are read.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.symbol.emdk.emdkservice.barcode.SvcScanData.LabelType;
import com.symbol.scanning.Scanner;
import com.symbol.scanning.Scanner.ScannerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
class SvcScannerUtils {

    private static String TAG = SvcScannerUtils.class.getCanonicalName();

    /**
     * Maps each ScannerResults constant's numeric value to the constant, for getScannerResult. If
     * two constants shared a value, the one later in values() order would win, because put
     * overwrites.
     */
    private static Map<Integer, ScannerResults> scannerResultsLookUp =  null;

    static {
        // Any exception here is ignored, leaving only the entries added before it.
        try {
            final ScannerResults[] vals = ScannerResults.values();
            scannerResultsLookUp = new HashMap<>(vals.length);
            for (ScannerResults scnRes : vals){
                scannerResultsLookUp.put(scnRes.getValue(), scnRes);
            }
        }
        catch(Exception ex){
            //ignore
        }
    }

    /**
     * Keys are the exact label-type strings reported for a decode. Many symbologies have two
     * spellings, a hyphenated one and a spaced or mixed-case one, and both map to the same enum.
     * Lookup is case-sensitive, so "label-type-upca" would not match.
     */
    private static Map<String, LabelType> LabelMap = null;

    static {
            // Filled in a temporary map and published only at the end as an unmodifiable view, so
            // the shared table cannot be changed after class initialization.
            final HashMap<String, LabelType> tempMap = new HashMap<>();
            tempMap.put("LABEL-TYPE-AUSPOSTAL", LabelType.AUSPOSTAL);
            // For example, both "LABEL-TYPE-AUSPOSTAL" and "LABEL-TYPE-Australian Postal" decode
            // to AUSPOSTAL.
            tempMap.put("LABEL-TYPE-Australian Postal",LabelType.AUSPOSTAL);

            tempMap.put("LABEL-TYPE-AZTEC", LabelType.AZTEC);
            tempMap.put("LABEL-TYPE-BOOKLAND", LabelType.BOOKLAND);
            tempMap.put("LABEL-TYPE-CANPOSTAL", LabelType.CANPOSTAL);
            tempMap.put("LABEL-TYPE-Canadian Postal", LabelType.CANPOSTAL);

            tempMap.put("LABEL-TYPE-CHINESE-2OF5", LabelType.CHINESE_2OF5);
            tempMap.put("LABEL-TYPE-CHINESE 2OF5",LabelType.CHINESE_2OF5);

            tempMap.put("LABEL-TYPE-CODABAR", LabelType.CODABAR);
            tempMap.put("LABEL-TYPE-CODE11", LabelType.CODE11);
            tempMap.put("LABEL-TYPE-CODE128", LabelType.CODE128);
            tempMap.put("LABEL-TYPE-CODE32", LabelType.CODE32);
            tempMap.put("LABEL-TYPE-CODE39", LabelType.CODE39);
            tempMap.put("LABEL-TYPE-CODE93", LabelType.CODE93);

            tempMap.put("LABEL-TYPE-COMPOSITE-AB", LabelType.COMPOSITE_AB);
            tempMap.put("LABEL-TYPE-COMPOSITE AB",LabelType.COMPOSITE_AB);
            tempMap.put("LABEL-TYPE-COMPOSITE-C", LabelType.COMPOSITE_C);
            tempMap.put("LABEL-TYPE-COMPOSITE C",LabelType.COMPOSITE_C);

            tempMap.put("LABEL-TYPE-COUPON", LabelType.COUPON);

            tempMap.put("LABEL-TYPE-D2OF5", LabelType.D2OF5);
            tempMap.put("LABEL-TYPE-Discrete 2of5",LabelType.D2OF5);

            tempMap.put("LABEL-TYPE-DATABAR-COUPON", LabelType.DATABAR_COUPON);
            tempMap.put("LABEL-TYPE-DATABAR COUPON",LabelType.DATABAR_COUPON);
            tempMap.put("LABEL-TYPE-DATAMATRIX", LabelType.DATAMATRIX);
            tempMap.put("LABEL-TYPE-DUTCHPOSTAL", LabelType.DUTCHPOSTAL);
            tempMap.put("LABEL-TYPE-Dutch Postal",LabelType.DUTCHPOSTAL);
            tempMap.put("LABEL-TYPE-EAN128", LabelType.EAN128);
            tempMap.put("LABEL-TYPE-EAN13", LabelType.EAN13);
            tempMap.put("LABEL-TYPE-EAN8", LabelType.EAN8);

            tempMap.put("LABEL-TYPE-GS1-DATABAR", LabelType.GS1_DATABAR);
            tempMap.put("LABEL-TYPE-GS1 DATABAR",LabelType.GS1_DATABAR);
            tempMap.put("LABEL-TYPE-GS1-DATABAR-EXP", LabelType.GS1_DATABAR_EXP);
            tempMap.put("LABEL-TYPE-GS1 DataBar Expanded",LabelType.GS1_DATABAR_EXP);
            tempMap.put("LABEL-TYPE-GS1-DATABAR-LIM", LabelType.GS1_DATABAR_LIM);
            tempMap.put("LABEL-TYPE-GS1 DataBar Limited", LabelType.GS1_DATABAR_LIM);

            tempMap.put("LABEL-TYPE-HAN XIN", LabelType.HANXIN);
            tempMap.put("LABEL-TYPE-I2OF5", LabelType.I2OF5);
            tempMap.put("LABEL-TYPE-Interleaved 2of5", LabelType.I2OF5);
            tempMap.put("LABEL-TYPE-IATA2OF5", LabelType.IATA2OF5);
            tempMap.put("LABEL-TYPE-ISBT128", LabelType.ISBT128);
            tempMap.put("LABEL-TYPE-JAPPOSTAL", LabelType.JAPPOSTAL);
            tempMap.put("LABEL-TYPE-Japanese Postal", LabelType.JAPPOSTAL);

            tempMap.put("LABEL-TYPE-KOREAN-3OF5", LabelType.KOREAN_3OF5);
            tempMap.put("LABEL-TYPE-KOREAN 3OF5",LabelType.KOREAN_3OF5);

            tempMap.put("LABEL-TYPE-MAIL MARK", LabelType.MAILMARK);

            tempMap.put("LABEL-TYPE-MATRIX-2OF5", LabelType.MATRIX_2OF5);
            tempMap.put("LABEL-TYPE-MATRIX 2OF5",LabelType.MATRIX_2OF5);

            tempMap.put("LABEL-TYPE-MAXICODE", LabelType.MAXICODE);
            tempMap.put("LABEL-TYPE-MICROPDF", LabelType.MICROPDF);
            tempMap.put("LABEL-TYPE-MICROQR", LabelType.MICROQR);
            tempMap.put("LABEL-TYPE-MSI", LabelType.MSI);
            tempMap.put("LABEL-TYPE-OCR", LabelType.OCR);
            tempMap.put("LABEL-TYPE-PDF417", LabelType.PDF417);
            tempMap.put("LABEL-TYPE-QRCODE", LabelType.QRCODE);
            tempMap.put("LABEL-TYPE-SIGNATURE", LabelType.SIGNATURE);
            tempMap.put("LABEL-TYPE-TLC39", LabelType.TLC39);
            tempMap.put("LABEL-TYPE-TRIOPTIC39", LabelType.TRIOPTIC39);
            tempMap.put("LABEL-TYPE-UKPOSTAL", LabelType.UKPOSTAL);
            tempMap.put("LABEL-TYPE-UK Postal",LabelType.UKPOSTAL);
            tempMap.put("LABEL-TYPE-UPCA", LabelType.UPCA);
            tempMap.put("LABEL-TYPE-UPCE0", LabelType.UPCE0);
            tempMap.put("LABEL-TYPE-UPCE1", LabelType.UPCE1);

            tempMap.put("LABEL-TYPE-US4STATE", LabelType.US4STATE);
            // US4STATE and US4STATE-FICS are separate keys. Because matching is exact,
            // "LABEL-TYPE-US4STATE" never resolves to US4STATE_FICS.
            tempMap.put("LABEL-TYPE-US4STATE-FICS", LabelType.US4STATE_FICS);
            tempMap.put("LABEL-TYPE-US4STATE FICS", LabelType.US4STATE_FICS);
            tempMap.put("LABEL-TYPE-USPLANET", LabelType.USPLANET);
            tempMap.put("LABEL-TYPE-US Planet", LabelType.USPLANET);
            tempMap.put("LABEL-TYPE-USPOSTNET", LabelType.USPOSTNET);
            tempMap.put("LABEL-TYPE-US Postnet", LabelType.USPOSTNET);

            LabelMap = Collections.unmodifiableMap(tempMap);
    }

    /**
     * Rebuilds the caller's list in place for library indexes 0 to n-1, creating a fresh record
     * for each. An index for which getScannerInfo returns null is skipped, so a record's list
     * position can be lower than its scannerIndex. With n of zero or less, the list ends up empty.
     */
    static void getSupportedScanners(Context context, ArrayList<SvcScannerInfo> availableScannersList) {

        // Clearing the list rather than replacing it means every holder of this list reference
        // sees the new contents.
        availableScannersList.clear();

        Log.d(TAG, "start - getNumberOfScanners");
        int n = com.symbol.scanning.Scanner.getNumberOfScanners();
        Log.d(TAG, "end - getNumberOfScanners");

        for(int index = 0; index < n ; index++) {
            // Passing null for si makes getScannerInfo ask the library by index, and passing null
            // for the target makes it allocate a new record.
            SvcScannerInfo scannerInfo = SvcScannerUtils.getScannerInfo(index, null, null);
            if(scannerInfo != null) {
                Log.d("dd:getSupportedScanners", "" + index + " : " + scannerInfo.connectionType);
                availableScannersList.add(scannerInfo);
            }
        }
    }

    /**
     * Keeps the supported-scanner list in step with a connection change. On disconnect it removes
     * the first record whose friendlyName matches ignoring case; if nothing matches, the list is
     * unchanged. On connect it appends a record built from si.
     */
    static void updateSupportedScanners(SvcBarcodeManager barcodeManager,
                                        com.symbol.scanning.Scanner.ScannerInfo si,
                                        boolean connectionState){

        if(!connectionState){
            for (SvcScannerInfo scannerInfo : barcodeManager.supportedScanners) {
                if (scannerInfo.friendlyName.equalsIgnoreCase(si.friendlyName)){
                    // The break right after remove stops the for-each loop from advancing its
                    // iterator over the list it just changed.
                    barcodeManager.supportedScanners.remove(scannerInfo);
                    break;
                }
            }
        }else{
            // The new record's scannerIndex is the list size before the append. For example, with
            // two scanners listed, the newcomer gets index 2. Because si is supplied, no library
            // lookup by index is made.
            SvcScannerInfo scannerInfo = getScannerInfo( barcodeManager.supportedScanners.size(), si, null);
            barcodeManager.supportedScanners.add(scannerInfo);
        }
    }

    /**
     * Fills the target record, or a new one when the target is null, from si, or from the library
     * by scnIndex when si is null. It returns null only when no target was given and the library
     * returns no info. A reused target keeps any field whose source value is absent or unmapped. A
     * ScannerExceptions is logged and the record is returned as filled so far, which may be
     * partial.
     */
    static SvcScannerInfo getScannerInfo(  int scnIndex,
                                           final com.symbol.scanning.Scanner.ScannerInfo si,
                                           SvcScannerInfo scannerInfo){
        try{
            com.symbol.scanning.Scanner.ScannerInfo scannerInfo1 = si;
            if(scannerInfo1 == null) {
                Log.d(TAG, "start - getScannerInfo");
                scannerInfo1 = com.symbol.scanning.Scanner.getScannerInfo(scnIndex);
                Log.d(TAG, "end - getScannerInfo");
            }

            if(scannerInfo1 != null) {
                if(scannerInfo == null) {
                    scannerInfo = new SvcScannerInfo();
                }
                try{
                    // Caught on its own, so a failure reading the connection flag does not stop
                    // the rest of the conversion.
                    scannerInfo.isConnected = scannerInfo1.isScannerConnected;
                }catch (Throwable ex) {
                    ex.printStackTrace();
                }

                scannerInfo.friendlyName = scannerInfo1.friendlyName;

                // The index stored is always the parameter, not anything the library reports.
                scannerInfo.scannerIndex = scnIndex;

                // Only ever set to true here. A reused record that was already the default stays
                // the default.
                if (scannerInfo1.defaultScanner) {
                    scannerInfo.isDefaultScanner = true;
                }

                final Class<ScannerInfo> scSCK = ScannerInfo.class;

                //modelNumber may be missing from the scanner library
                try {
                    // getField throws NoSuchFieldException when the loaded ScannerInfo class has
                    // no public field of that name. Control then goes to the catch before the
                    // field is read.
                    scSCK.getField("modelNumber");
                    if(null != scannerInfo1.modelNumber){
                        scannerInfo.modelNumber = scannerInfo1.modelNumber;
                    }
                } catch (NoSuchFieldException e) {
                    // Not available
                }

                //decoderType may be missing from the scanner library
                try{
                    scSCK.getField("decoderType");
                    if(null != scannerInfo1.decoderType){
                        // Decoder types other than 1D and 2D leave decoderType as it was.
                        if(scannerInfo1.decoderType == ScannerInfo.DecoderType.DECODER_1D){
                            scannerInfo.decoderType = SvcScannerInfo.DecoderType.ONE_DIMENSIONAL;
                        }else if(scannerInfo1.decoderType == ScannerInfo.DecoderType.DECODER_2D){
                            scannerInfo.decoderType = SvcScannerInfo.DecoderType.TWO_DIMENSIONAL;
                        }
                    }
                } catch (NoSuchFieldException e) {
                    // Not available
                }

                //scannerType may be missing from the scanner library
                try{
                    scSCK.getField("scannerType");
                    if(null != scannerInfo1.scannerType){
                        // Both Bluetooth SSI and Bluetooth RS6000 map to the BLUETOOTH_SSI
                        // connection type. Scanner types not listed, such as USB's counterparts
                        // not named here, leave connectionType unchanged.
                        if(scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_INTERNAL)
                            scannerInfo.connectionType = SvcScannerInfo.ConnectionType.INTERNAL;
                        else if(scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_SERIAL_SSI)
                            scannerInfo.connectionType = SvcScannerInfo.ConnectionType.SERIAL_SSI;
                        else if(scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_USB)
                            scannerInfo.connectionType = SvcScannerInfo.ConnectionType.USB;
                        else if(scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_BLUETOOTH_SSI)
                            scannerInfo.connectionType = SvcScannerInfo.ConnectionType.BLUETOOTH_SSI;
                        else if(scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_BLUETOOTH_RS6000)
                            scannerInfo.connectionType = SvcScannerInfo.ConnectionType.BLUETOOTH_SSI;
                        else if(scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_PLUGABLE_SSI)
                            scannerInfo.connectionType = SvcScannerInfo.ConnectionType.PLUGGABLE_SSI;
                    }

                } catch (NoSuchFieldException e) {
                    // Not available
                }

                // Unlike the other fields, deviceType is reset before mapping, so a reused record
                // never keeps an old device type.
                scannerInfo.deviceType = SvcScannerInfo.DeviceType.UNDEFINED;
                if(null != scannerInfo1.scannerClass){
                    if (scannerInfo1.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_CAMERA){
                        scannerInfo.deviceType = SvcScannerInfo.DeviceType.CAMERA ;
                        // A camera-class scanner whose friendly name equals "2D imager", ignoring
                        // case, is reported as IMAGER instead of CAMERA.
                        if(scannerInfo1.friendlyName.compareToIgnoreCase("2D imager") == 0){
                            scannerInfo.deviceType = SvcScannerInfo.DeviceType.IMAGER;
                        }
                    }else if (scannerInfo1.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER) {
                        scannerInfo.deviceType = SvcScannerInfo.DeviceType.IMAGER;
                    }
                    else if (scannerInfo1.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_LASER) {
                        scannerInfo.deviceType = SvcScannerInfo.DeviceType.LASER;
                    }
                }

                // deviceIdentifier is assigned only when both scanner type and class are known.
                // Otherwise a reused record keeps its previous identifier, and a new one keeps its
                // default. Internal and serial SSI imagers share INTERNAL_IMAGER1, and internal
                // and serial SSI lasers share INTERNAL_LASER1.
                if (scannerInfo1.scannerType != null && scannerInfo1.scannerClass != null) {
                    if(scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_INTERNAL &&
                            scannerInfo1.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER){
                        scannerInfo.deviceIdentifier = SvcBarcodeManager.DeviceIdentifier.INTERNAL_IMAGER1;

                    } else if( scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_SERIAL_SSI &&
                            scannerInfo1.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER){
                        scannerInfo.deviceIdentifier = SvcBarcodeManager.DeviceIdentifier.INTERNAL_IMAGER1;

                    } else if (scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_INTERNAL &&
                            scannerInfo1.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_CAMERA){
                        scannerInfo.deviceIdentifier = SvcBarcodeManager.DeviceIdentifier.INTERNAL_CAMERA1;
                    } else if( scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_INTERNAL &&
                            scannerInfo1.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_LASER){
                        scannerInfo.deviceIdentifier = SvcBarcodeManager.DeviceIdentifier.INTERNAL_LASER1;
                    } else if( scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_SERIAL_SSI &&
                            scannerInfo1.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_LASER){
                        scannerInfo.deviceIdentifier = SvcBarcodeManager.DeviceIdentifier.INTERNAL_LASER1;
                    } else if(containsScannerTypeField("SCANNER_BLUETOOTH_SSI") &&
                            scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_BLUETOOTH_SSI &&
                            scannerInfo1.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER){
                        // Reached only when containsScannerTypeField finds SCANNER_BLUETOOTH_SSI
                        // among the enum's names. The && chain evaluates that name check before
                        // comparing against the constant.
                        scannerInfo.deviceIdentifier = SvcBarcodeManager.DeviceIdentifier.BT_IMAGER1;
                    } else if (containsScannerTypeField("SCANNER_BLUETOOTH_RS6000")  &&
                            scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_BLUETOOTH_RS6000 &&
                            scannerInfo1.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER){
                        scannerInfo.deviceIdentifier = SvcBarcodeManager.DeviceIdentifier.BLUETOOTH_IMAGER_RS6000;
                    } else if(containsScannerTypeField("SCANNER_PLUGABLE_SSI") &&
                            scannerInfo1.scannerType == ScannerInfo.ScannerType.SCANNER_PLUGABLE_SSI &&
                            scannerInfo1.scannerClass == ScannerInfo.ScannerClass.SCANNER_CLASS_LASER){
                        // Only a pluggable SSI laser gets an identifier. A pluggable imager falls
                        // through to UNDEFINED.
                        scannerInfo.deviceIdentifier = SvcBarcodeManager.DeviceIdentifier.PLUGGABLE_LASER1;
                    } else{
                        // Any other type and class pair, for example a USB imager or an internal
                        // camera over serial SSI, ends up UNDEFINED.
                        scannerInfo.deviceIdentifier = SvcBarcodeManager.DeviceIdentifier.UNDEFINED;
                    }
                }
            }
        }
        catch (com.symbol.scanning.Scanner.ScannerExceptions e) {
            Log.d(TAG, "Caught exception : " + e.getMessage());
        }
        return scannerInfo;
    }

    /**
     * Does a linear, case-sensitive scan of the ScannerType constant names on every call. It
     * returns false when no constant has exactly that name.
     */
    private static boolean containsScannerTypeField(String name) {
        for (ScannerInfo.ScannerType c : ScannerInfo.ScannerType.values()) {
            if (c.name().equals(name)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Translates a numeric result code through the table built at class load. A code that no
     * ScannerResults constant reports, for example one the library adds later, becomes UNDEFINED
     * rather than null.
     */
    static ScannerResults getScannerResult(int errCode){
        ScannerResults rv = scannerResultsLookUp.get(errCode);
        if(rv==null)
            rv = ScannerResults.UNDEFINED;

        return rv;
    }

    /**
     * Does an exact-key lookup in LabelMap. A null string or one not in the table yields
     * UNDEFINED, so callers never receive null.
     */
    static LabelType getLabelType(String sfLabelType){
        LabelType rv = LabelType.UNDEFINED;
        LabelType tmp = LabelMap.get(sfLabelType);
        if(tmp!=null)
            rv = tmp;
        return rv;

    }
}
