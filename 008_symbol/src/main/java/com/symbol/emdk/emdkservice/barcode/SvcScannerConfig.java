package com.symbol.emdk.emdkservice.barcode;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.symbol.scanning.Scanner;

import java.util.HashMap;

/**
 * Scanner configuration holder: its parcel round-trip, the get/set/save flows that
 * move settings between a scanner and this object, and the enums that name the
 * configurable values.
 */
public class SvcScannerConfig implements Parcelable {

    /**
     * Non-null only while resetToDefault, setConfig or getConfig is running. The nested parameter
     * groups are inner classes and can reach it. It is created before they run and cleared after,
     * so it must not be used outside those flows.
     */
    SvcScannerConfigHelper	scannerConfigHelper;

    public HashMap<String, Boolean> supportedParamList;

    public SkipOnUnSupported skipOnUnsupported;

    private String TAG = SvcScannerConfig.class.getCanonicalName();

    /**
     * Set to true by a get or reset, and false after a set. It decides whether writeToParcel
     * includes supportedParamList.
     */
    private boolean mGetParamList = false;

    public InterfaceParams interfaceParams;
    public ScanParams scanParams;
    public DecoderParams decoderParams;
    public ReaderParams readerParams;

    /**
     * Loads the scanner's default parameters into this configuration.
     *
     * @param scanner scanner whose defaults are read
     * @exception SvcScannerException
     */
    public void resetToDefault(SvcScanner scanner) throws SvcScannerException {

        // The checks run in this order, so a null scanner reports INVALID_VALUE before released or
        // not-enabled states are considered.
        if (scanner == null) {
            throw new SvcScannerException(ScannerResults.INVALID_VALUE);
        }
        if (scanner.isReleased()) {
            throw new SvcScannerException(ScannerResults.INVALID_OBJECT);
        }
        if (!scanner.isEnabled()) {
            throw new SvcScannerException(ScannerResults.SCANNER_NOT_ENABLED);
        }

        // Cleared only after all three checks pass, so a rejected call leaves the list untouched.
        // If a group throws below, the list stays cleared, the flag keeps its old value and the
        // helper is not nulled.
        supportedParamList.clear();

        // Reads the scanner's defaults, not its current values. The groups below load from this
        // helper.
        scannerConfigHelper = new SvcScannerConfigHelper(scanner.sfScannerObj.getDefaultParameters());

        interfaceParams.getAllParams();
        scanParams.getAllParams();
        decoderParams.getAllParams();
        // Reader params alone depend on the device type, which is taken from the scanner's own
        // info.
        readerParams.getAllParams(scanner.scannerInfo.deviceType);

        scannerConfigHelper = null;

        mGetParamList = true;

    }
    // end of resetToDefault

    /**
     * This method sets the configurations to the scanner that is passed
     *
     * @param scannerPrivate scanner to which the configuration need to be set
     * @exception SvcScannerException
     */
    void setConfig(Scanner scannerPrivate, SvcScannerConfig prevConfig, SvcScannerInfo.DeviceType deviceType, SvcBarcodeManager barcodeManager) throws SvcScannerException {

        // Only the set flow passes skipOnUnsupported to the helper, so the skip mode affects
        // writes to the scanner and not reads from it. prevConfig must be non-null, because each
        // of its groups is dereferenced below.
        scannerConfigHelper = new SvcScannerConfigHelper(scannerPrivate.getCurrentParameters(), skipOnUnsupported);

        // Interface params
        interfaceParams.setAllParams(prevConfig.interfaceParams);

        // Scan params
        scanParams.setAllParams(prevConfig.scanParams, barcodeManager);

        // Decoder params
        decoderParams.setAllParams(prevConfig.decoderParams);

        // Reader params
        readerParams.setAllParams(prevConfig.readerParams, deviceType);

        // Every group only stages its values in the helper. This single call is what pushes them
        // to the scanner, so it must come after all four groups.
        scannerConfigHelper.setAllParameters(scannerPrivate);
        scannerConfigHelper = null;

        // After a set, the next parcel omits supportedParamList.
        mGetParamList = false;
    }
    // end of setConfig

    /**
     * This method gets the configurations from the scanner that is passed.
     * @param scannerPrivate scanner from which configurations needs to be fetched
     * @exception SvcScannerException
     */
    void getConfig(Scanner scannerPrivate, SvcScannerInfo.DeviceType deviceType) throws SvcScannerException {

        // The list is rebuilt by the group reads below. It is cleared first so entries from a
        // previous scanner or read do not remain.
        supportedParamList.clear();

        // These two log lines bracket the call to the scanner, so their timestamps show how long
        // getCurrentParameters took.
        Log.d(TAG, "start - getCurrentParameters");

        scannerConfigHelper = new SvcScannerConfigHelper(scannerPrivate.getCurrentParameters());

        Log.d(TAG, "end - getCurrentParameters");

        interfaceParams.getAllParams();
        scanParams.getAllParams();
        decoderParams.getAllParams();
        readerParams.getAllParams(deviceType);

        scannerConfigHelper = null;

        mGetParamList = true;
    }
    // end of getConfig

    /**
     * This method saves the configurations from the source object to current object
     * @param objSrc configuration to copy from
     */
    void saveConfig(SvcScannerConfig objSrc)
    {
        // Copies each group from the source. mGetParamList is left as it was.
        interfaceParams.saveAllParams(objSrc.interfaceParams);
        scanParams.saveAllParams(objSrc.scanParams);
        decoderParams.saveAllParams(objSrc.decoderParams);
        readerParams.saveAllParams(objSrc.readerParams);

        // A new map is made, so a later clear() on this object does not empty the source's list.
        // The Boolean values themselves are shared.
        supportedParamList = new HashMap<String, Boolean>(objSrc.supportedParamList);
    }
    // end of saveConfig

    public SvcScannerConfig() {
        // Every group is created here so the fan-out calls in the get, set and save flows never
        // meet a null group.
        supportedParamList = new HashMap<String, Boolean>();
        interfaceParams = new InterfaceParams();
        scanParams = new ScanParams();
        decoderParams = new DecoderParams();
        readerParams = new ReaderParams();
        // The skip mode defaults to UNSUPPORTED_PARAM for both newly built and parcel-built
        // objects. In the parcel case it is then overwritten.
        skipOnUnsupported = SkipOnUnSupported.UNSUPPORTED_PARAM;
    }

    /**
     * Rebuilds a configuration from a parcel written by writeToParcel. Fields must be read in
     * exactly the order they were written: the skip mode, then the interface, scan, reader and
     * decoder groups, then the bundle. Any change on one side must be made on the other.
     */
    private SvcScannerConfig(Parcel in) {

        interfaceParams = new InterfaceParams();
        scanParams = new ScanParams();
        decoderParams = new DecoderParams();
        supportedParamList = new HashMap<String, Boolean>();
        readerParams = new ReaderParams();
        skipOnUnsupported = SkipOnUnSupported.UNSUPPORTED_PARAM;

        // The skip mode travels as its ordinal, so the position of each SkipOnUnSupported constant
        // is part of the parcel format. An int outside 0..3 makes this index throw.
        skipOnUnsupported = SkipOnUnSupported.values()[in.readInt()];

        interfaceParams.readFromParcel(in);
        scanParams.readFromParcel(in);
        readerParams.readFromParcel(in);
        decoderParams.readFromParcel(in);

        Bundle b = in.readBundle();

        // The list is present only when the writer's flag was 1. Otherwise this object keeps the
        // empty map created above.
        final boolean paramList = b.getInt("mGetParamList") == 1;

        if (paramList) {

            if (supportedParamList != null) {
                supportedParamList.clear();
            }

            supportedParamList = null;

            // getSerializable returns null if the key is absent, so the list can end up null here
            // even though the flag was set.
            supportedParamList =
                    (HashMap<String, Boolean>) b
                            .getSerializable("supportedParamList");
        }

    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Must stay first and stay in step with the read in the parcel constructor. Reader params
        // are written before decoder params, unlike the field order.
        dest.writeInt(skipOnUnsupported.ordinal());

        interfaceParams.writeToParcel(dest, flags);
        scanParams.writeToParcel(dest, flags);
        readerParams.writeToParcel(dest, flags);
        decoderParams.writeToParcel(dest, flags);

        Bundle b = new Bundle();
        // The flag is stored as 1 or 0 so the receiver knows whether the list that follows was
        // written at all.
        b.putInt("mGetParamList", mGetParamList ? 1 : 0);
        if (mGetParamList)
             b.putSerializable("supportedParamList", supportedParamList);

        dest.writeBundle(b);
    }

    public static final Parcelable.Creator<SvcScannerConfig> CREATOR = new Parcelable.Creator<SvcScannerConfig>() {
        @Override
        public SvcScannerConfig createFromParcel(Parcel in) {
            return new SvcScannerConfig(in);
        }

        @Override
        public SvcScannerConfig[] newArray(int size) {
            return new SvcScannerConfig[size];
        }
    };



    /**
     * Holds one settings object per symbology. Each method fans one call out to every field, and
     * set, get and save follow the same field order.
     */
    public class DecoderParams {
        public AustralianPostal australianPostal;
        public Aztec aztec;
        public CanadianPostal canadianPostal;
        public Chinese2of5 chinese2of5;
        public CodaBar codaBar;
        public Code11 code11;
        public Code128 code128;
        public Code39 code39;
        public Code93 code93;
        public CompositeAB compositeAB;
        public CompositeC compositeC;
        public D2of5 d2of5;
        public DataMatrix dataMatrix;
        public DutchPostal dutchPostal;
        public Ean13 ean13;
        public Ean8 ean8;
        public Gs1Databar gs1Databar;
        public Gs1DatabarLim gs1DatabarLim;
        public Gs1DatabarExp gs1DatabarExp;
        public I2of5 i2of5;
        public JapanesePostal japanesePostal;
        public Korean3of5 korean3of5;
        public Matrix2of5 matrix2of5;
        public MaxiCode maxiCode;
        public MicroPdf microPDF;
        public MicroQr microQR;
        public Msi msi;
        public Pdf417 pdf417;
        public QrCode qrCode;
        public Signature signature;
        public Tlc39 tlc39;
        public TriOptic39 triOptic39;
        public UkPostal ukPostal;
        public Upca upca;
        public Upce0 upce0;
        public Upce1 upce1;
        public UpcEanParams upcEanParams;
        public Us4StateFics us4StateFics;
        public Us4State us4State;
        public UsPlanet usPlanet;
        public UsPostNet usPostNet;
        public MailMark mailMark;
        public HanXin hanXin;
        public WebCode webCode;

        /**
         * Every field must be created here, since the fan-out methods call into each one without
         * null checks.
         */
        DecoderParams () {
            australianPostal = new AustralianPostal();
            aztec = new Aztec();
            canadianPostal = new CanadianPostal();
            chinese2of5 = new Chinese2of5();
            codaBar = new CodaBar();
            code11 = new Code11();
            code128 = new Code128();
            code39 = new Code39();
            code93 = new Code93();
            compositeAB = new CompositeAB();
            compositeC = new CompositeC();
            d2of5 = new D2of5();
            dataMatrix = new DataMatrix();
            dutchPostal = new DutchPostal();
            ean13 = new Ean13();
            ean8 = new Ean8();
            gs1Databar = new Gs1Databar();
            gs1DatabarLim = new Gs1DatabarLim();
            gs1DatabarExp = new Gs1DatabarExp();
            i2of5 = new I2of5();
            japanesePostal = new JapanesePostal();
            korean3of5 = new Korean3of5();
            matrix2of5 = new Matrix2of5();
            maxiCode = new MaxiCode();
            microPDF = new MicroPdf();
            microQR = new MicroQr();
            msi = new Msi();
            pdf417 = new Pdf417();
            qrCode = new QrCode();
            signature = new Signature();
            tlc39 = new Tlc39();
            triOptic39 = new TriOptic39();
            ukPostal = new UkPostal();
            upca = new Upca();
            upce0 = new Upce0();
            upce1 = new Upce1();
            upcEanParams = new UpcEanParams();
            us4StateFics = new Us4StateFics();
            us4State = new Us4State();
            usPlanet = new UsPlanet();
            usPostNet = new UsPostNet();
            mailMark = new MailMark();
            hanXin = new HanXin();
            webCode = new WebCode();
        }

        void setAllParams(DecoderParams prev) throws SvcScannerException {
            australianPostal.setAllParams(prev.australianPostal);
            aztec.setAllParams(prev.aztec);
            canadianPostal.setAllParams(prev.canadianPostal);
            chinese2of5.setAllParams(prev.chinese2of5);
            codaBar.setAllParams(prev.codaBar);
            code11.setAllParams(prev.code11);
            code128.setAllParams(prev.code128);
            code39.setAllParams(prev.code39);
            code93.setAllParams(prev.code93);
            compositeAB.setAllParams(prev.compositeAB);
            compositeC.setAllParams(prev.compositeC);
            d2of5.setAllParams(prev.d2of5);
            dataMatrix.setAllParams(prev.dataMatrix);
            dutchPostal.setAllParams(prev.dutchPostal);
            ean13.setAllParams(prev.ean13);
            ean8.setAllParams(prev.ean8);
            gs1Databar.setAllParams(prev.gs1Databar);
            gs1DatabarExp.setAllParams(prev.gs1DatabarExp);
            gs1DatabarLim.setAllParams(prev.gs1DatabarLim);
            hanXin.setAllParams(prev.hanXin);
            i2of5.setAllParams(prev.i2of5);
            japanesePostal.setAllParams(prev.japanesePostal);
            korean3of5.setAllParams(prev.korean3of5);
            mailMark.setAllParams(prev.mailMark);
            matrix2of5.setAllParams(prev.matrix2of5);
            maxiCode.setAllParams(prev.maxiCode);
            microPDF.setAllParams(prev.microPDF);
            microQR.setAllParams(prev.microQR);
            msi.setAllParams(prev.msi);
            pdf417.setAllParams(prev.pdf417);
            qrCode.setAllParams(prev.qrCode);
            signature.setAllParams(prev.signature);
            tlc39.setAllParams(prev.tlc39);
            triOptic39.setAllParams(prev.triOptic39);
            ukPostal.setAllParams(prev.ukPostal);
            upca.setAllParams(prev.upca);
            upce0.setAllParams(prev.upce0);
            upce1.setAllParams(prev.upce1);
            upcEanParams.setAllParams(prev.upcEanParams);
            us4State.setAllParams(prev.us4State);
            us4StateFics.setAllParams(prev.us4StateFics);
            usPlanet.setAllParams(prev.usPlanet);
            usPostNet.setAllParams(prev.usPostNet);
            webCode.setAllParams(prev.webCode);
        }

        void getAllParams() throws SvcScannerException {
            australianPostal.getAllParams();
            aztec.getAllParams();
            canadianPostal.getAllParams();
            chinese2of5.getAllParams();

            codaBar.getAllParams();
            code11.getAllParams();
            code128.getAllParams();
            code39.getAllParams();
            code93.getAllParams();
            compositeAB.getAllParams();
            compositeC.getAllParams();

            d2of5.getAllParams();
            dataMatrix.getAllParams();
            dutchPostal.getAllParams();
            ean13.getAllParams();
            ean8.getAllParams();
            gs1Databar.getAllParams();
            gs1DatabarExp.getAllParams();
            gs1DatabarLim.getAllParams();
            hanXin.getAllParams();
            i2of5.getAllParams();
            japanesePostal.getAllParams();
            korean3of5.getAllParams();
            mailMark.getAllParams();
            matrix2of5.getAllParams();
            maxiCode.getAllParams();
            microPDF.getAllParams();
            microQR.getAllParams();
            msi.getAllParams();
            pdf417.getAllParams();
            qrCode.getAllParams();
            signature.getAllParams();
            tlc39.getAllParams();
            triOptic39.getAllParams();

            ukPostal.getAllParams();
            upca.getAllParams();
            upce0.getAllParams();
            upce1.getAllParams();
            upcEanParams.getAllParams();
            us4State.getAllParams();
            us4StateFics.getAllParams();
            usPlanet.getAllParams();
            usPostNet.getAllParams();
            webCode.getAllParams();
        }

        void saveAllParams(DecoderParams objSrc) {
            australianPostal.saveAllParams(objSrc.australianPostal);
            aztec.saveAllParams(objSrc.aztec);
            canadianPostal.saveAllParams(objSrc.canadianPostal);
            chinese2of5.saveAllParams(objSrc.chinese2of5);

            codaBar.saveAllParams(objSrc.codaBar);
            code11.saveAllParams(objSrc.code11);
            code128.saveAllParams(objSrc.code128);
            code39.saveAllParams(objSrc.code39);
            code93.saveAllParams(objSrc.code93);
            compositeAB.saveAllParams(objSrc.compositeAB);
            compositeC.saveAllParams(objSrc.compositeC);

            d2of5.saveAllParams(objSrc.d2of5);
            dataMatrix.saveAllParams(objSrc.dataMatrix);
            dutchPostal.saveAllParams(objSrc.dutchPostal);
            ean13.saveAllParams(objSrc.ean13);
            ean8.saveAllParams(objSrc.ean8);
            gs1Databar.saveAllParams(objSrc.gs1Databar);
            gs1DatabarExp.saveAllParams(objSrc.gs1DatabarExp);
            gs1DatabarLim.saveAllParams(objSrc.gs1DatabarLim);
            hanXin.saveAllParams(objSrc.hanXin);
            i2of5.saveAllParams(objSrc.i2of5);
            japanesePostal.saveAllParams(objSrc.japanesePostal);
            korean3of5.saveAllParams(objSrc.korean3of5);
            mailMark.saveAllParams(objSrc.mailMark);
            matrix2of5.saveAllParams(objSrc.matrix2of5);
            maxiCode.saveAllParams(objSrc.maxiCode);
            microPDF.saveAllParams(objSrc.microPDF);
            microQR.saveAllParams(objSrc.microQR);
            msi.saveAllParams(objSrc.msi);
            pdf417.saveAllParams(objSrc.pdf417);
            qrCode.saveAllParams(objSrc.qrCode);
            signature.saveAllParams(objSrc.signature);
            tlc39.saveAllParams(objSrc.tlc39);
            triOptic39.saveAllParams(objSrc.triOptic39);

            ukPostal.saveAllParams(objSrc.ukPostal);
            upca.saveAllParams(objSrc.upca);
            upce0.saveAllParams(objSrc.upce0);
            upce1.saveAllParams(objSrc.upce1);
            upcEanParams.saveAllParams(objSrc.upcEanParams);
            us4State.saveAllParams(objSrc.us4State);
            us4StateFics.saveAllParams(objSrc.us4StateFics);
            usPlanet.saveAllParams(objSrc.usPlanet);
            usPostNet.saveAllParams(objSrc.usPostNet);
            webCode.saveAllParams(objSrc.webCode);
        }

        /**
         * The fields are read in the order the decoder group is written into the parcel. This
         * order is the wire format, and here Lim comes before Exp, unlike the other methods.
         */
        public void readFromParcel(Parcel in) {
            australianPostal.readFromParcel(in);
            aztec.readFromParcel(in);
            canadianPostal.readFromParcel(in);
            chinese2of5.readFromParcel(in);

            codaBar.readFromParcel(in);
            code11.readFromParcel(in);
            code128.readFromParcel(in);
            code39.readFromParcel(in);
            code93.readFromParcel(in);
            compositeAB.readFromParcel(in);
            compositeC.readFromParcel(in);

            d2of5.readFromParcel(in);
            dataMatrix.readFromParcel(in);
            dutchPostal.readFromParcel(in);
            ean13.readFromParcel(in);
            ean8.readFromParcel(in);
            gs1Databar.readFromParcel(in);
            gs1DatabarLim.readFromParcel(in);
            gs1DatabarExp.readFromParcel(in);
            hanXin.readFromParcel(in);
            i2of5.readFromParcel(in);
            japanesePostal.readFromParcel(in);
            korean3of5.readFromParcel(in);
            mailMark.readFromParcel(in);
            matrix2of5.readFromParcel(in);
            maxiCode.readFromParcel(in);
            microPDF.readFromParcel(in);
            microQR.readFromParcel(in);
            msi.readFromParcel(in);
            pdf417.readFromParcel(in);
            qrCode.readFromParcel(in);
            signature.readFromParcel(in);
            tlc39.readFromParcel(in);
            triOptic39.readFromParcel(in);

            ukPostal.readFromParcel(in);
            upca.readFromParcel(in);
            upce0.readFromParcel(in);
            upce1.readFromParcel(in);
            upcEanParams.readFromParcel(in);
            us4State.readFromParcel(in);
            usPlanet.readFromParcel(in);
            usPostNet.readFromParcel(in);
            webCode.readFromParcel(in);
        }
    }



    /**
     * The id, not the ordinal, is the value returned by getValue; here the ids start at 1.
     */
    public enum ViewFinderMode {
        ENABLED(1), 
        STATIC_RECTICLE(2); 

        private final int id;

        ViewFinderMode(int id) {
            this.id = id;
        }

        /**
         * Callers get the id, so reordering the constants does not change the value sent.
         */
        int getValue() {
            return id;
        }
    }


    public enum PowerMode {
        LOW(0),
        OPTIMIZED(1),
        HIGH(2),
        ALWAYS_ON(3);

        private final int id;

        PowerMode(int id) {
            this.id = id;
        }

        int getValue() {
            return id;
        }
    }


    public enum LcdMode {
        DISABLED(0), ENABLED(1);

        private final int id;

        LcdMode(int id) {
            this.id = id;
        }

        int getValue() {
            return id;
        }
    }


    /**
     * The mode maps to a string value: ON is sent as "torch".
     */
    public enum IlluminationMode {
        OFF("off"), ON("torch");

        private final String id;

        IlluminationMode(String id) {
            this.id = id;
        }

        String getValue() {
            return id;
        }
    }


    public enum AudioStreamType {
        RINGER(0),
        MEDIA(1),
        ALARAMS(2);

        private final int id;

        AudioStreamType(int id) {
            this.id = id;
        }
    }

    public enum PickList {
        DISABLED(0), ENABLED(1);

        private final int id;

        PickList(int id) {
            this.id = id;
        }

        int getValue() {
            return id;
        }
    }

    public enum Inverse1DMode {
        DISABLED(0), ENABLED(1), AUTO(2);

        private final int id;

        Inverse1DMode(int id) {
            this.id = id;
        }

        int getValue() {
            return id;
        }
    }


    public enum UccLinkMode {
        LINK_FLAG_IGNORED(0), ALWAYS_LINKED(1), AUTO_DISCRIMINATE(2);

        private final int id;

        UccLinkMode(int id) {
            this.id = id;
        }
    }


    public enum CheckDigitScheme {
        MOD_11_10(0), MOD_10_10(1);

        private final int id;

        CheckDigitScheme(int id) {
            this.id = id;
        }
    }


    public enum VerifyCheckDigit {
        NO(0), ONE(1), TWO(2);

        private final int id;

        VerifyCheckDigit(int id) {
            this.id = id;
        }
    }


    public enum CheckDigit {
        /**
         * Each id is one less than the number in its name: ONE is sent as 0 and TWO as 1.
         */
        ONE(0), TWO(1);

        private final int id;

        CheckDigit(int id) {
            this.id = id;
        }
    }


    public enum CheckDigitType {
        NO(0), USS(1), OPCC(2);

        private final int id;

        CheckDigitType(int id) {
            this.id = id;
        }
    }


    public enum LinearSecurityLevel {
        /**
         * The ids start at 1, so each id is one more than its ordinal. For example, ALL_TWICE has
         * ordinal 1 and id 2.
         */
        SHORT_OR_CODABAR(1), ALL_TWICE(2), LONG_AND_SHORT(3), ALL_THRICE(4);

        private final int id;

        LinearSecurityLevel(int id) {
            this.id = id;
        }
    }


    public enum AimType {
        /**
         * The ids are not consecutive (0 and 5), so ordinal() cannot stand in for the id.
         */
        DUALTRIGGER(0), CONTINUOUSTRIGGER(5);

        private final int id;

        AimType(int id) {
            this.id = id;
        }
    }


    public enum SecurityLevel {
        LEVEL_0(0), LEVEL_1(1), LEVEL_2(2), LEVEL_3(3);

        private final int id;

        SecurityLevel(int id) {
            this.id = id;
        }
    }


    public enum Isbt128ContactMode {
        NEVER(0), ALWAYS(1), AUTO(2);

        private final int id;

        Isbt128ContactMode(int id) {
            this.id = id;
        }
    }

    public enum Preamble {
        NONE(0), SYS_CHAR(1), COUNTRY_AND_SYS_CHAR(2);

        private final int id;

        Preamble(int id) {
            this.id = id;
        }
    }


    public enum BooklandFormat {
        ISBN_10(0), ISBN_13(1);

        private final int id;

        BooklandFormat(int id) {
            this.id = id;
        }
    }


    public enum CouponReport {
        OLD(0), NEW(1), BOTH(2);

        private final int id;

        CouponReport(int id) {
            this.id = id;
        }
    }

    public enum CodeIdType {
        NONE(0), AIM(1), SYMBOL(2);

        private final int id;

        CodeIdType(int id) {
            this.id = id;
        }
    }

    public enum SupplementalMode {
        /**
         * The ids match the declaration order, 0 through 7.
         */
        NO(0), ALWAYS(1), AUTO(2), SMART(3), S_378_379(4), S_978_979(5), S_414_419_434_439(
                6), S_977(7);

        private final int id;

        SupplementalMode(int id) {
            this.id = id;
        }
    }

    public enum HanXinInverse {
        DISABLED(0), ENABLED(1), AUTO(2);

        private final int id;

        HanXinInverse(int id) {
            this.id = id;
        }
    }

    /**
     * This enum has no ids, so its ordinal is what writeToParcel sends. New constants must be
     * added at the end, and the existing ones must not be reordered.
     */
    public enum SkipOnUnSupported {
        NONE, UNSUPPORTED_PARAM, UNSUPPORTED_VALUE, ALL;
    }

}
