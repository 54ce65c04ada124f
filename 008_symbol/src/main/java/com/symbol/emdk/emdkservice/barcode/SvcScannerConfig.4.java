package com.symbol.emdk.emdkservice.barcode;
import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

/**
 * Parcelable wrapper for scanner settings. The decoder settings classes are inner classes, so each
 * instance reaches scannerConfigHelper and supportedParamList through this object.
 */
public class SvcScannerConfig implements Parcelable {

	/**
	 * Parcels carry ordinal() but the scanner receives id, so the two must stay equal. With ids 0,
	 * 1 and 2 matching ordinals 0, 1 and 2, reordering or inserting constants would change parcel
	 * values for peers built against the old order.
	 */
	public enum Preamble {

        // Do not change/re-arrange order
        NONE(0),
        SYS_CHAR(1),
        COUNTRY_AND_SYS_CHAR(2);

        private final int id;
        Preamble(int id) { this.id = id; }

        }


    /**
     * Must be set before any getAllParams or setAllParams call. Every decoder read and write goes
     * through it and its paramPrivateObj, and a null here fails on the first call.
     */
    SvcScannerConfigHelper scannerConfigHelper;

	// Lower-cased names of the parameters the scanner reports as supported
	public HashMap<String, Boolean> supportedParamList;

    /**
     * Non-static, so each decoder settings object needs a DecoderParams instance, which in turn
     * needs a SvcScannerConfig instance.
     */
    public class DecoderParams {
        // Base decoder class containing enabled parameter

        abstract class BaseDecoder {
             /// Enabled flag
            public boolean enabled;
        }

        // 1D UPCE1 decoder settings
        public class Upce1 extends BaseDecoder {
            // Flag to decide whether check digit is reported or not within scanned barcode
            public boolean reportCheckDigit = false;
            // Preamble setting
            public Preamble preamble = Preamble.NONE;
            // Flag to decide whether scanned barcode of this type should be converted to UPC-A or not
            public boolean convertToUpca = false;

            Upce1() {
                super();
            }

            /**
             * Fills the fields from the scanner and records which public fields it supports.
             * Sub-parameters are queried only when the decoder parameter itself is supported. A
             * field the scanner does not support keeps its current value and gets no
             * supportedParamList entry.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upce1")) {
                        // Get enabled parameter
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_upce1");
                        // Keys are lower-cased with a fixed locale so lookups do not depend on the
                        // device locale. For example, "decoderParams.upce1.enabled" is stored as
                        // "decoderparams.upce1.enabled".
                        supportedParamList.put("decoderParams.upce1.enabled".toLowerCase(Locale.ENGLISH), true);

                        // Get reportCheckDigit parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upce1_report_check_digit")) {
                            reportCheckDigit = scannerConfigHelper.getValueAsBoolean("decoder_upce1_report_check_digit");
                            supportedParamList.put("decoderParams.upce1.reportCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }

                        // Get preamble parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upce1_preamble")) {
                            // The raw value is mapped case by case rather than by ordinal, so
                            // values outside 0..2 cannot index past the enum.
                            int value = scannerConfigHelper.getValue("decoder_upce1_preamble");
                            switch (value) {
                                case 0:
                                    preamble = Preamble.NONE;
                                    break;
                                case 1:
                                    preamble = Preamble.SYS_CHAR;
                                    break;
                                case 2:
                                    preamble = Preamble.COUNTRY_AND_SYS_CHAR;
                                    break;
                                // An unknown value leaves preamble as it was, yet the parameter is
                                // still recorded as supported below.
                                default:
                                    break;
                            }
                            supportedParamList.put("decoderParams.upce1.preamble".toLowerCase(Locale.ENGLISH), true);
                        }

                        // Get convert to Upca parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upce1_convert_to_upca")) {
                            convertToUpca = scannerConfigHelper.getValueAsBoolean("decoder_upce1_convert_to_upca");
                            supportedParamList.put("decoderParams.upce1.convertToUpca".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                } catch (Scanner.ScannerExceptions e) {
                    // One exception ends all remaining reads in this method. Fields read before
                    // the failure keep their new values. No field name is passed here, unlike
                    // setAllParams.
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * Writes to the scanner only the fields that differ from objSrc, the baseline, so
             * unchanged settings cause no scanner call. Each field has its own try block, so a
             * failure on one field does not skip the others. Each failure is reported with the
             * public field name.
             */
            void setAllParams(Upce1 objSrc) throws SvcScannerException {
                //if enabled flag changes
                try {
                    if (objSrc.enabled != enabled)
                    {
                        scannerConfigHelper.setValue("decoder_upce1", enabled);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.upce1.enabled");
                }

                try {
                    // if reportCheckDigit changed
                    if (objSrc.reportCheckDigit != reportCheckDigit) {
                        scannerConfigHelper.setValue("decoder_upce1_report_check_digit", reportCheckDigit);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.upce1.reportCheckDigit");
                }

                try {
                    if (objSrc.preamble != preamble) {
                        // The scanner receives id, not ordinal. Both are currently equal, as noted
                        // on Preamble.
                        scannerConfigHelper.setValue("decoder_upce1_preamble", preamble.id);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.upce1.preamble");
                }

                try {
                    if (objSrc.convertToUpca != convertToUpca) {
                        scannerConfigHelper.setValue("decoder_upce1_convert_to_upca", convertToUpca);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.upce1.convertToUpca");
                }
            }

            /**
             * Copies every field from objSrc into this object. Preamble values are enum constants,
             * so both objects sharing the reference is fine.
             */
            void saveAllParams(Upce1 objSrc) {
                enabled = objSrc.enabled;
                reportCheckDigit =  objSrc.reportCheckDigit;
                preamble = objSrc.preamble;
                convertToUpca = objSrc.convertToUpca;
            }

            /**
             * Reads in exactly the order writeToParcel writes. Booleans travel as ints, and only 1
             * reads back as true.
             */
            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                reportCheckDigit = 1 == in.readInt();
                // An int outside 0..2 throws ArrayIndexOutOfBoundsException here, unlike the
                // getAllParams mapping, which ignores unknown values.
                preamble = Preamble.values()[in.readInt()];
                convertToUpca = 1 == in.readInt();
            }

            /**
             * The field order here defines the parcel layout and must match readFromParcel.
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(reportCheckDigit ? 1 : 0);
                dest.writeInt(preamble.ordinal());
                dest.writeInt(convertToUpca? 1 : 0);
            }
        }

        // 1D UPCE0 decoder settings
        public class Upce0 extends BaseDecoder {
            // Flag to decide whether check digit is reported or not within scanned barcode
            public boolean reportCheckDigit = false;
            // Preamble setting
            public Preamble preamble = Preamble.NONE;
            // Flag to decide whether scanned barcode of this type should be converted to UPC-A or not
            public boolean convertToUpca = false;

            Upce0() {
                super();
            }

            /**
             * Same flow as Upce1.getAllParams, using the decoder_upce0 parameter names.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upce0")) {
                        // Get enabled parameter
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_upce0");
                        supportedParamList.put("decoderParams.upce0.enabled".toLowerCase(Locale.ENGLISH), true);

                        // Get reportCheckDigit parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upce0_report_check_digit")) {
                            reportCheckDigit = scannerConfigHelper.getValueAsBoolean("decoder_upce0_report_check_digit");
                            supportedParamList.put("decoderParams.upce0.reportCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }

                        // Get preamble parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upce0_preamble")) {
                            // Values outside 0..2 leave preamble unchanged, but the parameter is
                            // still marked as supported.
                            int value = scannerConfigHelper.getValue("decoder_upce0_preamble");
                            switch (value) {
                                case 0:
                                    preamble = Preamble.NONE;
                                    break;
                                case 1:
                                    preamble = Preamble.SYS_CHAR;
                                    break;
                                case 2:
                                    preamble = Preamble.COUNTRY_AND_SYS_CHAR;
                                    break;
                                default:
                                    break;
                            }
                            supportedParamList.put("decoderParams.upce0.preamble".toLowerCase(Locale.ENGLISH), true);
                        }

                        // Get convert to Upca parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upce0_convert_to_upca")) {
                            convertToUpca = scannerConfigHelper.getValueAsBoolean("decoder_upce0_convert_to_upca");
                            supportedParamList.put("decoderParams.upce0.convertToUpca".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * Sends only the fields that differ from objSrc. Each field is guarded separately so
             * that one failure does not block the rest.
             */
            void setAllParams(Upce0 objSrc) throws SvcScannerException {
                // if enabled flag changes
                try {
                    if (objSrc.enabled != enabled)
                        scannerConfigHelper.setValue("decoder_upce0", enabled);

                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.upce0.enabled");
                }
                try {
                    // if reportCheckDigit changed
                    if (objSrc.reportCheckDigit != reportCheckDigit) {
                        scannerConfigHelper.setValue("decoder_upce0_report_check_digit", reportCheckDigit);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.upce0.reportCheckDigit");
                }

                try {
                    if (objSrc.preamble != preamble) {
                        scannerConfigHelper.setValue("decoder_upce0_preamble", preamble.id);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.upce0.preamble");
                }

                try {
                    if (objSrc.convertToUpca != convertToUpca) {
                        scannerConfigHelper.setValue("decoder_upce0_convert_to_upca", convertToUpca);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.upce0.convertToUpca");
                }
            }

            void saveAllParams(Upce0 objSrc) {
                enabled = objSrc.enabled;
                reportCheckDigit =  objSrc.reportCheckDigit;
                preamble = objSrc.preamble;
                convertToUpca = objSrc.convertToUpca;
            }

            /**
             * Must mirror writeToParcel: enabled, reportCheckDigit, preamble ordinal,
             * convertToUpca.
             */
            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                reportCheckDigit = 1 == in.readInt();
                preamble = Preamble.values()[in.readInt()];
                convertToUpca = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(reportCheckDigit ? 1 : 0);
                dest.writeInt(preamble.ordinal());
                dest.writeInt(convertToUpca? 1 : 0);
            }
        }

        // 1D UPCA Decoder settings
        public class Upca extends BaseDecoder {
            /**
             * Defaults differ from UPC-E: enabled and reportCheckDigit start true, and preamble
             * starts as SYS_CHAR. These apply whenever the scanner does not support the matching
             * parameter.
             */
            Upca() {
                // UPC-A is enabled by default
                enabled=true;
            }
            // Flag to decide whether check digit is reported or not within scanned barcode
            public boolean reportCheckDigit = true;
            // Preamble setting
            public Preamble preamble = Preamble.SYS_CHAR;

            /**
             * Unlike the UPC-E classes, this class has no convertToUpca field, so only three
             * fields are read.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upca")) {
                        // Get enabled parameter
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_upca");
                        supportedParamList.put("decoderParams.upca.enabled".toLowerCase(Locale.ENGLISH), true);

                        // Get reportCheckDigit parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upca_report_check_digit")) {
                            reportCheckDigit = scannerConfigHelper.getValueAsBoolean("decoder_upca_report_check_digit");
                            supportedParamList.put("decoderParams.upca.reportCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }

                        // Get preamble parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upca_preamble")) {
                            // Values outside 0..2 keep the SYS_CHAR default or the previous value.
                            int value = scannerConfigHelper.getValue("decoder_upca_preamble");
                            switch (value) {
                                case 0:
                                    preamble = Preamble.NONE;
                                    break;
                                case 1:
                                    preamble = Preamble.SYS_CHAR;
                                    break;
                                case 2:
                                    preamble = Preamble.COUNTRY_AND_SYS_CHAR;
                                    break;
                                default:
                                    break;
                            }
                            supportedParamList.put("decoderParams.upca.preamble".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            void setAllParams(Upca objSrc) throws SvcScannerException {
                // if enabled flag changes
                try {
                    if (objSrc.enabled != enabled)
                        scannerConfigHelper.setValue("decoder_upca", enabled);

                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.upca.enabled");
                }
                try {
                    // if reportCheckDigit changed
                    if (objSrc.reportCheckDigit != reportCheckDigit) {
                        scannerConfigHelper.setValue("decoder_upca_report_check_digit", reportCheckDigit);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.upca.reportCheckDigit");
                }

                try {
                    if (objSrc.preamble != preamble) {
                        scannerConfigHelper.setValue("decoder_upca_preamble", preamble.id);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.upca.preamble");
                }
            }

            void saveAllParams(Upca objSrc) {
                enabled = objSrc.enabled;
                reportCheckDigit =  objSrc.reportCheckDigit;
                preamble = objSrc.preamble;
            }

            /**
             * Three ints in the order enabled, reportCheckDigit, preamble. This matches
             * writeToParcel and differs from the four-int layout of the UPC-E classes.
             */
            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                reportCheckDigit = 1 == in.readInt();
                preamble = Preamble.values()[in.readInt()];
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(reportCheckDigit ? 1 : 0);
                dest.writeInt(preamble.ordinal());
            }
        }

        // 1D UKPostal decoder settings
        public class UkPostal extends BaseDecoder {
            // Flag to decide whether check digit is reported or not within scanned barcode
            public boolean reportCheckDigit = false;

            UkPostal() {
                super();
            }

            /**
             * reportCheckDigit is queried only when decoder_uk_postal itself is supported.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_uk_postal")) {
                        // Get enabled parameter
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_uk_postal");
                        supportedParamList.put("decoderParams.ukPostal.enabled".toLowerCase(Locale.ENGLISH), true);

                        // Get reportCheckDigit parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_uk_postal_report_check_digit")) {
                            reportCheckDigit = scannerConfigHelper.getValueAsBoolean("decoder_uk_postal_report_check_digit");
                            supportedParamList.put("decoderParams.ukPostal.reportCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * Only changed fields are written. Each field has its own error report tied to its
             * public name.
             */
            void setAllParams(UkPostal objSrc) throws SvcScannerException {
                // if enabled flag changes
                try {
                    if (objSrc.enabled != enabled)
                    {
                        scannerConfigHelper.setValue("decoder_uk_postal", enabled);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.ukPostal.enabled");
                }

                try {
                    // if reportCheckDigit changed
                    if (objSrc.reportCheckDigit != reportCheckDigit) {
                        scannerConfigHelper.setValue("decoder_uk_postal_report_check_digit", reportCheckDigit);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.ukPostal.reportCheckDigit");
                }
            }

            void saveAllParams(UkPostal objSrc) {
                enabled = objSrc.enabled;
                reportCheckDigit =  objSrc.reportCheckDigit;
            }

            /**
             * Two ints: enabled, then reportCheckDigit.
             */
            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                reportCheckDigit = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(reportCheckDigit ? 1 : 0);
            }
        }

        // TriOptic39 decoder settings
        public class TriOptic39 extends BaseDecoder {
            // Flag to decide whether redundancy is checked or not
            public boolean redundancy = true;

            /**
             * redundancy defaults to true, while enabled defaults to false.
             */
            TriOptic39() {
                super();
            }

            /**
             * redundancy is read only when decoder_trioptic39 is supported.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_trioptic39")) {
                        // Get enabled parameter
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_trioptic39");
                        supportedParamList.put("decoderParams.triOptic39.enabled".toLowerCase(Locale.ENGLISH), true);

                        // Get redundancy parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_trioptic39_redundancy")) {
                            redundancy = scannerConfigHelper.getValueAsBoolean("decoder_trioptic39_redundancy");
                            supportedParamList.put("decoderParams.triOptic39.redundancy".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * Sends enabled and redundancy only where they differ from objSrc. Each field is
             * reported separately on failure.
             */
            void setAllParams(TriOptic39 objSrc) throws SvcScannerException {
                // if enabled flag changes
                try {
                    if (objSrc.enabled != enabled)
                    {
                        scannerConfigHelper.setValue("decoder_trioptic39", enabled);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.triOptic39.enabled");
                }
                try {
                    // if redundancy changed
                    if (objSrc.redundancy != redundancy) {
                        scannerConfigHelper.setValue("decoder_trioptic39_redundancy", redundancy);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.triOptic39.redundancy");
                }
            }

            void saveAllParams(TriOptic39 objSrc) {
                enabled = objSrc.enabled;
                redundancy =  objSrc.redundancy;
            }

            /**
             * Two ints: enabled, then redundancy. This must mirror writeToParcel.
             */
            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                redundancy = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(redundancy ? 1 : 0);
            }
        }

        // TLC39 decoder settings
        public class Tlc39 extends BaseDecoder{
            Tlc39() {
                super();
            }

            /**
             * Only the enabled flag exists for this decoder.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_tlc39")) {
                        // Get enabled parameter
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_tlc39");
                        supportedParamList.put("decoderParams.tlc39.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * Writes enabled only when it differs from objSrc.
             */
            void setAllParams(Tlc39 objSrc) throws SvcScannerException {
                // if enabled flag changes
                try {
                    if (objSrc.enabled != enabled)
                        scannerConfigHelper.setValue("decoder_tlc39", enabled);
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),"decoderParams.tlc39.enabled");
                }
            }

            void saveAllParams(Tlc39 objSrc) {
                enabled = objSrc.enabled;
            }

            /**
             * One int, where only 1 means enabled.
             */
            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
            }
        }
    }

}
