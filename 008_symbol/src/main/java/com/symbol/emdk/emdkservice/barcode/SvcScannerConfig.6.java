package com.symbol.emdk.emdkservice.barcode;
import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

// Nested decoder parameter types: each reads its settings from the scanner, applies changes,
// keeps copies, and converts itself to and from a Parcel.
public class SvcScannerConfig implements Parcelable {

    /**
     * id is the code exchanged with the scanner, and the parcel code uses ordinal(). Today both
     * run 0..2, so reordering or inserting constants changes the parcel format.
     */
    public enum CheckDigitType {
        NO(0),
        USS(1),
        OPCC(2);

        private final int id;

        CheckDigitType(int val) {
            this.id = val;
        }
    }

    /**
     * id is the scanner code and ordinal() is the parcel code. Both run 0..3, so the declaration
     * order must stay aligned with id.
     */
    public enum SecurityLevel {
        LEVEL_0(0),
        LEVEL_1(1),
        LEVEL_2(2),
        LEVEL_3(3);

        private final int id;

        SecurityLevel(int val) {
            this.id = val;
        }
    }

    SvcScannerConfigHelper scannerConfigHelper;
    /**
     * Keys are dotted paths lowercased with Locale.ENGLISH, so lookups must lowercase the same
     * way. Entries are only ever set to true here, so an absent key means the parameter was not
     * found supported.
     */
    public HashMap<String, Boolean> supportedParamList;

    /**
     * Inner (non-static) classes, so every decoder reaches the enclosing scannerConfigHelper and
     * supportedParamList.
     */
    public class DecoderParams {

        /**
         * enabled starts false unless a subclass constructor sets it.
         */
        abstract class BaseDecoder {
            public boolean enabled;
        }

        /**
         * These defaults stay in place for any parameter the scanner does not report.
         */
        public class Matrix2of5 extends BaseDecoder {
            public int length1 = 10;
            public int length2 = 0;
            public boolean redundancy = false;
            public boolean reportCheckDigit = true;
            public boolean verifyCheckDigit = true;

            Matrix2of5() {
                super();
            }

            /**
             * This loads the current scanner values into this object and records each reported
             * parameter in supportedParamList.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    // Sub-parameters are probed only when the master enable parameter is
                    // supported. Otherwise every field keeps its default and no key is added.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_matrix_2of5")) {
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_matrix_2of5");
                        supportedParamList.put("decoderParams.matrix2of5.enabled".toLowerCase(Locale.ENGLISH), true);

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_matrix_2of5_length1")) {
                            this.length1 = scannerConfigHelper.getValue("decoder_matrix_2of5_length1");
                            supportedParamList.put("decoderParams.matrix2of5.length1".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_matrix_2of5_length2")) {
                            this.length2 = scannerConfigHelper.getValue("decoder_matrix_2of5_length2");
                            supportedParamList.put("decoderParams.matrix2of5.length2".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_matrix_2of5_redundancy")) {
                            this.redundancy = scannerConfigHelper.getValueAsBoolean("decoder_matrix_2of5_redundancy");
                            supportedParamList.put("decoderParams.matrix2of5.redundancy".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_matrix_2of5_report_check_digit")) {
                            this.reportCheckDigit = scannerConfigHelper.getValueAsBoolean("decoder_matrix_2of5_report_check_digit");
                            supportedParamList.put("decoderParams.matrix2of5.reportCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_matrix_2of5_verify_check_digit")) {
                            this.verifyCheckDigit = scannerConfigHelper.getValueAsBoolean("decoder_matrix_2of5_verify_check_digit");
                            supportedParamList.put("decoderParams.matrix2of5.verifyCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError());
                }
            }

            /**
             * Only fields that differ from objPrev are sent to the scanner. Each parameter has its
             * own try, so one rejected value does not stop the rest, and checkError receives the
             * dotted name of the failed parameter.
             */
            void setAllParams(Matrix2of5 objPrev) throws SvcScannerException {
                try {
                    if (objPrev.enabled != this.enabled)
                        scannerConfigHelper.setValue("decoder_matrix_2of5", this.enabled);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.matrix2of5.enabled");
                }

                try {
                    if (objPrev.length1 != this.length1)
                        scannerConfigHelper.setValue("decoder_matrix_2of5_length1", this.length1);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.matrix2of5.length1");
                }

                try {
                    if (objPrev.length2 != this.length2)
                        scannerConfigHelper.setValue("decoder_matrix_2of5_length2", this.length2);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.matrix2of5.length2");
                }

                try {
                    if (objPrev.redundancy != this.redundancy)
                        scannerConfigHelper.setValue("decoder_matrix_2of5_redundancy", this.redundancy);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.matrix2of5.redundancy");
                }

                try {
                    if (objPrev.reportCheckDigit != this.reportCheckDigit)
                        scannerConfigHelper.setValue("decoder_matrix_2of5_report_check_digit", this.reportCheckDigit);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.matrix2of5.reportCheckDigit");
                }

                try {
                    if (objPrev.verifyCheckDigit != this.verifyCheckDigit)
                        scannerConfigHelper.setValue("decoder_matrix_2of5_verify_check_digit", this.verifyCheckDigit);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.matrix2of5.verifyCheckDigit");
                }
            }

            /**
             * This copies every field from objSource, typically to serve as the objPrev baseline
             * for the next setAllParams call.
             */
            void saveAllParams(Matrix2of5 objSource) {
                this.enabled = objSource.enabled;
                this.length1 = objSource.length1;
                this.length2 = objSource.length2;
                this.redundancy = objSource.redundancy;
                this.reportCheckDigit = objSource.reportCheckDigit;
                this.verifyCheckDigit = objSource.verifyCheckDigit;
            }

            /**
             * Fields are read in exactly the order writeToParcel writes them. Booleans count as
             * true only when the int is 1.
             */
            public void readFromParcel(Parcel src) {
                this.enabled = (1 == src.readInt());
                this.length1 = src.readInt();
                this.length2 = src.readInt();
                this.redundancy = (1 == src.readInt());
                this.reportCheckDigit = (1 == src.readInt());
                this.verifyCheckDigit = (1 == src.readInt());
            }

            public void writeToParcel(Parcel dest, int flags) {
                // Booleans are encoded as 1 or 0, matching the 1 == check in readFromParcel.
                dest.writeInt((this.enabled == true) ? 1 : 0);
                dest.writeInt(length1);
                dest.writeInt(length2);
                dest.writeInt((this.redundancy == true) ? 1 : 0);
                dest.writeInt((this.reportCheckDigit == true) ? 1 : 0);
                dest.writeInt((this.verifyCheckDigit == true) ? 1 : 0);
            }
        }

        public class I2of5 extends BaseDecoder {
            public int length1 = 14;
            public int length2 = 10;
            public boolean redundancy = true;
            public CheckDigitType verifyCheckDigit = CheckDigitType.NO;
            public boolean reportCheckDigit = false;
            public boolean convertToEan13 = false;
            public SecurityLevel securityLevel = SecurityLevel.LEVEL_1;

            I2of5() {
                super();
            }

            /**
             * This loads the scanner values into this object, as Matrix2of5.getAllParams does. If
             * decoder_i2of5 is unsupported, every field keeps its default.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_i2of5")) {
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_i2of5");
                        supportedParamList.put("decoderParams.i2of5.enabled".toLowerCase(Locale.ENGLISH), true);

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_i2of5_length1")) {
                            this.length1 = scannerConfigHelper.getValue("decoder_i2of5_length1");
                            supportedParamList.put("decoderParams.i2of5.length1".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_i2of5_length2")) {
                            this.length2 = scannerConfigHelper.getValue("decoder_i2of5_length2");
                            supportedParamList.put("decoderParams.i2of5.length2".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_i2of5_redundancy")) {
                            this.redundancy = scannerConfigHelper.getValueAsBoolean("decoder_i2of5_redundancy");
                            supportedParamList.put("decoderParams.i2of5.redundancy".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_i2of5_report_check_digit")) {
                            this.reportCheckDigit = scannerConfigHelper.getValueAsBoolean("decoder_i2of5_report_check_digit");
                            supportedParamList.put("decoderParams.i2of5.reportCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }

                        // The value comes from the itf14 scanner key, but it is recorded under the
                        // i2of5 path in supportedParamList.
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_itf14_convert_to_ean13")) {
                            this.convertToEan13 = scannerConfigHelper.getValueAsBoolean("decoder_itf14_convert_to_ean13");
                            supportedParamList.put("decoderParams.i2of5.convertToEAN13".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_i2of5_check_digit")) {
                            // This maps the scanner's integer to CheckDigitType by value, for
                            // example 2 becomes OPCC.
                            int tempVal = scannerConfigHelper.getValue("decoder_i2of5_check_digit");

                            switch (tempVal) {
                                case 0:
                                    this.verifyCheckDigit = CheckDigitType.NO;
                                    break;
                                case 1:
                                    this.verifyCheckDigit = CheckDigitType.USS;
                                    break;
                                case 2:
                                    this.verifyCheckDigit = CheckDigitType.OPCC;
                                    break;
                                // An unknown scanner code leaves verifyCheckDigit at its previous
                                // value. The key is still marked supported.
                                default:
                                    break;
                            }

                            supportedParamList.put("decoderParams.i2of5.verifyCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_i2of5_security_level")) {
                            int tempVal = scannerConfigHelper.getValue("decoder_i2of5_security_level");

                            switch (tempVal) {
                                case 0:
                                    this.securityLevel = SecurityLevel.LEVEL_0;
                                    break;
                                case 1:
                                    this.securityLevel = SecurityLevel.LEVEL_1;
                                    break;
                                case 2:
                                    this.securityLevel = SecurityLevel.LEVEL_2;
                                    break;
                                case 3:
                                    this.securityLevel = SecurityLevel.LEVEL_3;
                                    break;
                                // An unknown scanner code leaves securityLevel at its previous
                                // value. The key is still marked supported.
                                default:
                                    break;
                            }

                            supportedParamList.put("decoderParams.i2of5.securityLevel".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                } catch (Scanner.ScannerExceptions exp) {
                    // One try covers all reads, so an exception skips the remaining parameters.
                    scannerConfigHelper.checkError(exp.getError());
                }
            }

            /**
             * Only changed fields are sent to the scanner. Each has its own try and reports its
             * dotted name on failure.
             */
            void setAllParams(I2of5 objPrev) throws SvcScannerException {
                try {
                    if (objPrev.enabled != this.enabled)
                        scannerConfigHelper.setValue("decoder_i2of5", this.enabled);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.i2of5.enabled");
                }

                try {
                    if (objPrev.length1 != this.length1)
                        scannerConfigHelper.setValue("decoder_i2of5_length1", this.length1);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.i2of5.length1");
                }

                try {
                    if (objPrev.length2 != this.length2)
                        scannerConfigHelper.setValue("decoder_i2of5_length2", this.length2);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.i2of5.length2");
                }

                try {
                    if (objPrev.redundancy != this.redundancy)
                        scannerConfigHelper.setValue("decoder_i2of5_redundancy", this.redundancy);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.i2of5.redundancy");
                }

                try {
                    if (objPrev.reportCheckDigit != this.reportCheckDigit)
                        scannerConfigHelper.setValue("decoder_i2of5_report_check_digit", this.reportCheckDigit);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.i2of5.reportCheckDigit");
                }

                try {
                    if (objPrev.convertToEan13 != this.convertToEan13)
                        scannerConfigHelper.setValue("decoder_itf14_convert_to_ean13", this.convertToEan13);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.i2of5.convertToEan13");
                }

                try {
                    if (objPrev.securityLevel != this.securityLevel) {
                        // The scanner receives id, for example LEVEL_3 sends 3.
                        scannerConfigHelper.setValue("decoder_i2of5_security_level", this.securityLevel.id);
                    }
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.i2of5.securityLevel");
                }

                try {
                    if (objPrev.verifyCheckDigit != this.verifyCheckDigit)
                        scannerConfigHelper.setValue("decoder_i2of5_check_digit", this.verifyCheckDigit.id);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.i2of5.verifyCheckDigit");
                }
            }

            /**
             * Enum fields are copied by reference, and their constants are shared singletons.
             */
            void saveAllParams(I2of5 objSource) {
                this.enabled = objSource.enabled;
                this.length1 = objSource.length1;
                this.length2 = objSource.length2;
                this.redundancy = objSource.redundancy;
                this.reportCheckDigit = objSource.reportCheckDigit;
                this.convertToEan13 = objSource.convertToEan13;
                this.securityLevel = objSource.securityLevel;
                this.verifyCheckDigit = objSource.verifyCheckDigit;
            }

            /**
             * This reads the layout produced by writeToParcel below, field for field.
             */
            public void readFromParcel(Parcel src) {
                this.enabled = (1 == src.readInt());
                this.length1 = src.readInt();
                this.length2 = src.readInt();
                this.redundancy = (1 == src.readInt());
                // The int is used as an index into values(), so it must be an ordinal written by
                // writeToParcel. Anything outside 0..2 throws ArrayIndexOutOfBoundsException. The
                // same holds for securityLevel below, with 0..3.
                this.verifyCheckDigit = CheckDigitType.values()[src.readInt()];
                this.reportCheckDigit = (1 == src.readInt());
                this.convertToEan13 = (1 == src.readInt());
                this.securityLevel = SecurityLevel.values()[src.readInt()];
            }

            /**
             * The write order is enabled, length1, length2, redundancy, verifyCheckDigit,
             * reportCheckDigit, convertToEan13, securityLevel. This is not the field declaration
             * order, and readFromParcel must follow it exactly.
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt((this.enabled == true) ? 1 : 0);
                dest.writeInt(length1);
                dest.writeInt(length2);
                dest.writeInt((this.redundancy == true) ? 1 : 0);
                // This writes the ordinal, while setAllParams sends id to the scanner. The two
                // agree only while the constants stay declared in id order.
                dest.writeInt(verifyCheckDigit.ordinal());
                dest.writeInt((this.reportCheckDigit == true) ? 1 : 0);
                dest.writeInt((this.convertToEan13 == true) ? 1 : 0);
                dest.writeInt(securityLevel.ordinal());
            }
        }

        /**
         * This decoder carries only the enabled flag, so its parcel holds one int.
         */
        public class JapanesePostal extends BaseDecoder {
            JapanesePostal() {
                super();
            }

            /**
             * The key is recorded only when the scanner reports the parameter. If it is not
             * reported, enabled stays false.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_japanese_postal")) {
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_japanese_postal");
                        supportedParamList.put("decoderParams.japanesePostal.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError());
                }
            }

            void setAllParams(JapanesePostal objPrev) throws SvcScannerException {
                try {
                    if (objPrev.enabled != this.enabled)
                        scannerConfigHelper.setValue("decoder_japanese_postal", this.enabled);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.japanesePostal.enabled");
                }
            }

            void saveAllParams(JapanesePostal objSource) {
                this.enabled = objSource.enabled;
            }

            public void readFromParcel(Parcel src) {
                this.enabled = (1 == src.readInt());
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt((this.enabled == true) ? 1 : 0);
            }
        }

        /**
         * This decoder carries only the enabled flag, so its parcel holds one int.
         */
        public class Korean3of5 extends BaseDecoder {
            Korean3of5() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_korean_3of5")) {
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_korean_3of5");
                        supportedParamList.put("decoderParams.korean3of5.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError());
                }
            }

            void setAllParams(Korean3of5 objPrev) throws SvcScannerException {
                try {
                    if (objPrev.enabled != this.enabled)
                        scannerConfigHelper.setValue("decoder_korean_3of5", this.enabled);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.korean3of5.enabled");
                }
            }

            void saveAllParams(Korean3of5 objSource) {
                this.enabled = objSource.enabled;
            }

            public void readFromParcel(Parcel src) {
                this.enabled = (1 == src.readInt());
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt((this.enabled == true) ? 1 : 0);
            }
        }

        /**
         * This decoder carries only the enabled flag, so its parcel holds one int.
         */
        public class Gs1DatabarExp extends BaseDecoder {
            Gs1DatabarExp() {
                super();
                // Unlike the other decoders, this one defaults to enabled when the scanner does
                // not report the parameter.
                this.enabled = true;
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_gs1_databar_exp")) {
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_gs1_databar_exp");
                        supportedParamList.put("decoderParams.gs1DatabarExp.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError());
                }
            }

            void setAllParams(Gs1DatabarExp objPrev) throws SvcScannerException {
                try {
                    if (objPrev.enabled != this.enabled)
                        scannerConfigHelper.setValue("decoder_gs1_databar_exp", this.enabled);
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError(), "decoderParams.gs1DatabarExp.enabled");
                }
            }

            void saveAllParams(Gs1DatabarExp objSource) {
                this.enabled = objSource.enabled;
            }

            public void readFromParcel(Parcel src) {
                this.enabled = (1 == src.readInt());
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt((this.enabled == true) ? 1 : 0);
            }
        }
    }
}
