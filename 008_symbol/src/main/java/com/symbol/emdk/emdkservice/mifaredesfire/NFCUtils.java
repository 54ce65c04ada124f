/*
 * Converts raw MIFARE DESFire data into forms the service uses: byte arrays of packed IDs into int
 * arrays, bytes into hex text, and numeric Mifare result codes into SvcMifareDesfireResult
 * constants. byteArrayToIntArray splits its input into fixed-width groups and hands each group to
 * byteArrayToInt, which assembles it into an int. The group width for file IDs comes from the
 * static fileIDType field, so its value at call time decides how file ID lists are parsed.
 * getDesfireResult is a separate lookup that logs the constant it picks.
 */
package com.symbol.emdk.emdkservice.mifaredesfire;

import android.util.Log;

import com.valrobex.securemw.mifaredesfire.MifareDesfire;

/**
 *
 *  This class is have the common methods used in feature.
 */
public class NFCUtils{
    private static final int UTIL_CONSTANT_ONE = 1;
    private static final int UTIL_CONSTANT_TWO = 2;
    private static final int UTIL_CONSTANT_THREE = 3;
    private static final int UTIL_CONSTANT_FOUR = 4;
    private static final int UTIL_CONSTANT_FIVE = 5;
    private static final int UTIL_CONSTANT_SIX = 6;
    private static final int UTIL_CONSTANT_SEVEN = 7;
    private static final int UTIL_CONSTANT_EIGHT = 8;
    private static final int UTIL_CONSTANT_SIXTEEN = 16;
    private static final int UTIL_CONSTANT_TWENTY_FOUR = 24;
    private final static String TAG = NFCUtils.class.getSimpleName();

    /**
     * Shared by all callers. Native mode reads file IDs one byte each and ISO7816 mode reads them
     * two bytes each. With any other value, byteArrayToIntArray returns null for FILEIDS.
     */
    static MifareDesfire.FileIDType fileIDType = MifareDesfire.FileIDType.FILE_ID_TYPE_NATIVE;

    /**
     * Type defining the type of ID.
     */
    enum Type {
        /**
         * File ID width follows fileIDType, while application IDs are always 3-byte groups.
         */
        FILEIDS,
        APPLICATIONIDs
    }

    /**
     *
     * @param value array to convert to integer array
     * @param dataType type to be converted (fileId / ApplicationID)
     * @return converted value array
     */
    public static int[] byteArrayToIntArray(byte[] value, Type dataType){
        // Stays null when no case matches. The output length is value.length divided by the group
        // width, rounded down, so trailing bytes that do not fill a group are ignored: 7 bytes of
        // application IDs give 2 IDs, and the last byte is dropped. A null value throws
        // NullPointerException.
        int[] intVal = null;

        // j walks the input bytes and i the output slots; j advances once for each byte copied.
        int j = 0;
        int i;
        switch (dataType){
            case APPLICATIONIDs:
                intVal = new int[value.length/3];
                i = 0;
                while(i<intVal.length){
                    byte[] bs = new byte[3];
                    bs[0] = value[j];
                    j++;
                    bs[1] = value[j];
                    j++;
                    bs[2] = value[j];
                    // Each 3-byte group is read with its first byte most significant: bytes 01 02
                    // 03 become 0x010203, which is 66051.
                    intVal[i] = byteArrayToInt(bs);
                    i++;
                    j++;
                }
                break;
            case FILEIDS:
                Log.d(TAG, "fileIDType"+fileIDType);
                if(fileIDType.equals(MifareDesfire.FileIDType.FILE_ID_TYPE_NATIVE)){
                    intVal = new int[value.length/1];
                    i = 0;
                    /*
                         File ID is a 1-byte value.
                     */
                    while(i<intVal.length){
                        byte[] bs = new byte[1];
                        // One byte per ID, read unsigned, so 0xFF gives 255 rather than -1.
                        bs[0] = value[j];
                        intVal[i] = byteArrayToInt(bs);
                        i++;
                        j++;
                    }
                }else if(fileIDType.equals(MifareDesfire.FileIDType.FILE_ID_TYPE_ISO7816)){
                    intVal = new int[value.length/2];
                    i = 0;
                    /*
                      File ID is a 2-byte value.
                     */
                    while(i<intVal.length){
                        byte[] bs = new byte[2];
                        bs[0] = value[j];
                        j++;
                        bs[1] = value[j];
                        // The two bytes are read low byte first: bytes 01 3F become 0x3F01, which
                        // is 16129.
                        intVal[i] = byteArrayToInt(bs);
                        i++;
                        j++;
                    }
                }
                break;
            default:
                break;
        }
        return intVal;
    }

    /**
     * function to convert Byte array to integer.
     * @param value value byte array to integer
     * @return byte array to integer.
     */
    private static int byteArrayToInt(byte[] value){
        // Masking each byte with 0xFF stops sign extension, which would otherwise turn a byte such
        // as 0x80 into a negative int with all high bits set. Byte order depends on length: 3
        // bytes are read most significant first, 2 and 4 bytes least significant first, and 1 byte
        // as is. Null returns 1, and any other length, including zero, returns 0.
        int result=0;
        if(value==null){
            result = 1;
        }else if(value.length ==3){
            result = value[2]  & 0xFF |
                    (value[1] & 0xFF) << 8 |
                    (value[0] & 0xFF) << 16;
        }else if(value.length ==2){
            result = value[0] & 0xFF | (value[1] & 0xFF) << 8;
        }else if(value.length ==1){
            result = value[0]  & 0xFF;
        }else if(value.length ==4){
            // A top byte of 0x80 or more lands in the sign bit, so four-byte results can be
            // negative.
            result = value[0]  & 0xFF |
                    (value[1] & 0xFF) << 8 |
                    (value[2] & 0xFF) << 16|
                    (value[3] & 0xFF) << 24;
        }
        return result;
    }

    /**
     * Converts a byte array to an upper-case hex string.
     * @param bytes bytes to convert
     * @return hex string form
     */
    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        // Two output characters per byte, high nibble first: {0x0A, 0xFF} gives "0AFF", and a
        // zero-length array gives a zero-length string.
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Function to get the respective SvcMifareDesfireResult value for the Mifare Result
     * @param errorCode - Exisiting Mifare Result errorCodes
     * @return SvcMifareDesfireResult
     */
    public static SvcMifareDesfireResult getDesfireResult(int errorCode){
        // Starts as UNDEFINED and each case overwrites it. Several codes share one constant: 1, 2
        // and 3 give FAILURE, and 8 and 158 give INVALID_VALUE.
        SvcMifareDesfireResult svcResult = SvcMifareDesfireResult.UNDEFINED;
        switch (errorCode) {
            case 0:
                svcResult = SvcMifareDesfireResult.SUCCESS;
                break;

            case 1:
            case 2:
            case 3:
                svcResult = SvcMifareDesfireResult.FAILURE;
                break;

            case 14:
                svcResult = SvcMifareDesfireResult.TAG_OUT_OF_MEMORY;
                break;

            case 7:
                svcResult = SvcMifareDesfireResult.SAM_AUTHENTICATION_ERROR;
                break;

            case 5:
                svcResult = SvcMifareDesfireResult.INVALID_SAM_KEY;
                break;

            case 6:
                svcResult = SvcMifareDesfireResult.TAG_LOST;
                break;

            case 240:
                svcResult = SvcMifareDesfireResult.FILE_NOT_FOUND;
                break;

            case 238:
                svcResult = SvcMifareDesfireResult.TAG_MEMORY_ERROR;
                break;

            case 126:
                svcResult = SvcMifareDesfireResult.INVALID_COMMAND_LENGTH;
                break;

            case 157:
                svcResult = SvcMifareDesfireResult.APP_NOT_SELECTED;
                break;

            case 222:
                svcResult = SvcMifareDesfireResult.ALREADY_EXISTS;
                break;

            case 193:
                svcResult = SvcMifareDesfireResult.PICC_INTEGRITY_ERROR;
                break;

            case 202:
                svcResult = SvcMifareDesfireResult.COMMAND_ABORTED;
                break;


            case 205:
                svcResult = SvcMifareDesfireResult.PICC_DISABLED_ERROR;
                break;

            case 174:
                svcResult = SvcMifareDesfireResult.AUTHENTICATION_ERROR;
                break;

            case 30:
                svcResult = SvcMifareDesfireResult.INTEGRITY_ERROR;
                break;

            case 8:
            case 158:
                svcResult = SvcMifareDesfireResult.INVALID_VALUE;
                break;

            case 190:
                svcResult = SvcMifareDesfireResult.FILE_SIZE_LIMIT_EXCEEDED;
                break;

            case 160:
                svcResult = SvcMifareDesfireResult.APP_NOT_FOUND;
                break;

            case 161:
                svcResult = SvcMifareDesfireResult.APP_INTEGRITY_ERROR;
                break;

            case 241:
                svcResult = SvcMifareDesfireResult.FILE_INTEGRITY_ERROR;
                break;

            case 206:
                svcResult = SvcMifareDesfireResult.APP_LIMIT_EXCEEDED;
                break;

            case 12:
                svcResult = SvcMifareDesfireResult.NO_TRANSACTION_CHANGES;
                break;

            case 28:
                svcResult = SvcMifareDesfireResult.INVALID_COMMAND_CODE;
                break;

            case 64:
                svcResult = SvcMifareDesfireResult.TAG_KEY_NOT_FOUND;
                break;

            case 4:
                svcResult = SvcMifareDesfireResult.NOT_ENABLED;
                break;

            case 13:
                svcResult = SvcMifareDesfireResult.ALREADY_ENABLED;
                break;

            case 175:
                svcResult = SvcMifareDesfireResult.ADDITIONAL_FRAME_REQUIRED;
                break;

            // 65535 gives UNDEFINED without calling setValue, unlike the default branch below.
            case 65535:
                svcResult = SvcMifareDesfireResult.UNDEFINED;
                break;

            default:
                svcResult = SvcMifareDesfireResult.UNDEFINED;
                // Only unlisted codes pass their number to setValue on the UNDEFINED constant,
                // with a single space as the text, before it is returned.
                svcResult.setValue(errorCode, " ");
                break;
        }
        // Logs the value held by the returned constant and then the constant itself.
        Log.d(TAG, "result value "+svcResult.getValue());
        Log.d(TAG, " Result :"+svcResult);
        return svcResult;
    }

}
