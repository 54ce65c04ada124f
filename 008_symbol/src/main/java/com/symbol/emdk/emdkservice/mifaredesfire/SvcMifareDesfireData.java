/*
 * Carries the outcome of one Mifare Desfire tag operation across an Android Parcel: a tag result,
 * a smart card result, an error message and at most one payload picked by dataType. writeToParcel
 * and the Parcel constructor mirror each other step for step: the result ordinal, the smart card
 * ordinal and the message, then the raw code and description when the result is UNDEFINED, then
 * the dataType ordinal, then the payload only when the result is SUCCESS. CREATOR sends
 * unparcelling to the Parcel constructor. Enums travel as ordinals, so both sides need the same
 * constant order.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.os.Parcel;
import android.os.Parcelable;

import com.symbol.emdk.emdkservice.smartcard.SvcSmartcardResult;

public class SvcMifareDesfireData implements Parcelable {
    /**
     * Result of Mifare Desfire tag operation.
     */
    public SvcMifareDesfireResult result;
    /**
     * {@link SvcSmartcardResult} of Smart card read operation.
     */
    public SvcSmartcardResult smartCardResult;
    /**
     * Error message to indicate error occurred while performing Mifare Desfire tag operation.
     */
    public String errorMessage;
    /**
     * Array of integer data.
     */
    public int[] intArrData;
    /**
     * Array of Application directory Names {@link SvcDesfireDFNames}.
     */
    public SvcDesfireDFNames[] dfnames;
    /**
     * Integer data.
     */
    public int intData;
    /**
     * Array of byte data.
     */
    public byte[] byteData;
    /**
     * Type of result data
     */
    public DataType dataType;
    /**
     * Card version information {@link SvcDesfireCardVersionInfo}.
     */
    public SvcDesfireCardVersionInfo svcDesfireCardVersionInfo;
    /**
     * File setting information {@link SvcDesfireFileSettings}.
     */
    public SvcDesfireFileSettings fileSettings;
    /**
     * Key settings information {@link SvcDesfireKeySettings}.
     */
    public SvcDesfireKeySettings keySettings;
    /**
     * Desfire tag connection enabled.
     */
    public boolean isEnabled;

    /**
     * Defaults describe a failed operation with no payload, so an object never filled in reports
     * FAILURE, the "Failure" text and DataType.UNDEFINED.
     */
    public SvcMifareDesfireData() {
        result = SvcMifareDesfireResult.FAILURE;
        smartCardResult = SvcSmartcardResult.FAILURE;
        errorMessage = SvcMifareDesfireResult.FAILURE.getDescription();
        this.result = SvcMifareDesfireResult.FAILURE;
        this.errorMessage = SvcMifareDesfireResult.FAILURE.getDescription();
        dataType = DataType.UNDEFINED;
    }

    public SvcMifareDesfireData(Parcel in) {
        result = SvcMifareDesfireResult.FAILURE;
        smartCardResult = SvcSmartcardResult.FAILURE;
        errorMessage = SvcMifareDesfireResult.FAILURE.getDescription();
        // Each int indexes values(), so a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        result = SvcMifareDesfireResult.values()[in.readInt()];
        smartCardResult = SvcSmartcardResult.values()[in.readInt()];
        errorMessage = in.readString();

        // Only for UNDEFINED did the writer append the raw code and description; setValue stores
        // them on the UNDEFINED constant so getValue and getDescription return them.
        if (result == SvcMifareDesfireResult.UNDEFINED) {
            result.setValue(in.readInt(), in.readString());
        }

        dataType = DataType.values()[in.readInt()];
        // Any result other than SUCCESS carries no payload, so the payload fields keep their
        // defaults: null references, 0 and false.
        if (result == SvcMifareDesfireResult.SUCCESS) {
            switch(dataType) {
                case CARD_VERSION:
                    // The nested object is rebuilt with this class's loader, which must be able to
                    // load the payload class.
                    svcDesfireCardVersionInfo = in.readParcelable(getClass().getClassLoader());
                    break;
                case APP_IDS:
                    // The count written before the array sizes it; writeIntArray also stores its
                    // own length, and readIntArray fills the array built here.
                    intArrData = new int[in.readInt()];
                    in.readIntArray(intArrData);
                    break;
                case DFNAMES:
                    dfnames = new SvcDesfireDFNames[in.readInt()];
                    // Each slot is rebuilt through SvcDesfireDFNames.CREATOR into an array sized
                    // by the count read just before.
                    in.readTypedArray(dfnames, SvcDesfireDFNames.CREATOR);
                    break;
                case FILE_IDS:
                    intArrData = new int[in.readInt()];
                    in.readIntArray(intArrData);
                    break;
                case FILE_SETTINGS:
                    fileSettings = in.readParcelable(getClass().getClassLoader());
                    break;
                // FREE_MEM, GET_VALUE and KEY_VER all share the single intData field; dataType
                // alone tells which meaning the number has.
                case FREE_MEM:
                    intData = in.readInt();
                    break;
                case GET_VALUE:
                    intData = in.readInt();
                    break;
                case KEY_SETTINGS:
                    keySettings = in.readParcelable(getClass().getClassLoader());
                    break;
                case KEY_VER:
                    intData = in.readInt();
                    break;
                case READ_DATA:
                    byteData = new byte[in.readInt()];
                    in.readByteArray(byteData);
                    break;
                case READ_RECORD:
                    byteData = new byte[in.readInt()];
                    in.readByteArray(byteData);
                    break;
                case IS_ENABLED:
                    // The boolean travels as an int, and only the value 1 reads back as true.
                    isEnabled = (1 == in.readInt());
                    break;
                // ERROR_DATA and UNDEFINED carry no payload on either side.
                default:
                    break;
            }
        }
    }

    /**
     * Used by Parcel.readParcelable and readTypedArray to rebuild instances and arrays of this
     * class.
     */
    public static final Creator<SvcMifareDesfireData> CREATOR = new Creator<SvcMifareDesfireData>() {
        public SvcMifareDesfireData createFromParcel(Parcel in) {
            return new SvcMifareDesfireData(in);
        }

        public SvcMifareDesfireData[] newArray(int size) {
            return new SvcMifareDesfireData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptor is written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal is sent, not the code: NOT_ENABLED has code 4 but ordinal 2, so the parcel
        // holds 2.
        dest.writeInt(result.ordinal());
        dest.writeInt(smartCardResult.ordinal());
        dest.writeString(errorMessage);

        if (result == SvcMifareDesfireResult.UNDEFINED) {
            dest.writeInt(result.getValue());
            dest.writeString(result.getDescription());
        }

        dest.writeInt(dataType.ordinal());
        // For SUCCESS the field that matches dataType must be set; with APP_IDS and a null
        // intArrData, the length read throws NullPointerException.
        if (result == SvcMifareDesfireResult.SUCCESS) {
            switch(dataType) {
                case CARD_VERSION:
                    dest.writeParcelable(svcDesfireCardVersionInfo, 0);
                    break;
                case APP_IDS:
                    // Each length goes in before its array because the reader uses it to allocate
                    // the array before filling it.
                    dest.writeInt(intArrData.length);
                    dest.writeIntArray(intArrData);
                    break;
                case DFNAMES:
                    dest.writeInt(dfnames.length);
                    dest.writeTypedArray(dfnames, 0);
                    break;
                case FILE_IDS:
                    dest.writeInt(intArrData.length);
                    dest.writeIntArray(intArrData);
                    break;
                case FILE_SETTINGS:
                    dest.writeParcelable(fileSettings, 0);
                    break;
                case FREE_MEM:
                    dest.writeInt(intData);
                    break;
                case GET_VALUE:
                    dest.writeInt(intData);
                    break;
                case KEY_SETTINGS:
                    dest.writeParcelable(keySettings, 0);
                    break;
                case KEY_VER:
                    dest.writeInt(intData);
                    break;
                case READ_DATA:
                    dest.writeInt(byteData.length);
                    dest.writeByteArray(byteData);
                    break;
                case READ_RECORD:
                    dest.writeInt(byteData.length);
                    dest.writeByteArray(byteData);
                    break;
                case IS_ENABLED:
                    // true is written as 1 and false as 0, matching the reader's comparison with
                    // 1.
                    dest.writeInt(isEnabled ? 1 : 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @hide
     */
    public enum DataType {
        /**
         * These ordinals are the wire values, so inserting or reordering constants shifts every
         * later one; IS_ENABLED is now 11 on both sides.
         */
        CARD_VERSION,
        READ_DATA,
        READ_RECORD,
        APP_IDS,
        FILE_IDS,
        GET_VALUE,
        FILE_SETTINGS,
        KEY_SETTINGS,
        DFNAMES,
        FREE_MEM,
        KEY_VER,
        IS_ENABLED,
        ERROR_DATA,
        UNDEFINED,
    }
}
