package com.symbol.emdk.emdkservice.barcode;
import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

/**
 *   SvcScannerConfig
 *   This class provides access to the scanner parameter configuration settings.
 */
public class SvcScannerConfig implements Parcelable{

	// Lower-cased names of the parameters the scanner reports as supported
	public HashMap<String, Boolean> supportedParamList;

	/**
	 * Gives access to the scanner parameters through paramPrivateObj and the typed getValue,
	 * getValueAsBoolean and setValue calls. The nested parameter classes reach it through their
	 * enclosing instance.
	 */
	SvcScannerConfigHelper scannerConfigHelper;

    /** This class groups together all configuration settings for the different decoder modules
     * supported by a particular scanner. Each sub class contains setting for the corresponding
     * symbology only
     *
     */
    public class DecoderParams {

        /** This class contains all the configuration choices for the UPC EAN symbology decoders.
         *
         */
        //IMPORTANT: the order of readFromParcel and writeToParcel must be the same
        public class UpcEanParams{

            /**
             * Each default below holds until getAllParams finds the matching parameter supported
             * and reads the scanner value.
             */
            public boolean booklandCode = false;

            public BooklandFormat booklandFormat = BooklandFormat.ISBN_10;

            public boolean convertDataBarToUpcEan = false;

            public boolean couponCode = false;

            public boolean linearDecode = true;

            public boolean randomWeightCheckDigit = false;

            public SecurityLevel securityLevel = SecurityLevel.LEVEL_1;

            public boolean supplemental2 = true;

            public boolean supplemental5 = true;

            public SupplementalMode supplementalMode = SupplementalMode.NO;

            /**
             * Sent to and read from the scanner as a plain int, with no bounds applied here.
             */
            public int supplementalRetries = 10;

            public CouponReport couponReport = CouponReport.BOTH;

            public boolean eanZeroExtend = false;

            /**
             * Non-static inner class, so every instance is bound to an enclosing DecoderParams
             * and, through it, to this SvcScannerConfig's helper and supported list.
             */
            UpcEanParams(){

            }

            /**
             * Reads each parameter the scanner reports as supported, overwrites the matching
             * field, and records it in supportedParamList under its lower-cased field path.
             * Unsupported parameters keep their current value and get no entry.
             */
            void getAllParams() throws SvcScannerException {
                // A single try covers every read, so the first ScannerExceptions skips all later
                // parameters. Fields read before the failure keep their new values, and the error
                // goes to checkError without a parameter name.
                try{
                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_bookland")){
                        booklandCode =  scannerConfigHelper.getValueAsBoolean("upcean_bookland");
                        // Keys are lower-cased with Locale.ENGLISH so they don't depend on the
                        // device locale. For example, this key is stored as
                        // "decoderparams.upceanparams.booklandcode".
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.booklandCode".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_bookland_format")){
                        int tempVal = scannerConfigHelper.getValue("upcean_bookland_format");
                        // An unrecognised scanner value falls to default and leaves the field
                        // unchanged. The parameter is still marked supported.
                        switch(tempVal){
                        case 0: booklandFormat = BooklandFormat.ISBN_10; break;
                        case 1: booklandFormat = BooklandFormat.ISBN_13; break;
                        default: break;
                        }
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.booklandFormat".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("databar_to_upc_ean")){
                        convertDataBarToUpcEan =  scannerConfigHelper.getValueAsBoolean("databar_to_upc_ean");
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.convertDataBarToUpcEan".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_coupon")){
                        couponCode =  scannerConfigHelper.getValueAsBoolean("upcean_coupon");
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.couponCode".toLowerCase(Locale.ENGLISH), true);
                    }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_linear_decode")){
                        linearDecode =  scannerConfigHelper.getValueAsBoolean("upcean_linear_decode");
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.linearDecode".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_random_weight_check_digit")){
                        randomWeightCheckDigit =  scannerConfigHelper.getValueAsBoolean("upcean_random_weight_check_digit");
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.randomWeightCheckDigit".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_security_level")){
                        int tempVal = scannerConfigHelper.getValue("upcean_security_level");
                        switch(tempVal){
                        case 0: securityLevel = SecurityLevel.LEVEL_0; break;
                        case 1: securityLevel = SecurityLevel.LEVEL_1; break;
                        case 2: securityLevel = SecurityLevel.LEVEL_2; break;
                        default: break;
                        }
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.securityLevel".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_supplemental2")){
                        supplemental2 =  scannerConfigHelper.getValueAsBoolean("upcean_supplemental2");
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.supplemental2".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_supplemental5")){
                        supplemental5 =  scannerConfigHelper.getValueAsBoolean("upcean_supplemental5");
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.supplemental5".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_supplemental_mode")){
                        // Scanner values 0 to 7 map one to one onto the SupplementalMode ids. Any
                        // other value keeps the current mode.
                        int tempVal = scannerConfigHelper.getValue("upcean_supplemental_mode");
                        switch(tempVal){
                        case 0: supplementalMode = SupplementalMode.NO; break;
                        case 1: supplementalMode = SupplementalMode.ALWAYS; break;
                        case 2: supplementalMode = SupplementalMode.AUTO; break;
                        case 3: supplementalMode = SupplementalMode.SMART; break;
                        case 4: supplementalMode = SupplementalMode.S_378_379; break;
                        case 5: supplementalMode = SupplementalMode.S_978_979; break;
                        case 6: supplementalMode = SupplementalMode.S_414_419_434_439; break;
                        case 7: supplementalMode = SupplementalMode.S_977; break;
                        default: break;
                        }
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.supplementalMode".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_retry_count")){
                        // The raw count is stored without a range check.
                        supplementalRetries =  scannerConfigHelper.getValue("upcean_retry_count");
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.supplementalRetries".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_coupon_report")){
                        int tempVal = scannerConfigHelper.getValue("upcean_coupon_report");
                        switch(tempVal){
                        case 0: couponReport = CouponReport.OLD; break;
                        case 1: couponReport = CouponReport.NEW; break;
                        case 2: couponReport = CouponReport.BOTH; break;
                        default: break;
                        }
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.couponReport".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_ean_zero_extend")){
                        eanZeroExtend =  scannerConfigHelper.getValueAsBoolean("upcean_ean_zero_extend");
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.eanZeroExtend".toLowerCase(Locale.ENGLISH), true);
                    }

                    }catch(Scanner.ScannerExceptions ex){
                        // Converts the scanner error through the helper, which can throw
                        // SvcScannerException out of getAllParams.
                        scannerConfigHelper.checkError(ex.getError());}
            }

            /**
             * Must read in exactly the order writeToParcel writes. A mismatch shifts every later
             * field. Enums are rebuilt from their ordinal, so an int outside values() throws
             * ArrayIndexOutOfBoundsException.
             */
            public void readFromParcel(Parcel in){
                // Only 1 reads as true. Any other int reads as false.
                booklandCode =  1 == in.readInt()?true:false;
                booklandFormat = BooklandFormat.values()[in.readInt()];
                convertDataBarToUpcEan = 1==in.readInt()?true:false;
                couponCode =  1 == in.readInt()?true:false;
                linearDecode =  1 == in.readInt()?true:false;
                randomWeightCheckDigit =  1 == in.readInt()?true:false;
                securityLevel = SecurityLevel.values()[in.readInt()];
                supplemental2 =  1 == in.readInt()?true:false;
                supplemental5 =  1 == in.readInt()?true:false;
                supplementalMode = SupplementalMode.values()[in.readInt()];
                supplementalRetries = in.readInt();
                couponReport = CouponReport.values()[in.readInt()];
                eanZeroExtend =  1 == in.readInt()?true:false;
            }

            /**
             * Enums are written by ordinal, not by id. Reordering constants changes the parcel
             * format even when ids stay the same.
             */
            public void writeToParcel(Parcel dest, int flags) {

                dest.writeInt(booklandCode?1:0);
                dest.writeInt(booklandFormat.ordinal());
                dest.writeInt(convertDataBarToUpcEan?1:0);
                dest.writeInt(couponCode?1:0);
                dest.writeInt(linearDecode?1:0);
                dest.writeInt(randomWeightCheckDigit?1:0);
                dest.writeInt(securityLevel.ordinal());
                dest.writeInt(supplemental2?1:0);
                dest.writeInt(supplemental5?1:0);
                dest.writeInt(supplementalMode.ordinal());
                dest.writeInt(supplementalRetries);
                dest.writeInt(couponReport.ordinal());
                dest.writeInt(eanZeroExtend?1:0);
            }

            /**
             * Copies every field from objSrc, with no scanner access and no change to
             * supportedParamList. A field added to this class must also be added here, or the copy
             * leaves it out.
             */
            void saveAllParams(UpcEanParams objSrc){
                booklandCode = objSrc.booklandCode;
                booklandFormat = objSrc.booklandFormat;
                convertDataBarToUpcEan = objSrc.convertDataBarToUpcEan;
                couponCode = objSrc.couponCode;
                linearDecode = objSrc.linearDecode;
                randomWeightCheckDigit = objSrc.randomWeightCheckDigit;
                securityLevel = objSrc.securityLevel;
                supplemental2 = objSrc.supplemental2;
                supplemental5 = objSrc.supplemental5;
                supplementalMode = objSrc.supplementalMode;
                supplementalRetries = objSrc.supplementalRetries;
                couponReport = objSrc.couponReport;
                eanZeroExtend = objSrc.eanZeroExtend;
            }

            /**
             * Pushes to the scanner only the fields that differ from prev. Each field has its own
             * try, so one failure does not stop the rest. checkError gets the field path to name
             * the failing parameter.
             */
            void setAllParams(UpcEanParams prev)  throws SvcScannerException{
                try{
                    if(prev.booklandCode != booklandCode)
                        scannerConfigHelper.setValue("upcean_bookland", booklandCode);
                }catch(Scanner.ScannerExceptions ex){
                    // The field path passed here matches the supportedParamList key before
                    // lower-casing.
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.booklandCode");}
                try{
                    // Enum constants are singletons, so != compares identity. The scanner receives
                    // the id, not the ordinal.
                    if(prev.booklandFormat != booklandFormat)
                        scannerConfigHelper.setValue("upcean_bookland_format", booklandFormat.id);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.booklandFormat");}
                try{
                    if(prev.convertDataBarToUpcEan != convertDataBarToUpcEan)
                        scannerConfigHelper.setValue("databar_to_upc_ean", convertDataBarToUpcEan);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.convertDataBarToUpcEan");}
                try{
                    if(prev.couponCode != couponCode)
                        scannerConfigHelper.setValue("upcean_coupon", couponCode);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.couponCode");}
                try{
                    if(prev.linearDecode != linearDecode)
                        scannerConfigHelper.setValue("upcean_linear_decode", linearDecode);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.linearDecode");}
                try{
                    if(prev.randomWeightCheckDigit != randomWeightCheckDigit)
                        scannerConfigHelper.setValue("upcean_random_weight_check_digit", randomWeightCheckDigit);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.randomWeightCheckDigit");}
                try{
                    if(prev.securityLevel != securityLevel)
                        scannerConfigHelper.setValue("upcean_security_level", securityLevel.id);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.securityLevel");}
                try{
                    if(prev.supplemental2 != supplemental2)
                        scannerConfigHelper.setValue("upcean_supplemental2", supplemental2);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.supplemental2");}
                try{
                    if(prev.supplemental5 != supplemental5)
                        scannerConfigHelper.setValue("upcean_supplemental5", supplemental5);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.supplemental5");}
                try{
                    if(prev.supplementalMode != supplementalMode)
                        scannerConfigHelper.setValue("upcean_supplemental_mode", supplementalMode.id);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.supplementalMode");}
                try{
                    // Written as given, with no range check on the count.
                    if(prev.supplementalRetries != supplementalRetries)
                        scannerConfigHelper.setValue("upcean_retry_count", supplementalRetries);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.supplementalRetries");}
                try{
                    if(prev.couponReport != couponReport)
                        scannerConfigHelper.setValue("upcean_coupon_report", couponReport.id);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.couponReport");}
                try{
                    if(prev.eanZeroExtend != eanZeroExtend)
                        scannerConfigHelper.setValue("upcean_ean_zero_extend", eanZeroExtend);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.eanZeroExtend");}
            }
        }


    }

    /**
     * The Enum SecurityLevel - applicable to UPC-E0, UPC-E1, UPC-A, EAN-8 and EAN-13
     */
    public enum SecurityLevel{
        /**
         * Declared in id order, so ordinal and id are equal. Parceling uses ordinal and the
         * scanner uses id, so keep these matching when adding constants.
         */
        LEVEL_0(0),
        LEVEL_1(1),
        LEVEL_2(2),
        LEVEL_3(3);

        /**
         * Used only for values sent to the scanner.
         */
        private final int id;

        SecurityLevel(int id) { this.id = id; }
    }

    /**
     * The Enum SupplementalMode applicable to UPCE0, UPCE1, UPCA, EAN8, EAN13.
     */
    public enum SupplementalMode {
        /**
         * Ordinal equals id for every constant here. readFromParcel and writeToParcel depend on
         * the ordinal, and setAllParams and getAllParams depend on the id.
         */
        NO(0),
        ALWAYS(1),
        AUTO(2),
        SMART(3),
        S_378_379(4),
        S_978_979(5),
        S_414_419_434_439(6),
        S_977(7);

        private final int id;

        SupplementalMode(int id) { this.id = id; }
    }

    /**
     * Enum CouponReport  applicable to UPCE0, UPCE1, UPCA, EAN8, EAN13
     */
    public enum CouponReport{
        /**
         * The declaration order fixes the parcel ordinal. The id is what the scanner exchanges
         * through setAllParams and getAllParams.
         */
        OLD(0),
        NEW(1),
        BOTH(2);

        private final int id;

        CouponReport(int id){ this.id = id;}
    }

    public enum BooklandFormat{
        /**
         * ISBN_10 is both the field default and scanner value 0. Ordinal and id match for both
         * constants.
         */
        ISBN_10(0),
        ISBN_13(1);

        private final int id;

        BooklandFormat(int id){ this.id = id;}
    }
}
