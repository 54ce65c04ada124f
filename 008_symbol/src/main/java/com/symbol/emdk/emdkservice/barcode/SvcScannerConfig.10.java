package com.symbol.emdk.emdkservice.barcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

/**
 * Parcelable holder of scanner settings. The nested classes are inner, not static, so each needs
 * an enclosing SvcScannerConfig and shares its scannerConfigHelper and supportedParamList.
 */
public class SvcScannerConfig implements Parcelable{
    SvcScannerConfigHelper scannerConfigHelper;

    //Holds supported parameters list
    public HashMap<String, Boolean> supportedParamList;

    /**
     * Each decoder follows the same cycle. getAllParams reads from the scanner, setAllParams
     * writes only changed fields, saveAllParams copies a saved snapshot, and the parcel methods
     * serialise the fields in a fixed order.
     */
    public class DecoderParams {

        /**
         * enabled starts false in every decoder and stays false when the scanner does not support
         * that decoder.
         */
        abstract class BaseDecoder{
            public boolean enabled;
        }

        public class CodaBar extends BaseDecoder{
            /**
             * These defaults stay in place when the scanner lacks the matching parameter, so a
             * partly supported scanner still yields usable values.
             */
            public int length1 = 6;
            public int length2 = 55;
            public boolean redundancy = true;
            public boolean clsiEditing = false;
            public boolean notisEditing = false;

            CodaBar(){
                super();
            }

            /**
             * The sub-parameters are only queried when decoder_codabar itself is supported;
             * otherwise all six fields keep their current values. Every read shares one try, so
             * the first failing read skips the rest and is reported without a field key.
             */
            void getAllParams() throws SvcScannerException {
                try {
                    if (scannerConfigHelper.paramPrivateObj.isParameterSupported("decoder_codabar")) {
                        this.enabled = scannerConfigHelper.getValueAsBoolean("decoder_codabar");
                        // Keys are lowercased with Locale.ENGLISH so the result does not depend on
                        // the device locale. A Turkish locale, for example, would turn "I" into a
                        // dotless i. Anyone looking up this map must lowercase the same way, since
                        // "decoderParams.codaBar.enabled" is stored as
                        // "decoderparams.codabar.enabled".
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
             * savedObj holds the values last applied. Only fields that differ from it are sent to
             * the scanner, so an unchanged config causes no writes.
             */
            void setAllParams(CodaBar savedObj) throws SvcScannerException {
                try {
                    // Each field has its own try so that a failure is passed to checkError under
                    // that field's key, such as "decoderParams.codaBar.enabled".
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

            /**
             * Copies every field from savedObj into this object. Together with setAllParams, this
             * keeps the snapshot in step with what was written.
             */
            void saveAllParams(CodaBar savedObj) {
                this.enabled = savedObj.enabled;
                this.length1 = savedObj.length1;
                this.length2 = savedObj.length2;
                this.redundancy = savedObj.redundancy;
                this.clsiEditing = savedObj.clsiEditing;
                this.notisEditing = savedObj.notisEditing;
            }

            /**
             * The read order must match writeToParcel field for field, or every following value in
             * the parcel is misread. Booleans travel as ints, and any value other than 1 reads
             * back as false.
             */
            public void readFromParcel(Parcel in) {
                this.enabled = (1 == in.readInt());
                this.length1 = in.readInt();
                this.length2 = in.readInt();
                this.redundancy = (1 == in.readInt());
                this.clsiEditing = (1 == in.readInt());
                this.notisEditing = (1 == in.readInt());
            }

            /**
             * Writes six ints in a fixed order. readFromParcel relies on this exact order, and
             * ReaderSpecific and any enclosing parcel also depend on the count.
             */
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
            Chinese2of5(){
                super();
            }

            /**
             * A failed read is reported without a field key, while setAllParams passes the key.
             */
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

            void setAllParams(Chinese2of5 savedObj) throws SvcScannerException {
                try {
                    // Unlike CodaBar, a write here does not add an entry to supportedParamList.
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
     * Reader settings split by reader type. Only the block that matches the device type is read
     * from or written to the scanner.
     */
    public class ReaderParams {
        public ReaderSpecific readerSpecific;

        ReaderParams(){
            readerSpecific = new ReaderSpecific();
        }

        /**
         * A device type other than CAMERA, IMAGER or LASER reads nothing, and the other two blocks
         * keep their current values.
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
         * There is no try here, so exceptions raised inside the chosen block's setAllParams reach
         * the caller unchanged.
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
         * All three blocks are copied whatever the device type, so the snapshot also carries the
         * blocks the scanner never touched.
         */
        void saveAllParams(ReaderParams savedObj) {
            this.readerSpecific.cameraSpecific.saveAllParams(savedObj.readerSpecific.cameraSpecific);
            this.readerSpecific.imagerSpecific.saveAllParams(savedObj.readerSpecific.imagerSpecific);
            this.readerSpecific.laserSpecific.saveAllParams(savedObj.readerSpecific.laserSpecific);
        }

        public void readFromParcel(Parcel in) {
            readerSpecific.readFromParcel(in);
        }

        public void writeToParcel(Parcel dest, int flags) {
            readerSpecific.writeToParcel(dest, flags);
        }

        /**
         * Holds one settings block per reader type. All three are created up front so that callers
         * and the parcel methods never meet a null block.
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
             * The order is imager, camera, laser, and it must match writeToParcel. Note that this
             * differs from the camera, imager, laser order of the device-type checks.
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
        }

    }

}
