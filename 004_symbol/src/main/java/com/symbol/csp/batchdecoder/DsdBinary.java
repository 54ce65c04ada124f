package com.symbol.csp.batchdecoder;

import java.util.Arrays;

/**
 * One buffer and one cursor are shared by all callers. setEncodedBuffer replaces the buffer and
 * resets the cursor to 0.
 */
public class DsdBinary {
    private static byte[] encodedData;

    public static byte[] getDataBuffer() {
        return encodedData;
    }
    public static int currentIndex = -1;

    public static void setEncodedBuffer(byte[] encodeData) {
        encodedData = encodeData;
        currentIndex =0;
    }

    /**
     * This function reads the given number of bytes starting from the currentIndex
     * as a little-endian integer.
     *
     * @return integer built from the bytes in the range, or -1 if the range exceeds the buffer;
     *          when skip is set, currentIndex is advanced past the length byte and the range
     */
    public static int getCodeofRange(int length, boolean skip)
    {
        int valueinRange=0;
        //check if the length is within the range of the sourced code
        if(currentIndex+length+(skip?1:0)>encodedData.length)
            return -1;
        // With skip set, the cursor moves past one byte before the copy, so the range starts after
        // the length byte. Without skip it starts at the current byte and nothing moves.
        getByte(skip);// skips the length byte provided in the start of the number.
        byte[] rangedBytes =null;

        rangedBytes = Arrays.copyOfRange(encodedData,currentIndex,currentIndex+length);

        if(rangedBytes != null)
        {
            // The loop runs from the last byte, so bytes 0x34 0x12 with length 2 give 0x1234 =
            // 4660.
            for(int i=length-1; i >= 0; i--)
            {
                valueinRange = (valueinRange << 8) + (rangedBytes[i] & 0xFF);
            }
            if(skip)
                currentIndex+=length;//updating the mCursor to point to next character after the hex bytes
        }
        else {
            return -1;
        }

        return valueinRange;
    }

    /**
     * This function returns a byte in integer.
     * If the end of the buffer has been reached, it returns -1.
     */

    public static int getByte(boolean skip) {
        if(currentIndex >encodedData.length -1)
            return -1;

        // Masking keeps data in 0..255, so -1 never collides with a real byte.
        int value = encodedData[currentIndex] &0XFF;

        if(skip)
         currentIndex++;//updating the cursor to point to next byte after the hex bytes.
        return value;
    }


    /**
     * Two bytes, little-endian: 0x10 0x02 gives 16 + 2*256 = 528. A missing first byte also yields
     * 0.
     */
    public static int getSmallInt(){
        int byteVal=0,sign=1,value=0;
        //getting first two bytes
        byteVal= getByte(true);
        if(byteVal==-1)
            return value;
        value+=(sign*byteVal);
        byteVal= getByte(true);
        if(byteVal==-1)
            return 0;// an incomplete value yields 0
        value+=(sign*byteVal*256);

        return value;
    }
    /**
     * A last byte above 0x7F makes the sum wrap to a negative int.
     */
    public  static int getInt() {
        int byteVal = 0, value = 0, orderOfMultiplier = 1;

        // four bytes, little-endian; an incomplete value yields 0
        for (int j = 0; j < 4; j++) {
            byteVal = getByte(true);
            if (byteVal == -1)
                return 0;
            value += (byteVal * orderOfMultiplier);
            orderOfMultiplier *= 256;

        }
        return value;

    }

}
