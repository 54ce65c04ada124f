/*
 * Decodes integers from an encoded byte array read either as binary data, through the static
 * buffer and cursor in DsdBinary, or as hex text held in a StringBuilder and passed to DsdHex.
 * setEncodedContent supplies the bytes and the type. Each reader then chooses its decoder from
 * encodingType and returns -1 when the type matches neither branch. For binary content, getMarker,
 * getCRC and the version getters consume bytes in the order they are called. Every instance
 * decoding binary content shares DsdBinary's single position.
 */
package com.symbol.csp.batchdecoder;

public class BatchEncodedData {

    public BatchEncodedData()
    {
        // Hex is the type until setEncodedContent sets another.
        encodingType = EncodingType.Hex;
    }
    public EncodingType encodingType;
    /**
     * Reads a 16-bit value; in binary mode the bytes 0x34, 0x12 give 0x1234.
     */
    public int getMarker()
    {
        return getSmallInt();
    }
    public int getCRC()
    {
        return getSmallInt();
    }
    public int getVersionMajor()
    {
        // Consumes one byte in binary mode and returns it as 0 to 255.
        return getByte(true);
    }
    public int getVersionMinor()
    {
        return getByte(true);
    }




    public byte[] getData() {
        if(encodingType==EncodingType.Binary)
            return DsdBinary.getDataBuffer();
        else if(encodingType == EncodingType.Hex)
        {
            // The text is encoded back to bytes with the platform default charset.
            return _hexData.toString().getBytes();
        }
        return null;
    }


    public void setEncodedContent(byte[] Data, EncodingType encodedDataType) {

        encodingType = encodedDataType;
        _blobData = Data;
        if(encodedDataType == EncodingType.Binary)
            DsdBinary.setEncodedBuffer(Data);
        if(encodedDataType == EncodingType.Hex)
        {
            _hexData = new StringBuilder(new String(Data));
        }
    }
    private byte[] _blobData;
    private StringBuilder _hexData;



    /**
     * this function returns a byte in integer.
     *
     * @return integer for Binary and Hex format
     */
    public int getByte(boolean skipInTheSourceBuffer) {
        // In binary mode, skip set to false returns the current byte without advancing, so a
        // caller can peek at it.
        if(encodingType==EncodingType.Hex)
        return DsdHex.parseHexByte(_hexData,skipInTheSourceBuffer);
        else if(encodingType ==EncodingType.Binary)
        {
            return DsdBinary.getByte(skipInTheSourceBuffer);
        }
        return -1;
    }

    public int getInt() {
        if(encodingType== EncodingType.Hex)
            return DsdHex.hextoInt32(_hexData);
        else if(encodingType == EncodingType.Binary)
            return DsdBinary.getInt();

        return -1;
    }

    public int getSmallInt() {
        if(encodingType== EncodingType.Hex)
            return DsdHex.hextoInt16(_hexData);
        else if(encodingType == EncodingType.Binary)
            return DsdBinary.getSmallInt();

        return -1;
    }

    /**
     * In binary mode, reads length bytes little-endian and returns -1 past the end. A leading
     * length byte is consumed only when skip is true; for example, length 2 over 0x01, 0x02 gives
     * 0x0201, which is 513.
     */
    public int getRange(int length, boolean skip) {
        if(encodingType== EncodingType.Hex)
            return DsdHex.getRange(_hexData,length,skip);
        else if(encodingType == EncodingType.Binary)
            return DsdBinary.getCodeofRange(length, skip);

        return -1;
    }
}
