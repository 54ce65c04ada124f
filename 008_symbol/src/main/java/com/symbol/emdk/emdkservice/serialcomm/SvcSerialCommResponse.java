package com.symbol.emdk.emdkservice.serialcomm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * Provides information related to the result of the serial communication calls.
 * 
 * 
 */
public class SvcSerialCommResponse implements Parcelable {
    /**
     * Specifies the success or failure of a operation. Contains one of the
     * predefined status codes.
     * 
     */

    public int errorCode;

    /**
     * 
     * Specifies the actual number of bytes written to a communication port.
     */
    public int bytesWritten = 0;

    /**
     * 
     * Specifies length of data read from the serial communication port.
     */
    public int readBufferLength = 0;

    /**
     * 
     * Gets the actual data read from the communication port.
     */
    public byte[] readBuffer = null;

    public SvcSerialCommResponse() {
    }

    /**
     * Field order must match writeToParcel(). The buffer is read only when the length is positive;
     * otherwise readBuffer stays null.
     */
    private SvcSerialCommResponse(Parcel in) {
        errorCode = in.readInt();
        bytesWritten = in.readInt();
        readBufferLength = in.readInt();
        if (readBufferLength > 0) {
            readBuffer = new byte[readBufferLength];
            // The array is sized from readBufferLength, so the writer must have set that field
            // equal to readBuffer.length.
            in.readByteArray(readBuffer);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(errorCode);
        dest.writeInt(bytesWritten);
        // readBufferLength also acts as the flag for whether a byte array follows. When it is 0 or
        // negative, the buffer is left out of the parcel.
        dest.writeInt(readBufferLength);
        if (readBufferLength > 0)
            dest.writeByteArray(readBuffer);
    }

    public static final Parcelable.Creator<SvcSerialCommResponse> CREATOR = new Creator<SvcSerialCommResponse>() {
        @Override
        public SvcSerialCommResponse createFromParcel(final Parcel source) {
            return new SvcSerialCommResponse(source);
        }

        @Override
        public SvcSerialCommResponse[] newArray(final int size) {
            return new SvcSerialCommResponse[size];
        }
    };

}
