package com.symbol.emdk.emdkservice.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

/**
 * Scanner configuration. Holds the reader-specific parameter groups (laser and camera)
 * together with their enums, which read, write and persist scanner settings through the helper.
 */
public class SvcScannerConfig implements Parcelable {

    /**
     * Helper through which the reader classes read, write and report errors for scanner
     * parameters; the inner classes reach it through the enclosing instance.
     */
    SvcScannerConfigHelper scannerConfigHelper;

    /**
     * <code>0</code> - Low power mode
     * <code>1</code> - Optimized power mode
     * <code>2</code> - High power mode
     * <code>3</code> - Always on
     */
    public enum PowerMode {
        /**
         * Each id equals its ordinal (0 to 3). LaserSpecific.getAllParams turns a raw power_mode
         * value into a constant by indexing values(), so reordering or renumbering these constants
         * changes what a raw value decodes to.
         */
        LOW(0), OPTIMIZED(1), HIGH(2), ALWAYS_ON(3);

        private final int id;

        PowerMode(int val) {
            this.id = val;
        }

        int getValue() {
            return id;
        }
    }

    /**
     * <code>0</code> - Disable inverse 1D
     * <code>1</code> - Enable inverse 1D
     * <code>2</code> - Auto inverse 1D
     */
    public enum Inverse1DMode {
        DISABLED(0), ENABLED(1), AUTO(2);

        private final int id;

        Inverse1DMode(int val) {
            this.id = val;
        }

        int getValue() {
            return id;
        }
    }

    /**
     * Valid illumination modes are off and on (torch).
     */
    public enum IlluminationMode {
        /**
         * getValue gives the string written to the scanner, so ON is sent as "torch". Reading back
         * compares "off" and "torch" ignoring case.
         */
        OFF("off"), ON("torch");

        private final String id;

        IlluminationMode(String val) {
            this.id = val;
        }

        String getValue() {
            return id;
        }
    }

    /**
     * Valid viewfinder modes are enabled and static reticle.
     */
    public enum ViewFinderMode {
        /**
         * Ids 1 and 2 are what the scanner gets, but the parcel carries ordinals 0 and 1. These
         * are two separate encodings.
         */
        ENABLED(1), STATIC_RECTICLE(2);

        private final int id;

        ViewFinderMode(int val) {
            this.id = val;
        }

        int getValue() {
            return id;
        }
    }

    /**
     * Linear security levels, sent to the scanner as values 1 to 4.
     */
    public enum LinearSecurityLevel {
        /**
         * The scanner gets ids 1 to 4, while the parcel carries ordinals 0 to 3. Both switches in
         * getAllParams must list the same numbers as these ids.
         */
        SHORT_OR_CODABAR(1), ALL_TWICE(2), LONG_AND_SHORT(3), ALL_THRICE(4);

        private final int id;

        LinearSecurityLevel(int val) {
            this.id = val;
        }
    }

    /**
     * <code>0</code> - Dual trigger mode
     * <code>5</code> - Continuous trigger mode
     */
    public enum AimType {
        /**
         * The scanner gets ids 0 and 5, while the parcel carries ordinals 0 and 1. Inserting or
         * reordering constants changes the parcel encoding but not the scanner one.
         */
        DUALTRIGGER(0), CONTINUOUSTRIGGER(5);

        private final int id;

        AimType(int val) {
            this.id = val;
        }
    }

    /**
     * This class has the settings specific to a scanner reader/type, that is laser or camera.
     */
    public class ReaderParams {

        /**
         * This class has properties for all the settings specific to a reader type.
         */
        public class ReaderSpecific {
            /**
             * This class has settings related to the Laser Reader
             */
            public class LaserSpecific {
                public int beamTimer;
                public int differentSymbolTimeout;
                public int sameSymbolTimeout;
                private final String PARAM_POWER_MODE = "power_mode";
                private final String POWER_MODE_NAME = "readerParams.readerSpecific.laserSpecific.powerMode";

                /**
                 * Aim (trigger) type of the reader.
                 */
                public AimType aimType;
                /**
                 * Linear security level of the reader.
                 */
                public LinearSecurityLevel linearSecurityLevel;
                public Inverse1DMode inverse1DMode;
                /**
                 * Power mode of the reader.
                 */
                public PowerMode powerMode;

                /**
                 * These defaults stay in effect when a parameter is unsupported or its raw value
                 * is not recognised. beamTimer and the two timeouts default to 0.
                 */
                LaserSpecific() {
                    this.aimType = AimType.DUALTRIGGER;
                    this.linearSecurityLevel = LinearSecurityLevel.ALL_TWICE;
                    this.inverse1DMode = Inverse1DMode.DISABLED;
                    this.powerMode = PowerMode.OPTIMIZED;
                }

                /**
                 * Loads each laser setting the scanner reports as supported and records its
                 * lower-cased key in supportedParamList. Unsupported settings keep their current
                 * values. A ScannerExceptions from any read ends the method, so settings read
                 * before it stay updated and their keys stay recorded.
                 */
                void getAllParams() throws Scanner.ScannerExceptions {
                    int tempVal;

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("beam_timer")) {
                        this.beamTimer = scannerConfigHelper.getValue("beam_timer");
                        // Keys are lower-cased with a fixed locale so that lookups give the same
                        // result whatever the device locale is.
                        supportedParamList.put("readerParams.readerSpecific.laserSpecific.beamTimer".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("aim_type")) {
                        tempVal = scannerConfigHelper.getValue("aim_type");
                        // There is no default branch. A raw value other than 0 or 5 leaves aimType
                        // unchanged, but the key is still recorded as supported.
                        switch (tempVal) {
                            case 0:
                                this.aimType = AimType.DUALTRIGGER;
                                break;
                            case 5:
                                this.aimType = AimType.CONTINUOUSTRIGGER;
                                break;
                        }
                        supportedParamList.put("readerParams.readerSpecific.laserSpecific.aimType".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("same_barcode_timeout")) {
                        this.sameSymbolTimeout = scannerConfigHelper.getValue("same_barcode_timeout");
                        supportedParamList.put("readerParams.readerSpecific.laserSpecific.sameSymbolTimeout".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("different_barcode_timeout")) {
                        this.differentSymbolTimeout = scannerConfigHelper.getValue("different_barcode_timeout");
                        supportedParamList.put("readerParams.readerSpecific.laserSpecific.differentSymbolTimeout".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("linear_security_level")) {
                        tempVal = scannerConfigHelper.getValue("linear_security_level");
                        switch (tempVal) {
                            case 1:
                                this.linearSecurityLevel = LinearSecurityLevel.SHORT_OR_CODABAR;
                                break;
                            case 2:
                                this.linearSecurityLevel = LinearSecurityLevel.ALL_TWICE;
                                break;
                            case 3:
                                this.linearSecurityLevel = LinearSecurityLevel.LONG_AND_SHORT;
                                break;
                            case 4:
                                this.linearSecurityLevel = LinearSecurityLevel.ALL_THRICE;
                                break;
                        }
                        supportedParamList.put("readerParams.readerSpecific.laserSpecific.linearSecurityLevel".toLowerCase(Locale.ENGLISH),true);
                    }

                    // A value outside 0 to 2 leaves inverse1DMode unchanged, and the key is still
                    // recorded.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("inverse_1d_mode")) {
                        int retValue = scannerConfigHelper.getValue("inverse_1d_mode");
                        switch (retValue) {
                            case 0:
                                this.inverse1DMode = Inverse1DMode.DISABLED;
                                break;
                            case 1:
                                this.inverse1DMode = Inverse1DMode.ENABLED;
                                break;
                            case 2:
                                this.inverse1DMode = Inverse1DMode.AUTO;
                                break;
                        }
                        supportedParamList.put("readerParams.readerSpecific.laserSpecific.inverse1DMode".toLowerCase(Locale.ENGLISH),true);
                    }
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("power_mode")) {
                        int pm = scannerConfigHelper.getValue("power_mode");
                        // This only works because PowerMode ids equal ordinals. A raw value
                        // outside 0 to 3 throws ArrayIndexOutOfBoundsException instead of
                        // ScannerExceptions.
                        this.powerMode = PowerMode.values()[pm];
                        supportedParamList.put("readerParams.readerSpecific.laserSpecific.powerMode".toLowerCase(Locale.ENGLISH),true);
                    }

                }

                /**
                 * Sends only the settings that differ from prev, which is normally the last
                 * applied snapshot. Each setting has its own try block, so a failure is passed to
                 * checkError with that setting's key. The remaining settings are still tried
                 * unless checkError throws SvcScannerException.
                 */
                void setAllParams(LaserSpecific prev) throws SvcScannerException {

                    try {
                        if (prev.beamTimer != this.beamTimer)
                            scannerConfigHelper.setValue("beam_timer", this.beamTimer);
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.laserSpecific.beamTimer");
                    }

                    // Enums are compared by identity. This works because each constant is a single
                    // instance.
                    try {
                        if (prev.aimType != this.aimType)
                            scannerConfigHelper.setValue("aim_type", this.aimType.id);
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.laserSpecific.aimType");
                    }

                    try {
                        if (prev.sameSymbolTimeout != this.sameSymbolTimeout)
                            scannerConfigHelper.setValue("same_barcode_timeout", this.sameSymbolTimeout);
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.laserSpecific.sameSymbolTimeout");
                    }

                    try {
                        if (prev.differentSymbolTimeout != this.differentSymbolTimeout)
                            scannerConfigHelper.setValue("different_barcode_timeout", this.differentSymbolTimeout);
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.laserSpecific.differentSymbolTimeout");
                    }

                    try {
                        if (prev.linearSecurityLevel != this.linearSecurityLevel)
                            scannerConfigHelper.setValue("linear_security_level", this.linearSecurityLevel.id);
                    } catch (Scanner.ScannerExceptions se) {
                            scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.laserSpecific.linearSecurityLevel");
                        }

                    try {
                        if (prev.inverse1DMode != this.inverse1DMode)
                            scannerConfigHelper.setValue("inverse_1d_mode", this.inverse1DMode.getValue());
                    } catch (Scanner.ScannerExceptions se) {
                            scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.laserSpecific.inverse1DMode");
                        }

                    try {
                        if (prev.powerMode != this.powerMode)
                            scannerConfigHelper.setValue("power_mode", this.powerMode.getValue());
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.laserSpecific.powerMode");
                    }
                }

                /**
                 * Copies every field from objSrc so this object can act as prev for the next
                 * setAllParams. Enum fields share constants, which are immutable. A field left out
                 * here would be resent or skipped on the wrong basis.
                 */
                void saveAllParams(LaserSpecific objSrc) {
                    this.beamTimer = objSrc.beamTimer;
                    this.linearSecurityLevel = objSrc.linearSecurityLevel;
                    this.inverse1DMode = objSrc.inverse1DMode;
                    this.powerMode = objSrc.powerMode;
                    this.aimType = objSrc.aimType;
                    this.sameSymbolTimeout = objSrc.sameSymbolTimeout;
                    this.differentSymbolTimeout = objSrc.differentSymbolTimeout;
                }

                /**
                 * Reads fields in exactly the order writeToParcel writes them. Changing one order
                 * without the other shifts every later field.
                 */
                public void readFromParcel(Parcel parcel) {
                    this.beamTimer = parcel.readInt();
                    // Enums arrive as ordinals, not ids. For example, ALL_TWICE is stored as 1 and
                    // read back through values()[1]. An out-of-range int throws
                    // ArrayIndexOutOfBoundsException.
                    this.linearSecurityLevel = LinearSecurityLevel.values()[parcel.readInt()];
                    this.inverse1DMode = Inverse1DMode.values()[parcel.readInt()];
                    this.powerMode = PowerMode.values()[parcel.readInt()];
                    this.aimType = AimType.values()[parcel.readInt()];
                    this.sameSymbolTimeout = parcel.readInt();
                    this.differentSymbolTimeout = parcel.readInt();
                }

                /**
                 * Writes ordinals, not ids, for enum fields. The field order here is the parcel
                 * format that readFromParcel depends on.
                 */
                public void writeToParcel(Parcel parcel, int i) {
                    parcel.writeInt(this.beamTimer);
                    parcel.writeInt(this.linearSecurityLevel.ordinal());
                    parcel.writeInt(this.inverse1DMode.ordinal());
                    parcel.writeInt(this.powerMode.ordinal());
                    parcel.writeInt(this.aimType.ordinal());
                    parcel.writeInt(this.sameSymbolTimeout);
                    parcel.writeInt(this.differentSymbolTimeout);
                }
            }

            /**
             * This class has settings related to the Camera Reader.
             */
            public class CameraSpecific {
                public int beamTimer;
                public int differentSymbolTimeout;
                public int sameSymbolTimeout;

                /**
                 * Aim (trigger) type of the reader.
                 */
                public AimType aimType;

                /**
                 * Linear security level of the reader.
                 */
                public LinearSecurityLevel linearSecurityLevel;

                /**
                 * Represents if the illumination is to be turned on/off.
                 * OFF - no illumination <br>
                 * ON - torch illumination
                 */
                public IlluminationMode illuminationMode;
                public Inverse1DMode inverse1DMode;
                public ViewFinderMode viewfinderMode;

                /**
                 * As with the laser reader, these defaults survive unsupported or unrecognised
                 * parameters. The viewfinder starts as STATIC_RECTICLE.
                 */
                CameraSpecific() {
                    this.aimType = AimType.DUALTRIGGER;
                    this.linearSecurityLevel = LinearSecurityLevel.ALL_TWICE;
                    this.illuminationMode = IlluminationMode.OFF;
                    this.inverse1DMode = Inverse1DMode.DISABLED;
                    this.viewfinderMode = ViewFinderMode.STATIC_RECTICLE;
                }

                /**
                 * Follows the same rules as the laser reader: only supported settings are read,
                 * their keys are recorded lower-cased, unknown raw values leave fields unchanged,
                 * and the first ScannerExceptions ends the method.
                 */
                void getAllParams() throws Scanner.ScannerExceptions {

                    int tempVal;

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("beam_timer")) {
                        this.beamTimer = scannerConfigHelper.getValue("beam_timer");
                        supportedParamList.put("readerParams.readerSpecific.cameraSpecific.beamTimer".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("aim_type")) {
                        tempVal = scannerConfigHelper.getValue("aim_type");
                        switch (tempVal) {
                            case 0:
                                this.aimType = AimType.DUALTRIGGER;
                                break;
                            case 5:
                                this.aimType = AimType.CONTINUOUSTRIGGER;
                                break;
                        }
                        supportedParamList.put("readerParams.readerSpecific.cameraSpecific.aimType".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("same_barcode_timeout")) {
                        this.sameSymbolTimeout = scannerConfigHelper.getValue("same_barcode_timeout");
                        supportedParamList.put("readerParams.readerSpecific.cameraSpecific.sameSymbolTimeout".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("different_barcode_timeout")) {
                        this.differentSymbolTimeout = scannerConfigHelper.getValue("different_barcode_timeout");
                        supportedParamList.put("readerParams.readerSpecific.cameraSpecific.differentSymbolTimeout".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("linear_security_level")) {
                        tempVal = scannerConfigHelper.getValue("linear_security_level");
                        switch (tempVal) {
                            case 1:
                                this.linearSecurityLevel = LinearSecurityLevel.SHORT_OR_CODABAR;
                                break;
                            case 2:
                                this.linearSecurityLevel = LinearSecurityLevel.ALL_TWICE;
                                break;
                            case 3:
                                this.linearSecurityLevel = LinearSecurityLevel.LONG_AND_SHORT;
                                break;
                            case 4:
                                this.linearSecurityLevel = LinearSecurityLevel.ALL_THRICE;
                                break;
                        }
                        supportedParamList.put("readerParams.readerSpecific.cameraSpecific.linearSecurityLevel".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("illumination_mode")) {
                        // Illumination is the only setting read as a string rather than an int.
                        String retString = scannerConfigHelper.getValueAsString("illumination_mode");

                        // Any string other than "off" or "torch" leaves illuminationMode
                        // unchanged, but the key is still recorded.
                        if (retString.equalsIgnoreCase("off"))
                            this.illuminationMode = IlluminationMode.OFF;
                        else if (retString.equalsIgnoreCase("torch"))
                            this.illuminationMode = IlluminationMode.ON;
                        supportedParamList.put("readerParams.readerSpecific.cameraSpecific.illuminationMode".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("inverse_1d_mode")) {
                        int retValue = scannerConfigHelper.getValue("inverse_1d_mode");
                        switch (retValue) {
                            case 0:
                                this.inverse1DMode = Inverse1DMode.DISABLED;
                                break;
                            case 1:
                                this.inverse1DMode = Inverse1DMode.ENABLED;
                                break;
                            case 2:
                                this.inverse1DMode = Inverse1DMode.AUTO;
                                break;
                        }
                        supportedParamList.put("readerParams.readerSpecific.cameraSpecific.inverse1DMode".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("viewfinder_mode")) {
                        int retValue = scannerConfigHelper.getValue("viewfinder_mode");
                        // Only 1 and 2 are mapped. Any other value, including 0, leaves
                        // viewfinderMode unchanged.
                        switch (retValue) {
                            case 1:
                                this.viewfinderMode = ViewFinderMode.ENABLED;
                                break;
                            case 2:
                                this.viewfinderMode = ViewFinderMode.STATIC_RECTICLE;
                                break;
                        }
                        supportedParamList.put("readerParams.readerSpecific.cameraSpecific.viewfinderMode".toLowerCase(Locale.ENGLISH),true);
                    }

                }

                /**
                 * Sends only the camera settings that differ from prev, one try block each. A
                 * failure goes to checkError under that setting's camera key, and later settings
                 * are still tried unless checkError throws.
                 */
                void setAllParams(CameraSpecific prev) throws SvcScannerException {

                    try {
                        if (prev.beamTimer != this.beamTimer)
                            scannerConfigHelper.setValue("beam_timer", this.beamTimer);
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.cameraSpecific.beamTimer");
                    }

                    try {
                        if (prev.aimType != this.aimType)
                            scannerConfigHelper.setValue("aim_type", this.aimType.id);
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.cameraSpecific.aimType");
                    }

                    try {
                        if (prev.sameSymbolTimeout != this.sameSymbolTimeout)
                            scannerConfigHelper.setValue("same_barcode_timeout", this.sameSymbolTimeout);
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.cameraSpecific.sameSymbolTimeout");
                    }

                    try {
                        if (prev.differentSymbolTimeout != this.differentSymbolTimeout)
                            scannerConfigHelper.setValue("different_barcode_timeout", this.differentSymbolTimeout);
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.cameraSpecific.differentSymbolTimeout");
                    }

                    try {
                        if (prev.linearSecurityLevel != this.linearSecurityLevel)
                            scannerConfigHelper.setValue("linear_security_level",this.linearSecurityLevel.id);
                    } catch (Scanner.ScannerExceptions se) {
                            scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.cameraSpecific.linearSecurityLevel");
                        }

                    try {
                        // The string form is sent, such as "torch".
                        if (prev.illuminationMode != this.illuminationMode)
                            scannerConfigHelper.setValue("illumination_mode", this.illuminationMode.getValue());
                    } catch (Scanner.ScannerExceptions se) {
                            scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.cameraSpecific.illuminationMode");
                        }

                    try {
                        if (prev.inverse1DMode != this.inverse1DMode)
                            scannerConfigHelper.setValue("inverse_1d_mode", this.inverse1DMode.getValue());
                    } catch (Scanner.ScannerExceptions se) {
                            scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.cameraSpecific.inverse1DMode");
                        }

                    try {
                        // The id, 1 or 2, is sent, not the ordinal.
                        if(prev.viewfinderMode != this.viewfinderMode)
                            scannerConfigHelper.setValue("viewfinder_mode", this.viewfinderMode.getValue());
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.cameraSpecific.viewfinderMode");
                    }
                }

                /**
                 * Copies every camera field, including illuminationMode and viewfinderMode, so the
                 * copy can serve as prev for the next setAllParams.
                 */
                void saveAllParams(CameraSpecific objSrc) {
                    this.beamTimer = objSrc.beamTimer;
                    this.linearSecurityLevel = objSrc.linearSecurityLevel;
                    this.illuminationMode = objSrc.illuminationMode;
                    this.inverse1DMode = objSrc.inverse1DMode;
                    this.viewfinderMode = objSrc.viewfinderMode;
                    this.aimType = objSrc.aimType;
                    this.sameSymbolTimeout = objSrc.sameSymbolTimeout;
                    this.differentSymbolTimeout = objSrc.differentSymbolTimeout;
                }

                /**
                 * The order must match writeToParcel exactly. Enums are decoded from ordinals, so
                 * ViewFinderMode.ENABLED arrives as 0, not its id 1.
                 */
                public void readFromParcel(Parcel parcel) {
                    this.beamTimer = parcel.readInt();
                    this.linearSecurityLevel = LinearSecurityLevel.values()[parcel.readInt()];
                    this.illuminationMode = IlluminationMode.values()[parcel.readInt()];
                    this.inverse1DMode = Inverse1DMode.values()[parcel.readInt()];
                    this.viewfinderMode = ViewFinderMode.values()[parcel.readInt()];
                    this.aimType = AimType.values()[parcel.readInt()];
                    this.sameSymbolTimeout = parcel.readInt();
                    this.differentSymbolTimeout = parcel.readInt();
                }

                /**
                 * The field order here is the parcel format. Enum fields are written as ordinals.
                 */
                public void writeToParcel(Parcel parcel, int i) {
                    parcel.writeInt(this.beamTimer);
                    parcel.writeInt(this.linearSecurityLevel.ordinal());
                    parcel.writeInt(this.illuminationMode.ordinal());
                    parcel.writeInt(this.inverse1DMode.ordinal());
                    parcel.writeInt(this.viewfinderMode.ordinal());
                    parcel.writeInt(this.aimType.ordinal());
                    parcel.writeInt(this.sameSymbolTimeout);
                    parcel.writeInt(this.differentSymbolTimeout);
                }
            }
        }
    }

    /**
     * Keys are the lower-cased dotted parameter names, such as
     * "readerparams.readerspecific.laserspecific.beamtimer". The code shown only ever adds true
     * entries and never removes them.
     */
    public HashMap<String, Boolean> supportedParamList;

}
