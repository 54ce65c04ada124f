/*
 * Holds one barcode scanner's full configuration as public field groups and moves it between a
 * scanner, another instance and an Android Parcel. The groups are interface, scan, decoder (one
 * object per symbology plus shared UPC/EAN options) and reader (camera, imager and laser blocks).
 * getConfig and resetToDefault wrap a parameter set in a temporary SvcScannerConfigHelper, fill
 * every field from it, and record each parameter the set reports as supported in
 * supportedParamList. setConfig compares every field with a previously applied configuration,
 * hands only the changed ones to the helper, then calls setAllParameters on the scanner. The
 * helper sits in the shared scannerConfigHelper field only during those three calls, and the inner
 * get and set methods dereference it, so they work only from inside those flows.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

/**
 * Scanner configuration holder: its parcel round-trip, the get/set/save flows that
 * move settings between a scanner and this object, and the enums that name the
 * configurable values.
 */
public class SvcScannerConfig implements Parcelable {

    /**
     * Assigned a new helper at the start of resetToDefault, getConfig and setConfig, and set back
     * to null at their normal end. Every inner getAllParams and setAllParams reaches the scanner's
     * parameters only through this field. If a group throws part way, the null assignment is
     * skipped and the last helper stays referenced until the next flow replaces it.
     */
    SvcScannerConfigHelper	scannerConfigHelper;

    /**
     * Keys are dotted field paths lowercased with Locale.ENGLISH, each mapped to true when the
     * wrapped parameter set reported that parameter supported. A key is absent when the parameter
     * was unsupported or was not visited by the last read. resetToDefault and getConfig clear the
     * map before reading, saveConfig replaces it with a copy, and writeToParcel includes it only
     * while mGetParamList is true.
     */
    public HashMap<String, Boolean> supportedParamList;

    /**
     * Passed to the helper only in setConfig; the two reading flows build their helper without it.
     * Starts as UNSUPPORTED_PARAM and is carried through parcels as its ordinal.
     */
    public SkipOnUnSupported skipOnUnsupported;

    /**
     * Tag for the two debug logs that bracket getCurrentParameters in getConfig.
     */
    private String TAG = SvcScannerConfig.class.getCanonicalName();

    /**
     * Set to true only at the end of a read that finished (resetToDefault or getConfig) and to
     * false at the end of setConfig. writeToParcel serializes supportedParamList only while this
     * is true, so the map goes out only after a completed read.
     */
    private boolean mGetParamList = false;

    /**
     * The four groups are inner classes, so their methods use this instance's scannerConfigHelper
     * and supportedParamList. The shown code assigns them only in the two constructors, and each
     * flow below walks all four in its own fixed order.
     */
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

        // The checks run in this order, so a null scanner reports INVALID_VALUE before anything
        // else. A released scanner reports INVALID_OBJECT even if it is also disabled, and only a
        // live, unreleased scanner reaches the enabled check.
        if (scanner == null) {
            throw new SvcScannerException(ScannerResults.INVALID_VALUE);
        }
        if (scanner.isReleased()) {
            throw new SvcScannerException(ScannerResults.INVALID_OBJECT);
        }
        if (!scanner.isEnabled()) {
            throw new SvcScannerException(ScannerResults.SCANNER_NOT_ENABLED);
        }

        // Cleared first so the map ends up naming only parameters visited in this read. Without
        // the clear, keys from an earlier read of a different parameter set would remain.
        supportedParamList.clear();

        // Wraps the scanner's default parameter set rather than its current one. The group reads
        // below therefore copy defaults into this object's fields.
        scannerConfigHelper = new SvcScannerConfigHelper(scanner.sfScannerObj.getDefaultParameters());

        // Each group reads inside its own try, so a ScannerExceptions stops only the rest of that
        // group. An SvcScannerException raised by checkError leaves this method at once, skipping
        // the later groups, the null assignment and the flag update.
        interfaceParams.getAllParams();
        scanParams.getAllParams();
        decoderParams.getAllParams();
        // Only the reader block matching the scanner's device type is read. The other two reader
        // blocks keep whatever values they held before.
        readerParams.getAllParams(scanner.scannerInfo.deviceType);

        // Drops the helper so its parameter set is not held between calls. After this, any inner
        // get or set method called outside the three flows would dereference null.
        scannerConfigHelper = null;

        // Marks the map as filled by a finished read, which makes writeToParcel include it in the
        // bundle.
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

        // This object holds the wanted values and prevConfig the values they are compared against.
        // Only fields that differ reach setValue. For example, if only
        // decoderParams.code39.length2 changed from 55 to 40, the decoder group makes a single
        // setValue call for decoder_code39_length2. The helper wraps the scanner's current
        // parameters and carries skipOnUnsupported, whose effect is handled inside the helper.
        scannerConfigHelper = new SvcScannerConfigHelper(scannerPrivate.getCurrentParameters(), skipOnUnsupported);

        // Interface params
        interfaceParams.setAllParams(prevConfig.interfaceParams);

        // Scan params
        scanParams.setAllParams(prevConfig.scanParams, barcodeManager);

        // Decoder params
        decoderParams.setAllParams(prevConfig.decoderParams);

        // Reader params
        readerParams.setAllParams(prevConfig.readerParams, deviceType);

        // Runs only after all four groups have made their setValue calls. If a group throws
        // through checkError first, this call and the lines after it are skipped.
        scannerConfigHelper.setAllParameters(scannerPrivate);
        scannerConfigHelper = null;

        // A configuration last used for writing no longer counts as a fresh read. writeToParcel
        // therefore stops sending supportedParamList, even though the map itself is left as it
        // was.
        mGetParamList = false;
    }
    // end of setConfig

    /**
     * This method gets the configurations from the scanner that is passed.
     * @param scannerPrivate scanner from which configurations needs to be fetched
     * @exception SvcScannerException
     */
    void getConfig(Scanner scannerPrivate, SvcScannerInfo.DeviceType deviceType) throws SvcScannerException {

        // Emptied before reading, so after a finished call the map names only parameters this read
        // found supported.
        supportedParamList.clear();

        // The two debug logs bracket the getCurrentParameters call, so its duration can be
        // measured from the log timestamps.
        Log.d(TAG, "start - getCurrentParameters");

        // Wraps the scanner's current parameter set, whereas resetToDefault wraps the defaults;
        // the group reads that follow are the same.
        scannerConfigHelper = new SvcScannerConfigHelper(scannerPrivate.getCurrentParameters());

        Log.d(TAG, "end - getCurrentParameters");

        interfaceParams.getAllParams();
        scanParams.getAllParams();
        decoderParams.getAllParams();
        // The device type comes from the caller here, whereas resetToDefault takes it from the
        // scanner's scannerInfo.
        readerParams.getAllParams(deviceType);

        scannerConfigHelper = null;

        // Reached only if every group finished without checkError throwing.
        mGetParamList = true;
    }
    // end of getConfig

    /**
     * This method saves the configurations from the source object to current object
     * @param objSrc configuration to copy from
     */
    void saveConfig(SvcScannerConfig objSrc)
    {
        // Copies values group by group and never touches a scanner. The reader group copies all
        // three reader blocks whatever the device type. skipOnUnsupported and mGetParamList on
        // this object are left unchanged.
        interfaceParams.saveAllParams(objSrc.interfaceParams);
        scanParams.saveAllParams(objSrc.scanParams);
        decoderParams.saveAllParams(objSrc.decoderParams);
        readerParams.saveAllParams(objSrc.readerParams);

        // Builds a new HashMap from the source's entries, so later clear or put calls on either
        // object do not show up in the other's map.
        supportedParamList = new HashMap<String, Boolean>(objSrc.supportedParamList);
    }
    // end of saveConfig

    public SvcScannerConfig() {
        // Each group's constructor and field initializers supply the defaults; skipOnUnsupported
        // starts at UNSUPPORTED_PARAM. mGetParamList stays false until a read completes.
        supportedParamList = new HashMap<String, Boolean>();
        interfaceParams = new InterfaceParams();
        scanParams = new ScanParams();
        decoderParams = new DecoderParams();
        readerParams = new ReaderParams();
        skipOnUnsupported = SkipOnUnSupported.UNSUPPORTED_PARAM;
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel, reading in exactly the same
     * order: skip ordinal, then interface, scan, reader and decoder groups, then the bundle.
     */
    private SvcScannerConfig(Parcel in) {

        // Groups are created first so that their readFromParcel methods overwrite the defaults in
        // place.
        interfaceParams = new InterfaceParams();
        scanParams = new ScanParams();
        decoderParams = new DecoderParams();
        supportedParamList = new HashMap<String, Boolean>();
        readerParams = new ReaderParams();
        skipOnUnsupported = SkipOnUnSupported.UNSUPPORTED_PARAM;

        // The int is the ordinal written at the head of writeToParcel. An index outside
        // SkipOnUnSupported's four constants throws ArrayIndexOutOfBoundsException.
        skipOnUnsupported = SkipOnUnSupported.values()[in.readInt()];

        // Reader comes before decoder here, matching writeToParcel. Swapping two lines on only one
        // side would make every later group read ints meant for another field.
        interfaceParams.readFromParcel(in);
        scanParams.readFromParcel(in);
        readerParams.readFromParcel(in);
        decoderParams.readFromParcel(in);

        // The bundle is the last item in the stream. It holds the flag and, when the flag is 1,
        // the serialized map.
        Bundle b = in.readBundle();

        // The flag was written as 1 or 0, and only 1 means the map was included.
        final boolean paramList = b.getInt("mGetParamList") == 1;

        // When the flag is 0, supportedParamList stays the empty map created above.
        if (paramList) {

            if (supportedParamList != null) {
                supportedParamList.clear();
            }

            supportedParamList = null;

            // The map comes back as a deserialized HashMap. The unchecked cast assumes
            // writeToParcel stored a HashMap<String, Boolean> under this key.
            supportedParamList =
                    (HashMap<String, Boolean>) b
                            .getSerializable("supportedParamList");
        }

    }

    /**
     * Returns 0 because the stream holds only ints, strings and a bundle with a serializable map,
     * with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is skip ordinal, interface, scan, reader, decoder, bundle. The Parcel
     * constructor reads in this same order, so any change here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Ordinal rather than name; for example, UNSUPPORTED_PARAM is written as 1.
        dest.writeInt(skipOnUnsupported.ordinal());

        interfaceParams.writeToParcel(dest, flags);
        scanParams.writeToParcel(dest, flags);
        readerParams.writeToParcel(dest, flags);
        decoderParams.writeToParcel(dest, flags);

        // The bundle always carries the flag as 1 or 0. The map is added under supportedParamList
        // only when the flag is 1, and putSerializable accepts it because HashMap is Serializable.
        Bundle b = new Bundle();
        b.putInt("mGetParamList", mGetParamList ? 1 : 0);
        if (mGetParamList)
             b.putSerializable("supportedParamList", supportedParamList);

        dest.writeBundle(b);
    }

    /**
     * Parcelable requires this static field. createFromParcel delegates to the private Parcel
     * constructor, and newArray only allocates the array.
     */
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
     * Holds one settings object per symbology plus the shared UpcEanParams, and each method below
     * forwards to every member. A new symbology must be added to the constructor and to each
     * forwarding method, and to the two parcel lists at matching positions. Us4StateFics has no
     * parcel methods and is left out of both parcel lists.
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
         * Creates every member eagerly, and the forwarding methods assume none is null. The public
         * fields can still be reassigned from outside.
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

        /**
         * prev is the configuration last applied. Each member compares its own fields with prev's
         * and writes only those that differ. The calls are independent of each other, so their
         * order here does not have to match the parcel order.
         */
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

        /**
         * Each member catches its own ScannerExceptions, so a failure while reading one symbology
         * does not stop the others unless checkError throws.
         */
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

        /**
         * Plain field copies, member by member. Nothing here touches the scanner or
         * supportedParamList.
         */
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
         * Must list members in exactly the order of writeToParcel further down; gs1DatabarLim
         * comes before gs1DatabarExp in both. Us4StateFics appears in neither list, so after a
         * parcel round trip it keeps its constructor defaults.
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
    

        //---------------------------------------------------------------
        abstract class BaseDecoder{
            /**
             * Shared on/off flag, false unless a subclass constructor or initializer sets it.
             * Upca, QrCode, Pdf417, MaxiCode, Code39, DataMatrix, Ean13, Ean8, Gs1Databar and
             * Gs1DatabarExp all start enabled that way.
             */
            public boolean enabled  = false;
        }

        //-----------------------------------------------------------------------
        public class UsPostNet extends BaseDecoder{
            /**
             * Second int of this decoder in the parcel, after enabled.
             */
            public boolean		reportCheckDigit	= false;

            UsPostNet()
            {
                super();
            }

            /**
             * The check-digit option is read only inside the supported branch of
             * decoder_uspostnet. On a parameter set without that decoder, neither key is added and
             * both fields keep their current values.
             */
            void getAllParams() throws SvcScannerException{

                try{
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_uspostnet"))
                    {

                        this.enabled            = scannerConfigHelper.getValueAsBoolean("decoder_uspostnet");
                        // Keys are lowercased with Locale.ENGLISH so the result does not depend on
                        // the device locale, for example the Turkish dotless i. Here the key
                        // becomes decoderparams.uspostnet.enabled.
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
                    // One try covers both reads, so a ScannerExceptions from the first read skips
                    // the second. checkError gets only the error code here, with no field name,
                    // unlike the calls in setAllParams.
                    scannerConfigHelper.checkError(ex.getError());
                }
            }

            //-----------------------------------------------------------------------------
            void setAllParams(UsPostNet src)
                    throws SvcScannerException
            {
                // Each field has its own try, so a failed enabled write is reported to checkError
                // with its dotted key and the check-digit write is still attempted.
                try{
                    // src is the previous configuration passed down from
                    // DecoderParams.setAllParams, and this holds the wanted value. For example,
                    // enabled true in both sends nothing for decoder_uspostnet.
                    if( src.enabled != this.enabled)
                    {
                        scannerConfigHelper.setValue("decoder_uspostnet", this.enabled);
                    }
                }
                catch(Scanner.ScannerExceptions ex)
                {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.usPostNet.enabled");
                }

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
                this.enabled = src.enabled;
                this.reportCheckDigit = src.reportCheckDigit;
            }
            //for write parcelable
            public void writeToParcel( Parcel dest, int flags )
            {
                // Booleans go into the parcel as ints 1 or 0. readFromParcel treats only 1 as
                // true, so any other int reads back as false.
                dest.writeInt( this.enabled ? 1 : 0 );
                dest.writeInt( this.reportCheckDigit ? 1 : 0 );
            }

            //-------------------------------------------------------------
            //for read parcelable
            public void readFromParcel( Parcel in )
            {
                // The order of reads must mirror writeToParcel: enabled, then reportCheckDigit.
                this.enabled        = ( 1 == in.readInt() ? true : false );
                this.reportCheckDigit     		= ( 1 == in.readInt() ? true : false );
            }
        }
        /**
         * Same structure as UsPostNet, using the decoder_usplanet parameter names and usPlanet
         * keys.
         */
        public class UsPlanet extends BaseDecoder{
            public boolean		reportCheckDigit	= false;

            UsPlanet()
            {
                super();
            }

            void getAllParams() throws SvcScannerException{

                try{
                    // The check-digit option is visited only when decoder_usplanet is supported,
                    // so its key can be present only together with the enabled key.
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
                    // Compares against the previously applied value and writes only on a change; a
                    // failure is reported with the usPlanet enabled key.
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
                // Two ints in the parcel, enabled first.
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
         * Holds only the enabled flag, read from decoder_us4state, and takes a single int in the
         * parcel.
         */
        public class Us4State extends BaseDecoder{

            Us4State()
            {
                super();
            }

            void getAllParams() throws SvcScannerException{

                try{
                    // When decoder_us4state is unsupported, enabled keeps its current value and no
                    // key is added.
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
         * Has read, write and copy methods but no parcel methods. Its value therefore survives
         * saveConfig but not a parcel round trip; the rebuilt object holds the constructor
         * default, false.
         */
        public class Us4StateFics extends BaseDecoder{

            Us4StateFics()
            {
                super();
            }

            void getAllParams() throws SvcScannerException{

                try{
                    // Read from decoder_us4state_fics, which is separate from the plain us4State
                    // parameter.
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
        public class WebCode extends BaseDecoder{
            /**
             * Sub-option stored as a boolean under decoder_webcode_subtype. Read only when
             * decoder_webcode is supported.
             */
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

                        // Nested inside the enabled branch, like the check-digit options of the
                        // postal decoders.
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
                    // Written only when the subtype flag differs from the previous configuration,
                    // with its own error key.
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
                // Two ints in the parcel: enabled, then subType.
                dest.writeInt( this.enabled ? 1 : 0 );
                dest.writeInt( this.subType ? 1 : 0 );
            }

            //-------------------------------------------------------------
            //for read parcelable
            public void readFromParcel( Parcel in )
            {
                this.enabled        = ( 1 == in.readInt() ? true : false );
                this.subType     		= ( 1 == in.readInt() ? true : false );
            }
        }

        //-------------------------------------------------------------
        public void writeToParcel( Parcel dest, int flags )
        {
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


        /** This class contains all the configuration choices for the UPC EAN symbology decoders.
         *
         */
        //IMPORTANT: the order of readFromParcel and writeToParcel must be the same
        public class UpcEanParams{

            /**
             * Read from upcean_bookland. The support key uses the UpcEanParams spelling, which
             * lowercasing turns into decoderparams.upceanparams.
             */
            public boolean booklandCode = false;

            /**
             * Starts at ISBN_10. The scanner and the parcel both use 0 or 1 for it, because id and
             * ordinal are the same.
             */
            public BooklandFormat booklandFormat = BooklandFormat.ISBN_10;

            public boolean convertDataBarToUpcEan = false;

            public boolean couponCode = false;

            /**
             * One of three options here that start true, along with supplemental2 and
             * supplemental5.
             */
            public boolean linearDecode = true;

            public boolean randomWeightCheckDigit = false;

            public SecurityLevel securityLevel = SecurityLevel.LEVEL_1;

            public boolean supplemental2 = true;

            public boolean supplemental5 = true;

            public SupplementalMode supplementalMode = SupplementalMode.NO;

            /**
             * Raw retry count, passed to and from upcean_retry_count with no mapping or range
             * check.
             */
            public int supplementalRetries = 10;

            /**
             * Starts at BOTH, id 2; the raw values 0, 1 and 2 map to OLD, NEW and BOTH.
             */
            public CouponReport couponReport = CouponReport.BOTH;

            public boolean eanZeroExtend = false;

            UpcEanParams(){

            }

            /**
             * Unlike the symbology classes, there is no master enable check: each option has its
             * own supported test. A parameter set can therefore report some of these options and
             * not others, and only the reported ones are marked in the map.
             */
            void getAllParams() throws SvcScannerException {
                try{
                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_bookland")){
                        booklandCode =  scannerConfigHelper.getValueAsBoolean("upcean_bookland");
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.booklandCode".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_bookland_format")){
                        // Raw ints map to constants by value. An unrecognized number leaves
                        // booklandFormat unchanged but still marks the key supported. For example,
                        // 1 gives ISBN_13, while 7 keeps the previous value.
                        int tempVal = scannerConfigHelper.getValue("upcean_bookland_format");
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
                        // Values 0 to 3 map to LEVEL_0 to LEVEL_3; other values keep the current
                        // level.
                        int tempVal = scannerConfigHelper.getValue("upcean_security_level");
                        switch(tempVal){
                        case 0: securityLevel = SecurityLevel.LEVEL_0; break;
                        case 1: securityLevel = SecurityLevel.LEVEL_1; break;
                        case 2: securityLevel = SecurityLevel.LEVEL_2; break;
                        case 3: securityLevel = SecurityLevel.LEVEL_3; break;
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
                        // Values 0 to 7 follow the SupplementalMode ids in order, so 5 gives
                        // S_978_979. Anything above 7 keeps the current mode but still marks the
                        // key.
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
                        // Stored exactly as read; a parameter set reporting 3 leaves
                        // supplementalRetries at 3.
                        supplementalRetries =  scannerConfigHelper.getValue("upcean_retry_count");
                        supportedParamList.put(
                                "decoderParams.UpcEanParams.supplementalRetries".toLowerCase(Locale.ENGLISH), true);
                     }

                    if(scannerConfigHelper.paramPrivateObj.isParameterSupported("upcean_coupon_report")){
                        // Mapped like the other enums: 0, 1 and 2 give OLD, NEW and BOTH, and
                        // anything else keeps the current value.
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
                        // A single catch covers all thirteen reads, so a ScannerExceptions on one
                        // option skips every option after it in this method.
                        scannerConfigHelper.checkError(ex.getError());}
            }

            /**
             * Enum fields come back through values()[ordinal]. For all four enums used here the
             * ordinal equals the id; for example, SupplementalMode.S_977 has ordinal 7 and id 7.
             */
            public void readFromParcel(Parcel in){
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
             * Thirteen ints, in the order readFromParcel expects them.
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
             * Each option sits in its own try with its own error key, so one rejected value does
             * not keep the following options from being written.
             */
            void setAllParams(UpcEanParams prev)  throws SvcScannerException{
                try{
                    // prev is the previously applied configuration; an option equal in both is not
                    // written.
                    if(prev.booklandCode != booklandCode)
                        scannerConfigHelper.setValue("upcean_bookland", booklandCode);
                }catch(Scanner.ScannerExceptions ex){
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.UpcEanParams.booklandCode");}
                try{
                    // Enum options are sent by their id, read straight from each enum's private
                    // field. Java allows this because all these types are nested in
                    // SvcScannerConfig.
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


        // 1D UPCE1 decoder settings
        public class Upce1 extends BaseDecoder {
            // Flag to decide whether check digit is reported or not within scanned barcode
            public boolean reportCheckDigit = false;
            // Preamble setting
            public Preamble preamble = Preamble.NONE;
            // Flag to decide whether scanned barcode of this type should be converted to UPC-A or not
            public boolean convertToUpca = false;

            /**
             * The fields declared above start with their initializers: no check digit, NONE
             * preamble, no conversion to UPC-A, and enabled false from BaseDecoder.
             */
            Upce1() {
                super();
            }

            /**
             * All three sub-options are read only inside the decoder_upce1 supported branch. A
             * parameter set without that decoder leaves every field and key untouched.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upce1")) {
                        // Get enabled parameter
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_upce1");
                        supportedParamList.put("decoderParams.upce1.enabled".toLowerCase(Locale.ENGLISH), true);

                        // Get reportCheckDigit parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upce1_report_check_digit")) {
                            reportCheckDigit = scannerConfigHelper.getValueAsBoolean("decoder_upce1_report_check_digit");
                            supportedParamList.put("decoderParams.upce1.reportCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }

                        // Get preamble parameter
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_upce1_preamble")) {
                            // Values 0, 1 and 2 map to NONE, SYS_CHAR and COUNTRY_AND_SYS_CHAR.
                            // Any other value keeps the current preamble but still marks the key
                            // supported.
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
                    // Reached from any of the four reads. The remaining reads of this decoder are
                    // skipped unless checkError throws.
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * objSrc is the previously applied configuration, and this holds the wanted values.
             * Each of the four fields has its own try and error key.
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
                        // The id goes to the scanner. For Preamble the id and ordinal are the same
                        // (0 to 2), so the scanner and the parcel use the same number.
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

            void saveAllParams(Upce1 objSrc) {
                enabled = objSrc.enabled;
                reportCheckDigit =  objSrc.reportCheckDigit;
                preamble = objSrc.preamble;
                convertToUpca = objSrc.convertToUpca;
            }

            /**
             * Four ints: enabled, reportCheckDigit, preamble ordinal and convertToUpca, matching
             * writeToParcel.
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
             * Mirrors Upce1 with the decoder_upce0 parameter names and upce0 keys.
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
                            // Same 0 to 2 mapping as Upce1; an unknown value leaves the preamble
                            // unchanged.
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
             * Four independent tries, so a failed enabled write still lets the preamble and
             * conversion options through.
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
             * Reads four ints in write order; the preamble int must be a valid Preamble ordinal, 0
             * to 2.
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
             * Java runs the field initializers below before this body, so a new Upca starts
             * enabled, reporting the check digit, with the SYS_CHAR preamble.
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
             * Upca has no conversion option; only enabled, the check-digit flag and the preamble
             * are read, the last two only when decoder_upca is supported.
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
                            // 0, 1 and 2 give NONE, SYS_CHAR and COUNTRY_AND_SYS_CHAR; any other
                            // value keeps the SYS_CHAR default or the last value read.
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

            /**
             * Three independent writes. Each is compared with objSrc, the previously applied
             * configuration.
             */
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

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                reportCheckDigit = 1 == in.readInt();
                preamble = Preamble.values()[in.readInt()];
            }

            /**
             * Three ints: enabled, reportCheckDigit and preamble ordinal.
             */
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

            /**
             * Starts disabled with no check digit reported.
             */
            UkPostal() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    // The check-digit option is read only when decoder_uk_postal is supported.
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
             * Writes the enabled flag and the check-digit flag separately, each only if it
             * changed.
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
             * Redundancy starts true from its initializer and enabled starts false.
             */
            TriOptic39() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    // Redundancy is read only inside the supported branch of decoder_trioptic39.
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
             * Each of the two flags has its own try, so a rejected redundancy value is reported
             * without affecting the enabled write.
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
            /**
             * Only an enabled flag, starting false.
             */
            Tlc39() {
                super();
            }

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
             * Writes decoder_tlc39 only when the flag differs from the previous configuration.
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

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
            }
        }

        
        public class Signature extends BaseDecoder {

            /**
             * Leaves enabled at BaseDecoder's false.
             */
            Signature() {

            }
 
            void getAllParams()
                    throws SvcScannerException {
                
                try {
                    
                    // Without decoder_signature in the parameter set, enabled keeps its value and
                    // the key stays absent.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_signature")) {
                        
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_signature");
                        supportedParamList.put("decoderParams.signature.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                
                } catch (Scanner.ScannerExceptions e) {
                    
                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * prevParams is the previously applied configuration; an equal flag produces no write.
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

            void saveAllParams(Signature objSrc) {
                
                this.enabled = objSrc.enabled;
            }
            
            public void readFromParcel(Parcel in) {
                
                this.enabled = 1 == in.readInt();                
            }
            
            public void writeToParcel(Parcel dest, int flags) {
                
                dest.writeInt(this.enabled == true ? 1 : 0);
            }
        }
        
        public class QrCode extends BaseDecoder {

            /**
             * Starts enabled, unlike Signature and MicroQr, which start disabled.
             */
            QrCode() {
                this.enabled = true;
            }

            void getAllParams()
                    throws SvcScannerException {

                try {
                    
                    // Sets the flag and key only when decoder_qrcode is supported.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_qrcode")) {
                        
                        this.enabled =
                                scannerConfigHelper.getValueAsBoolean("decoder_qrcode");
                        supportedParamList.put("decoderParams.qrCode.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions e) {

                    scannerConfigHelper.checkError(e.getError());
                }
            }

            /**
             * A change from the previous configuration is the only case that writes
             * decoder_qrcode.
             */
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

            /**
             * Starts enabled.
             */
            Pdf417() {
                this.enabled = true;
            }

            void getAllParams()
                    throws SvcScannerException {

                try {
                    
                    // The flag and key are set only when decoder_pdf417 is supported.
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
             * Sets the defaults for fields declared below the constructor. Because those
             * declarations have no initializers, the values here stay: lengths 4 and 55,
             * redundancy on, CheckDigit.ONE, MOD_10_10, no check digit reported.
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
                
                try {
                    
                    // The five sub-options are read only when decoder_msi is supported, each
                    // behind its own supported check.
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
                            
                            // 0 gives CheckDigit.ONE and 1 gives TWO; any other value keeps the
                            // current setting but still marks the key.
                            int tempVal = scannerConfigHelper.getValue("decoder_msi_check_digit");
                            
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
                            
                            // 0 gives MOD_11_10 and 1 gives MOD_10_10; any other value keeps the
                            // MOD_10_10 default or the last value read.
                            int tempVal = scannerConfigHelper.getValue("decoder_msi_check_digit_scheme");
                            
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
             * Seven independent writes, one per field, each compared with prevParams and reported
             * with its own key.
             */
            void setAllParams(Msi prevParams)
                    throws SvcScannerException {
                
                try {
                    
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
    
                        // Sends the id, so ONE is sent as 0 and TWO as 1; the id and ordinal are
                        // the same here.
                        scannerConfigHelper.setValue("decoder_msi_check_digit", this.checkDigits.id);
                    }
    
                } catch (Scanner.ScannerExceptions e) {
    
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.msi.checkDigits");
                }
                
                try {
                    
                    if (prevParams.checkDigitScheme != this.checkDigitScheme) {
    
                        // MOD_11_10 is sent as 0 and MOD_10_10 as 1.
                        scannerConfigHelper.setValue("decoder_msi_check_digit_scheme", this.checkDigitScheme.id);
                    }
    
                } catch (Scanner.ScannerExceptions e) {
    
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.msi.checkDigitScheme");
                }
            }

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
             * Order is enabled, length1, length2, redundancy, checkDigits, checkDigitScheme,
             * reportCheckDigit. This differs from the field order elsewhere but matches
             * writeToParcel, which is the only order that matters.
             */
            public void readFromParcel(Parcel in) {
                
                this.enabled = 1 == in.readInt();
                this.length1 = in.readInt();
                this.length2 = in.readInt();
                this.redundancy = 1 == in.readInt();
                this.checkDigits = CheckDigit.values()[in.readInt()];
                this.checkDigitScheme = CheckDigitScheme.values()[in.readInt()];
                this.reportCheckDigit = 1 == in.readInt();
            }
            
            /**
             * Seven ints, in the order readFromParcel expects.
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.enabled == true ? 1 : 0);
                dest.writeInt(this.length1);
                dest.writeInt(this.length2);
                dest.writeInt(this.redundancy == true ? 1 : 0);
                dest.writeInt(this.checkDigits.ordinal());
                dest.writeInt(this.checkDigitScheme.ordinal());
                dest.writeInt(this.reportCheckDigit == true ? 1 : 0);
            }
        }
        
        public class MicroQr extends BaseDecoder {

            /**
             * Leaves enabled false.
             */
            MicroQr() {

            }

            void getAllParams()
                    throws SvcScannerException {

                try {

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_microqr")) {
                        
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_microqr");
                        // The key spells microQr while the field is microQR. After lowercasing,
                        // both are microqr, so lookups by either spelling meet the same entry.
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

            /**
             * Leaves enabled false.
             */
            MicroPdf() {

            }

            void getAllParams()
                    throws SvcScannerException {

                try {

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_micropdf")) {
                        
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_micropdf");
                        // The microPdf spelling here and the field name microPDF both lowercase to
                        // micropdf.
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

            /**
             * Starts enabled.
             */
            MaxiCode() {
                this.enabled = true;
            }

            void getAllParams()
                    throws SvcScannerException {

                try {

                    // The flag and key are set only when decoder_maxicode is supported.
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


        public class Matrix2of5 extends BaseDecoder {
            /**
             * Defaults: length1 10 and length2 0, redundancy off, with check-digit report and
             * verify both on.
             */
            public int length1 = 10;
            public int length2 = 0;
            public boolean redundancy = false;
            public boolean reportCheckDigit = true;
            public boolean verifyCheckDigit = true;

            Matrix2of5() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    // The five sub-options are read only inside the supported branch of
                    // decoder_matrix_2of5.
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
             * Each if has no braces, so it guards only the setValue line below it; the try and
             * catch belong to each field separately.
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

            void saveAllParams(Matrix2of5 objSource) {
                this.enabled = objSource.enabled;
                this.length1 = objSource.length1;
                this.length2 = objSource.length2;
                this.redundancy = objSource.redundancy;
                this.reportCheckDigit = objSource.reportCheckDigit;
                this.verifyCheckDigit = objSource.verifyCheckDigit;
            }

            /**
             * Six ints, in the order of writeToParcel: enabled, two lengths, then three booleans.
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
                dest.writeInt((this.enabled == true) ? 1 : 0);
                dest.writeInt(length1);
                dest.writeInt(length2);
                dest.writeInt((this.redundancy == true) ? 1 : 0);
                dest.writeInt((this.reportCheckDigit == true) ? 1 : 0);
                dest.writeInt((this.verifyCheckDigit == true) ? 1 : 0);
            }
        }

        public class I2of5 extends BaseDecoder {
            /**
             * Defaults: lengths 14 and 10, redundancy on, no check-digit verification or report,
             * no EAN-13 conversion, LEVEL_1 security.
             */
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

            void getAllParams() throws SvcScannerException {
                try {
                    // The six sub-options are read only when decoder_i2of5 is supported.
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

                        // The parameter name says itf14, while the key says convertToEAN13. After
                        // lowercasing, the key equals the one made from the error key used in
                        // setAllParams.
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_itf14_convert_to_ean13")) {
                            this.convertToEan13 = scannerConfigHelper.getValueAsBoolean("decoder_itf14_convert_to_ean13");
                            supportedParamList.put("decoderParams.i2of5.convertToEAN13".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_i2of5_check_digit")) {
                            // 0, 1 and 2 give NO, USS and OPCC; any other value keeps the current
                            // type but still marks the key.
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
                                default:
                                    break;
                            }

                            supportedParamList.put("decoderParams.i2of5.verifyCheckDigit".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_i2of5_security_level")) {
                            // 0 to 3 give LEVEL_0 to LEVEL_3; anything else keeps the current
                            // level.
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
                                default:
                                    break;
                            }

                            supportedParamList.put("decoderParams.i2of5.securityLevel".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                } catch (Scanner.ScannerExceptions exp) {
                    scannerConfigHelper.checkError(exp.getError());
                }
            }

            /**
             * objPrev is the previously applied configuration; all seven fields are compared and
             * written one by one.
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
                        // LEVEL_2, for example, is sent as 2.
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
             * verifyCheckDigit is read before reportCheckDigit, matching writeToParcel rather than
             * the field order above. Both enum ints must be valid ordinals.
             */
            public void readFromParcel(Parcel src) {
                this.enabled = (1 == src.readInt());
                this.length1 = src.readInt();
                this.length2 = src.readInt();
                this.redundancy = (1 == src.readInt());
                this.verifyCheckDigit = CheckDigitType.values()[src.readInt()];
                this.reportCheckDigit = (1 == src.readInt());
                this.convertToEan13 = (1 == src.readInt());
                this.securityLevel = SecurityLevel.values()[src.readInt()];
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt((this.enabled == true) ? 1 : 0);
                dest.writeInt(length1);
                dest.writeInt(length2);
                dest.writeInt((this.redundancy == true) ? 1 : 0);
                dest.writeInt(verifyCheckDigit.ordinal());
                dest.writeInt((this.reportCheckDigit == true) ? 1 : 0);
                dest.writeInt((this.convertToEan13 == true) ? 1 : 0);
                dest.writeInt(securityLevel.ordinal());
            }
        }

        public class JapanesePostal extends BaseDecoder {
            /**
             * Only an enabled flag, starting false.
             */
            JapanesePostal() {
                super();
            }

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

            /**
             * Writes decoder_japanese_postal only on a change from objPrev.
             */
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

        public class Korean3of5 extends BaseDecoder {
            /**
             * Only an enabled flag, starting false.
             */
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

            /**
             * Writes decoder_korean_3of5 only when the flag changed.
             */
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

        public class Gs1DatabarExp extends BaseDecoder {
            /**
             * super() has already set enabled to false, so the assignment after it makes this
             * decoder start enabled.
             */
            Gs1DatabarExp() {
                super();
                this.enabled = true;
            }

            void getAllParams() throws SvcScannerException {
                try {
                    // Reads decoder_gs1_databar_exp, which is separate from the lim and plain
                    // databar parameters.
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


        public class DataMatrix extends BaseDecoder {

            // default values
            {
                // This instance initializer runs after BaseDecoder's field initializer, so enabled
                // ends up true for every new DataMatrix.
                enabled = true;
            }

            DataMatrix() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    // When decoder_datamatrix is unsupported, the flag keeps the true default or
                    // the last value read.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_datamatrix")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_datamatrix");
                        supportedParamList.put("decoderParams.dataMatrix.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            /**
             * objCurrVal is the previously applied configuration despite its name, and this holds
             * the wanted value.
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

            void saveAllParams(final DataMatrix objSrc) {
                enabled = objSrc.enabled;
            }

            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
            }

        }

        public class D2of5 extends BaseDecoder {

            // default values
            {
                // The initializer comes before the field declarations. Those declarations have no
                // initializers of their own, so the values 0, 14 and true set here remain.
                length1 = 0;
                length2 = 14;
                redundancy = true;
            }

            public int length1;
            public int length2;
            public boolean redundancy;

            D2of5() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    // The two lengths and redundancy are read only when decoder_d2of5 is
                    // supported.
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
             * Four separate tries, so a rejected length is reported with its own key and the
             * remaining fields are still compared and written.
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

            void saveAllParams(final D2of5 objSrc) {
                enabled = objSrc.enabled;
                length1 = objSrc.length1;
                length2 = objSrc.length2;
                redundancy = objSrc.redundancy;
            }

            /**
             * Four ints: enabled, length1, length2, redundancy.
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

        public class CompositeC extends BaseDecoder {

            /**
             * Only an enabled flag, starting false.
             */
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

            /**
             * Writes decoder_composite_c only when the flag changed.
             */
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

            /**
             * Only an enabled flag, starting false.
             */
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

            /**
             * Writes decoder_dutch_postal only on a change.
             */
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

            /**
             * Only an enabled flag, starting false.
             */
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

            /**
             * Writes decoder_mailmark only on a change from the previous configuration.
             */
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
                // As in D2of5, the declaration below has no initializer, so DISABLED stays as the
                // starting value.
                hanXinInverse = HanXinInverse.DISABLED;
            }

            public HanXinInverse hanXinInverse;

            HanXin() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                int tempVal;

                try {
                    // The enabled read and the inverse read are independent here. The inverse
                    // option is checked even when decoder_hanxin itself is unsupported.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_hanxin")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_hanxin");
                        supportedParamList.put("decoderParams.hanXin.enabled".toLowerCase(Locale.ENGLISH), true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_hanxin_inverse")) {
                        tempVal = scannerConfigHelper.getValue("decoder_hanxin_inverse");

                        // An unknown raw value resets to DISABLED instead of keeping the old
                        // value, unlike most mappings in this file. For example, 5 gives DISABLED
                        // and 2 gives AUTO.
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

                        // The key spells hanxin where the error key spells hanXin; both lowercase
                        // to decoderparams.hanxin.hanxininverse.
                        supportedParamList.put("decoderParams.hanxin.hanXinInverse".toLowerCase(Locale.ENGLISH), true);
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            /**
             * Two independent writes, enabled and inverse, each compared with the previous
             * configuration.
             */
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
                        // Sent as the id 0, 1 or 2, which also equals the ordinal written to the
                        // parcel.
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
                hanXinInverse = HanXinInverse.values()[in.readInt()];
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(hanXinInverse.ordinal());
            }

        }

        public class Ean13 extends BaseDecoder {

            // default values
            {
                // Sets enabled to true after BaseDecoder's initializer has run.
                enabled = true;
            }

            Ean13() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    // The flag keeps its true default or last value when decoder_ean13 is
                    // unsupported.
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
                // Both values are set here because the declaration of convertToEan13 below has no
                // initializer.
                enabled = true;
                convertToEan13 = false;
            }

            public boolean convertToEan13;

            Ean8() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    // The EAN-13 conversion option is read only when decoder_ean8 is supported.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_ean8")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_ean8");
                        supportedParamList.put("decoderParams.ean8.enabled".toLowerCase(Locale.ENGLISH), true);

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_ean8_convert_to_ean13")) {
                            convertToEan13 = scannerConfigHelper.getValueAsBoolean("decoder_ean8_convert_to_ean13");
                            supportedParamList.put("decoderParams.ean8.convertToEan13".toLowerCase(Locale.ENGLISH), true);
                        }
                    }

                } catch (Scanner.ScannerExceptions se) {
                    scannerConfigHelper.checkError(se.getError());
                }
            }

            /**
             * Writes enabled and the conversion flag separately, each only if it changed.
             */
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
                // Starts enabled through this initializer.
                enabled = true;
            }

            Gs1Databar() {
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    // Reads only decoder_gs1_databar; the lim and exp variants have their own
                    // classes.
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

            /**
             * Only an enabled flag, starting false, unlike Gs1Databar and Gs1DatabarExp.
             */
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

            /**
             * Writes decoder_gs1_databar_lim only on a change.
             */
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


        public class CompositeAB extends BaseDecoder {
            /**
             * Starts at AUTO_DISCRIMINATE, id 2.
             */
            public UccLinkMode uccLinkMode = UccLinkMode.AUTO_DISCRIMINATE;

            CompositeAB() {
                super();
            }

            void getAllParams() throws SvcScannerException {

                try {
                    // The link mode is read only when decoder_composite_ab is supported.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_composite_ab")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_composite_ab");
                        supportedParamList.put("decoderParams.compositeAB.enabled"
                                .toLowerCase(Locale.ENGLISH), true);
                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_composite_ab_ucc_link_mode")) {
                            final int ENUM_INDEX = scannerConfigHelper.getValue("decoder_composite_ab_ucc_link_mode");
                            // There is no default branch, so values other than 0 to 2 keep the
                            // current mode while the key is still marked.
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
             * prevParamsObj is the previously applied configuration; the flag and the link mode
             * are written independently.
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
                        scannerConfigHelper.setValue("decoder_composite_ab_ucc_link_mode", uccLinkMode.id);
                    }

                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.compositeAB.uccLinkMode");
                }
            }

            void saveAllParams(CompositeAB compAB) {
                enabled = compAB.enabled;
                uccLinkMode = compAB.uccLinkMode;
            }

            /**
             * Two ints: enabled, then the UccLinkMode ordinal, which must lie between 0 and 2.
             */
            public void readFromParcel(Parcel in) {
                enabled = (1 == in.readInt());
                uccLinkMode = UccLinkMode.values()[in.readInt()];
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(uccLinkMode.ordinal());
            }
        }

        public class Code39 extends BaseDecoder {
            /**
             * Defaults: lengths 0 and 55, all boolean options off, LEVEL_1 security. The
             * constructor turns enabled on.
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
                enabled = true;
            }

            void getAllParams() throws SvcScannerException {

                try {
                    // The eight sub-options are read only when decoder_code39 is supported, each
                    // behind its own check.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code39")) {
                        enabled = scannerConfigHelper.getValueAsBoolean("decoder_code39");
                        supportedParamList.put("decoderParams.code39.enabled"
                                .toLowerCase(Locale.ENGLISH), true);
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
                            // There is no default branch, so only 0 to 3 change securityLevel.
                            final int ENUM_INDEX = scannerConfigHelper.getValue("decoder_code39_security_level");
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
             * Nine separate writes. Redundancy is written before the check-digit options here,
             * which does not affect the result because each write is independent.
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
                        scannerConfigHelper.setValue("decoder_code39_security_level", securityLevel.id);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(),
                            "decoderParams.code39.securityLevel");
                }
            }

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
             * Ten ints, ending with the security ordinal, in the same order as writeToParcel.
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
             * Defaults: lengths 0 and 55, redundancy off, decoder disabled.
             */
            public int length1 = 0;
            public int length2 = 55;
            public boolean redundancy = false;

            Code93() {
                super();
            }

            void getAllParams() throws SvcScannerException {

                try {
                    // The lengths and redundancy are read only when decoder_code93 is supported.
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
             * Four independent writes, each compared with the previous configuration.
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

            void saveAllParams(Code93 source) {
                enabled = source.enabled;
                length1 = source.length1;
                length2 = source.length2;
                redundancy = source.redundancy;
            }

            /**
             * Four ints, matching writeToParcel.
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


        public class Code128 extends BaseDecoder {
            /**
             * Defaults: lengths 0 and 55, plain, EAN-128 and ISBT-128 variants all on, ISBT
             * concatenation NEVER, table check off, LEVEL_1 security.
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

                try {
                    // The sub-parameters are only read when the decoder itself is supported.
                    if (scannerConfigHelper.paramPrivateObj
                            .isParameterSupported("decoder_code128")) {
                        enabled = scannerConfigHelper
                                .getValueAsBoolean("decoder_code128");
                        supportedParamList.put("decoderParams.code128.enabled".toLowerCase(Locale.ENGLISH), true);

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
                            // The key says enableEAN128 and the error key enableEan128; both
                            // lowercase to decoderparams.code128.enableean128.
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
                            // 0, 1 and 2 give NEVER, ALWAYS and AUTO. There is no default branch,
                            // so other values keep the current mode.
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
                            // The checkISBTTable spelling lowercases to the same string as the
                            // checkIsbtTable error key.
                            supportedParamList.put("decoderParams.code128.checkISBTTable".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_code128_security_level")) {
                            int tempVal = scannerConfigHelper
                                    .getValue("decoder_code128_security_level");
                            // Only 0 to 3 change securityLevel.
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
                    // The ISBT concatenation mode is sent as its id; for example, AUTO is sent as
                    // 2.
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
             * Ten ints. The isbt128ConcatMode and securityLevel ints must be valid ordinals.
             */
            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                length1 = in.readInt();
                length2 = in.readInt();
                redundancy = 1 == in.readInt();
                enablePlain = 1 == in.readInt();
                enableEan128 = 1 == in.readInt();
                enableIsbt128 = 1 == in.readInt();
                isbt128ConcatMode = Isbt128ContactMode.values()[in.readInt()];
                checkIsbtTable = 1 == in.readInt();
                securityLevel = SecurityLevel.values()[in.readInt()];
            }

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
             * Defaults: lengths 4 and 55, redundancy on, verify ONE, no check-digit report,
             * decoder disabled.
             */
            public int length1 = 4;
            public int length2 = 55;
            public boolean redundancy = true;
            public VerifyCheckDigit verifyCheckDigit = VerifyCheckDigit.ONE;
            public boolean reportCheckDigit = false;

            Code11() {
                super();
            }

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
                            // An unknown raw value falls back to ONE rather than keeping the old
                            // value. For example, 2 gives TWO and 9 gives ONE.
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
                    // VerifyCheckDigit ids equal their ordinals, so NO, ONE and TWO are sent as 0,
                    // 1 and 2.
                    if(prev.verifyCheckDigit != verifyCheckDigit)
                    scannerConfigHelper.setValue("decoder_code11_verify_check_digit",
                            verifyCheckDigit.id);
                }
                catch (Scanner.ScannerExceptions ex) {
                    scannerConfigHelper.checkError(ex.getError(), "decoderParams.code11.verifyCheckDigit");
                }
            }

            void saveAllParams(Code11 objSrc) {
                enabled = objSrc.enabled;
                length1 = objSrc.length1;
                length2 = objSrc.length2;
                redundancy = objSrc.redundancy;
                reportCheckDigit = objSrc.reportCheckDigit;
                verifyCheckDigit = objSrc.verifyCheckDigit;
            }

            /**
             * verifyCheckDigit is read before reportCheckDigit, matching writeToParcel.
             */
            public void readFromParcel(Parcel in) {
                enabled = 1 == in.readInt();
                length1 = in.readInt();
                length2 = in.readInt();
                redundancy = 1 == in.readInt();
                verifyCheckDigit = VerifyCheckDigit.values()[in.readInt()];
                reportCheckDigit = 1 == in.readInt();
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(enabled ? 1 : 0);
                dest.writeInt(length1);
                dest.writeInt(length2);
                dest.writeInt(redundancy ? 1 : 0);
                dest.writeInt(verifyCheckDigit.ordinal());
                dest.writeInt(reportCheckDigit ? 1 : 0);
            }
        }


        public class CodaBar extends BaseDecoder{
            /**
             * Defaults: lengths 6 and 55, redundancy on, both editing options off, decoder
             * disabled.
             */
            public int length1 = 6;
            public int length2 = 55;
            public boolean redundancy = true;
            public boolean clsiEditing = false;
            public boolean notisEditing = false;

            CodaBar(){
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    // The five sub-options are read only when decoder_codabar is supported.
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_codabar")) {
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_codabar");
                        supportedParamList.put("decoderParams.codaBar.enabled".toLowerCase(Locale.ENGLISH), true);

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_codabar_length1")) {
                            this.length1 = scannerConfigHelper.getValue("decoder_codabar_length1");
                            supportedParamList.put("decoderParams.codaBar.length1".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_codabar_length2")) {
                            this.length2 = scannerConfigHelper.getValue("decoder_codabar_length2");
                            supportedParamList.put("decoderParams.codaBar.length2".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_codabar_redundancy")) {
                            this.redundancy = scannerConfigHelper.getValueAsBoolean("decoder_codabar_redundancy");
                            supportedParamList.put("decoderParams.codaBar.redundancy".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_codabar_clsi_editing")) {
                            this.clsiEditing = scannerConfigHelper.getValueAsBoolean("decoder_codabar_clsi_editing");
                            supportedParamList.put("decoderParams.codaBar.clsiEditing".toLowerCase(Locale.ENGLISH), true);
                        }

                        if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_codabar_notis_editing")) {
                            this.notisEditing = scannerConfigHelper.getValueAsBoolean("decoder_codabar_notis_editing");
                            supportedParamList.put("decoderParams.codaBar.notisEditing".toLowerCase(Locale.ENGLISH), true);
                        }
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }

            }

            /**
             * Unlike the other set methods, each write that does not throw also marks its field's
             * key in supportedParamList. After setConfig the map can therefore hold codaBar keys
             * that no read put there.
             */
            void setAllParams(CodaBar savedObj) throws SvcScannerException {
                try {
                    if (savedObj.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_codabar", this.enabled);
                        supportedParamList.put("decoderParams.codaBar.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.codaBar.enabled");
                }

                try {
                    if (savedObj.length1 != this.length1) {
                        scannerConfigHelper.setValue("decoder_codabar_length1", this.length1);
                        supportedParamList.put("decoderParams.codaBar.length1".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.codaBar.length1");
                }

                try {
                    if (savedObj.length2 != this.length2) {
                        scannerConfigHelper.setValue("decoder_codabar_length2", this.length2);
                        supportedParamList.put("decoderParams.codaBar.length2".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.codaBar.length2");
                }

                try {
                    if (savedObj.redundancy != this.redundancy) {
                        scannerConfigHelper.setValue("decoder_codabar_redundancy", this.redundancy);
                        supportedParamList.put("decoderParams.codaBar.redundancy".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.codaBar.redundancy");
                }

                try {
                    if (savedObj.clsiEditing != this.clsiEditing) {
                        scannerConfigHelper.setValue("decoder_codabar_clsi_editing", this.clsiEditing);
                        supportedParamList.put("decoderParams.codaBar.clsiEditing".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.codaBar.clsiEditing");
                }

                try {
                    if (savedObj.notisEditing != this.notisEditing) {
                        scannerConfigHelper.setValue("decoder_codabar_notis_editing", this.notisEditing);
                        supportedParamList.put("decoderParams.codaBar.notisEditing".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.codaBar.notisEditing");
                }
            }

            void saveAllParams(CodaBar savedObj) {
                this.enabled = savedObj.enabled;
                this.length1 = savedObj.length1;
                this.length2 = savedObj.length2;
                this.redundancy = savedObj.redundancy;
                this.clsiEditing = savedObj.clsiEditing;
                this.notisEditing = savedObj.notisEditing;
            }

            /**
             * Six ints, in the order of writeToParcel.
             */
            public void readFromParcel(Parcel in) {
                this.enabled = (1 == in.readInt());
                this.length1 = in.readInt();
                this.length2 = in.readInt();
                this.redundancy = (1 == in.readInt());
                this.clsiEditing = (1 == in.readInt());
                this.notisEditing = (1 == in.readInt());
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt( this.enabled ? 1 : 0);
                dest.writeInt(this.length1);
                dest.writeInt(this.length2);
                dest.writeInt( this.redundancy ? 1 : 0);
                dest.writeInt( this.clsiEditing ? 1 : 0);
                dest.writeInt( this.notisEditing ? 1 : 0);
            }
        }
        public class Chinese2of5 extends BaseDecoder {
            /**
             * Only an enabled flag, starting false.
             */
            Chinese2of5(){
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_chinese_2of5")) {
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_chinese_2of5");
                        supportedParamList.put("decoderParams.chinese2of5.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }

            }

            /**
             * savedObj is the previously applied configuration; the flag is written only on a
             * change.
             */
            void setAllParams(Chinese2of5 savedObj) throws SvcScannerException {
                try {
                    if (savedObj.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_chinese_2of5", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.chinese2of5.enabled");
                }
            }

            void saveAllParams(Chinese2of5 savedObj) {
                this.enabled = savedObj.enabled;
            }

            public void readFromParcel(Parcel in) {
                this.enabled = (1 == in.readInt());
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt( this.enabled ? 1 : 0);
            }
        }
        public class CanadianPostal extends BaseDecoder {
            /**
             * Only an enabled flag, starting false.
             */
            CanadianPostal(){
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_canadian_postal")) {
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_canadian_postal");
                        supportedParamList.put("decoderParams.canadianPostal.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }

            }

            /**
             * Writes decoder_canadian_postal only on a change.
             */
            void setAllParams(CanadianPostal savedObj) throws SvcScannerException {
                try {
                    if (savedObj.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_canadian_postal", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.canadianPostal.enabled");
                }
            }

            void saveAllParams(CanadianPostal savedObj) {
                this.enabled = savedObj.enabled;
            }

            public void readFromParcel(Parcel in) {
                this.enabled = (1 == in.readInt());
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt( this.enabled ? 1 : 0);
            }
        }
        public class Aztec extends BaseDecoder {
            /**
             * Only an enabled flag, starting false.
             */
            Aztec(){
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_aztec")) {
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_aztec");
                        supportedParamList.put("decoderParams.aztec.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }

            }

            /**
             * Writes decoder_aztec only when the flag changed.
             */
            void setAllParams(Aztec savedObj) throws SvcScannerException {
                try {
                    if (savedObj.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_aztec", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.aztec.enabled");
                }
            }

            void saveAllParams(Aztec savedObj) {
                this.enabled = savedObj.enabled;
            }

            public void readFromParcel(Parcel in) {
                this.enabled = (1 == in.readInt());
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt( this.enabled ? 1 : 0);
            }
        }
        public class AustralianPostal extends BaseDecoder {
            /**
             * Only an enabled flag, starting false.
             */
            AustralianPostal(){
                super();
            }

            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_australian_postal")) {
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_australian_postal");
                        supportedParamList.put("decoderParams.australianPostal.enabled".toLowerCase(Locale.ENGLISH), true);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError());
                }

            }

            /**
             * Writes decoder_australian_postal only on a change.
             */
            void setAllParams(AustralianPostal savedObj) throws SvcScannerException {
                try {
                    if (savedObj.enabled != this.enabled) {
                        scannerConfigHelper.setValue("decoder_australian_postal", this.enabled);
                    }
                } catch (Scanner.ScannerExceptions e) {
                    scannerConfigHelper.checkError(e.getError(), "decoderParams.australianPostal.enabled");
                }
            }

            void saveAllParams(AustralianPostal savedObj) {
                this.enabled = savedObj.enabled;
            }

            public void readFromParcel(Parcel in) {
                this.enabled = (1 == in.readInt());
            }

            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt( this.enabled ? 1 : 0);
            }
        }
}



    /**
     * The ids 1 and 2 go to the scanner, while the parcel uses ordinals 0 and 1. For example,
     * STATIC_RECTICLE is sent as 2 but parcelled as 1.
     */
    public enum ViewFinderMode {
        ENABLED(1), 
        STATIC_RECTICLE(2); 

        private final int id;

        ViewFinderMode(int id) {
            this.id = id;
        }

        /**
         * Used by CameraSpecific.setAllParams to send the scanner value.
         */
        int getValue() {
            return id;
        }
    }


    /**
     * The ids 0 to 3 equal the ordinals, which LaserSpecific relies on when it turns a raw
     * power_mode value into a constant with values()[raw].
     */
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


    /**
     * getValue is used only when disabling, which sends 0. Enabling asks the helper for the value
     * to send instead.
     */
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
     * The ids are the strings the scanner uses. The camera read compares them ignoring case, and
     * the write sends them as they are here.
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


    /**
     * Has no getValue method; ScanParams reads the private id directly, which nesting in this
     * class allows.
     */
    public enum AudioStreamType {
        RINGER(0),
        MEDIA(1),
        ALARAMS(2);

        private final int id;

        AudioStreamType(int id) {
            this.id = id;
        }
    }

    /**
     * Like LcdMode, only the DISABLED value is sent from here. Reads treat any raw value above 0
     * as ENABLED.
     */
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

    /**
     * The ids 0 to 2 equal the ordinals; the default differs by reader block: DISABLED for laser
     * and camera, AUTO for imager.
     */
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


    /**
     * The ids 0 to 2 are sent to decoder_composite_ab_ucc_link_mode.
     */
    public enum UccLinkMode {
        LINK_FLAG_IGNORED(0), ALWAYS_LINKED(1), AUTO_DISCRIMINATE(2);

        private final int id;

        UccLinkMode(int id) {
            this.id = id;
        }
    }


    /**
     * The ids are 0 and 1. Msi defaults to MOD_10_10, id 1.
     */
    public enum CheckDigitScheme {
        MOD_11_10(0), MOD_10_10(1);

        private final int id;

        CheckDigitScheme(int id) {
            this.id = id;
        }
    }


    /**
     * Used by Code11; NO, ONE and TWO have ids 0, 1 and 2.
     */
    public enum VerifyCheckDigit {
        NO(0), ONE(1), TWO(2);

        private final int id;

        VerifyCheckDigit(int id) {
            this.id = id;
        }
    }


    /**
     * Used by Msi; ONE has id 0 and TWO id 1.
     */
    public enum CheckDigit {
        ONE(0), TWO(1);

        private final int id;

        CheckDigit(int id) {
            this.id = id;
        }
    }


    /**
     * Used by I2of5; the ids 0 to 2 equal the ordinals.
     */
    public enum CheckDigitType {
        NO(0), USS(1), OPCC(2);

        private final int id;

        CheckDigitType(int id) {
            this.id = id;
        }
    }


    /**
     * The ids run 1 to 4 while the ordinals run 0 to 3. ALL_TWICE, for example, is sent to the
     * scanner as 2 but parcelled as 1.
     */
    public enum LinearSecurityLevel {
        SHORT_OR_CODABAR(1), ALL_TWICE(2), LONG_AND_SHORT(3), ALL_THRICE(4);

        private final int id;

        LinearSecurityLevel(int id) {
            this.id = id;
        }
    }


    /**
     * The ids are 0 and 5, while the ordinals are 0 and 1. CONTINUOUSTRIGGER is sent as 5 and
     * parcelled as 1, and a raw aim_type other than 0 or 5 leaves the current value.
     */
    public enum AimType {
        DUALTRIGGER(0), CONTINUOUSTRIGGER(5);

        private final int id;

        AimType(int id) {
            this.id = id;
        }
    }


    /**
     * The ids 0 to 3 equal the ordinals; shared by UpcEanParams, I2of5, Code39 and Code128.
     */
    public enum SecurityLevel {
        LEVEL_0(0), LEVEL_1(1), LEVEL_2(2), LEVEL_3(3);

        private final int id;

        SecurityLevel(int id) {
            this.id = id;
        }
    }


    /**
     * The ids 0 to 2 equal the ordinals; used for the Code128 ISBT concatenation mode.
     */
    public enum Isbt128ContactMode {
        NEVER(0), ALWAYS(1), AUTO(2);

        private final int id;

        Isbt128ContactMode(int id) {
            this.id = id;
        }
    }

    /**
     * Shared by Upca, Upce0 and Upce1; the ids equal the ordinals.
     */
    public enum Preamble {
        NONE(0), SYS_CHAR(1), COUNTRY_AND_SYS_CHAR(2);

        private final int id;

        Preamble(int id) {
            this.id = id;
        }
    }


    /**
     * ISBN_10 has id 0 and ISBN_13 id 1.
     */
    public enum BooklandFormat {
        ISBN_10(0), ISBN_13(1);

        private final int id;

        BooklandFormat(int id) {
            this.id = id;
        }
    }


    /**
     * OLD, NEW and BOTH have ids 0, 1 and 2.
     */
    public enum CouponReport {
        OLD(0), NEW(1), BOTH(2);

        private final int id;

        CouponReport(int id) {
            this.id = id;
        }
    }

    /**
     * Read from code_id_type with 0 to 2 mapped in id order and sent back by id.
     */
    public enum CodeIdType {
        NONE(0), AIM(1), SYMBOL(2);

        private final int id;

        CodeIdType(int id) {
            this.id = id;
        }
    }

    /**
     * The eight ids 0 to 7 equal the ordinals, so raw values, scanner values and parcel ints all
     * coincide.
     */
    public enum SupplementalMode {
        NO(0), ALWAYS(1), AUTO(2), SMART(3), S_378_379(4), S_978_979(5), S_414_419_434_439(
                6), S_977(7);

        private final int id;

        SupplementalMode(int id) {
            this.id = id;
        }
    }

    /**
     * The ids 0 to 2 equal the ordinals; HanXin maps any unknown raw value to DISABLED.
     */
    public enum HanXinInverse {
        DISABLED(0), ENABLED(1), AUTO(2);

        private final int id;

        HanXinInverse(int id) {
            this.id = id;
        }
    }

    /**
     * Carries no ids; only the helper built in setConfig interprets it. The parcel stores it as
     * its ordinal, 0 to 3.
     */
    public enum SkipOnUnSupported {
        NONE, UNSUPPORTED_PARAM, UNSUPPORTED_VALUE, ALL;
    }



    /**
     * Holds one ReaderSpecific with camera, imager and laser blocks. Reading from and writing to
     * the scanner touch only the block for the given device type, while copying and parcelling
     * cover all three.
     */
    public class ReaderParams {
        public ReaderSpecific readerSpecific;

        ReaderParams(){
            readerSpecific = new ReaderSpecific();
        }

        /**
         * A device type other than CAMERA, IMAGER or LASER reads nothing. The reader blocks let
         * ScannerExceptions escape, so the first failure in a block ends it and is handed to
         * checkError here.
         */
        void getAllParams(SvcScannerInfo.DeviceType deviceType) throws SvcScannerException {
            try {
                if (deviceType == SvcScannerInfo.DeviceType.CAMERA)
                    readerSpecific.cameraSpecific.getAllParams();
                else if (deviceType == SvcScannerInfo.DeviceType.IMAGER)
                    readerSpecific.imagerSpecific.getAllParams();
                else if (deviceType == SvcScannerInfo.DeviceType.LASER)
                    readerSpecific.laserSpecific.getAllParams();
            } catch (Scanner.ScannerExceptions e) {
                scannerConfigHelper.checkError(e.getError());
            }
        }

        /**
         * There is no try here because each reader block's setAllParams catches ScannerExceptions
         * per field. An unknown device type writes nothing.
         */
        void setAllParams(ReaderParams savedObj, SvcScannerInfo.DeviceType deviceType) throws SvcScannerException {
            if (deviceType == SvcScannerInfo.DeviceType.CAMERA)
                readerSpecific.cameraSpecific.setAllParams(savedObj.readerSpecific.cameraSpecific);
            else if (deviceType == SvcScannerInfo.DeviceType.IMAGER)
                readerSpecific.imagerSpecific.setAllParams(savedObj.readerSpecific.imagerSpecific);
            else if (deviceType == SvcScannerInfo.DeviceType.LASER)
                readerSpecific.laserSpecific.setAllParams(savedObj.readerSpecific.laserSpecific);
        }

        /**
         * Copies all three blocks whatever the device type, so a saved configuration keeps the
         * settings of readers not currently in use.
         */
        void saveAllParams(ReaderParams savedObj) {
            this.readerSpecific.cameraSpecific.saveAllParams(savedObj.readerSpecific.cameraSpecific);
            this.readerSpecific.imagerSpecific.saveAllParams(savedObj.readerSpecific.imagerSpecific);
            this.readerSpecific.laserSpecific.saveAllParams(savedObj.readerSpecific.laserSpecific);
        }

        /**
         * ReaderSpecific reads imager, camera and laser in that order, mirroring its
         * writeToParcel.
         */
        public void readFromParcel(Parcel in) {
            readerSpecific.readFromParcel(in);
        }

        public void writeToParcel(Parcel dest, int flags) {
            readerSpecific.writeToParcel(dest, flags);
        }

        /**
         * Every block is always present. Which one is used against the scanner depends on the
         * device type passed to ReaderParams.
         */
        public class ReaderSpecific {
            public ImagerSpecific imagerSpecific;
            public CameraSpecific cameraSpecific;
            public LaserSpecific laserSpecific;

            ReaderSpecific(){
               imagerSpecific = new ImagerSpecific();
               cameraSpecific = new CameraSpecific();
               laserSpecific = new LaserSpecific();
            }

            /**
             * Imager first, then camera, then laser; must match writeToParcel below.
             */
            public void readFromParcel(Parcel in) {
                imagerSpecific.readFromParcel(in);
                cameraSpecific.readFromParcel(in);
                laserSpecific.readFromParcel(in);
            }

            public void writeToParcel(Parcel dest, int flags) {
                imagerSpecific.writeToParcel(dest, flags);
                cameraSpecific.writeToParcel(dest, flags);
                laserSpecific.writeToParcel(dest, flags);
            }
        
            /**
             * This class has settings related to the Laser Reader
             */
            public class LaserSpecific {
                /**
                 * The three int fields start at 0 because they have no initializer, and each is
                 * read only when its parameter is supported.
                 */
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
                 * Defaults: DUALTRIGGER, ALL_TWICE, DISABLED inverse, OPTIMIZED power.
                 */
                LaserSpecific() {
                    this.aimType = AimType.DUALTRIGGER;
                    this.linearSecurityLevel = LinearSecurityLevel.ALL_TWICE;
                    this.inverse1DMode = Inverse1DMode.DISABLED;
                    this.powerMode = PowerMode.OPTIMIZED;
                }

                /**
                 * Declared to throw ScannerExceptions instead of catching them. A failure skips
                 * the remaining reads of this block, and ReaderParams.getAllParams reports it.
                 */
                void getAllParams() throws Scanner.ScannerExceptions {
                    int tempVal;

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("beam_timer")) {
                        this.beamTimer = scannerConfigHelper.getValue("beam_timer");
                        supportedParamList.put("readerParams.readerSpecific.laserSpecific.beamTimer".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("aim_type")) {
                        // 0 gives DUALTRIGGER and 5 gives CONTINUOUSTRIGGER; any other value keeps
                        // the current aim type but still marks the key.
                        tempVal = scannerConfigHelper.getValue("aim_type");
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
                        // Raw 1 to 4 map to the four levels; 0 or anything above 4 keeps the
                        // current level.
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

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("inverse_1d_mode")) {
                        // 0 to 2 give DISABLED, ENABLED and AUTO; other values leave the mode
                        // unchanged.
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
                        // Uses the raw value as an index, which works because the PowerMode ids
                        // equal its ordinals. For example, raw 2 gives values()[2], HIGH.
                        int pm = scannerConfigHelper.getValue("power_mode");
                        this.powerMode = PowerMode.values()[pm];
                        supportedParamList.put("readerParams.readerSpecific.laserSpecific.powerMode".toLowerCase(Locale.ENGLISH),true);
                    }

                }

                /**
                 * prev is the previously applied laser block; each of the seven fields is compared
                 * and written in its own try.
                 */
                void setAllParams(LaserSpecific prev) throws SvcScannerException {

                    try {
                        if (prev.beamTimer != this.beamTimer)
                            scannerConfigHelper.setValue("beam_timer", this.beamTimer);
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.laserSpecific.beamTimer");
                    }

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
                        // The id goes out, so LONG_AND_SHORT is sent as 3.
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
                        // getValue returns the id, which for PowerMode equals the ordinal.
                        if (prev.powerMode != this.powerMode)
                            scannerConfigHelper.setValue("power_mode", this.powerMode.getValue());
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.laserSpecific.powerMode");
                    }
                }

                /**
                 * Copies all seven fields.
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
                 * Order: beamTimer, linear level, inverse mode, power mode, aim type, then the two
                 * timeouts. Each enum int must be a valid ordinal; aim type, for instance, only 0
                 * or 1.
                 */
                public void readFromParcel(Parcel parcel) {
                    this.beamTimer = parcel.readInt();
                    this.linearSecurityLevel = LinearSecurityLevel.values()[parcel.readInt()];
                    this.inverse1DMode = Inverse1DMode.values()[parcel.readInt()];
                    this.powerMode = PowerMode.values()[parcel.readInt()];
                    this.aimType = AimType.values()[parcel.readInt()];
                    this.sameSymbolTimeout = parcel.readInt();
                    this.differentSymbolTimeout = parcel.readInt();
                }

                /**
                 * Enums are written as ordinals, not ids, so ALL_TWICE is written as 1 here even
                 * though the scanner receives 2.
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
                /**
                 * The three ints start at 0 and are set only from supported parameters.
                 */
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
                 * Defaults: DUALTRIGGER, ALL_TWICE, illumination OFF, inverse DISABLED,
                 * STATIC_RECTICLE viewfinder.
                 */
                CameraSpecific() {
                    this.aimType = AimType.DUALTRIGGER;
                    this.linearSecurityLevel = LinearSecurityLevel.ALL_TWICE;
                    this.illuminationMode = IlluminationMode.OFF;
                    this.inverse1DMode = Inverse1DMode.DISABLED;
                    this.viewfinderMode = ViewFinderMode.STATIC_RECTICLE;
                }

                /**
                 * Same structure as the laser read, plus illumination and viewfinder. It also
                 * throws ScannerExceptions to ReaderParams instead of catching them.
                 */
                void getAllParams() throws Scanner.ScannerExceptions {

                    int tempVal;

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("beam_timer")) {
                        this.beamTimer = scannerConfigHelper.getValue("beam_timer");
                        supportedParamList.put("readerParams.readerSpecific.cameraSpecific.beamTimer".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("aim_type")) {
                        // Only 0 and 5 change the aim type.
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
                        // Raw 1 to 4 map to the four levels; other values keep the current one.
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
                        // Compared ignoring case: off gives OFF and torch gives ON. Any other
                        // string keeps the current mode while the key is still marked.
                        String retString = scannerConfigHelper.getValueAsString("illumination_mode");

                        if (retString.equalsIgnoreCase("off"))
                            this.illuminationMode = IlluminationMode.OFF;
                        else if (retString.equalsIgnoreCase("torch"))
                            this.illuminationMode = IlluminationMode.ON;
                        supportedParamList.put("readerParams.readerSpecific.cameraSpecific.illuminationMode".toLowerCase(Locale.ENGLISH),true);
                    }

                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("inverse_1d_mode")) {
                        // 0 to 2 map in id order; anything else keeps the current mode.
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
                        // 1 gives ENABLED and 2 gives STATIC_RECTICLE; 0 or any other value keeps
                        // the current mode.
                        int retValue = scannerConfigHelper.getValue("viewfinder_mode");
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
                 * prev is the previously applied camera block; eight independent writes, each with
                 * its own key.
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
                        // Sends the string id, off or torch, rather than a number.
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
                        // Sends 1 or 2 from getValue, while the parcel holds 0 or 1.
                        if(prev.viewfinderMode != this.viewfinderMode)
                            scannerConfigHelper.setValue("viewfinder_mode", this.viewfinderMode.getValue());
                    } catch (Scanner.ScannerExceptions se) {
                        scannerConfigHelper.checkError(se.getError(), "readerParams.readerSpecific.cameraSpecific.viewfinderMode");
                    }
                }

                /**
                 * Copies all eight fields.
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
                 * Eight values. The enum ints are ordinals, and each must be in range for its
                 * enum.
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
                 * Same order as readFromParcel above.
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

			
			//Imager Specific Parameters.
			public class ImagerSpecific {
				
				/**
				 * Starts at 0 like the two timeouts; set only when beam_timer is supported.
				 */
				public int beamTimer; 
				public AimType aimType = AimType.DUALTRIGGER;
				public int sameSymbolTimeout;
				public int differentSymbolTimeout;
				public LinearSecurityLevel linearSecurityLevel = LinearSecurityLevel.ALL_TWICE;
				public PickList pickList = PickList.DISABLED;
				public LcdMode lcdMode = LcdMode.DISABLED;
		        /**
		         * AUTO by default, unlike the laser and camera blocks, which start DISABLED.
		         */
		        public Inverse1DMode inverse1DMode = Inverse1DMode.AUTO;
		        /**
		         * Brightness is passed as a raw int in both directions; the default is 1.
		         */
		        public int illuminationBrightness = 1;
		        public boolean disconnectOnExit = false;
		        /**
		         * Raw idle time, default 600, read from and written to connection_idle_time
		         * unchanged.
		         */
		        public int connectionIdleTime = 600;  

				ImagerSpecific() {}
				
				/**
				 * Throws ScannerExceptions like the other reader blocks. Each option has its own
				 * supported check, and a thrown exception skips the rest.
				 */
				void getAllParams() throws Scanner.ScannerExceptions{
					
					int tempVal = 0;
				
					/* GetBeamTimer */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("beam_timer")){						
						beamTimer = scannerConfigHelper.getValue("beam_timer");
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.beamTimer".toLowerCase(Locale.ENGLISH), true );
					}
					
					/* GetAimType */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("aim_type")){	
						// 0 and 5 map to the two aim types; the default branch keeps the current
						// one.
						tempVal = scannerConfigHelper.getValue("aim_type");
						switch(tempVal){
							case 0: 
								aimType = AimType.DUALTRIGGER;	
								break;
							case 5: 
								aimType = AimType.CONTINUOUSTRIGGER;	
								break;

							default:
								break;
						}
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.aimType".toLowerCase(Locale.ENGLISH), true );
					}

					/* GetSameSymbolTimeout */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("same_barcode_timeout")){						
						sameSymbolTimeout = scannerConfigHelper.getValue("same_barcode_timeout");
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.sameSymbolTimeout".toLowerCase(Locale.ENGLISH), true );
					}
					/* GetDifferentSymbolTimeout */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("different_barcode_timeout")){						
						differentSymbolTimeout = scannerConfigHelper.getValue("different_barcode_timeout");
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.differentSymbolTimeout".toLowerCase(Locale.ENGLISH), true );
					}
					
					/* GetLinearSecurityLevel */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("linear_security_level")){						
						// 1 to 4 map to the four linear levels; other values keep the current
						// level.
						tempVal = scannerConfigHelper.getValue("linear_security_level");
						switch(tempVal){
							case 1: 
								linearSecurityLevel = LinearSecurityLevel.SHORT_OR_CODABAR;	
								break;
							case 2: 
								linearSecurityLevel = LinearSecurityLevel.ALL_TWICE;	
								break;
							case 3: 
								linearSecurityLevel = LinearSecurityLevel.LONG_AND_SHORT;	
								break;
							case 4: 
								linearSecurityLevel = LinearSecurityLevel.ALL_THRICE;	
								break;
	
							default:break;
						}
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.linearSecurityLevel".toLowerCase(Locale.ENGLISH), true );
					}					

					/* GetPickList */
					if (scannerConfigHelper.paramPrivateObj.isParameterSupported("picklist")){
						// Any value above 0 counts as enabled, so a raw 3 reads as ENABLED. Zero
						// or a negative value reads as DISABLED.
						int retValue = scannerConfigHelper.getValue("picklist");
						if(retValue > 0)
							pickList = PickList.ENABLED;
						else
							pickList = PickList.DISABLED;
						
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.pickList".toLowerCase(Locale.ENGLISH), true );
					}
				
					/* GetLcdMode */
					if (scannerConfigHelper.paramPrivateObj.isParameterSupported("lcd_mode")){
						// Same rule as the picklist: a positive raw value means ENABLED.
						int retValue = scannerConfigHelper.getValue("lcd_mode");
						if(retValue > 0)
							lcdMode = LcdMode.ENABLED;
						else
							lcdMode = LcdMode.DISABLED;

						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.lcdMode".toLowerCase(Locale.ENGLISH), true );
					}
					
					/* GetInverse1DMode - inverse1dMode */
					if (scannerConfigHelper.paramPrivateObj.isParameterSupported("inverse_1d_mode")){
						// 0 to 2 map in id order; the default branch keeps the current mode.
						int retValue = scannerConfigHelper.getValue("inverse_1d_mode");
						switch ( retValue ) {
							case 0:
								inverse1DMode = Inverse1DMode.DISABLED;							
								break;
							case 1:
								inverse1DMode = Inverse1DMode.ENABLED;							
								break;
							case 2:
								inverse1DMode = Inverse1DMode.AUTO;							
								break;
							default:															
								break;
						}
						
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.inverse1DMode".toLowerCase(Locale.ENGLISH), true );
					}			
					
					/* GetIlluminationBrightness */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("illumination_brightness")){						
						illuminationBrightness = scannerConfigHelper.getValue("illumination_brightness");
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.illuminationBrightness".toLowerCase(Locale.ENGLISH), true );
					}
					
					/* Get disconnectOnExit */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("bt_disconnect_on_exit")){						
						// Read as a boolean from bt_disconnect_on_exit.
						disconnectOnExit = scannerConfigHelper.getValueAsBoolean("bt_disconnect_on_exit");
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.disconnectOnExit".toLowerCase(Locale.ENGLISH), true );
					}
					
					/* Get connectionIdleTime */
					if(scannerConfigHelper.paramPrivateObj.isParameterSupported("connection_idle_time")){						
						connectionIdleTime = scannerConfigHelper.getValue("connection_idle_time");
						// The key uses the connectionIdleTimeInSeconds name, not the field name
						// connectionIdleTime.
						supportedParamList.put( "readerParams.readerSpecific.imagerSpecific.connectionIdleTimeInSeconds".toLowerCase(Locale.ENGLISH), true );
					}
				}
								
				/**
				 * prev is the previously applied imager block; eleven fields, each compared and
				 * written in its own try.
				 */
				void setAllParams(ImagerSpecific prev) throws SvcScannerException {
					
					//Setting Beam Timer 
					try{
						
						if (prev.beamTimer != beamTimer)
							scannerConfigHelper.setValue("beam_timer", beamTimer);
						
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.beamTimer");
					}

					//Setting Aim Type
					try{
						if (prev.aimType != aimType)
							scannerConfigHelper.setValue("aim_type", aimType.id);
						
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.aimType");
					}

					//Setting Same Symbol Timeout
					try{
						if (prev.sameSymbolTimeout != sameSymbolTimeout)
							scannerConfigHelper.setValue("same_barcode_timeout", sameSymbolTimeout);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.sameSymbolTimeout");
					}					

					//Setting Different Symbol Timeout					
					try{
						if (prev.differentSymbolTimeout != differentSymbolTimeout)
							scannerConfigHelper.setValue("different_barcode_timeout", differentSymbolTimeout);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.differentSymbolTimeout");
					}
					
					//Setting the Linear Security Level
					try{
						if (prev.linearSecurityLevel != linearSecurityLevel)
							scannerConfigHelper.setValue("linear_security_level", linearSecurityLevel.id);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.linearSecurityLevel");
					}
					
					//Setting PickList Param
					try{
						// Disabling sends PickList.DISABLED's value, 0. Enabling sends the value
						// the helper's getSupportedValueForEnable returns for picklist, so the
						// number comes from the scanner's parameter data rather than from
						// PickList.ENABLED.
						if (prev.pickList != pickList)  {
							int value;
							if(pickList == PickList.DISABLED) value = pickList.getValue();
							else value = scannerConfigHelper.getSupportedValueForEnable("picklist");
							scannerConfigHelper.setValue("picklist", value);
						}
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.pickList");
					}

					//Setting LCD Mode
					try{
						// Same two-way choice as the picklist: 0 for DISABLED, otherwise the
						// helper's enable value for lcd_mode.
						if(prev.lcdMode != lcdMode) {
							int value;
							if(lcdMode == LcdMode.DISABLED) value = lcdMode.getValue();
							else value = scannerConfigHelper.getSupportedValueForEnable("lcd_mode");
							scannerConfigHelper.setValue("lcd_mode", value);
						}
					}catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.lcdMode");
					}
					
					//Setting Inverse1DMode 
					try{
						// Sends the Inverse1DMode id; AUTO is sent as 2.
						if(prev.inverse1DMode != inverse1DMode) 
							scannerConfigHelper.setValue("inverse_1d_mode", inverse1DMode.getValue());
					}catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.inverse1DMode");
					}					

					//Setting IlluminationBrightness
					try{
						if(prev.illuminationBrightness != illuminationBrightness) 
							scannerConfigHelper.setValue("illumination_brightness", illuminationBrightness);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.illuminationBrightness");
					}
					
					//Setting disconnectOnExit
					try{
						if(prev.disconnectOnExit != disconnectOnExit) 
							scannerConfigHelper.setValue("bt_disconnect_on_exit", disconnectOnExit);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.disconnectOnExit");
					}
					
					//Setting connectionIdleTime
					try{
						if(prev.connectionIdleTime != connectionIdleTime) 
							scannerConfigHelper.setValue("connection_idle_time", connectionIdleTime);
					} catch (Scanner.ScannerExceptions ex) {
						scannerConfigHelper.checkError(ex.getError(), "readerParams.readerSpecific.imagerSpecific.connectionIdleTimeInSeconds");
					}
				}			
				
				/**
				 * Copies all eleven fields.
				 */
				void saveAllParams(ImagerSpecific objSrc) {
					
					beamTimer = objSrc.beamTimer;
					linearSecurityLevel = objSrc.linearSecurityLevel;
					pickList = objSrc.pickList;
					lcdMode = objSrc.lcdMode;
					inverse1DMode = objSrc.inverse1DMode ;
					illuminationBrightness = objSrc.illuminationBrightness;
					disconnectOnExit = objSrc.disconnectOnExit;
					connectionIdleTime = objSrc.connectionIdleTime;
					aimType = objSrc.aimType;
					sameSymbolTimeout = objSrc.sameSymbolTimeout;
					differentSymbolTimeout = objSrc.differentSymbolTimeout;
				}

				/**
				 * Enum ints go through enumAt, so an index outside an enum's range keeps the
				 * field's current value instead of throwing.
				 */
				public void readFromParcel(Parcel in) {
					beamTimer = in.readInt(); 
					linearSecurityLevel = enumAt(LinearSecurityLevel.values(), in.readInt(), linearSecurityLevel); 
					pickList = enumAt(PickList.values(), in.readInt(), pickList); 
					lcdMode = enumAt(LcdMode.values(), in.readInt(), lcdMode); 
					inverse1DMode = enumAt(Inverse1DMode.values(), in.readInt(), inverse1DMode);
					illuminationBrightness = in.readInt();
					disconnectOnExit = (1 == in.readInt() )? true : false;
					connectionIdleTime = in.readInt();
					aimType = enumAt(AimType.values(), in.readInt(), aimType);
					sameSymbolTimeout = in.readInt();
					differentSymbolTimeout = in.readInt();
				}

				/**
				 * Returns values[index] when 0 <= index < values.length, otherwise fallback. For
				 * example, PickList has two constants, so an index of 2 or -1 returns the current
				 * pickList.
				 */
				private <T> T enumAt(T[] values, int index, T fallback) {
					return (index >= 0 && index < values.length) ? values[index] : fallback;
				}

				/**
				 * Eleven ints in the order readFromParcel expects; the enums are written as
				 * ordinals.
				 */
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeInt(beamTimer); 
					dest.writeInt(linearSecurityLevel.ordinal()); 
					dest.writeInt(pickList.ordinal()); 
					dest.writeInt(lcdMode.ordinal()); 
					dest.writeInt(inverse1DMode.ordinal());
					dest.writeInt(illuminationBrightness);
					dest.writeInt( ( disconnectOnExit ) ? 1 : 0 );
					dest.writeInt( connectionIdleTime );
					dest.writeInt( aimType.ordinal() );
					dest.writeInt(sameSymbolTimeout);
					dest.writeInt(differentSymbolTimeout);
				}
			}
}

    }


    /**
     * Structure to get\set scan parameters.
     */
    public class ScanParams{
        /**
         * Represents the code ID type to use. <br>
         * Default NONE.
         */
        public CodeIdType codeIdType;
        /**
         * Represents the URI of the audio feedback when a barcode is
         * scanned.<br>
         * Default Empty.
         */
        public String decodeAudioFeedbackUri;
        /**
         * Specifies if the vibrate feedback is turned on when a barcode is
         * scanned.<br>
         * Default False.
         */
        public boolean decodeHapticFeedback;
        /**
         * Represents the amount of time to turn on the decode LED.<br>
         * Default 75.
         */
        public int decodeLEDTime;

        /**
         * Represents the audio stream type used during successful scan. <br>
         * Default Ringer.
         */
        public AudioStreamType audioStreamType;

        /**
         * Specifies if the LED turn on when a barcode is
         * scanned.<br>
         * Default false.
         */
        public boolean decodeLEDFeedback;

        /**
         * Defaults: code ID NONE, empty URI, no haptic or LED feedback, LED time 75, RINGER
         * stream.
         */
        ScanParams(){
            codeIdType = CodeIdType.NONE;
            decodeAudioFeedbackUri = "";
            decodeHapticFeedback = false;
            decodeLEDTime = 75;
            audioStreamType = AudioStreamType.RINGER;
            decodeLEDFeedback = false;
        }

        /**
         * No master enable check: each of the six options has its own supported test. The keys
         * start with ScanParams, which lowercases to scanparams.
         */
        void getAllParams() throws SvcScannerException{
            try {
                int tempVal;
                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("code_id_type")){
                    // 0 to 2 give NONE, AIM and SYMBOL; other values keep the current type.
                    tempVal = scannerConfigHelper.getValue("code_id_type");
                    switch(tempVal){
                    case 0:
                        codeIdType = CodeIdType.NONE;
                        break;
                    case 1:
                        codeIdType = CodeIdType.AIM;
                        break;
                    case 2:
                        codeIdType = CodeIdType.SYMBOL;
                        break;
                    }
                    supportedParamList.put("ScanParams.codeIdType".toLowerCase(Locale.ENGLISH),true);
                }

                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("decode_audio_feedback_uri")){
                    // Read as a string and stored as it is; setAllParams later passes it through
                    // barcodeManager.getUriAsString before writing.
                    this.decodeAudioFeedbackUri = scannerConfigHelper.getValueAsString("decode_audio_feedback_uri");
                    supportedParamList.put("ScanParams.decodeAudioFeedbackUri".toLowerCase(Locale.ENGLISH),true);
                }

                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("decode_haptic_feedback")){
                    this.decodeHapticFeedback = scannerConfigHelper.getValueAsBoolean("decode_haptic_feedback");
                    supportedParamList.put("ScanParams.decodeHapticFeedback".toLowerCase(Locale.ENGLISH),true);
                }

                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("good_decode_led_timer")){
                    // Stored as the raw int read from good_decode_led_timer.
                    this.decodeLEDTime = scannerConfigHelper.getValue("good_decode_led_timer");
                    supportedParamList.put("ScanParams.decodeLEDTime".toLowerCase(Locale.ENGLISH),true);
                }

                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("volume_slider_type")) {
                    // 0 to 2 give RINGER, MEDIA and ALARAMS; other values keep the current stream
                    // type.
                    tempVal = scannerConfigHelper.getValue("volume_slider_type");
                    switch (tempVal) {
                        case 0:
                            audioStreamType = AudioStreamType.RINGER;
                            break;
                        case 1:
                            audioStreamType = AudioStreamType.MEDIA;
                            break;
                        case 2:
                            audioStreamType = AudioStreamType.ALARAMS;
                            break;
                    }
                    supportedParamList.put("ScanParams.audioStreamType".toLowerCase(Locale.ENGLISH),true);
                }

                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("decoding_led_feedback")){
                    this.decodeLEDFeedback = scannerConfigHelper.getValueAsBoolean("decoding_led_feedback");
                    supportedParamList.put("ScanParams.decodeLEDFeedback".toLowerCase(Locale.ENGLISH),true);
                }

            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError());
            }
        }

        /**
         * prev is the previously applied scan settings; six independent writes. Their error keys
         * start with scannerParams, not the ScanParams prefix used in supportedParamList.
         */
        void setAllParams(ScanParams prev, SvcBarcodeManager barcodeManager) throws SvcScannerException {
            try {
                if (decodeHapticFeedback != prev.decodeHapticFeedback) {
                    scannerConfigHelper.setValue("decode_haptic_feedback", decodeHapticFeedback);
                }
            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError(),"scannerParams.decodeHapticFeedback");
            }

            try {
                // A null URI is replaced by the empty string before the comparison, so
                // equalsIgnoreCase is never called on null.
                if(decodeAudioFeedbackUri == null){
                    decodeAudioFeedbackUri = "";
                }
                // Differences in letter case alone are not written. If prev's URI is null, the
                // comparison is false and the URI is sent.
                if (!decodeAudioFeedbackUri.equalsIgnoreCase(prev.decodeAudioFeedbackUri)) {
                    scannerConfigHelper.setValue("decode_audio_feedback_uri", barcodeManager.getUriAsString(decodeAudioFeedbackUri));
                }
            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError(),"scannerParams.decodeAudioFeedbackUri");
            }

            try {
                // Sent as the CodeIdType id; SYMBOL, for example, is sent as 2.
                if (codeIdType != prev.codeIdType) {
                    // pass codeIdType id
                    scannerConfigHelper.setValue("code_id_type", codeIdType.id);
                }
            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError(),"scannerParams.codeIdType");
            }

            try {
                if (decodeLEDTime!= prev.decodeLEDTime) {
                    scannerConfigHelper.setValue("good_decode_led_timer", decodeLEDTime);
                }
            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError(),"scannerParams.decodeLEDTime");
            }

            try {
                if (audioStreamType != prev.audioStreamType) {
                    // Sends the AudioStreamType id directly, as that enum has no getValue.
                    scannerConfigHelper.setValue("volume_slider_type", audioStreamType.id);
                }
            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError(),"scannerParams.audioStreamType");
            }

            try {
                if (decodeLEDFeedback != prev.decodeLEDFeedback) {
                    scannerConfigHelper.setValue("decoding_led_feedback", decodeLEDFeedback);
                }
            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError(),"scannerParams.decodeLEDFeedback");
            }
        }

        /**
         * Copies all six fields, the URI by reference.
         */
        void saveAllParams(ScanParams objSrc){
            this.codeIdType = objSrc.codeIdType;
            this.decodeAudioFeedbackUri = objSrc.decodeAudioFeedbackUri;
            this.decodeHapticFeedback = objSrc.decodeHapticFeedback;
            this.decodeLEDFeedback = objSrc.decodeLEDFeedback;
            this.decodeLEDTime = objSrc.decodeLEDTime;
            this.audioStreamType = objSrc.audioStreamType;
        }

        /**
         * The URI is read with readString and comes back null if null was written. setAllParams
         * turns null into an empty string before comparing.
         */
        public void readFromParcel(Parcel in){
            this.codeIdType = CodeIdType.values()[in.readInt()];
            this.decodeAudioFeedbackUri = in.readString();
            this.decodeHapticFeedback = (in.readInt() == 1);
            this.decodeLEDTime = in.readInt();
            this.audioStreamType = AudioStreamType.values()[in.readInt()];
            this.decodeLEDFeedback = (in.readInt() == 1);
        }

        /**
         * Six values: code ID ordinal, URI string, haptic flag, LED time, stream ordinal, LED
         * flag.
         */
        public void writeToParcel(Parcel dest, int flags){
            dest.writeInt(this.codeIdType.ordinal());
            dest.writeString(this.decodeAudioFeedbackUri);
            dest.writeInt(this.decodeHapticFeedback?1:0);
            dest.writeInt(this.decodeLEDTime);
            dest.writeInt(this.audioStreamType.ordinal());
            dest.writeInt(this.decodeLEDFeedback?1:0);
        }
    }

    public class InterfaceParams{
        /**
         * Starts true; read from display_bt_address_barcode.
         */
        public boolean displayBluetoothAddressBarcode;

        /**
         * Starts at 45 and is passed raw to and from establish_connection_time.
         */
        public int connectionEstablishTime;

        InterfaceParams(){
            displayBluetoothAddressBarcode = true;
            connectionEstablishTime = 45;
        }

        /**
         * Both options are checked separately. The second key uses the
         * connectionEstablishTimeInSeconds name, not the field name.
         */
        void getAllParams() throws SvcScannerException {
            try {
              if(scannerConfigHelper.paramPrivateObj.isParameterSupported("display_bt_address_barcode")){
                    this.displayBluetoothAddressBarcode = scannerConfigHelper.getValueAsBoolean("display_bt_address_barcode");
                    supportedParamList.put("interfaceParams.displayBluetoothAddressBarcode".toLowerCase(Locale.ENGLISH),true);
                }
                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("establish_connection_time")){
                    this.connectionEstablishTime = scannerConfigHelper.getValue("establish_connection_time");
                    supportedParamList.put("interfaceParams.connectionEstablishTimeInSeconds".toLowerCase(Locale.ENGLISH),true);
                }
            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError());
            }
        }

        /**
         * prev is the previously applied interface settings; the two writes are independent and
         * use their own error keys.
         */
        void setAllParams(InterfaceParams prev) throws SvcScannerException {
            try {
                if(prev.displayBluetoothAddressBarcode !=  displayBluetoothAddressBarcode){
                    scannerConfigHelper.setValue("display_bt_address_barcode", displayBluetoothAddressBarcode);
                }
            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError(),"interfaceParams.displayBluetoothAddressBarcode");
            }

            try {
                if(prev.connectionEstablishTime !=  connectionEstablishTime){
                    scannerConfigHelper.setValue("establish_connection_time", connectionEstablishTime);
                }
            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError(),"interfaceParams.connectionEstablishTimeInSeconds");
            }
        }
        void saveAllParams(InterfaceParams objSrc){
            this.displayBluetoothAddressBarcode = objSrc.displayBluetoothAddressBarcode;
            this.connectionEstablishTime = objSrc.connectionEstablishTime;
        }

        /**
         * Two ints: the flag as 1 or 0, then the raw time.
         */
        public void readFromParcel(Parcel in){
            this.displayBluetoothAddressBarcode = (1 == in.readInt());
            this.connectionEstablishTime = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags){
            dest.writeInt(this.displayBluetoothAddressBarcode?1:0);
            dest.writeInt(this.connectionEstablishTime);
        }
    }
}
