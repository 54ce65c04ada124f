package com.symbol.emdk.emdkservice.barcode;
import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

/**
 * Scanner settings that can be sent in a Parcel. supportedParamList collects lowercase keys for
 * the parameters the scanner reported as supported.
 */
public class SvcScannerConfig implements Parcelable {
    SvcScannerConfigHelper scannerConfigHelper;
    public HashMap<String, Boolean> supportedParamList;

    /**
     * The id is what setAllParams sends to the scanner, while parcels carry the ordinal. The two
     * agree only while the constants keep ids 0, 1, 2 in declaration order.
     */
    public enum VerifyCheckDigit {
        NO(0),
        ONE(1),
        TWO(2);

        private final int id;
        VerifyCheckDigit(int id) { this.id = id; }
    }

    /**
     * The id is what setAllParams sends to the scanner, while parcels carry the ordinal. The two
     * agree only while the constants keep ids 0 to 3 in declaration order.
     */
    public enum SecurityLevel {
        LEVEL_0(0),
        LEVEL_1(1),
        LEVEL_2(2),
        LEVEL_3(3);
        private final int id;
        SecurityLevel(int id) { this.id = id; }
    }

    /**
     * The id is what setAllParams sends to the scanner, while parcels carry the ordinal. The two
     * agree only while the constants keep ids 0, 1, 2 in declaration order.
     */
    public enum Isbt128ContactMode {
        NEVER(0),
        ALWAYS(1),
        AUTO(2);
        private final int id;
        Isbt128ContactMode(int id) { this.id = id; }
    }

    /**
     * This is an inner, non-static class. Its decoders use scannerConfigHelper and
     * supportedParamList from the enclosing SvcScannerConfig, so they can only be created through
     * an instance of it.
     */
    public class DecoderParams  {
        /**
         * enabled is the one field every decoder shares. It is the first value each decoder reads
         * from the scanner, writes back and parcels.
         */
        abstract class BaseDecoder {
            public boolean enabled;
        }

        public class Code128 extends BaseDecoder {
            /**
             * These defaults stay in effect for any parameter the scanner does not report as
             * supported, including all of them when decoder_code128 itself is unsupported.
             */
            public int length1 = 0;
            public int length2 = 55;
            public boolean redundancy = false;
            public boolean enablePlain = true;
            public boolean enableEan128 = true;
            public boolean enableIsbt128 = true;
            public Isbt128ContactMode isbt128ConcatMode = Isbt128ContactMode.NEVER;
            public boolean checkIsbtTable = false;
            public SecurityLevel securityLevel = SecurityLevel.LEVEL_1;

            Code128() {
                super();
            }

            void getAllParams() throws SvcScannerException {

                // A ScannerExceptions part way through leaves fields read before it updated and
                // the rest at their earlier values. checkError gets no parameter key here.
                try {
                    // The sub-parameters are only read when the decoder itself is supported.
                    if (scannerConfigHelper.paramPrivateObj
                            .isParameterSupported("decoder_code128")) {
                        enabled = scannerConfigHelper
                                .getValueAsBoolean("decoder_code128");
                        // Keys are lowercased with a fixed locale, so the stored key does not
                        // depend on the device locale. Literals that differ only in case, such as
                        // enableEAN128 and enableEan128, give the same key. Entries are only ever
                        // set to true, so an unsupported parameter simply has no entry.
                        supportedParamList.put("decoderParams.code128.enabled".toLowerCase(Locale.ENGLISH), true);

                        // Each sub-parameter is checked separately. A scanner that supports the
                        // decoder but not one of its options still fills the other fields, and the
                        // unsupported option keeps its default.
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code128_length1")) {
                            length1 = scannerConfigHelper
                                    .getValue("decoder_code128_length1");
                            supportedParamList.put("decoderParams.code128.length1".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code128_length2")) {
                            length2 = scannerConfigHelper
                                    .getValue("decoder_code128_length2");
                            supportedParamList.put("decoderParams.code128.length2".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code128_redundancy")) {
                            redundancy = scannerConfigHelper
                                    .getValueAsBoolean("decoder_code128_redundancy");
                            supportedParamList.put("decoderParams.code128.redundancy".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code128_enable_plain")) {
                            enablePlain = scannerConfigHelper
                                    .getValueAsBoolean("decoder_code128_enable_plain");
                            supportedParamList.put("decoderParams.code128.enablePlain".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code128_enable_ean128")) {
                            enableEan128 = scannerConfigHelper
                                    .getValueAsBoolean("decoder_code128_enable_ean128");
                            supportedParamList.put("decoderParams.code128.enableEAN128".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code128_enable_isbt128")) {
                            enableIsbt128 = scannerConfigHelper
                                    .getValueAsBoolean("decoder_code128_enable_isbt128");
                            supportedParamList.put("decoderParams.code128.enableIsbt128".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code128_isbt128_concat_mode")) {
                            int tempVal = scannerConfigHelper
                                    .getValue("decoder_code128_isbt128_concat_mode");
                            // Values other than 0, 1 or 2 leave isbt128ConcatMode unchanged, and
                            // no error is raised.
                            switch (tempVal) {
                                case 0:
                                    isbt128ConcatMode = Isbt128ContactMode.NEVER;
                                    break;
                                case 1:
                                    isbt128ConcatMode = Isbt128ContactMode.ALWAYS;
                                    break;
                                case 2:
                                    isbt128ConcatMode = Isbt128ContactMode.AUTO;
                                    break;
                            }
                            supportedParamList.put("decoderParams.code128.isbt128ConcatMode".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code128_check_isbt_table")) {
                            checkIsbtTable = scannerConfigHelper
                                    .getValueAsBoolean("decoder_code128_check_isbt_table");
                            supportedParamList.put("decoderParams.code128.checkISBTTable".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code128_security_level")) {
                            int tempVal = scannerConfigHelper
                                    .getValue("decoder_code128_security_level");
                            // Only 0 to 3 are mapped. Any other scanner value leaves securityLevel
                            // as it was, which is either the default LEVEL_1 or a value read
                            // earlier.
                            switch (tempVal) {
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
                            supportedParamList.put("decoderParams.code128.securityLevel".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError());
                }
            }

            /**
             * Each write sits in its own try block. A ScannerExceptions on one parameter goes to
             * checkError with that parameter's key, and the remaining parameters are still
             * attempted unless checkError throws.
             */
            void setAllParams(Code128 prev) throws SvcScannerException {

                try {
                    // Only values that differ from the previous configuration are written.
                    if(prev.enabled != enabled)
                    scannerConfigHelper.setValue("decoder_code128",
                            enabled);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code128.enabled");
                }
                try {
                    if(prev.length1 != length1)
                    scannerConfigHelper.setValue("decoder_code128_length1",
                            length1);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code128.length1");
                }
                try {
                    if(prev.length2 != length2)
                    scannerConfigHelper.setValue("decoder_code128_length2",
                            length2);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code128.length2");
                }
                try {
                    if(prev.redundancy != redundancy)
                    scannerConfigHelper.setValue("decoder_code128_redundancy",
                            redundancy);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code128.redundancy");
                }
                try {
                    if(prev.enablePlain != enablePlain)
                    scannerConfigHelper.setValue("decoder_code128_enable_plain",
                            enablePlain);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code128.enablePlain");
                }
                try {
                    if(prev.enableEan128 != enableEan128)
                    scannerConfigHelper.setValue("decoder_code128_enable_ean128",
                            enableEan128);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code128.enableEan128");
                }
                try {
                    if(prev.enableIsbt128 != enableIsbt128)
                    scannerConfigHelper.setValue("decoder_code128_enable_isbt128",
                            enableIsbt128);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code128.enableIsbt128");
                }
                try {
                    // Enum fields can be compared by identity because each constant is a single
                    // instance. The scanner receives the id, not the ordinal.
                    if(prev.isbt128ConcatMode != isbt128ConcatMode)
                    scannerConfigHelper.setValue("decoder_code128_isbt128_concat_mode",
                            isbt128ConcatMode.id);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code128.isbt128ConcatMode");
                }
                try {
                    if(prev.checkIsbtTable != checkIsbtTable)
                    scannerConfigHelper.setValue("decoder_code128_check_isbt_table",
                            checkIsbtTable);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code128.checkIsbtTable");
                }
                try {
                    if(prev.securityLevel != securityLevel)
                    scannerConfigHelper.setValue("decoder_code128_security_level",
                            securityLevel.id);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code128.securityLevel");
                }
            }

            /**
             * Copies every setting field from objSrc. Passing this copy later as prev lets
             * setAllParams write only what changed since. A field added to the class without a
             * line here would be compared against whatever value the copy last held.
             */
            void saveAllParams(Code128 objSrc) {
                enabled = objSrc.enabled;
                length1 = objSrc.length1;
                length2 = objSrc.length2;
                redundancy = objSrc.redundancy;
                enablePlain = objSrc.enablePlain;
                enableEan128 = objSrc.enableEan128;
                enableIsbt128 = objSrc.enableIsbt128;
                isbt128ConcatMode = objSrc.isbt128ConcatMode;
                checkIsbtTable = objSrc.checkIsbtTable;
                securityLevel = objSrc.securityLevel;
            }

            /**
             * Reads must match writeToParcel exactly in count and order, because the parcel
             * carries bare ints with no field names. For booleans, 1 means true and any other int
             * means false.
             */
            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                length1 = in.readInt();
                length2 = in.readInt();
                redundancy = 1 == in.readInt();
                enablePlain = 1 == in.readInt();
                enableEan128 = 1 == in.readInt();
                enableIsbt128 = 1 == in.readInt();
                // Enums travel as ordinals and come back through values(). Reordering or inserting
                // constants changes what an earlier parcel decodes to. An ordinal outside the
                // array throws ArrayIndexOutOfBoundsException.
                isbt128ConcatMode = Isbt128ContactMode.values()[in.readInt()];
                checkIsbtTable = 1 == in.readInt();
                securityLevel = SecurityLevel.values()[in.readInt()];
            }

            /**
             * This write order is the format readFromParcel expects. Booleans become 1 or 0, and
             * enums become their ordinal.
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(length1);
                dest.writeInt(length2);
                dest.writeInt(redundancy ? 1 : 0);
                dest.writeInt(enablePlain ? 1 : 0);
                dest.writeInt(enableEan128 ? 1 : 0);
                dest.writeInt(enableIsbt128 ? 1 : 0);
                dest.writeInt(isbt128ConcatMode.ordinal());
                dest.writeInt(checkIsbtTable ? 1 : 0);
                dest.writeInt(securityLevel.ordinal());
            }

        }
        
        public class Code11 extends BaseDecoder {
            /**
             * These defaults stay in effect for any parameter the scanner does not report as
             * supported, including all of them when decoder_code11 itself is unsupported.
             */
            public int length1 = 4;
            public int length2 = 55;
            public boolean redundancy = true;
            public VerifyCheckDigit verifyCheckDigit = VerifyCheckDigit.ONE;
            public boolean reportCheckDigit = false;

            Code11() {
                super();
            }

            /**
             * A ScannerExceptions part way through leaves fields read before it updated and the
             * rest at their earlier values. checkError gets no parameter key here.
             */
            void getAllParams() throws SvcScannerException {

                try {
                    // The sub-parameters are only read when the decoder itself is supported.
                    if (scannerConfigHelper.paramPrivateObj
                            .isParameterSupported("decoder_code11")) {
                        enabled = scannerConfigHelper
                                .getValueAsBoolean("decoder_code11");
                        supportedParamList.put("decoderParams.code11.enabled".toLowerCase(Locale.ENGLISH), true);

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code11_length1")) {
                            length1 = scannerConfigHelper
                                    .getValue("decoder_code11_length1");
                            supportedParamList.put("decoderParams.code11.length1".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code11_length2")) {
                            length2 = scannerConfigHelper
                                    .getValue("decoder_code11_length2");
                            supportedParamList.put("decoderParams.code11.length2".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code11_redundancy")) {
                            redundancy = scannerConfigHelper
                                    .getValueAsBoolean("decoder_code11_redundancy");
                            supportedParamList.put("decoderParams.code11.redundancy".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code11_report_check_digit")) {
                            reportCheckDigit = scannerConfigHelper
                                    .getValueAsBoolean("decoder_code11_report_check_digit");
                            supportedParamList.put("decoderParams.code11.reportCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code11_verify_check_digit")) {
                            int tempVal = scannerConfigHelper
                                    .getValue("decoder_code11_verify_check_digit");
                            switch (tempVal) {
                                case 0:
                                    verifyCheckDigit = VerifyCheckDigit.NO;
                                    break;
                                case 1:
                                    verifyCheckDigit = VerifyCheckDigit.ONE;
                                    break;
                                case 2:
                                    verifyCheckDigit = VerifyCheckDigit.TWO;
                                    break;
                                // Unknown scanner values fall back to ONE, the same as the field
                                // default, so verifyCheckDigit always ends up with a defined
                                // constant.
                                default:
                                    verifyCheckDigit = VerifyCheckDigit.ONE;
                                    break;
                            }
                            supportedParamList.put("decoderParams.code11.verifyCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError());
                }
            }

            /**
             * Each write sits in its own try block. A ScannerExceptions on one parameter goes to
             * checkError with that parameter's key, and the remaining parameters are still
             * attempted unless checkError throws.
             */
            void setAllParams(Code11 prev) throws SvcScannerException {

                try {
                    // Only values that differ from the previous configuration are written.
                    if(prev.enabled != enabled)
                    scannerConfigHelper.setValue("decoder_code11",
                            enabled);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code11.enabled");
                }
                try {
                    if(prev.length1 != length1)
                    scannerConfigHelper.setValue("decoder_code11_length1",
                            length1);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code11.length1");
                }
                try {
                    if(prev.length2 != length2)
                    scannerConfigHelper.setValue("decoder_code11_length2",
                            length2);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code11.length2");
                }
                try {
                    if(prev.redundancy != redundancy)
                    scannerConfigHelper.setValue("decoder_code11_redundancy",
                            redundancy);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code11.redundancy");
                }
                try {
                    if(prev.reportCheckDigit != reportCheckDigit)
                    scannerConfigHelper.setValue("decoder_code11_report_check_digit",
                            reportCheckDigit);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code11.reportCheckDigit");
                }
                try {
                    if(prev.verifyCheckDigit != verifyCheckDigit)
                    scannerConfigHelper.setValue("decoder_code11_verify_check_digit",
                            verifyCheckDigit.id);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code11.verifyCheckDigit");
                }
            }

            /**
             * Copies every setting field from objSrc, so the copy can later serve as prev for
             * setAllParams. A field missing here would be compared against a stale value.
             */
            void saveAllParams(Code11 objSrc) {
                enabled = objSrc.enabled;
                length1 = objSrc.length1;
                length2 = objSrc.length2;
                redundancy = objSrc.redundancy;
                reportCheckDigit = objSrc.reportCheckDigit;
                verifyCheckDigit = objSrc.verifyCheckDigit;
            }

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                length1 = in.readInt();
                length2 = in.readInt();
                redundancy = 1 == in.readInt();
                // verifyCheckDigit is read before reportCheckDigit, unlike the field declarations,
                // to match the write order in writeToParcel.
                verifyCheckDigit = VerifyCheckDigit.values()[in.readInt()];
                reportCheckDigit = 1 == in.readInt();
            }

            /**
             * This write order is the format readFromParcel expects. Booleans become 1 or 0, and
             * enums become their ordinal.
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(length1);
                dest.writeInt(length2);
                dest.writeInt(redundancy ? 1 : 0);
                dest.writeInt(verifyCheckDigit.ordinal());
                dest.writeInt(reportCheckDigit ? 1 : 0);
            }
        }
    }
}
