/*
 * Splits GS1 element strings from scanned data into tokens: parseGS1 decodes each byte array from
 * InputData with its encoding and hands it to Tokenize. Tokenize repeatedly matches the front of
 * the remaining text against the application-identifier table built by initGS1. Fixed-length
 * entries take a set number of characters, while variable-length entries end at the first byte 29
 * (which the code treats as FNC1) or at their maximum length. Each match becomes a Token with the
 * entry's identifier, prefix, type, format and the extracted text and bytes. The inputData and
 * tokenArrayList fields carry state from parseGS1 into the private helpers, so parseGS1 must run
 * first.
 */
package com.symbol.smartdataparser;

import android.util.Log;

import java.util.ArrayList;

public class GS1Parser {


    static final String TAG = GS1Parser.class.getCanonicalName();
    /**
     * The table in initGS1 labels tokens with DEVICE_IDENTIFIER, the two *_ORIGINAL keys,
     * LOT_NUMBER and SERIAL_NUMBER.
     */
    private static final String MANUFACTURING_DATE = "manufacturing_date";
    private static final String MANUFACTURING_DATE_ORIGINAL = "manufacturing_date_original";
    private static final String MANUFACTURING_DATE_ORIGINAL_FORMAT = "manufacturing_date_original_format";
    private static final String EXPIRATION_DATE = "expiration_date";
    private static final String EXPIRATION_DATE_ORIGINAL = "expiration_date_original";
    private static final String EXPIRATION_DATE_ORIGINAL_FORMAT = "expiration_date_original_format";
    private static final String LOT_NUMBER = "lot_number";
    private static final String SERIAL_NUMBER = "serial_number";
    private static final String DEVICE_IDENTIFIER = "di";

    private static final String ISSUING_AGENCY = "issuing_agency";
    /**
     * Set by parseGS1 and read by Tokenize and the FNC1 helpers for the character encoding, so
     * they fail until parseGS1 has been called.
     */
    private InputData inputData;

    /**
     * A new list is made on each parseGS1 call, so a list returned earlier is not changed by later
     * calls.
     */
    private ArrayList<Token> tokenArrayList;

    /**
     * Tokens from every byte array go into one list in input order; null data yields an empty
     * list.
     */
    public ArrayList<Token> parseGS1(InputData inputData) {
        this.inputData = inputData;

        tokenArrayList = new ArrayList<>();
        if (inputData.getData() != null) {
            Log.d(TAG, "UDIParser >> GS1 > UDI decode data available.");
            for (byte[] aData : inputData.getData()) {
                Tokenize(aData);
            }
        } else {
            Log.e(TAG, "UDIParser >> GS1 > No UDI decode data.");
        }
        return tokenArrayList;
    }

    private void Tokenize(byte[] input){
        String data = new String(input,inputData.getDataEncodingFormat());
        // Table order matters: in one pass, entries after a match are tested against the shortened
        // text, and earlier entries wait for the next pass.
        ArrayList<AI> ais = initGS1();
        Log.d(TAG, "UDIParser >> GS1 > Input String: " + data);
        Log.d(TAG, "UDIParser >> GS1 > Data parsing - begin");
        try{
            String balance = data;
            // trim removes characters up to U+0020, so a leading byte 29 (and any trailing ones)
            // is dropped.
            if(isFNC1AtStart(balance)){
                Log.d(TAG, "UDIPaser >> GS1 > FNC1 is found at the beginning of the data.");
                balance = balance.trim();
            }
            while (balance.length() != 0 && !balance.isEmpty()){
                // Kept to detect a pass that consumed nothing.
                String prevBalance = balance;
                for (AI ai : ais){
                    if(balance.startsWith(ai.delimiter)){

                        if(!ai.variable){

                            String sequence = "";
                            // Truncated fixed fields take whatever is left instead of throwing.
                            if(balance.length() >= ai.delimiter.length()+ai.length){
                                sequence = balance.substring(ai.delimiter.length(),ai.length+ai.delimiter.length());
                            }else {
                                sequence = balance.substring(ai.delimiter.length());
                            }
                            tokenArrayList.add(new Token(ai.identifier, ai.delimiter, ai.dataType, ai.format, sequence, sequence.getBytes(inputData.getDataEncodingFormat())));
                            // trim drops a separator that follows the fixed field.
                            balance = balance.substring(ai.delimiter.length() + sequence.length()).trim();
                        }else{ //for non fixed length

                            // For variable entries, length is the maximum; e.g. "10ABC" leaves 3
                            // characters after the prefix, within 20.
                            if(ai.length >= balance.length()-ai.delimiter.length()){ //remaining data fits within the AI's maximum length

                                if(!isFNC1Present(balance)){

                                    if(balance.length() >= ai.delimiter.length()) {
                                        String sequence = balance.substring(ai.delimiter.length());
                                        tokenArrayList.add(new Token(ai.identifier, ai.delimiter, ai.dataType, ai.format, sequence, sequence.getBytes(inputData.getDataEncodingFormat())));
                                        // Here the sequence is the whole rest of the text, so this
                                        // empties balance.
                                        balance = balance.replace(ai.delimiter + sequence, "");
                                    }

                                }else{ //assuming variable length AI sequence in between
                                    // The index counts encoded bytes but is used as a character
                                    // index; both match when each character encodes to one byte.
                                    int occurence = indexFNC1FirstOccurrence(balance);
                                    if(balance.length() >= occurence){
                                        String sequence = balance.substring(ai.delimiter.length(), occurence);
                                        tokenArrayList.add(new Token(ai.identifier, ai.delimiter, ai.dataType, ai.format, sequence, sequence.getBytes(inputData.getDataEncodingFormat())));
                                        balance = balance.substring(ai.delimiter.length() + sequence.length());
                                    }
                                    // Drops the separator now at the front. Trace
                                    // "0100012345678905" "17251231" "10ABC" GS "21XYZ": 01 takes
                                    // 14 digits, 17 takes "251231", 10 stops at GS at index 5
                                    // giving "ABC", then 21 takes "XYZ".
                                    balance = balance.trim();
                                }
                            }else{ //remaining data is longer than the AI's maximum length

                                // Without a separator the field is cut at its maximum, leaving the
                                // rest to match another prefix.
                                if(!isFNC1Present(balance)){
                                    String sequence = "";
                                    if(balance.length() >= ai.length+ai.delimiter.length()){
                                        sequence = balance.substring(ai.delimiter.length() , ai.length+ai.delimiter.length());
                                    }else {
                                        sequence = balance.substring(ai.delimiter.length());
                                    }
                                    tokenArrayList.add(new Token(ai.identifier, ai.delimiter, ai.dataType, ai.format, sequence, sequence.getBytes(inputData.getDataEncodingFormat())));
                                    balance = balance.substring(ai.delimiter.length() + sequence.length());
                                }else{
                                    int occurrence = indexFNC1FirstOccurrence(balance);
                                    String sequence = "";
                                    // E.g. max 20 with the separator at index 25: 23 characters
                                    // precede it, so only 20 are taken and the remaining 3 must
                                    // start with a known prefix or the pass stalls.
                                    if (ai.length < occurrence - ai.delimiter.length()) { // the data before FNC1 exceeds the maximum length, so only the maximum length is taken

                                        if(balance.length() >= ai.length+ai.delimiter.length()) {
                                            sequence = balance.substring(ai.delimiter.length(), ai.length+ai.delimiter.length());
                                        }
                                    }else {
                                        if(balance.length() >= occurrence) {
                                            sequence = balance.substring(ai.delimiter.length(), occurrence);
                                        }
                                    }
                                    tokenArrayList.add(new Token(ai.identifier, ai.delimiter, ai.dataType, ai.format, sequence, sequence.getBytes(inputData.getDataEncodingFormat())));
                                    balance = balance.substring(ai.delimiter.length() + sequence.length()).trim();
                                }

                            }
                        }



                    }
                }
                // Ends the loop when no prefix matched; tokens already added stay in the list.
                if (balance.equalsIgnoreCase(prevBalance)){
                    balance = "";
                    Log.e(TAG,"UDIParser >> GS1 > No valid AI found.");
                }
            }
            Log.d(TAG, "UDIParser >> GS1 > Data parsing - end");
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG,"UDIParser >> GS1 > Data parsing - Exception occurred = "+ e.getMessage());
        }
    }


    /**
     * The six arrays are read together by index, so each must hold one value per identifier in the
     * same order; idArr sets the count.
     */
    public static ArrayList<GS1Parser.AI> initGS1() {
        ArrayList<GS1Parser.AI> data = new ArrayList<GS1Parser.AI>();

        String[] idArr = {DEVICE_IDENTIFIER, MANUFACTURING_DATE_ORIGINAL, EXPIRATION_DATE_ORIGINAL, LOT_NUMBER, SERIAL_NUMBER};
        String[] delimArr = {"01", "11", "17", "10", "21"};
        String[] dataTypeArr = {"String", "Date", "Date", "String", "String"};
        String[] formatArr = {"", "YYMMDD", "YYMMDD", "", ""};
        int[] lenArr = {14, 6, 6, 20, 20};
        boolean[] varArr = {false, false, false, true, true};

        for (int i = 0; i < idArr.length; i++) {
            GS1Parser.AI newAI = new GS1Parser.AI();
            newAI.identifier = idArr[i];
            newAI.delimiter = delimArr[i];
            newAI.dataType = dataTypeArr[i];
            newAI.format = formatArr[i];
            newAI.length = lenArr[i];
            newAI.variable = varArr[i];
            data.add(newAI);
        }
        return data;
    }

    //To identify the FNC1 is presented at the start of the data
    private boolean isFNC1AtStart(String data){
        byte[] dataByte = data.getBytes(inputData.getDataEncodingFormat());
        // An empty string makes this index access throw, which Tokenize's catch logs.
        if(dataByte[0] == 29){
            return true;
        }
        return false;
    }

    //To identify the FNC1 is presented or not in the data passed
    private boolean isFNC1Present(String data){
        boolean isPresent = false;

        byte[] dataByte = data.getBytes(inputData.getDataEncodingFormat());

        for(int i = 0; i < dataByte.length; i++){
            if(dataByte[i] == 29){
                isPresent = true;
                break;
            }
        }

        return isPresent;
    }

    //To identify the FNC1 index while tokenizing the data
    private int indexFNC1FirstOccurrence(String data){
        int index = -1;
        byte[] dataByte = data.getBytes(inputData.getDataEncodingFormat());

        for(int i = 0; i < dataByte.length; i++){
            if(dataByte[i] == 29){
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * One table entry: delimiter is the prefix matched at the front of the text, length is the
     * exact size for fixed entries or the maximum when variable is true.
     */
    public static class AI {
        String identifier = "";
        String delimiter = "";
        String dataType = "";
        String format = "";
        int length = -1;
        boolean variable = false;
    }
}
