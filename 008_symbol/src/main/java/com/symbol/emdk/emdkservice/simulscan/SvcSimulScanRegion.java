/*
 * A Parcelable scan region that carries a name, a number, a region type, a type-specific payload,
 * an optional YUV image and two confidence values. writeToParcel and the Parcel constructor must
 * keep exactly the same order: number, name, type ordinal, payload and image per type, then
 * absolute and relative confidence. The payload's Java type follows regionType: String[] for OCR,
 * Integer for OMR, String for BARCODE and byte[] for PICTURE, and only BARCODE carries no image.
 * Array lengths read from a parcel are checked against the remaining data before any array is
 * allocated.
 */
package com.symbol.emdk.emdkservice.simulscan;

import android.graphics.YuvImage;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class SvcSimulScanRegion extends SvcSimulScanElement {

    YuvImage image = null;
    RegionType regionType = RegionType.UNKNOWN;
    int absConfidence = 0;
    int relConfidence = 0;


    /**
     * processingMode becomes regionType, and data must have the Java type that writeToParcel casts
     * it to for that type, or writing fails with a ClassCastException.
     */
    public SvcSimulScanRegion(String name, YuvImage image, Object data, int number, RegionType processingMode, int absConfidence, int relConfidence) {
        super(name, data, number);
        this.image = image;
        this.regionType = processingMode;
        this.absConfidence = absConfidence;
        this.relConfidence = relConfidence;
    }


    public RegionType getRegionType() {
        return regionType;
    }


    /**
     * Reads in the order writeYUVToParcel writes: height, width, format, then the length-prefixed
     * strides and pixel bytes; note that the YuvImage constructor takes width before height.
     */
    private YuvImage readYUVFromParcel(Parcel in) {
        int height = in.readInt();
        int width = in.readInt();
        int yuvFormat = in.readInt();
        int length = readLength(in);
        int[] strides = new int[length];
        in.readIntArray(strides);
        length = readLength(in);
        byte[] yuvData = new byte[length];
        in.readByteArray(yuvData);
        return new YuvImage(yuvData, yuvFormat, width, height, strides);
    }

    /**
     * Rejects negative lengths and any length above dataAvail(), the bytes left in the parcel; for
     * example, a declared length of 1000000 with 200 bytes left throws before an array is
     * allocated.
     */
    private static int readLength(Parcel in) {
        int length = in.readInt();
        if (length < 0 || length > in.dataAvail()) {
            throw new BadParcelableException("Invalid array length: " + length);
        }
        return length;
    }


    public YuvImage getImage() {
        return image;
    }

    public int getAbsoluteConfidence() {
        return absConfidence;
    }

    public int getRelativeConfidence() {
        return relConfidence;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Each array gets an explicit length before writeIntArray or writeByteArray; the reader uses
     * that leading int in readLength to size the array that readIntArray or readByteArray then
     * fills.
     */
    private void writeYUVToParcel(Parcel out, YuvImage image) {
        out.writeInt(image.getHeight());
        out.writeInt(image.getWidth());
        out.writeInt(image.getYuvFormat());
        int[] strides = image.getStrides();
        out.writeInt(strides.length);
        out.writeIntArray(strides);
        byte[] YUVpix = image.getYuvData();
        out.writeInt(YUVpix.length);
        out.writeByteArray(YUVpix);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeInt(number);
        out.writeString(name);
        // The enum ordinal is the wire value, so reordering RegionType constants changes what
        // existing readers decode.
        out.writeInt(regionType.ordinal());
        // A type with no case here, such as UNKNOWN, writes no payload and no image, and the
        // constructor's switch reads none for it.
        switch (regionType) {
            case OCR:
                out.writeInt(((String[]) data).length);
                out.writeStringArray((String[])data);
                writeYUVToParcel(out, image);
                break;

            case OMR:
                out.writeInt((Integer) data);
                writeYUVToParcel(out, image);
                break;

            case BARCODE:
                out.writeString((String) data);
                break;

            case PICTURE:
                out.writeInt(((byte[]) data).length);
                out.writeByteArray((byte[])data);
                writeYUVToParcel(out, image);
                break;

        }
        out.writeInt(absConfidence);
        out.writeInt(relConfidence);
    }

    public SvcSimulScanRegion(Parcel in) {
        number = in.readInt();
        name = in.readString();
        int regionTypeIndex = in.readInt();
        RegionType[] regionTypes = RegionType.values();
        // An out-of-range ordinal throws BadParcelableException instead of indexing past values().
        if (regionTypeIndex < 0 || regionTypeIndex >= regionTypes.length) {
            throw new BadParcelableException("Invalid region type: " + regionTypeIndex);
        }
        regionType = regionTypes[regionTypeIndex];
        switch (regionType) {
            case OCR:
                data = new String[readLength(in)];
                in.readStringArray((String[]) data);
                image = readYUVFromParcel(in);
                break;

            case OMR:
                data = in.readInt();
                image = readYUVFromParcel(in);
                break;

            case BARCODE:
                data = in.readString();
                break;
            case PICTURE:
                data = new byte[readLength(in)];
                in.readByteArray((byte[]) data);
                image = readYUVFromParcel(in);
                break;
        }

        // The confidence values come last for every type, matching the end of writeToParcel.
        absConfidence = in.readInt();
        relConfidence = in.readInt();
    }


    public static final Parcelable.Creator<SvcSimulScanRegion> CREATOR = new Parcelable.Creator<SvcSimulScanRegion>() {

        @Override
        public SvcSimulScanRegion createFromParcel(Parcel in) {
            return new SvcSimulScanRegion(in);
        }

        @Override
        public SvcSimulScanRegion[] newArray(int size) {
            return new SvcSimulScanRegion[size];
        }
    };
}
