package com.symbol.emdk.emdkservice.barcode;
import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

// This file is an excerpt of the SvcScannerConfig class. It holds the scanner's decoder
// settings: an enum of HanXin inverse modes and a nested DecoderParams class with one
// inner class per barcode decoder, each able to read, write, compare, copy and parcel its
// values.
public class SvcScannerConfig implements Parcelable {

    /**
     * Non-static inner class. Each decoder object needs an enclosing SvcScannerConfig and uses its
     * scannerConfigHelper and supportedParamList.
     */
    public class DecoderParams {

        /**
         * Holds the flag common to all decoders. Subclasses without their own initializer block
         * start with enabled false, the Java default.
         */
        abstract class BaseDecoder {
            public boolean enabled;
        }

        public class DataMatrix extends BaseDecoder {

            // default values
            {
                // DataMatrix, Ean13, Ean8 and Gs1Databar start enabled. The other decoders start
                // disabled.
                enabled = true;
            }

            DataMatrix() {
                super();
            }

            /**
             * Copies the scanner's current values into this object. It marks each key it read in
             * supportedParamList. Keys of unsupported parameters are never added, and none is ever
             * set to false here. A scanner failure goes to checkError without a parameter name.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_datamatrix")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_datamatrix");
                        // Keys are lowercased with Locale.ENGLISH so the result does not depend on
                        // the device's default locale. Lookups must lowercase the same way.
                        supportedParamList.put("decoderParams.dataMatrix.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            /**
             * Writes to the scanner only when the value differs from objCurrVal, so unchanged
             * settings cause no scanner call.
             */
            void setAllParams(final DataMatrix objCurrVal) throws SvcScannerException {
                try {
                    if (objCurrVal.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_datamatrix", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.dataMatrix.enabled");
                }
            }

            /**
             * Copies objSrc's value into this object without touching the scanner.
             */
            void saveAllParams(final DataMatrix objSrc) {
                enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {
                // Booleans travel as ints. Only 1 reads as true, and any other value reads as
                // false.
                enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                // Writes 1 for true and 0 for false, matching the read side.
                dest.writeInt(enabled ? 1 : 0);
            }

        }

        public class D2of5 extends BaseDecoder {

            // default values
            {
                // Instance initializers and field declarations run in textual order. These values
                // persist only because the fields below have no initializers of their own. Adding
                // one there would overwrite them.
                length1 = 0;
                length2 = 14;
                redundancy = true;
            }

            /**
             * Defaults come from the initializer block above, which runs before the constructor
             * body: length1 0, length2 14, redundancy true.
             */
            public int length1;
            public int length2;
            public boolean redundancy;

            D2of5() {
                super();
            }

            /**
             * All reads share one try block. If one read throws, the remaining D2of5 parameters
             * keep their previous values. The sub-parameters are read only when decoder_d2of5
             * itself is supported.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_d2of5")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_d2of5");
                        supportedParamList.put("decoderParams.d2of5.enabled".toLowerCase(Locale.ENGLISH), true);

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_d2of5_length1")) {
                            length1 = scannerConfigHelper.getValue("decoder_d2of5_length1");
                            supportedParamList.put("decoderParams.d2of5.length1".toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_d2of5_length2")) {
                            length2 = scannerConfigHelper.getValue("decoder_d2of5_length2");
                            supportedParamList.put("decoderParams.d2of5.length2".toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_d2of5_redundancy")) {
                            redundancy = scannerConfigHelper.getValueAsBoolean("decoder_d2of5_redundancy");
                            supportedParamList.put("decoderParams.d2of5.redundancy".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            /**
             * Pushes to the scanner only the fields that differ from objCurrVal, which holds the
             * values to compare against. Each field has its own try. Unless checkError throws, a
             * failure on one field does not stop the later ones.
             */
            void setAllParams(final D2of5 objCurrVal) throws SvcScannerException {
                try {
                    if (objCurrVal.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_d2of5", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.d2of5.enabled");
                }

                try {
                    if (objCurrVal.length1 != this.length1) {
                        scannerConfigHelper.setValue("decoder_d2of5_length1", this.length1);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    // The dotted name passed here matches the supportedParamList key before
                    // lowercasing. This tells checkError which setting failed.
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.d2of5.length1");
                }
                try {
                    if (objCurrVal.length2 != this.length2) {
                        scannerConfigHelper.setValue("decoder_d2of5_length2", this.length2);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.d2of5.length2");
                }
                try {
                    if (objCurrVal.redundancy != this.redundancy) {
                        scannerConfigHelper.setValue("decoder_d2of5_redundancy", this.redundancy);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.d2of5.redundancy");
                }
            }

            /**
             * Copies every field from objSrc, with no scanner access. A field added to the class
             * must be added here, to setAllParams and to both parcel methods.
             */
            void saveAllParams(final D2of5 objSrc) {
                enabled = objSrc.enabled;
                length1 = objSrc.length1;
                length2 = objSrc.length2;
                redundancy = objSrc.redundancy;
            }

            /**
             * The read order and count must mirror writeToParcel exactly: enabled, length1,
             * length2, redundancy. A mismatch shifts every later field in the parcel.
             */
            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                length1 = in.readInt();
                length2 = in.readInt();
                redundancy = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(length1);
                dest.writeInt(length2);
                dest.writeInt(redundancy ? 1 : 0);
            }

        }

        /**
         * Only the enable flag, which defaults to false.
         */
        public class CompositeC extends BaseDecoder {

            CompositeC() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_composite_c")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_composite_c");
                        supportedParamList.put("decoderParams.compositeC.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            void setAllParams(final CompositeC objCurrVal) throws SvcScannerException {
                try {
                    if (objCurrVal.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_composite_c", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.compositeC.enabled");
                }
            }

            void saveAllParams(final CompositeC objSrc) {
                enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
            }

        }

        public class DutchPostal extends BaseDecoder {

            DutchPostal() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_dutch_postal")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_dutch_postal");
                        supportedParamList.put("decoderParams.dutchPostal.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            void setAllParams(final DutchPostal objCurrVal) throws SvcScannerException {
                try {
                    if (objCurrVal.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_dutch_postal", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.dutchPostal.enabled");
                }
            }

            void saveAllParams(final DutchPostal objSrc) {
                enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
            }

        }

        public class MailMark extends BaseDecoder {

            MailMark() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_mailmark")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_mailmark");
                        supportedParamList.put("decoderParams.mailMark.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            void setAllParams(final MailMark objCurrVal) throws SvcScannerException {
                try {
                    if (objCurrVal.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_mailmark", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.mailMark.enabled");
                }
            }

            void saveAllParams(final MailMark objSrc) {
                enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
            }

        }

        public class HanXin extends BaseDecoder {

            // default values
            {
                // The default matches the value the switch in getAllParams falls back to.
                hanXinInverse = HanXinInverse.DISABLED;
            }

            public HanXinInverse hanXinInverse;

            HanXin() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                int tempVal;

                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_hanxin")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_hanxin");
                        supportedParamList.put("decoderParams.hanXin.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                    // Checked on its own, not inside the decoder_hanxin check. The inverse mode is
                    // read even when the enable flag is not supported.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_hanxin_inverse")) {
                        tempVal = scannerConfigHelper.getValue("decoder_hanxin_inverse");

                        // Maps the scanner's integer to the enum. Any value other than 0, 1 or 2
                        // is read as DISABLED rather than failing.
                        switch (tempVal) {
                            case 0:
                                hanXinInverse = HanXinInverse.DISABLED;
                                break;
                            case 1:
                                hanXinInverse = HanXinInverse.ENABLED;
                                break;
                            case 2:
                                hanXinInverse = HanXinInverse.AUTO;
                                break;
                            default:
                                hanXinInverse = HanXinInverse.DISABLED;
                                break;
                        }

                        // After lowercasing, this key equals the one for
                        // decoderParams.hanXin.hanXinInverse, so the spelling case here does not
                        // matter.
                        supportedParamList.put("decoderParams.hanxin.hanXinInverse".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            void setAllParams(final HanXin objCurrVal) throws SvcScannerException {
                try {
                    if (objCurrVal.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_hanxin", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.hanXin.enabled");
                }

                try {
                    if (objCurrVal.hanXinInverse != this.hanXinInverse) {
                        // Sends the scanner id, for example AUTO becomes 2, not the enum ordinal.
                        scannerConfigHelper.setValue("decoder_hanxin_inverse", this.hanXinInverse.id);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.hanXin.hanXinInverse");
                }
            }

            void saveAllParams(final HanXin objSrc) {
                enabled = objSrc.enabled;
                hanXinInverse = objSrc.hanXinInverse;
            }

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                // Reads the ordinal written by writeToParcel, not the device id. A value outside
                // 0..2 throws ArrayIndexOutOfBoundsException, so both sides must use the same enum
                // declaration order.
                hanXinInverse = HanXinInverse.values()[in.readInt()];
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                // The parcel carries the ordinal while setAllParams sends id to the scanner. The
                // two match only while the constants stay in the order 0, 1, 2.
                dest.writeInt(hanXinInverse.ordinal());
            }

        }

        public class Ean13 extends BaseDecoder {

            // default values
            {
                enabled = true;
            }

            Ean13() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_ean13")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_ean13");
                        supportedParamList.put("decoderParams.ean13.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            void setAllParams(final Ean13 objCurrVal) throws SvcScannerException {
                try {
                    if (objCurrVal.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_ean13", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.ean13.enabled");
                }
            }

            void saveAllParams(final Ean13 objSrc) {
                enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
            }

        }

        public class Ean8 extends BaseDecoder {

            // default values
            {
                enabled = true;
                convertToEan13 = false;
            }

            public boolean convertToEan13;

            Ean8() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_ean8")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_ean8");
                        supportedParamList.put("decoderParams.ean8.enabled".toLowerCase(Locale.ENGLISH), true);

                        // Read only when decoder_ean8 is supported. Otherwise convertToEan13 keeps
                        // its default of false and gets no supportedParamList entry.
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_ean8_convert_to_ean13")) {
                            convertToEan13 = scannerConfigHelper.getValueAsBoolean("decoder_ean8_convert_to_ean13");
                            supportedParamList.put("decoderParams.ean8.convertToEan13".toLowerCase(Locale.ENGLISH), true);
                        }
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            void setAllParams(final Ean8 objCurrVal) throws SvcScannerException {
                try {
                    if (objCurrVal.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_ean8", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.ean8.enabled");
                }

                try {
                    if (objCurrVal.convertToEan13 != this.convertToEan13) {
                        scannerConfigHelper.setValue("decoder_ean8_convert_to_ean13", this.convertToEan13);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.ean8.convertToEan13");
                }
            }

            void saveAllParams(final Ean8 objSrc) {
                enabled = objSrc.enabled;
                convertToEan13 = objSrc.convertToEan13;
            }

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                convertToEan13 = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(convertToEan13 ? 1 : 0);
            }

        }

        public class Gs1Databar extends BaseDecoder {

            // default values
            {
                enabled = true;
            }

            Gs1Databar() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_gs1_databar")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_gs1_databar");
                        supportedParamList.put("decoderParams.gs1Databar.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            void setAllParams(final Gs1Databar objCurrVal) throws SvcScannerException {
                try {
                    if (objCurrVal.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_gs1_databar", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.gs1Databar.enabled");
                }
            }

            void saveAllParams(final Gs1Databar objSrc) {
                enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
            }

        }

        public class Gs1DatabarLim extends BaseDecoder {

            Gs1DatabarLim() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_gs1_databar_lim")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_gs1_databar_lim");
                        supportedParamList.put("decoderParams.gs1DatabarLim.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            void setAllParams(final Gs1DatabarLim objCurrVal) throws SvcScannerException {
                try {
                    if (objCurrVal.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_gs1_databar_lim", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError(), "decoderParams.gs1DatabarLim.enabled");
                }
            }

            void saveAllParams(final Gs1DatabarLim objSrc) {
                enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
            }

        }
    }

    /**
     * Enumerates the Han Xin inverse modes; see the rules above on id versus ordinal.
     */
    public enum HanXinInverse {

        /**
         * The id is what the scanner stores for decoder_hanxin_inverse. The declaration order is
         * what the parcel stores. Reordering constants changes the parcel format, and renumbering
         * ids changes the device value.
         */
        DISABLED(0), ENABLED(1), AUTO(2);

        private final int id;

        HanXinInverse(int id) {
            this.id = id;
        }
    }

    /**
     * Used by every decoder to query support and to read and write values. It must be set before
     * any getAllParams or setAllParams call.
     */
    SvcScannerConfigHelper scannerConfigHelper;
    /**
     * Filled by the getAllParams methods with lowercased dotted names of the parameters the
     * scanner supports. It must be non-null before those methods run.
     */
    public HashMap<String, Boolean> supportedParamList;
}
