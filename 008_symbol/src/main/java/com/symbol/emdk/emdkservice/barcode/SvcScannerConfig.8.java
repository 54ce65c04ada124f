package com.symbol.emdk.emdkservice.barcode;
import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

public class SvcScannerConfig implements Parcelable {
    SvcScannerConfigHelper scannerConfigHelper;
    /**
     * Holds only keys the scanner reported as supported, always lowercased with Locale.ENGLISH and
     * always mapped to true. A key is absent, rather than false, when a parameter is unsupported.
     */
    public HashMap<String, Boolean> supportedParamList;

    /**
     * Security level for non-secure symbologies.
     * The value in parentheses indicates the id of that level.
     */
    public enum SecurityLevel {
        /**
         * The id is what setAllParams sends to the scanner. The declaration order also sets the
         * ordinal used in the parcel, so keep the ids equal to their position.
         */
        LEVEL_0(0),
        LEVEL_1(1),
        LEVEL_2(2),
        LEVEL_3(3);

        private final int id;

        private SecurityLevel(int id) {
            this.id = id;
        }
    }

    public enum UccLinkMode {
        /** UCC Link Flag Ignored */
        LINK_FLAG_IGNORED (0),
        /** UCC Always Linked */
        ALWAYS_LINKED(1),
        /** UCC Auto Discriminate */
        AUTO_DISCRIMINATE(2);

        private final int id;

        private UccLinkMode(int id) {
            this.id = id;
        }
    }

    /**
     * DecoderParams and its decoder classes are inner classes. Each one needs an enclosing
     * SvcScannerConfig for scannerConfigHelper and supportedParamList, so they can't be built on
     * their own.
     */
    public class DecoderParams{

        abstract class BaseDecoder {
            public boolean enabled;
        }

        public class CompositeAB extends BaseDecoder {
            public UccLinkMode uccLinkMode = UccLinkMode.AUTO_DISCRIMINATE;

            CompositeAB() {
                super();
            }

            /**
             * Copies this decoder's settings from the scanner and records each supported key in
             * supportedParamList. One try wraps every read, so a failure stops the later reads.
             * Fields read before the failure keep their new values, and the rest keep their old
             * ones.
             */
            void getAllParams() throws SvcScannerException {

                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_composite_ab")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_composite_ab");
                        // Keys are lowercased with Locale.ENGLISH so the result doesn't depend on
                        // the device locale; "decoderParams.compositeAB.enabled" becomes
                        // "decoderparams.compositeab.enabled". Lookups in supportedParamList must
                        // use the lowercased form.
                        supportedParamList.put("decoderParams.compositeAB.enabled"
                                .toLowerCase(Locale.ENGLISH), true);
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_composite_ab_ucc_link_mode")) {
                            final int ENUM_INDEX = scannerConfigHelper.getValue("decoder_composite_ab_ucc_link_mode");
                            // A scanner value outside 0..2 matches no case. uccLinkMode then keeps
                            // its previous value (AUTO_DISCRIMINATE on a fresh object), yet the
                            // key is still recorded as supported.
                            switch (ENUM_INDEX) {
                                case 0:
                                    uccLinkMode = UccLinkMode.LINK_FLAG_IGNORED;
                                    break;
                                case 1:
                                    uccLinkMode = UccLinkMode.ALWAYS_LINKED;
                                    break;
                                case 2:
                                    uccLinkMode = UccLinkMode.AUTO_DISCRIMINATE;
                                    break;
                            }
                            supportedParamList.put("decoderParams.compositeAB.uccLinkMode"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                    }

                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * Writes only the fields that differ from prevParamsObj. prevParamsObj must therefore
             * hold what the scanner currently has, or a change can be skipped. Each field has its
             * own try, so an error is reported with that field's key, and when checkError returns
             * the next field is still tried.
             */
            void setAllParams(CompositeAB prevParamsObj) throws SvcScannerException {
                try {
                    if (prevParamsObj.enabled != enabled) {
                        scannerConfigHelper.setValue("decoder_composite_ab", enabled);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.compositeAB.enabled");
                }

                try {
                    if (prevParamsObj.uccLinkMode != uccLinkMode) {
                        // Sends the enum id, while the parcel carries the ordinal. The two are
                        // equal only because the constants are declared as 0, 1, 2.
                        scannerConfigHelper.setValue("decoder_composite_ab_ucc_link_mode", uccLinkMode.id);
                    }

                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.compositeAB.uccLinkMode");
                }
            }

            /**
             * Copies field by field so this object can later serve as the previous state passed to
             * setAllParams. Any new field must be added here too, or later changes to it are
             * compared against a stale value.
             */
            void saveAllParams(CompositeAB compAB) {
                enabled = compAB.enabled;
                uccLinkMode = compAB.uccLinkMode;
            }

            /**
             * Reads must follow writeToParcel: enabled, then the uccLinkMode ordinal.
             */
            public void readFromParcel(Parcel in) {
                // Only 1 decodes as true; any other int reads as false.
                enabled = (1 == in.readInt());
                // The int was written as the enum ordinal, not its id. Reordering or inserting
                // UccLinkMode constants changes how old parcels decode, and a value of 3 or more
                // throws ArrayIndexOutOfBoundsException here.
                uccLinkMode = UccLinkMode.values()[in.readInt()];
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(uccLinkMode.ordinal());
            }
        }

        public class Code39 extends BaseDecoder {
            /**
             * Defaults 0 and 55 stay in place when the scanner doesn't report the length keys.
             */
            public int length1 = 0;
            public int length2 = 55;
            public boolean verifyCheckDigit = false;
            public boolean reportCheckDigit = false;
            public boolean fullAscii = false;
            public boolean redundancy = false;
            public boolean convertToCode32 = false;
            public boolean reportCode32Prefix = false;
            public SecurityLevel securityLevel = SecurityLevel.LEVEL_1;

            Code39() {
                // Code39 starts enabled, while CompositeAB and Code93 start disabled through the
                // boolean default. getAllParams overwrites this only when the scanner supports
                // decoder_code39.
                enabled = true;
            }

            /**
             * Copies every Code39 setting from the scanner. Sub-parameters are only queried when
             * the decoder key itself is supported. If it isn't, no code39 key is recorded and all
             * fields keep their defaults. One try wraps every read, so an error leaves the later
             * fields untouched.
             */
            void getAllParams() throws SvcScannerException {

                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code39")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_code39");
                        supportedParamList.put("decoderParams.code39.enabled"
                                .toLowerCase(Locale.ENGLISH), true);
                        // Sub-parameters are only read when the decoder key is supported;
                        // otherwise they keep their defaults.
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code39_length1")) {
                            length1 = scannerConfigHelper.getValue("decoder_code39_length1");
                            supportedParamList.put("decoderParams.code39.length1"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code39_length2")) {
                            length2 = scannerConfigHelper.getValue("decoder_code39_length2");
                            supportedParamList.put("decoderParams.code39.length2"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code39_verify_check_digit")) {
                            verifyCheckDigit = scannerConfigHelper.getValueAsBoolean("decoder_code39_verify_check_digit");
                            supportedParamList.put("decoderParams.code39.verifyCheckDigit"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code39_report_check_digit")) {
                            reportCheckDigit = scannerConfigHelper.getValueAsBoolean("decoder_code39_report_check_digit");
                            supportedParamList.put("decoderParams.code39.reportCheckDigit"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code39_full_ascii")) {
                            fullAscii = scannerConfigHelper.getValueAsBoolean("decoder_code39_full_ascii");
                            supportedParamList.put("decoderParams.code39.fullAscii"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code39_redundancy")) {
                            redundancy = scannerConfigHelper.getValueAsBoolean("decoder_code39_redundancy");
                            supportedParamList.put("decoderParams.code39.redundancy"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code39_convert_to_code32")) {
                            convertToCode32 = scannerConfigHelper.getValueAsBoolean("decoder_code39_convert_to_code32");
                            supportedParamList.put("decoderParams.code39.convertToCode32"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code39_report_code32_prefix")) {
                            reportCode32Prefix = scannerConfigHelper.getValueAsBoolean("decoder_code39_report_code32_prefix");
                            supportedParamList.put("decoderParams.code39.reportCode32Prefix"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code39_security_level")) {
                            final int ENUM_INDEX = scannerConfigHelper.getValue("decoder_code39_security_level");
                            // A scanner value outside 0..3 matches no case. securityLevel then
                            // keeps its previous value (LEVEL_1 on a fresh object), yet the key is
                            // still recorded as supported below.
                            switch (ENUM_INDEX) {
                                case 0:
                                    securityLevel = SecurityLevel.LEVEL_0;
                                    break;
                                case 1:
                                    securityLevel = SecurityLevel.LEVEL_1;
                                    break;
                                case 2:
                                    securityLevel = SecurityLevel.LEVEL_2;
                                    break;
                                case 3:
                                    securityLevel = SecurityLevel.LEVEL_3;
                                    break;
                            }
                            supportedParamList.put("decoderParams.code39.securityLevel"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                    }

                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * Writes only the Code39 fields that differ from prevParamsObj, each in its own try so
             * a failure names its own key. prevParamsObj must mirror the scanner's current state
             * for the comparison to hold.
             */
            void setAllParams(Code39 prevParamsObj) throws SvcScannerException {
                try {
                    if (prevParamsObj.enabled != enabled) {
                        scannerConfigHelper.setValue("decoder_code39", enabled);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code39.enabled");
                }
                try {
                    if (prevParamsObj.length1 != length1) {
                        scannerConfigHelper.setValue("decoder_code39_length1", length1);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code39.length1");
                }
                try {
                    if (prevParamsObj.length2 != length2) {
                        scannerConfigHelper.setValue("decoder_code39_length2", length2);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code39.length2");
                }
                try {
                    if (prevParamsObj.redundancy != redundancy) {
                        scannerConfigHelper.setValue("decoder_code39_redundancy", redundancy);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code39.redundancy");
                }
                try {
                    if (prevParamsObj.verifyCheckDigit != verifyCheckDigit) {
                        scannerConfigHelper.setValue("decoder_code39_verify_check_digit", verifyCheckDigit);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code39.verifyCheckDigit");
                }
                try {
                    if (prevParamsObj.reportCheckDigit != reportCheckDigit) {
                        scannerConfigHelper.setValue("decoder_code39_report_check_digit", reportCheckDigit);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code39.reportCheckDigit");
                }
                try {
                    if (prevParamsObj.fullAscii != fullAscii) {
                        scannerConfigHelper.setValue("decoder_code39_full_ascii", fullAscii);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code39.fullAscii");
                }
                try {
                    if (prevParamsObj.convertToCode32 != convertToCode32) {
                        scannerConfigHelper.setValue("decoder_code39_convert_to_code32", convertToCode32);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code39.convertToCode32");
                }
                try {
                    if (prevParamsObj.reportCode32Prefix != reportCode32Prefix) {
                        scannerConfigHelper.setValue("decoder_code39_report_code32_prefix", reportCode32Prefix);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code39.reportCode32Prefix");
                }
                try {
                    if (prevParamsObj.securityLevel != securityLevel) {
                        // Sends the enum id, while the parcel carries the ordinal. The two agree
                        // only while declaration order matches the ids.
                        scannerConfigHelper.setValue("decoder_code39_security_level", securityLevel.id);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code39.securityLevel");
                }
            }

            /**
             * Every field compared in setAllParams must be copied here; a missed field would be
             * compared against an old value.
             */
            void saveAllParams(Code39 source) {
                enabled = source.enabled;
                length1 = source.length1;
                length2 = source.length2;
                redundancy = source.redundancy;
                verifyCheckDigit = source.verifyCheckDigit;
                reportCheckDigit = source.reportCheckDigit;
                fullAscii = source.fullAscii;
                convertToCode32 = source.convertToCode32;
                reportCode32Prefix = source.reportCode32Prefix;
                securityLevel = source.securityLevel;
            }

            /**
             * Reads must follow writeToParcel field for field: enabled, length1, length2,
             * verifyCheckDigit, reportCheckDigit, fullAscii, redundancy, convertToCode32,
             * reportCode32Prefix, securityLevel. This order differs from saveAllParams and
             * setAllParams, so don't copy from those.
             */
            public void readFromParcel(Parcel in) {
                enabled = ( 1 == in.readInt() );
                length1 = in.readInt();
                length2 = in.readInt();
                verifyCheckDigit = ( 1 == in.readInt() );
                reportCheckDigit = ( 1 == in.readInt() );
                fullAscii = ( 1 == in.readInt() );
                redundancy = ( 1 == in.readInt() );
                convertToCode32 = ( 1 == in.readInt() );
                reportCode32Prefix = ( 1 == in.readInt() );
                // The int was written as the enum ordinal. This only matches the id sent to the
                // scanner because LEVEL_0..LEVEL_3 are declared in id order, so keep that order. A
                // value outside 0..3 throws ArrayIndexOutOfBoundsException.
                securityLevel = SecurityLevel.values()[in.readInt()];
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt( enabled ? 1 : 0 );
                dest.writeInt( length1 );
                dest.writeInt( length2 );
                dest.writeInt( verifyCheckDigit ? 1 : 0 );
                dest.writeInt( reportCheckDigit ? 1 : 0 );
                dest.writeInt( fullAscii ? 1 : 0 );
                dest.writeInt( redundancy ? 1 : 0 );
                dest.writeInt( convertToCode32 ? 1 : 0 );
                dest.writeInt( reportCode32Prefix ? 1 : 0 );
                dest.writeInt(securityLevel.ordinal());
            }
        }

        public class Code93 extends BaseDecoder {
            /**
             * Defaults 0 and 55 stay in place unless the scanner reports the length keys.
             */
            public int length1 = 0;
            public int length2 = 55;
            public boolean redundancy = false;

            Code93() {
                super();
            }

            /**
             * Copies Code93 settings from the scanner. Sub-parameters are only checked inside the
             * decoder_code93 branch. One try covers all reads, so an error skips the remaining
             * ones.
             */
            void getAllParams() throws SvcScannerException {

                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code93")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_code93");
                        supportedParamList.put("decoderParams.code93.enabled"
                                .toLowerCase(Locale.ENGLISH), true);
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code93_length1")) {
                            length1 = scannerConfigHelper.getValue("decoder_code93_length1");
                            supportedParamList.put("decoderParams.code93.length1"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code93_length2")) {
                            length2 = scannerConfigHelper.getValue("decoder_code93_length2");
                            supportedParamList.put("decoderParams.code93.length2"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code93_redundancy")) {
                            redundancy = scannerConfigHelper.getValueAsBoolean("decoder_code93_redundancy");
                            supportedParamList.put("decoderParams.code93.redundancy"
                                    .toLowerCase(Locale.ENGLISH), true);
                        }

                    }

                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * Writes only the Code93 fields that differ from prevParamsObj, each in its own try so
             * a failure names its own key.
             */
            void setAllParams(Code93 prevParamsObj) throws SvcScannerException {
                try {
                    if (prevParamsObj.enabled != enabled) {
                        scannerConfigHelper.setValue("decoder_code93", enabled);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code93.enabled");
                }

                try {
                    if (prevParamsObj.length1 != length1) {
                        scannerConfigHelper.setValue("decoder_code93_length1", length1);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code93.length1");
                }
                try {
                    if (prevParamsObj.length2 != length2) {
                        scannerConfigHelper.setValue("decoder_code93_length2", length2);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code93.length2");
                }
                try {
                    if (prevParamsObj.redundancy != redundancy) {
                        scannerConfigHelper.setValue("decoder_code93_redundancy", redundancy);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code93.redundancy");
                }
            }

            /**
             * Must copy every field that setAllParams compares.
             */
            void saveAllParams(Code93 source) {
                enabled = source.enabled;
                length1 = source.length1;
                length2 = source.length2;
                redundancy = source.redundancy;
            }

            /**
             * Reads must follow writeToParcel: enabled, length1, length2, redundancy.
             */
            public void readFromParcel(Parcel in) {
                enabled = ( 1 == in.readInt() );
                length1 = in.readInt();
                length2 = in.readInt();
                redundancy = ( 1 == in.readInt() );
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt( enabled ? 1 : 0 );
                dest.writeInt( length1 );
                dest.writeInt( length2 );
                dest.writeInt( redundancy ? 1 : 0 );
            }
        }

    }

}
