package com.symbol.emdk.emdkservice.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

public class SvcScannerConfig implements Parcelable {
    SvcScannerConfigHelper scannerConfigHelper;
    /**
     * Keys are lowercased dotted parameter paths. An entry is added only when the scanner reports
     * that parameter as supported, and only true is stored.
     */
    public HashMap<String, Boolean> supportedParamList;

    /**
     * Holds one object per decoder. Each is an inner class that reaches the outer
     * scannerConfigHelper and supportedParamList, so these objects only work through an
     * SvcScannerConfig instance.
     */
    public class DecoderParams{
        public Code11 code11 = new Code11();
        public Code39 code39 = new Code39();
        public Code128 code128 = new Code128();
        public Tlc39 tlc39 = new Tlc39();
        public Matrix2of5 matrix2of5 = new Matrix2of5();
        public Chinese2of5 chinese2of5 = new Chinese2of5();
        public D2of5 d2of5 = new D2of5();
        public I2of5 i2of5 = new I2of5();
        public TriOptic39 triOptic39 = new TriOptic39();
        public JapanesePostal japanesePostal = new JapanesePostal();
        public UkPostal ukPostal = new UkPostal();
        public Korean3of5 korean3of5 = new Korean3of5();
        public Code93 code93 = new Code93();
        public CodaBar codaBar =new CodaBar();
        public Msi msi =new Msi();
        public AustralianPostal australianPostal =new AustralianPostal();
        public CanadianPostal canadianPostal =new CanadianPostal();
        public DutchPostal dutchPostal = new DutchPostal();
        public Us4State us4State = new Us4State();
        public UsPlanet usPlanet = new UsPlanet();
        public UsPostNet usPostNet = new UsPostNet();
        public Upce0 upce0 = new Upce0();
        public Upca upca = new Upca();
        public Upce1 upce1 = new Upce1();
        public Gs1Databar gs1Databar = new Gs1Databar();
        public Gs1DatabarExp gs1DatabarExp = new Gs1DatabarExp();
        public Gs1DatabarLim gs1DatabarLim = new Gs1DatabarLim();
        public Ean8 ean8 = new Ean8();
        public Ean13 ean13 = new Ean13();
        public Aztec aztec = new Aztec();
        public CompositeAB compositeAB = new CompositeAB();
        public CompositeC compositeC = new CompositeC();
        public DataMatrix dataMatrix = new DataMatrix();
        public MaxiCode maxiCode = new MaxiCode();
        public MicroPdf microPDF = new MicroPdf();
        public MicroQr microQR = new MicroQr();
        public Pdf417 pdf417 = new Pdf417();
        public QrCode qrCode = new QrCode();
        public Signature signature = new Signature();
        public UpcEanParams upcEanParams = new UpcEanParams();
        public MailMark mailMark = new MailMark();
        public HanXin hanXin = new HanXin();
        public WebCode webCode = new WebCode();

        //---------------------------------------------------------------
        abstract class BaseDecoder{
            /**
             * A decoder counts as disabled until getAllParams or readFromParcel sets it.
             */
            public boolean enabled  = false;
        }

        //-----------------------------------------------------------------------
        public class UsPostNet extends BaseDecoder{
            /**
             * Stays false unless the scanner supports and returns
             * decoder_uspostnet_report_check_digit.
             */
            public boolean		reportCheckDigit	= false;

            UsPostNet()
            {
                super();
            }

            /**
             * Reads this decoder's current values from the scanner and records each supported
             * parameter in supportedParamList. It needs the outer scannerConfigHelper to be set.
             */
            void getAllParams() throws SvcScannerException{

                try{
                    // The sub-parameter is queried only when the decoder itself is supported. If
                    // decoder_uspostnet is missing, both fields keep their current values and
                    // neither key is added.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_uspostnet"))
                    {

                        this.enabled            = scannerConfigHelper.getValueAsBoolean("decoder_uspostnet");
                        // Keys are lowercased with Locale.ENGLISH so the result does not depend on
                        // the device locale. For example,
                        // "decoderParams.usPostNet.reportCheckDigit" becomes
                        // "decoderparams.uspostnet.reportcheckdigit". This uses the outer
                        // supportedParamList, which must be non-null before getAllParams runs.
                        supportedParamList.put("decoderParams.usPostNet.enabled".toLowerCase(Locale.ENGLISH), true);

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_uspostnet_report_check_digit"))
                        {
                            this.reportCheckDigit   = scannerConfigHelper.getValueAsBoolean("decoder_uspostnet_report_check_digit");
                            supportedParamList.put("decoderParams.usPostNet.reportCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    // All reads share one try, so a failure while reading enabled skips
                    // reportCheckDigit. checkError gets no parameter name here.
                    scannerConfigHelper.checkError(ex.getError());
                }
            }

            //-----------------------------------------------------------------------------
            void setAllParams(UsPostNet src)
                    throws SvcScannerException
            {
                try{
                    // Here "this" holds the requested values and src holds the values to compare
                    // against. Only a field that differs is sent to the scanner, so an unchanged
                    // field causes no call.
                    if( src.enabled != this.enabled)
                    {
                        scannerConfigHelper.setValue("decoder_uspostnet", this.enabled);
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.usPostNet.enabled");
                }

                // Each field has its own try, so a failure on enabled still lets reportCheckDigit
                // be applied. checkError receives the public parameter name, which ties the error
                // to that field.
                try{
                    if(this.reportCheckDigit != src.reportCheckDigit)
                    {
                        scannerConfigHelper.setValue("decoder_uspostnet_report_check_digit", this.reportCheckDigit);
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.usPostNet.reportCheckDigit");
                }
            }

            //--------------------------------------------------------------------------
            void saveAllParams(UsPostNet src)
            {
                // Copies src into this field by field, without contacting the scanner.
                this.enabled = src.enabled;
                this.reportCheckDigit = src.reportCheckDigit;
            }
            //for write parcelable
            public void writeToParcel( Parcel dest, int flags )
            {
                // Booleans go out as the ints 1 and 0, one int per field, with enabled first.
                dest.writeInt( this.enabled ? 1 : 0 );
                dest.writeInt( this.reportCheckDigit ? 1 : 0 );
            }

            //-------------------------------------------------------------
            //for read parcelable
            public void readFromParcel( Parcel in )
            {
                // Only the int 1 becomes true; 0 and any other value read as false. The two reads
                // must stay in the same order as the two writes in writeToParcel.
                this.enabled        = ( 1 == in.readInt() ? true : false );
                this.reportCheckDigit     		= ( 1 == in.readInt() ? true : false );
            }
        }
        /**
         * Same pattern as UsPostNet, using the decoder_usplanet parameters. Its parcel layout is
         * enabled followed by reportCheckDigit.
         */
        public class UsPlanet extends BaseDecoder{
            public boolean		reportCheckDigit	= false;

            UsPlanet()
            {
                super();
            }

            void getAllParams() throws SvcScannerException{

                try{
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_usplanet"))
                    {

                        this.enabled            = scannerConfigHelper.getValueAsBoolean("decoder_usplanet");
                        supportedParamList.put("decoderParams.usPlanet.enabled".toLowerCase(Locale.ENGLISH), true);

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_usplanet_report_check_digit"))
                        {
                            this.reportCheckDigit   = scannerConfigHelper.getValueAsBoolean("decoder_usplanet_report_check_digit");
                            supportedParamList.put("decoderParams.usPlanet.reportCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError());
                }
            }

            //-----------------------------------------------------------------------------
            void setAllParams(UsPlanet src)
                    throws SvcScannerException
            {
                try{
                    if( src.enabled != this.enabled)
                    {
                        scannerConfigHelper.setValue("decoder_usplanet", this.enabled);
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.usPlanet.enabled");
                }

                try{
                    if(this.reportCheckDigit != src.reportCheckDigit)
                    {
                        scannerConfigHelper.setValue("decoder_usplanet_report_check_digit", this.reportCheckDigit);
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.usPlanet.reportCheckDigit");
                }
            }

            //--------------------------------------------------------------------------
            void saveAllParams(UsPlanet src)
            {
                this.enabled = src.enabled;
                this.reportCheckDigit = src.reportCheckDigit;
            }
            //for write parcelable
            public void writeToParcel( Parcel dest, int flags )
            {
                dest.writeInt( this.enabled ? 1 : 0 );
                dest.writeInt( this.reportCheckDigit ? 1 : 0 );
            }

            //-------------------------------------------------------------
            //for read parcelable
            public void readFromParcel( Parcel in )
            {
                this.enabled        = ( 1 == in.readInt() ? true : false );
                this.reportCheckDigit     		= ( 1 == in.readInt() ? true : false );
            }
        }
        /**
         * Has only the enabled flag, so it writes and reads a single int.
         */
        public class Us4State extends BaseDecoder{

            Us4State()
            {
                super();
            }

            void getAllParams() throws SvcScannerException{

                try{
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_us4state"))
                    {

                        this.enabled            = scannerConfigHelper.getValueAsBoolean("decoder_us4state");
                        supportedParamList.put("decoderParams.us4State.enabled".toLowerCase(Locale.ENGLISH), true);

                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError());
                }
            }

            //-----------------------------------------------------------------------------
            void setAllParams(Us4State src)
                    throws SvcScannerException
            {
                try{
                    if( src.enabled != this.enabled)
                    {
                        scannerConfigHelper.setValue("decoder_us4state", this.enabled);
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.us4State.enabled");
                }
            }

            //--------------------------------------------------------------------------
            void saveAllParams(Us4State src)
            {
                this.enabled = src.enabled;
            }
            //for write parcelable
            public void writeToParcel( Parcel dest, int flags )
            {
                dest.writeInt( this.enabled ? 1 : 0 );
            }

            //-------------------------------------------------------------
            //for read parcelable
            public void readFromParcel( Parcel in )
            {
                this.enabled        = ( 1 == in.readInt() ? true : false );
            }
        }
        /**
         * Has only the enabled flag. It defines no writeToParcel or readFromParcel.
         */
        public class Us4StateFics extends BaseDecoder{

            Us4StateFics()
            {
                super();
            }

            void getAllParams() throws SvcScannerException{

                try{
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_us4state_fics"))
                    {

                        this.enabled            = scannerConfigHelper.getValueAsBoolean("decoder_us4state_fics");
                        supportedParamList.put("decoderParams.us4StateFics.enabled".toLowerCase(Locale.ENGLISH), true);

                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError());
                }
            }

            //-----------------------------------------------------------------------------
            void setAllParams(Us4StateFics src)
                    throws SvcScannerException
            {
                try{
                    if( src.enabled != this.enabled)
                    {
                        scannerConfigHelper.setValue("decoder_us4state_fics", this.enabled);
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.us4StateFics.enabled");
                }
            }

            //--------------------------------------------------------------------------
            void saveAllParams(Us4StateFics src)
            {
                this.enabled = src.enabled;
            }
        }
        /**
         * Same pattern as UsPostNet. subType is read only when decoder_webcode is supported, and
         * the parcel layout is enabled followed by subType.
         */
        public class WebCode extends BaseDecoder{
            public boolean subType  = false;

            WebCode()
            {
                super();
            }

            void getAllParams() throws SvcScannerException{

                try{
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_webcode"))
                    {

                        this.enabled            = scannerConfigHelper.getValueAsBoolean("decoder_webcode");
                        supportedParamList.put("decoderParams.webCode.enabled".toLowerCase(Locale.ENGLISH), true);

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_webcode_subtype"))
                        {
                            this.subType        = scannerConfigHelper.getValueAsBoolean("decoder_webcode_subtype");
                            supportedParamList.put("decoderParams.webCode.subType".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError());
                }
            }

            //-----------------------------------------------------------------------------
            void setAllParams(WebCode src)
                    throws SvcScannerException
            {
                try{
                    if( src.enabled != this.enabled)
                    {
                        scannerConfigHelper.setValue("decoder_webcode", this.enabled);
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.webCode.enabled");
                }

                try{
                    // Runs in its own try, so a failure setting enabled does not stop subType from
                    // being applied.
                    if(this.subType != src.subType)
                    {
                        scannerConfigHelper.setValue("decoder_webcode_subtype", this.subType);
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.webCode.subType");
                }
            }

            //--------------------------------------------------------------------------
            void saveAllParams(WebCode src)
            {
                this.enabled = src.enabled;
                this.subType = src.subType;
            }
            //for write parcelable
            public void writeToParcel( Parcel dest, int flags )
            {
                dest.writeInt( this.enabled ? 1 : 0 );
                dest.writeInt( this.subType ? 1 : 0 );
            }

            //-------------------------------------------------------------
            //for read parcelable
            public void readFromParcel( Parcel in )
            {
                this.enabled        = ( 1 == in.readInt() ? true : false );
                // This must mirror writeToParcel: enabled first, then subType.
                this.subType     		= ( 1 == in.readInt() ? true : false );
            }
        }

        //-------------------------------------------------------------
        public void writeToParcel( Parcel dest, int flags )
        {
            // Each decoder writes its fields as ints in a fixed order, and this list sets the
            // order of the whole block. It does not follow field declaration order, and
            // gs1DatabarLim comes before gs1DatabarExp. The reading side must read the decoders in
            // exactly this sequence, or every later value lands in the wrong field.
            this.australianPostal.writeToParcel(dest, flags );
            this.aztec.writeToParcel(dest, flags );
            this.canadianPostal.writeToParcel(dest, flags );
            this.chinese2of5.writeToParcel(dest, flags );
            this.codaBar.writeToParcel(dest, flags );
            this.code11.writeToParcel(dest, flags );
            this.code128.writeToParcel(dest, flags );
            this.code39.writeToParcel(dest, flags );
            this.code93.writeToParcel(dest, flags );
            this.compositeAB.writeToParcel(dest, flags );
            this.compositeC.writeToParcel(dest, flags );
            this.d2of5.writeToParcel(dest, flags );
            this.dataMatrix.writeToParcel(dest, flags );
            this.dutchPostal.writeToParcel(dest, flags );
            this.ean13.writeToParcel(dest, flags );
            this.ean8.writeToParcel(dest, flags );
            this.gs1Databar.writeToParcel(dest, flags );
            this.gs1DatabarLim.writeToParcel(dest, flags );
            this.gs1DatabarExp.writeToParcel(dest, flags );
            this.hanXin.writeToParcel(dest, flags );
            this.i2of5.writeToParcel(dest, flags );
            this.japanesePostal.writeToParcel(dest, flags );
            this.korean3of5.writeToParcel(dest, flags );
            this.mailMark.writeToParcel(dest, flags );
            this.matrix2of5.writeToParcel(dest, flags );
            this.maxiCode.writeToParcel(dest, flags );
            this.microPDF.writeToParcel(dest, flags );
            this.microQR.writeToParcel(dest, flags );
            this.msi.writeToParcel(dest, flags );
            this.pdf417.writeToParcel(dest, flags );
            this.qrCode.writeToParcel(dest, flags );
            this.signature.writeToParcel(dest, flags );
            this.tlc39.writeToParcel(dest, flags );
            this.triOptic39.writeToParcel(dest, flags );
            this.ukPostal.writeToParcel(dest, flags );
            this.upca.writeToParcel(dest, flags );
            this.upce0.writeToParcel(dest, flags );
            this.upce1.writeToParcel(dest, flags );
            this.upcEanParams.writeToParcel(dest, flags );
            this.us4State.writeToParcel(dest, flags );
            this.usPlanet.writeToParcel(dest, flags );
            this.usPostNet.writeToParcel(dest, flags );
            this.webCode.writeToParcel(dest, flags
            );
        }

    }

}
