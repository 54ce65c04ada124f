/*
 * Carries one decoded barcode across a Binder boundary: its raw bytes, the charset to read them
 * with, the symbology and a timestamp string. writeToParcel and the Parcel constructor must keep
 * the same field order. The byte array is preceded by its length so the reader can size the buffer
 * before filling it.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.os.Parcel;
import android.os.Parcelable;

public class SvcScanData implements Parcelable {

    /**
     * Enumeration of label types
     */
    public static enum LabelType {

        /** enum AUSPOSTAL */
        AUSPOSTAL(0),
        /** enum AZTEC */
        AZTEC(1),
        /** enum BOOKLAND */
        BOOKLAND(2),
        /** enum CANPOSTAL */
        CANPOSTAL(3),
        /** enum CHINESE_2OF5 */
        CHINESE_2OF5(4),
        /** enum CODABAR */
        CODABAR(5),
        /** enum CODE11 */
        CODE11(6),
        /** enum CODE128 */
        CODE128(7),
        /** enum CODE32 */
        CODE32(8),
        /** enum CODE39 */
        CODE39(9),
        /** enum CODE93 */
        CODE93(10),
        /** enum COMPOSITE_AB */
        COMPOSITE_AB(11),
        /** enum COMPOSITE_C */
        COMPOSITE_C(12),
        /** enum COUPON */
        COUPON(13),
        /** enum D2OF5 */
        D2OF5(14),
        /** enum DATAMATRIX */
        DATAMATRIX(15),
        /** enum DUTCHPOSTAL */
        DUTCHPOSTAL(16),
        /** enum DATABAR_COUPON */
        DATABAR_COUPON(17),
        /** enum EAN128 */
        EAN128(18),
        /** enum EAN13 */
        EAN13(19),
        /** enum EAN8 */
        EAN8(20),
        /** enum GS1_DATABAR */
        GS1_DATABAR(21),
        /** enum GS1_DATABAR_EXP */
        GS1_DATABAR_EXP(22),
        /** enum GS1_DATABAR_LIM */
        GS1_DATABAR_LIM(23),
        /** enum I2OF5 */
        I2OF5(24),
        /** enum IATA2OF5 */
        IATA2OF5(25),
        /** enum ISBT128 */
        ISBT128(26),
        /** enum JAPPOSTAL */
        JAPPOSTAL(27),
        /** enum KOREAN_3OF5 */
        KOREAN_3OF5(28),
        /** enum MATRIX_2OF5 */
        MATRIX_2OF5(29),
        /** enum MAXICODE */
        MAXICODE(30),
        /** enum MICROPDF */
        MICROPDF(31),
        /** enum MICROQR */
        MICROQR(32),
        /** enum MSI */
        MSI(33),
        /** enum OCR */
        OCR(34),
        /** enum PDF417 */
        PDF417(35),
        /** enum QRCODE */
        QRCODE(36),
        /** enum SIGNATURE */
        SIGNATURE(37),
        /** enum TLC39 */
        TLC39(38),
        /** enum TRIOPTIC39 */
        TRIOPTIC39(39),
        /** enum UKPOSTAL */
        UKPOSTAL(40),
        /** enum UPCA */
        UPCA(41),
        /** enum UPCE0 */
        UPCE0(42),
        /** enum UPCE1 */
        UPCE1(43),
        /** enum US4STATE */
        US4STATE(44),
        /** enum US4STATE_FICS */
        US4STATE_FICS(45),
        /** enum USPLANET */
        USPLANET(46),
        /** enum USPOSTNET */
        USPOSTNET(47),
        /** enum WEBCODE */
        WEBCODE(48),
        /** enum MAILMARK */
        MAILMARK(49),
        /** enum HANXIN */
        HANXIN(50),
        /** enum UNDEFINED */
        UNDEFINED(255);

        /**
         * Each constant's id matches its ordinal from AUSPOSTAL through HANXIN, but UNDEFINED has
         * id 255 while its ordinal is 51.
         */
        private final int id;

        LabelType(int val) {
            id = val;
        }

        /**
         * Returns the numeric id, not the ordinal; only the ordinal is written into a parcel.
         */
        int getValue() {
            return id;
        }
    }

    /**
     * Null until filled, and writeToParcel reads its length, so it must be set before the object
     * is parcelled.
     */
    byte[]    rawData       = null;

    /**
     * Defaults to UTF-8 and is passed along unchanged; nothing here decodes rawData with it.
     */
    String    charsetName   = "UTF-8";

    LabelType labelType     = LabelType.UNDEFINED;

    /**
     * Empty until a decode fills it with a Timestamp string.
     */
    String    timeStamp     = "";

    SvcScanData() {
    }

    public byte[] getRawData() {
        return this.rawData;
    }

    public String getCharsetName() {
        return this.charsetName;
    }

    public LabelType getLabelType() {
        return labelType;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public int describeContents() {
        // Nothing to do
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(charsetName);
        // Writes the ordinal rather than getValue(), so UNDEFINED travels as 51, not 255, and the
        // reader looks it up with values().
        dest.writeInt(labelType.ordinal());
        dest.writeString(timeStamp);
        // The length goes first so the reader can allocate an array of exactly that size, which
        // readByteArray then needs to match the written length.
        dest.writeInt(rawData.length);
        dest.writeByteArray(rawData);
    }

    public static final Parcelable.Creator<SvcScanData> CREATOR =
            new Parcelable.Creator<SvcScanData>() {
                public SvcScanData createFromParcel(Parcel source) {
                    return new SvcScanData(source);
                }

                public SvcScanData[] newArray(int size) {
                    return new SvcScanData[size];
                }
            };

    public SvcScanData(Parcel source) {
        charsetName = source.readString();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
        labelType = LabelType.values()[source.readInt()];
        timeStamp = source.readString();
        // Allocates from the length written earlier, for example 13 for a 13-byte payload, before
        // readByteArray fills the array.
        rawData = new byte[source.readInt()];
        source.readByteArray(rawData);
    }
}
