package com.symbol.emdk.emdkservice.barcode;
import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.scanning.Scanner;

import java.util.HashMap;
import java.util.Locale;

public class SvcScannerConfig implements Parcelable {
    public HashMap<String, Boolean> supportedParamList;

    /*--------------------Start ScannerConfig--------------------*/
    /**
     * Reference to the assigned configuration structure for the scanner.
     */
    SvcScannerConfigHelper scannerConfigHelper;

    /**
     * Defines the different code ID types
     */
    public enum CodeIdType{
        /**
         * The id is the value exchanged with the scanner for code_id_type, and the Parcel carries
         * the ordinal. Both currently run 0..2 in declaration order.
         */
        NONE(0),
        AIM(1),
        SYMBOL(2);
        private final int id;

        CodeIdType(int id){
            this.id = id;
        }
    }

    /**
     * Defines the different Audio Stream types
     */
    public enum AudioStreamType {
        /**
         * The id is the value exchanged with the scanner for volume_slider_type. The ordinal is
         * what goes through the Parcel.
         */
        RINGER(0),
        MEDIA(1),
        ALARAMS(2);
        private final int id;

        AudioStreamType(int id){
            this.id = id;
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

        ScanParams(){
            codeIdType = CodeIdType.NONE;
            decodeAudioFeedbackUri = "";
            decodeHapticFeedback = false;
            decodeLEDTime = 75;
            audioStreamType = AudioStreamType.RINGER;
            decodeLEDFeedback = false;
        }

        /**
         * One try covers every read, so the first ScannerExceptions skips the remaining parameters
         * before checkError sees it. Only parameters reported as supported are read and recorded
         * in supportedParamList.
         */
        void getAllParams() throws SvcScannerException{
            try {
                int tempVal;
                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("code_id_type")){
                    tempVal = scannerConfigHelper.getValue("code_id_type");
                    // A value other than 0, 1 or 2 leaves codeIdType unchanged, yet the parameter
                    // is still marked supported below.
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
                    // Keys are lowercased with Locale.ENGLISH so they do not depend on the device
                    // locale, for example a Turkish dotted/dotless i.
                    supportedParamList.put("ScanParams.codeIdType".toLowerCase(Locale.ENGLISH),true);
                }

                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("decode_audio_feedback_uri")){
                    this.decodeAudioFeedbackUri = scannerConfigHelper.getValueAsString("decode_audio_feedback_uri");
                    supportedParamList.put("ScanParams.decodeAudioFeedbackUri".toLowerCase(Locale.ENGLISH),true);
                }

                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("decode_haptic_feedback")){
                    this.decodeHapticFeedback = scannerConfigHelper.getValueAsBoolean("decode_haptic_feedback");
                    supportedParamList.put("ScanParams.decodeHapticFeedback".toLowerCase(Locale.ENGLISH),true);
                }

                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("good_decode_led_timer")){
                    this.decodeLEDTime = scannerConfigHelper.getValue("good_decode_led_timer");
                    supportedParamList.put("ScanParams.decodeLEDTime".toLowerCase(Locale.ENGLISH),true);
                }

                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("volume_slider_type")) {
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
         * Sends only fields that differ from prev. Each write has its own try, so a failure is
         * reported to checkError with that field's name.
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
                // A null URI is normalised to "" both in this object and for the comparison, so
                // equalsIgnoreCase is never called on null. A null prev value still counts as a
                // change.
                if(decodeAudioFeedbackUri == null){
                    decodeAudioFeedbackUri = "";
                }
                // The comparison ignores case, so a URI that differs only in letter case is not
                // sent.
                if (!decodeAudioFeedbackUri.equalsIgnoreCase(prev.decodeAudioFeedbackUri)) {
                    scannerConfigHelper.setValue("decode_audio_feedback_uri", barcodeManager.getUriAsString(decodeAudioFeedbackUri));
                }
            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError(),"scannerParams.decodeAudioFeedbackUri");
            }

            try {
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
         * Copies every field, including enum and String references, so this object matches objSrc
         * field for field.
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
         * Must read fields in exactly the order writeToParcel writes them. Enums travel as
         * ordinals, so an ordinal outside values() throws ArrayIndexOutOfBoundsException, and
         * reordering enum constants changes the meaning of parcels.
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
         * Booleans are written as 1/0 and enums as ordinal(), not id. Any change here must be
         * mirrored in readFromParcel.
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

    /**
     * Inner class: it needs the enclosing SvcScannerConfig for scannerConfigHelper and
     * supportedParamList.
     */
    public class InterfaceParams{
        public boolean displayBluetoothAddressBarcode;

        public int connectionEstablishTime;

        /**
         * Defaults hold until getAllParams overwrites them with values the scanner reports as
         * supported.
         */
        InterfaceParams(){
            displayBluetoothAddressBarcode = true;
            connectionEstablishTime = 45;
        }

        void getAllParams() throws SvcScannerException {
            try {
              if(scannerConfigHelper.paramPrivateObj.isParameterSupported("display_bt_address_barcode")){
                    this.displayBluetoothAddressBarcode = scannerConfigHelper.getValueAsBoolean("display_bt_address_barcode");
                    supportedParamList.put("interfaceParams.displayBluetoothAddressBarcode".toLowerCase(Locale.ENGLISH),true);
                }
                if(scannerConfigHelper.paramPrivateObj.isParameterSupported("establish_connection_time")){
                    this.connectionEstablishTime = scannerConfigHelper.getValue("establish_connection_time");
                    // The key ends in connectionEstablishTimeInSeconds, not the field name, and
                    // matches the name passed to checkError in setAllParams.
                    supportedParamList.put("interfaceParams.connectionEstablishTimeInSeconds".toLowerCase(Locale.ENGLISH),true);
                }
            } catch (Scanner.ScannerExceptions ex) {
                scannerConfigHelper.checkError(ex.getError());
            }
        }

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
         * Reads the boolean as 1/0 and then the int, in the order writeToParcel writes them.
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


    /*--------------------End ScannerConfig--------------------*/

}
