package com.symbol.emdk.emdkservice.barcode;
import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

public class SvcScannerConfig implements Parcelable {

    SvcScannerConfigHelper scannerConfigHelper;
    /**
     * Keys are lower-cased dotted paths such as "decoderparams.msi.length1". This file only ever
     * adds entries with the value true.
     */
    public HashMap<String, Boolean> supportedParamList;

    /**
     * Inner, non-static classes. Every decoder needs an enclosing SvcScannerConfig to reach
     * scannerConfigHelper and supportedParamList.
     */
    public class DecoderParams {

        /**
         * Only enabled is shared. Each subclass writes and reads it first in its parcel layout.
         */
        abstract class BaseDecoder {

            public boolean enabled;
        }
        
        public class Signature extends BaseDecoder {

            Signature() {

            }
 
            /**
             * If "decoder_signature" is unsupported, enabled stays false and no key is recorded. A
             * ScannerExceptions goes to checkError without a parameter key, unlike setAllParams.
             */
            void getAllParams()
                    throws SvcScannerException {
                
                try {
                    
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_signature")) {
                        
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_signature");
                        // Keys are lower-cased with Locale.ENGLISH so the result does not depend
                        // on the device locale; for example, Turkish casing rules treat the letter
                        // i differently. Lookups in supportedParamList must use the same
                        // lower-cased form.
                        supportedParamList.put("decoderParams.signature.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                
                } catch (Scanner.ScannerExceptions e) {
                    
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * The scanner is written only when enabled differs from prevParams. A failure is
             * reported under the key "decoderParams.signature.enabled".
             */
            void setAllParams(Signature prevParams)
                    throws SvcScannerException {
                
                try {
                    
                    if (prevParams.enabled != this.enabled) {
                     
                        scannerConfigHelper.setValue("decoder_signature", this.enabled);
                    }
    
                } catch (Scanner.ScannerExceptions e) {
                    
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.signature.enabled");
                }
            }

            /**
             * Copies field by field so that this object can later serve as the prevParams baseline
             * for setAllParams.
             */
            void saveAllParams(Signature objSrc) {
                
                this.enabled = objSrc.enabled;
            }
            
            public void readFromParcel(Parcel in) {
                
                // Any value other than 1 reads as false, matching the 1/0 that writeToParcel
                // writes.
                this.enabled = 1 == in.readInt();                
            }
            
            public void writeToParcel(Parcel dest, int flags) {
                
                dest.writeInt(this.enabled == true ? 1 : 0);
            }
        }
        
        public class QrCode extends BaseDecoder {

            QrCode() {
                // QrCode, Pdf417 and MaxiCode start enabled. Signature, MicroQr and MicroPdf start
                // disabled through the boolean default false.
                this.enabled = true;
            }

            void getAllParams()
                    throws SvcScannerException {

                try {
                    
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_qrcode")) {
                        
                        this.enabled =
                                scannerConfigHelper.getValueAsBoolean("decoder_qrcode");
                        supportedParamList.put("decoderParams.qrCode.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions e) {

                    scannerConfigHelper.checkError(e.getError());
                }
            }

            void setAllParams(QrCode prevParams)
                    throws SvcScannerException {

                try {

                    if (prevParams.enabled != this.enabled) {

                        scannerConfigHelper.setValue("decoder_qrcode", this.enabled);
                    }

                } catch (Scanner.ScannerExceptions e) {

                    scannerConfigHelper.checkError(e.getError(), "decoderParams.qrCode.enabled");
                }
            }

            void saveAllParams(QrCode objSrc) {

                this.enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {

                this.enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {

                dest.writeInt(this.enabled ? 1 : 0);
            }
        }
        
        public class Pdf417 extends BaseDecoder {

            Pdf417() {
                this.enabled = true;
            }

            void getAllParams()
                    throws SvcScannerException {

                try {
                    
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_pdf417")) {
                        
                        this.enabled =
                                scannerConfigHelper.getValueAsBoolean("decoder_pdf417");
                        supportedParamList.put("decoderParams.pdf417.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions e) {

                    scannerConfigHelper.checkError(e.getError());
                }
            }

            void setAllParams(Pdf417 prevParams)
                    throws SvcScannerException {

                try {

                    if (prevParams.enabled != this.enabled) {

                        scannerConfigHelper.setValue("decoder_pdf417", this.enabled);
                    }

                } catch (Scanner.ScannerExceptions e) {

                    scannerConfigHelper.checkError(e.getError(), "decoderParams.pdf417.enabled");
                }
            }

            void saveAllParams(Pdf417 objSrc) {

                this.enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {

                this.enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {

                dest.writeInt(this.enabled ? 1 : 0);
            }
        }
        
        public class Msi extends BaseDecoder {
            
            /**
             * These defaults stand until getAllParams reads a supported value. The MSI decoder
             * itself starts disabled, because enabled keeps the boolean default false.
             */
            Msi() {
                this.length1 = 4;
                this.length2 = 55;
                this.redundancy = true;
                this.checkDigits = CheckDigit.ONE;
                this.checkDigitScheme = CheckDigitScheme.MOD_10_10;
                this.reportCheckDigit = false;
            }
            
            public int length1;
            public int length2;
            public boolean redundancy;
            public CheckDigit checkDigits;
            public CheckDigitScheme checkDigitScheme;
            public boolean reportCheckDigit;
            
            void getAllParams()
                    throws SvcScannerException {
                
                // One try covers every read. A ScannerExceptions on any parameter skips all later
                // reads in this method, so those fields keep their earlier values and their keys
                // are not added.
                try {
                    
                    // The sub-parameters are queried only when the MSI decoder itself is
                    // supported. Otherwise none of the msi keys are added and every field keeps
                    // its constructor default.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_msi")) {
                        
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_msi");
                        supportedParamList.put("decoderParams.msi.enabled".toLowerCase(Locale.ENGLISH), true);
                        
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_msi_length1")) {
                            
                            this.length1 = scannerConfigHelper.getValue("decoder_msi_length1");
                            supportedParamList.put("decoderParams.msi.length1".toLowerCase(Locale.ENGLISH), true);
                        }
    
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_msi_length2")) {
                            
                            this.length2 = scannerConfigHelper.getValue("decoder_msi_length2");
                            supportedParamList.put("decoderParams.msi.length2".toLowerCase(Locale.ENGLISH), true);
                        }
    
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_msi_redundancy")) {
                            
                            this.redundancy = scannerConfigHelper.getValueAsBoolean("decoder_msi_redundancy");
                            supportedParamList.put("decoderParams.msi.redundancy".toLowerCase(Locale.ENGLISH), true);
                        }
                        
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_msi_report_check_digit")) {
                            
                            this.reportCheckDigit = scannerConfigHelper.getValueAsBoolean("decoder_msi_report_check_digit");
                            supportedParamList.put("decoderParams.msi.reportCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }
                        
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_msi_check_digit")) {
                            
                            int tempVal = scannerConfigHelper.getValue("decoder_msi_check_digit");
                            
                            // The scanner reports 0 for ONE and 1 for TWO, the same numbers as
                            // CheckDigit.id used by setAllParams. Any other value leaves
                            // checkDigits unchanged, but the key is still marked supported.
                            switch (tempVal) {
                            
                            case 0:
                                this.checkDigits = CheckDigit.ONE;
                                break;
                                
                            case 1:
                                this.checkDigits = CheckDigit.TWO;
                                break;
    
                            default:
                                break;
                            }
                            
                            supportedParamList.put("decoderParams.msi.checkDigits".toLowerCase(Locale.ENGLISH), true);
                        }
                        
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_msi_check_digit_scheme")) {
                            
                            int tempVal = scannerConfigHelper.getValue("decoder_msi_check_digit_scheme");
                            
                            // Here 0 maps to MOD_11_10 and 1 to MOD_10_10, matching
                            // CheckDigitScheme.id. An unknown value keeps the current scheme,
                            // which defaults to MOD_10_10.
                            switch (tempVal) {
                            
                            case 0:
                                this.checkDigitScheme = CheckDigitScheme.MOD_11_10;
                                break;
                                
                            case 1:
                                this.checkDigitScheme = CheckDigitScheme.MOD_10_10;
                                break;
    
                            default:
                                break;
                            }

                            supportedParamList.put("decoderParams.msi.checkDigitScheme".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                
                } catch (Scanner.ScannerExceptions e) {
                    
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * Each parameter has its own try, so a failure on one is reported to checkError under
             * that parameter's key and the remaining parameters are still attempted, unless
             * checkError throws. Only values that differ from prevParams are sent to the scanner,
             * and prevParams must not be null.
             */
            void setAllParams(Msi prevParams)
                    throws SvcScannerException {
                
                try {
                    
                    // An unchanged value makes no scanner call, so prevParams must hold what the
                    // scanner currently has. Otherwise a real change may be skipped.
                    if (prevParams.enabled != this.enabled) {
                     
                        scannerConfigHelper.setValue("decoder_msi", this.enabled);
                    }
    
                } catch (Scanner.ScannerExceptions e) {
                    
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.msi.enabled");
                }
                
                try {
                    
                    if (prevParams.length1 != this.length1) {
                    
                        scannerConfigHelper.setValue("decoder_msi_length1", this.length1);
                    }
                
                } catch (Scanner.ScannerExceptions e) {
    
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.msi.length1");
                }
                
                try {
                    
                    if (prevParams.length2 != this.length2) {
    
                        scannerConfigHelper.setValue("decoder_msi_length2", this.length2);
                    }
                    
                } catch (Scanner.ScannerExceptions e) {
    
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.msi.length2");
                }
                
                try {
    
                    if (prevParams.redundancy != this.redundancy) {
    
                        scannerConfigHelper.setValue("decoder_msi_redundancy", this.redundancy);
                    }
    
                } catch (Scanner.ScannerExceptions e) {
    
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.msi.redundancy");
                }
                
                try {
    
                    if (prevParams.reportCheckDigit != this.reportCheckDigit) {
    
                        scannerConfigHelper.setValue("decoder_msi_report_check_digit", this.reportCheckDigit);
                    }
    
                } catch (Scanner.ScannerExceptions e) {
    
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.msi.reportCheckDigit");
                }
                
                try {
                    
                    if (prevParams.checkDigits != this.checkDigits) {
    
                        // The scanner receives id, not ordinal. getAllParams decodes with the same
                        // numbers.
                        scannerConfigHelper.setValue("decoder_msi_check_digit", this.checkDigits.id);
                    }
    
                } catch (Scanner.ScannerExceptions e) {
    
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.msi.checkDigits");
                }
                
                try {
                    
                    if (prevParams.checkDigitScheme != this.checkDigitScheme) {
    
                        scannerConfigHelper.setValue("decoder_msi_check_digit_scheme", this.checkDigitScheme.id);
                    }
    
                } catch (Scanner.ScannerExceptions e) {
    
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.msi.checkDigitScheme");
                }
            }

            /**
             * All seven fields must be copied. A field left out here would make the next
             * setAllParams compare against a stale value.
             */
            void saveAllParams(Msi objSrc) {
                
                this.enabled = objSrc.enabled;
                this.length1 = objSrc.length1;
                this.length2 = objSrc.length2;
                this.redundancy = objSrc.redundancy;
                this.reportCheckDigit = objSrc.reportCheckDigit;
                this.checkDigits = objSrc.checkDigits;
                this.checkDigitScheme = objSrc.checkDigitScheme;
            }
            
            /**
             * Fields are read in exactly the order writeToParcel writes them: enabled, length1,
             * length2, redundancy, checkDigits, checkDigitScheme, reportCheckDigit. Any reordering
             * corrupts every field after it.
             */
            public void readFromParcel(Parcel in) {
                
                this.enabled = 1 == in.readInt();
                this.length1 = in.readInt();
                this.length2 = in.readInt();
                this.redundancy = 1 == in.readInt();
                // Enums travel as ordinals, so this read must stay in the same position as the
                // matching write in writeToParcel. An out-of-range value makes values()[...] throw
                // ArrayIndexOutOfBoundsException instead of falling back to a default.
                this.checkDigits = CheckDigit.values()[in.readInt()];
                this.checkDigitScheme = CheckDigitScheme.values()[in.readInt()];
                this.reportCheckDigit = 1 == in.readInt();
            }
            
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.enabled == true ? 1 : 0);
                dest.writeInt(this.length1);
                dest.writeInt(this.length2);
                dest.writeInt(this.redundancy == true ? 1 : 0);
                // The parcel stores ordinal(), not id. The two agree only while the constants keep
                // their declared order, and readFromParcel depends on the ordinal.
                dest.writeInt(this.checkDigits.ordinal());
                dest.writeInt(this.checkDigitScheme.ordinal());
                dest.writeInt(this.reportCheckDigit == true ? 1 : 0);
            }
        }
        
        public class MicroQr extends BaseDecoder {

            MicroQr() {

            }

            void getAllParams()
                    throws SvcScannerException {

                try {

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_microqr")) {
                        
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_microqr");
                        supportedParamList.put("decoderParams.microQr.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions e) {

                    scannerConfigHelper.checkError(e.getError());
                }
            }

            void setAllParams(MicroQr prevParams)
                    throws SvcScannerException {

                try {

                    if (prevParams.enabled != this.enabled) {

                        scannerConfigHelper.setValue("decoder_microqr", this.enabled);
                    }

                } catch (Scanner.ScannerExceptions e) {

                    scannerConfigHelper.checkError(e.getError(), "decoderParams.microQr.enabled");
                }
            }

            void saveAllParams(MicroQr objSrc) {

                this.enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {

                this.enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {

                dest.writeInt(this.enabled == true ? 1 : 0);
            }
        }

        public class MicroPdf extends BaseDecoder {

            MicroPdf() {

            }

            void getAllParams()
                    throws SvcScannerException {

                try {

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_micropdf")) {
                        
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_micropdf");
                        supportedParamList.put("decoderParams.microPdf.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions e) {

                    scannerConfigHelper.checkError(e.getError());
                }
            }

            void setAllParams(MicroPdf prevParams)
                    throws SvcScannerException {

                try {

                    if (prevParams.enabled != this.enabled) {

                        scannerConfigHelper.setValue("decoder_micropdf", this.enabled);
                    }

                } catch (Scanner.ScannerExceptions e) {

                    scannerConfigHelper.checkError(e.getError(), "decoderParams.microPdf.enabled");
                }
            }

            void saveAllParams(MicroPdf objSrc) {

                this.enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {

                this.enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {

                dest.writeInt(this.enabled == true ? 1 : 0);
            }
        }
        
        public class MaxiCode extends BaseDecoder {

            MaxiCode() {
                this.enabled = true;
            }

            void getAllParams()
                    throws SvcScannerException {

                try {

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_maxicode")) {
                        
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_maxicode");
                        supportedParamList.put("decoderParams.maxiCode.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                
                } catch (Scanner.ScannerExceptions e) {

                    scannerConfigHelper.checkError(e.getError());
                }
            }

            void setAllParams(MaxiCode prevParams)
                    throws SvcScannerException {

                try {

                    if (prevParams.enabled != this.enabled) {

                        scannerConfigHelper.setValue("decoder_maxicode", this.enabled);
                    }

                } catch (Scanner.ScannerExceptions e) {

                    scannerConfigHelper.checkError(e.getError(), "decoderParams.maxiCode.enabled");
                }
            }

            void saveAllParams(MaxiCode objSrc) {

                this.enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {

                this.enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                
                dest.writeInt(this.enabled == true ? 1 : 0);
            }
        }
    }

    /**
     * The declaration order must keep ordinal equal to id, because parcels carry the ordinal and
     * the scanner carries the id.
     */
    public enum CheckDigit {

        ONE(0),
        TWO(1);

        /**
         * Private, but code in the enclosing top-level class can still read it, as MSI
         * setAllParams does when sending the value to the scanner.
         */
        private final int id;

        CheckDigit(int id) {
            this.id = id;
        }
    }

    /**
     * As with CheckDigit, the order of the constants fixes the parcel format.
     */
    public enum CheckDigitScheme {

        MOD_11_10(0),
        MOD_10_10(1);

        private final int id;

        CheckDigitScheme(int id) {
            this.id = id;
        }
    }

}
