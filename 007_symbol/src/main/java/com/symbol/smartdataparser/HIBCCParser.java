/*
 * Splits HIBCC barcode text into named fields. parseHIBCC takes one or more decoded barcodes from
 * InputData, puts a primary barcode (a letter after '+') ahead of a secondary one when exactly two
 * arrive, and hands each barcode to Tokenize. Tokenize checks the trailing modulo-43 check
 * character through isCheckCharacterPresent and getCheckSum and strips it when it matches. It then
 * walks the text with a cursor, matching data identifiers from the ordered table built by
 * initHIBCC and emitting level-2 Tokens such as lot number, serial number and expiration date. The
 * token lists, the multi-barcode flag and the check and link characters live in fields, so the
 * primary barcode must be tokenized before its secondary for the link character to be recognised.
 */
package com.symbol.smartdataparser;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HIBCCParser {

    /**
     * Log tag shared by every message from this class.
     */
    static final String TAG = HIBCCParser.class.getCanonicalName();

    /**
     * Kept so Tokenize can read the text encoding for every String/byte conversion without passing
     * InputData down.
     */
    private InputData inputData;
    /**
     * tokenArrayList gets one raw token per matched identifier and is only used for the
     * no-identifier check in Tokenize; tokenLevel2ArrayList holds the split fields and is what
     * parseHIBCC returns. Both are replaced at the start of each parseHIBCC call.
     */
    private ArrayList<Token> tokenArrayList, tokenLevel2ArrayList;

    /*
    HIBCC internal meta tag names definitions:
    */
    private final String ISSUING_AGENCY = "issuing_agency";
    /**
     * Names given to the level-2 tokens built in Tokenize; the identifier names in initHIBCC
     * repeat several of these values as literals.
     */
    private final String DEVICE_IDENTIFIER = "di";
    private final String MANUFACTURING_DATE = "manufacturing_date";
    private final String MANUFACTURING_DATE_ORIGINAL = "manufacturing_date_original";
    private final String MANUFACTURING_DATE_ORIGINAL_FORMAT = "manufacturing_date_original_format";
    private final String EXPIRATION_DATE = "expiration_date";
    private final String EXPIRATION_DATE_ORIGINAL = "expiration_date_original";
    private final String EXPIRATION_DATE_ORIGINAL_FORMAT = "expiration_date_original_format";
    private final String LOT_NUMBER = "lot_number";
    private final String SERIAL_NUMBER = "serial_number";
    private final String LABELER_IDENTIFICATION_CODE = "labeler_identification_code";
    private final String PRODUCT_OR_CATALOG_NUMBER = "product_or_catalog_number";
    private final String UNIT_OF_MEASURE_ID = "unit_of_measure_id";
    private final String QUANTITY = "quantity";
    private final String EXPIRATION_DATE_LOT_NUMBER = "expiration_date_lot_number";
    private final String EXPIRATION_DATE_SERIAL_NUMBER = "expiration_date_serial_number";
    private final String QUANTITY_EXPIRATION_DATE_LOT_NUMBER = "quantity_expiration_date_lot_number";

    /**
     * Character 0 marks "no value" for the check and link characters below.
     */
    private final char NULL = (char)0;
    /**
     * ASCII '+', which starts every HIBCC barcode and doubles as the primary data identifier.
     */
    private final char PLUS_SIGN = (char)43;
    /**
     * ASCII '$', which starts the secondary identifiers after the leading '+'.
     */
    private final char DOLLAR_SIGN = (char)36;

    /**
     * These persist on the instance between Tokenize calls, which lets the secondary barcode
     * compare its link character with the primary's check character.
     */
    private char primaryCheckCharacter = NULL, secondaryCheckCharacter = NULL, linkCharacter = NULL;
    /**
     * True whenever the current parseHIBCC call received more than one barcode; Tokenize uses it
     * to decide whether link characters are in play.
     */
    private boolean bMultiBarcodeDecode = false;

    // List of check characters used in the check digit calculation
    private char[] checkChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z', '-', '.', ' ', '$',
            '/', '+', '%'};

    /**
     * Package-private, so only code in com.symbol.smartdataparser can create a parser.
     */
    HIBCCParser() {
    }

    /**
     * Returns only the level-2 field tokens from all barcodes in the call. Null data yields an
     * empty list, and a barcode that fails to parse contributes what was added before the failure.
     */
    public ArrayList<Token> parseHIBCC(InputData inputData) {

        // The check character fields are not reset here, so they keep values from earlier calls
        // until a matching barcode overwrites them. The link character is cleared for each call.
        this.inputData = inputData;
        linkCharacter = NULL;

        tokenArrayList = new ArrayList<>();
        tokenLevel2ArrayList = new ArrayList<>();

        //HIBCC
        if (inputData.getData() != null) {
            Log.d(TAG, "UDIParser >> HIBCC > UDI decode data available.");
            // Each array is one decoded barcode. They are tokenized in list order, which matters
            // for the link character.
            ArrayList<byte[]> byteArrayList = inputData.getData();

            //if the second barcode with primary data comes first before of the first barcode
            if (byteArrayList.size() > 1) {
                // Set before any Tokenize call, because Tokenize reads it when deciding whether to
                // keep or strip a link character.
                bMultiBarcodeDecode = true;
                //use case for two barcodes
                if (byteArrayList.size() == 2) {
                    // Both barcodes are decoded only to inspect their first two characters; the
                    // list entries are re-encoded with the same encoding if a swap is needed.
                    String data1 = new String(byteArrayList.get(0), inputData.getDataEncodingFormat());
                    String data2 = new String(byteArrayList.get(1), inputData.getDataEncodingFormat());
                    // The length checks keep charAt(1) in range. Only pairs where both start with
                    // '+' are considered for reordering.
                    if ((data1.length() > 1) && (data2.length() > 1) && (data1.charAt(0) == PLUS_SIGN) && (data2.charAt(0) == PLUS_SIGN)) {
                        if (!Character.isLetter(data1.charAt(1)) && Character.isLetter(data2.charAt(1))) {
                            // Example: data1 "+$$3251231LOT1..." (second char '$') and data2
                            // "+A99912345..." (second char 'A') are swapped, so the primary
                            // barcode is tokenized first and sets linkCharacter before the
                            // secondary barcode looks for it.
                            byteArrayList.set(0, data2.getBytes(inputData.getDataEncodingFormat()));
                            byteArrayList.set(1, data1.getBytes(inputData.getDataEncodingFormat()));
                        }
                    }
                }
            } else
                bMultiBarcodeDecode = false;

            //Loop through the list of a possible HIBCC barcode data
            for (byte[] data : byteArrayList) {
                //passing barcode decode data
                Tokenize(data);
            }
        } else
            Log.e(TAG, "UDIParser >> HIBCC > No UDI decode data.");

        // Holds level-2 tokens appended by every Tokenize call in this invocation, in barcode
        // order.
        return tokenLevel2ArrayList;
    }

    /**
     * Parses one barcode and appends its fields to the shared token lists. It returns nothing; a
     * runtime exception such as an out-of-range substring is caught below, so parsing of this
     * barcode stops and tokens added before it remain.
     */
    private void Tokenize(byte[] byteArray) {

        // Uses the same encoding as parseHIBCC, so characters match the constants and the check
        // table.
        String decodeData = new String(byteArray, inputData.getDataEncodingFormat());
        Log.d(TAG, "UDIParser >> HIBCC > Input String: " + decodeData);

        Log.d(TAG, "UDIParser >> HIBCC > Data parsing - begin");
        try {
            // A string shorter than two characters makes charAt throw here, and the catch block
            // logs it, so no tokens come from it.
            char firstChar = decodeData.charAt(0);
            char secondChar = decodeData.charAt(1);
            int fullDataLength = decodeData.length();

            // Anything not starting with '+' is logged as invalid and produces no tokens.
            if (firstChar == PLUS_SIGN) {
                // A letter after '+' marks primary data, for example "+A99912345"; a digit or '$'
                // marks secondary data.
                if (Character.isLetter(secondChar)) {
                    Log.d(TAG, "UDIParser >> HIBCC > DI data identified.");
                    //check character
                    if (isCheckCharacterPresent(decodeData, true)) {
                        // The check is only stripped when it verifies. Otherwise the last
                        // character stays part of the data and the previous primaryCheckCharacter
                        // is kept.
                        primaryCheckCharacter = decodeData.charAt(fullDataLength - 1);
                        Log.d(TAG, "UDIParser >> HIBCC > Check character (primary data) = " + primaryCheckCharacter);
                        //strip the check character
                        decodeData = decodeData.substring(0, fullDataLength - 1);
                        // The primary check character only serves as a link when several barcodes
                        // were supplied; with a single barcode there is no secondary to link to.
                        if (bMultiBarcodeDecode)
                            linkCharacter = primaryCheckCharacter;
                        else
                            linkCharacter = NULL;
                    }
                } else if (Character.isDigit(secondChar) || secondChar == DOLLAR_SIGN) {
                    Log.d(TAG, "UDIParser >> HIBCC > PI data identified.");
                    //check character
                    if (isCheckCharacterPresent(decodeData, true)) {
                        // Secondary data checks the same modulo-43 sum over everything before the
                        // last character, including the leading '+'.
                        secondaryCheckCharacter = decodeData.charAt(fullDataLength - 1);
                        Log.d(TAG, "UDIParser >> HIBCC > Check character (secondary data) = " + secondaryCheckCharacter);
                        //strip the check character and link (+) pair
                        decodeData = decodeData.substring(0, fullDataLength - 1);
                        if (bMultiBarcodeDecode) {
                            Log.d(TAG, "UDIParser >> HIBCC > Link character = " + linkCharacter);
                            // After stripping, decodeData has fullDataLength-1 characters, so
                            // index fullDataLength-2 is its new last character. If that equals the
                            // primary's check character it is the link and is removed too; for
                            // example "...LOT19X" with link '9' and check 'X' becomes "...LOT1".
                            if (linkCharacter == decodeData.charAt(fullDataLength - 2))
                                decodeData = decodeData.substring(0, fullDataLength - 2);
                        }
                    }
                }

                // A fresh table per barcode in LinkedHashMap insertion order. Longer identifiers
                // come before shorter ones sharing a prefix ("$$7" before "$$", "$$+" before "$$",
                // "$+" before "$"), so the most specific identifier wins.
                Set<Map.Entry<String, ID>> entries = initHIBCC().entrySet();

                // cursor indexes into decodeData; each pass of the loop below parses from cursor
                // and advances it by that pass's offset.
                int cursor = 0;
                int dataLength = decodeData.length();
                String nextHIBCCChunk = "";

                //if the start delimiter (+) is in a location different than 1 then ignore it and decode
                if (nextHIBCCChunk.startsWith("+$") || (nextHIBCCChunk.startsWith("+") && Character.isDigit(nextHIBCCChunk.charAt(1)))) {
                    decodeData = decodeData.replace("+", "");
                    dataLength = decodeData.length();
                    Log.d(TAG, "UDIParser >> HIBCC > Secondary barcode delimiter (+) was found and ignored.");
                }

                // Ends once the cursor reaches the end of the text; each pass moves the cursor
                // forward or jumps it to dataLength, so the loop finishes.
                while (cursor < dataLength) {

                    // Each pass re-slices from the cursor, so text changes made to nextHIBCCChunk
                    // in the previous pass do not carry over.
                    nextHIBCCChunk = decodeData.substring(cursor);
                    int nextHIBCCChunkLength = nextHIBCCChunk.length();

                    //1-d cursor offset value used to determine if the parsing logic should use the fail-safe approach
                    int HIBCCChunkOffSet = 0;
                    // Set again before each identifier test, so after the loop it holds the offset
                    // from just before the last table entry was tested.
                    int HIBCCChunkOffSetPrevious = HIBCCChunkOffSet;

                    //if the start delimiter (+) is in a location different than 1 then ignore it and decode
                    if (nextHIBCCChunk.startsWith("+$") || (nextHIBCCChunk.startsWith("+") && Character.isDigit(nextHIBCCChunk.charAt(1)))) {
                        // Drops the '+' in front of secondary data, e.g. "+$$3251231LOT1" becomes
                        // "$$3251231LOT1", and bumps the cursor so it still points into decodeData
                        // correctly. Primary "+A..." keeps its '+' because "+" is itself the
                        // primary identifier.
                        nextHIBCCChunk = nextHIBCCChunk.substring(1);
                        nextHIBCCChunkLength = nextHIBCCChunk.length();
                        //increase cursor offset
                        cursor++;
                        Log.d(TAG, "UDIParser >> HIBCC > Delimiter (+) was found in the middle and ignored.");
                    }

                    // There is no break after a match: later entries are tested against the
                    // remaining text, so several fields can be consumed in one pass in table
                    // order.
                    for (final Map.Entry<String, ID> entry : entries) {

                        HIBCCChunkOffSetPrevious = HIBCCChunkOffSet;

                        String ID = entry.getKey();
                        ID supportedID = entry.getValue();

                        // Prefix match against the text left after any fields matched earlier in
                        // this pass.
                        if (nextHIBCCChunk.startsWith(ID)) {

                            // nonCompliant starts as everything after the identifier. Below it is
                            // split into this field (compliant) and the remainder, which begins at
                            // the next delimiter.
                            String nonCompliant = nextHIBCCChunk.substring(ID.length());

                            String compliant = "";
                            // '/' is searched first anywhere in the text, then "+$$", "+$" and
                            // '$'. So "AB$CD/EF" splits at the '/' into "AB$CD" and "/EF", not at
                            // the '$'.
                            if (nonCompliant.contains("/")) {
                                int idx = nonCompliant.indexOf("/");
                                compliant = nonCompliant.substring(0, idx);
                                nonCompliant = nonCompliant.substring(idx);

                            } else if (nonCompliant.contains("+$$")) {
                                int idx = nonCompliant.indexOf("+$$");
                                compliant = nonCompliant.substring(0, idx);
                                nonCompliant = nonCompliant.substring(idx);

                            } else if (nonCompliant.contains("+$")) {
                                int idx = nonCompliant.indexOf("+$");
                                compliant = nonCompliant.substring(0, idx);
                                nonCompliant = nonCompliant.substring(idx);

                            } else if (nonCompliant.contains("$")) {
                                int idx = nonCompliant.indexOf("$");
                                compliant = nonCompliant.substring(0, idx);
                                nonCompliant = nonCompliant.substring(idx);

                            } else
                                compliant = nonCompliant;

                            // Untruncated field length. The offset below uses it, so characters
                            // cut off by the length limit are skipped rather than parsed again.
                            int length = compliant.length();

                            //use full defined data chunk length (valid for $$8, $$9)
                            if ((ID.equalsIgnoreCase("$$8")) || (ID.equalsIgnoreCase("$$9")))
                                supportedID = new ID(supportedID.getDelimiter(), supportedID.getIdentifier(), supportedID.getDataType(), supportedID.getFormat(), supportedID.getLength1() + supportedID.getLength2() + 18, 0);
                            else
                                supportedID = new ID(supportedID.getDelimiter(), supportedID.getIdentifier(), supportedID.getDataType(), supportedID.getFormat(), supportedID.getLength1(), supportedID.getLength2());

                            // Maximum field length, e.g. $$3 gives 6+18 = 24 and "+" gives 23+0 =
                            // 23.
                            int fullHIBCCChunkLength = supportedID.getLength1() + supportedID.getLength2();

                            //adjust length of the data chunk
                            if (length > fullHIBCCChunkLength)
                                compliant = compliant.substring(0, fullHIBCCChunkLength);

                            // Raw token with the whole field value, added before the split so it
                            // remains even if the split below throws on short data.
                            tokenArrayList.add(new Token(supportedID.getIdentifier(), supportedID.getDelimiter(), supportedID.getDataType(), supportedID.getFormat(), compliant, compliant.getBytes(inputData.getDataEncodingFormat())));

                            /*
                             * Split the parsed chunk into logical fields.
                             * HIBCC data bar code uses the following three logical data fields:
                             * 1. Labeler Identification
                             * 2. Product or Catalog Number
                             * 3. Unit of Measure Identification
                             */
                            switch (ID) {
                                //DI: LI(4) PC/CN UM(1)
                                case "+":
                                    // Needs at least five characters. "A99912345" gives labeler
                                    // "A999", product "1234" and unit of measure "5"; the di token
                                    // rejoins the three parts.
                                    String labeler_identification_code = compliant.substring(0, 4);
                                    String product_or_catalog_number = compliant.substring(4, compliant.length() - 1);
                                    String unit_of_measure_id = compliant.substring(compliant.length() - 1);
                                    String di = labeler_identification_code + product_or_catalog_number + unit_of_measure_id;
                                    tokenLevel2ArrayList.add(new Token(DEVICE_IDENTIFIER, supportedID.getDelimiter(), "String", "", di, di.getBytes(inputData.getDataEncodingFormat())));
                                    tokenLevel2ArrayList.add(new Token(LABELER_IDENTIFICATION_CODE, supportedID.getDelimiter(), "String", "", labeler_identification_code, labeler_identification_code.getBytes(inputData.getDataEncodingFormat())));
                                    tokenLevel2ArrayList.add(new Token(PRODUCT_OR_CATALOG_NUMBER, supportedID.getDelimiter(), "String", "", product_or_catalog_number, product_or_catalog_number.getBytes(inputData.getDataEncodingFormat())));
                                    tokenLevel2ArrayList.add(new Token(UNIT_OF_MEASURE_ID, supportedID.getDelimiter(), "String", "", unit_of_measure_id, unit_of_measure_id.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: LOT NUMBER(18)
                                case "$$7":
                                    tokenLevel2ArrayList.add(new Token(LOT_NUMBER, supportedID.getDelimiter(), supportedID.getDataType(), supportedID.getFormat(), compliant, compliant.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: QTY(2), EXP. DATE (4), upper case and numeric
                                case "$$8":
                                    // Example "051225LOT1": quantity "05", expiration "1225"
                                    // (MMYY), lot "LOT1". Shorter than six characters throws and
                                    // ends this barcode.
                                    String quantity_2b08 = compliant.substring(0, 2);
                                    tokenLevel2ArrayList.add(new Token(QUANTITY, supportedID.getDelimiter(), "String", "", quantity_2b08, quantity_2b08.getBytes(inputData.getDataEncodingFormat())));
                                    String expiration_date_2b08 = compliant.substring(2, 6);
                                    tokenLevel2ArrayList.add(new Token(EXPIRATION_DATE_ORIGINAL, supportedID.getDelimiter(), "Date", supportedID.getFormat(), expiration_date_2b08, expiration_date_2b08.getBytes(inputData.getDataEncodingFormat())));
                                    String lot_number_2b08 = compliant.substring(6);
                                    tokenLevel2ArrayList.add(new Token(LOT_NUMBER, supportedID.getDelimiter(), "String", "", lot_number_2b08, lot_number_2b08.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: QTY(5), EXP. DATE(4), upper case and numeric
                                case "$$9":
                                    // Example "000101225LOT1": quantity "00010", expiration
                                    // "1225", lot "LOT1".
                                    String quantity_2b09b = compliant.substring(0, 5);
                                    tokenLevel2ArrayList.add(new Token(QUANTITY, supportedID.getDelimiter(), "String", "", quantity_2b09b, quantity_2b09b.getBytes(inputData.getDataEncodingFormat())));
                                    String expiration_date_2b09 = compliant.substring(5, 9);
                                    tokenLevel2ArrayList.add(new Token(EXPIRATION_DATE_ORIGINAL, supportedID.getDelimiter(), "Date", supportedID.getFormat(), expiration_date_2b09, expiration_date_2b09.getBytes(inputData.getDataEncodingFormat())));
                                    String lot_number_2b09 = compliant.substring(9);
                                    tokenLevel2ArrayList.add(new Token(LOT_NUMBER, supportedID.getDelimiter(), "String", "", lot_number_2b09, lot_number_2b09.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: EXP. DATE (format dependent length) followed by LOT NUMBER
                                case "$$2":
                                case "$$3":
                                case "$$4":
                                case "$$5":
                                case "$$6":
                                case "$$":
                                    // The date width comes from the table's length1 (6 for
                                    // $$2/$$3, 8 for $$4, 5 for $$5, 7 for $$6, 4 for $$). With
                                    // $$5, "25123LOT1" gives date "25123" and lot "LOT1".
                                    String expiration_date_2b00 = compliant.substring(0, supportedID.getLength1());
                                    tokenLevel2ArrayList.add(new Token(EXPIRATION_DATE_ORIGINAL, supportedID.getDelimiter(), "Date", supportedID.getFormat(), expiration_date_2b00, expiration_date_2b00.getBytes(inputData.getDataEncodingFormat())));
                                    String lot_number_2b00 = compliant.substring(supportedID.getLength1());
                                    tokenLevel2ArrayList.add(new Token(LOT_NUMBER, supportedID.getDelimiter(), supportedID.getDataType(), "", lot_number_2b00, lot_number_2b00.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: SERIAL NUMBER(18)
                                case "$$+7":
                                    tokenLevel2ArrayList.add(new Token(SERIAL_NUMBER, supportedID.getDelimiter(), supportedID.getDataType(), supportedID.getFormat(), compliant, compliant.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: EXP. DATE (format dependent length) followed by SERIAL NUMBER
                                case "$$+2":
                                case "$$+3":
                                case "$$+4":
                                case "$$+5":
                                case "$$+6":
                                case "$$+":
                                    // Same split as the lot cases above, but the part after the
                                    // date is a serial number; e.g. $$+3 "251231SN7" gives
                                    // "251231" and "SN7".
                                    String expiration_date_2bpl00 = compliant.substring(0, supportedID.getLength1());
                                    tokenLevel2ArrayList.add(new Token(EXPIRATION_DATE_ORIGINAL, supportedID.getDelimiter(), "Date", supportedID.getFormat(), expiration_date_2bpl00, expiration_date_2bpl00.getBytes(inputData.getDataEncodingFormat())));
                                    String serial_number_2bpl00 = compliant.substring(supportedID.getLength1());
                                    tokenLevel2ArrayList.add(new Token(SERIAL_NUMBER, supportedID.getDelimiter(), supportedID.getDataType(), "", serial_number_2bpl00, serial_number_2bpl00.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: SERIAL NUMBER(18), upper case and numeric
                                case "$+":
                                    // Single-field identifiers from here on keep the whole
                                    // truncated field as one level-2 token.
                                    tokenLevel2ArrayList.add(new Token(SERIAL_NUMBER, supportedID.getDelimiter(), supportedID.getDataType(), supportedID.getFormat(), compliant, compliant.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: LOT NUMBER(18), upper case and numeric
                                case "$":
                                    tokenLevel2ArrayList.add(new Token(LOT_NUMBER, supportedID.getDelimiter(), supportedID.getDataType(), supportedID.getFormat(), compliant, compliant.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: SERIAL NUMBER(18), upper case and numeric
                                case "/S":
                                    tokenLevel2ArrayList.add(new Token(SERIAL_NUMBER, supportedID.getDelimiter(), supportedID.getDataType(), supportedID.getFormat(), compliant, compliant.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: YYYYMMDD – includes Century and Year
                                case "/16D":
                                    tokenLevel2ArrayList.add(new Token(MANUFACTURING_DATE_ORIGINAL, supportedID.getDelimiter(), supportedID.getDataType(), supportedID.getFormat(), compliant, compliant.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: YYYYMMDD – includes Century and Year
                                case "/14D":
                                    tokenLevel2ArrayList.add(new Token(EXPIRATION_DATE_ORIGINAL, supportedID.getDelimiter(), supportedID.getDataType(), supportedID.getFormat(), compliant, compliant.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                                //PI: QUANTITY(18), upper case and numeric
                                case "/Q":
                                    tokenLevel2ArrayList.add(new Token(QUANTITY, supportedID.getDelimiter(), supportedID.getDataType(), supportedID.getFormat(), compliant, compliant.getBytes(inputData.getDataEncodingFormat())));
                                    break;
                            }

                            // Counts the identifier plus the field's full length. Example:
                            // "$$3251231LOT1/S12345" adds 3+10 = 13 for "$$3", then "/S" matches
                            // "/S12345" later in the same pass and adds 2+5, for 20 in total.
                            HIBCCChunkOffSet += ID.length() + length;
                            // If no delimiter was found, the remainder and the field are the same
                            // text, so only later entries that match that text would see anything.
                            // A field whose identifier comes earlier in the table than one already
                            // matched waits for the next pass.
                            nextHIBCCChunk = nonCompliant;
                        }
                    }

                    //parse out concatenating delimiter (/)
                    if (nextHIBCCChunk.startsWith("/") && !nextHIBCCChunk.startsWith("/S") && !nextHIBCCChunk.startsWith("/14D") && !nextHIBCCChunk.startsWith("/16D") && !nextHIBCCChunk.startsWith("/Q")) {
                        // A bare '/' joining two fields, as in "+A99912345/$$3...", is stepped
                        // over so the next pass starts at "$$3".
                        Log.d(TAG, "UDIParser >> HIBCC > Concatenating delimiter (/) was found and moving the cursor by 1 position.");
                        HIBCCChunkOffSet += 1;
                        //check if the remaining data after trimming concatenating delimiter (/) is representing a valid starter character and cascading count
                        if (Character.isDigit(nextHIBCCChunk.charAt(1))) {
                            // A digit right after '/' is read as a five-character Julian date and
                            // the rest as lot: "/25123LOT9" gives "25123" and "LOT9", and the
                            // offset grows by 1+5+4 = 10.
                            String expiration_date_jde = nextHIBCCChunk.substring(1, 6);
                            tokenLevel2ArrayList.add(new Token(EXPIRATION_DATE_ORIGINAL, "/", "Date", "YYJJJ", expiration_date_jde, expiration_date_jde.getBytes(inputData.getDataEncodingFormat())));
                            String lot_number_jde = nextHIBCCChunk.substring(6, nextHIBCCChunk.length());
                            tokenLevel2ArrayList.add(new Token(LOT_NUMBER, "/", "String", "", lot_number_jde, lot_number_jde.getBytes(inputData.getDataEncodingFormat())));
                            HIBCCChunkOffSet += expiration_date_jde.length() + lot_number_jde.length();
                        }
                    }

                    //if the start delimiter (+) is in a location different than 1 then ignore it and decode
                    if (nextHIBCCChunk.startsWith("+$") || (nextHIBCCChunk.startsWith("+") && Character.isDigit(nextHIBCCChunk.charAt(1)))) {
                        // A '+' that begins further secondary data is counted as one character, so
                        // the next pass starts at its '$' or digit.
                        nextHIBCCChunk = nextHIBCCChunk.replace("+", "");
                        Log.d(TAG, "UDIParser >> HIBCC > Secondary barcode delimiter (+) was found and moving the cursor by 1 position.");
                        //increase cursor offset
                        HIBCCChunkOffSet++;
                    }

                    //failsafe for decoding parser stuck in a loop
                    if (HIBCCChunkOffSetPrevious == HIBCCChunkOffSet) {
                        //find data chunk that breaks up the chunk
                        int idx = 0;
                        // Runs when neither the last table entry nor the two delimiter steps above
                        // moved the offset, including after an earlier entry matched. It adds the
                        // index of the first '+', '$' or '/' in what is left, or 0 if none is
                        // present.
                        if (nextHIBCCChunk.contains("+")) {
                            idx = nextHIBCCChunk.indexOf("+");
                            String invalidData = nextHIBCCChunk.substring(0, idx);
                            nextHIBCCChunk = nextHIBCCChunk.replace(invalidData, "");
                        } else if (nextHIBCCChunk.contains("$")) {
                            idx = nextHIBCCChunk.indexOf("$");
                            String invalidData = nextHIBCCChunk.substring(0, idx);
                            nextHIBCCChunk = nextHIBCCChunk.replace(invalidData, "");
                        } else if (nextHIBCCChunk.contains("/")) {
                            idx = nextHIBCCChunk.indexOf("/");
                            String invalidData = nextHIBCCChunk.substring(0, idx);
                            nextHIBCCChunk = nextHIBCCChunk.replace(invalidData, "");
                        }
                        // The next pass re-slices decodeData at the new cursor, so this index, not
                        // the edited chunk, is what moves parsing past unrecognised text.
                        HIBCCChunkOffSet += idx;
                    }

                    //no supported data identifiers were found
                    if (tokenArrayList.size() == 0) {
                        // tokenArrayList spans every barcode in this parseHIBCC call, so this only
                        // stops parsing when nothing at all has matched yet.
                        Log.e(TAG, "UDIParser >> HIBCC > No supported identifiers found.");
                        // Jumping to dataLength ends the while loop after this pass.
                        HIBCCChunkOffSet = dataLength;
                    }

                    //increase approach cursor offset
                    cursor += HIBCCChunkOffSet;
                    // With a zero offset the cursor would stay put and the same text would be
                    // parsed forever; jumping to the end guarantees the loop stops.
                    if (HIBCCChunkOffSet == 0)
                        cursor = dataLength;
                }

                Log.d(TAG, "UDIParser >> HIBCC > Data parsing - end");

            }
            else
                Log.e(TAG, "UDIParser >> HIBCC > Input String: " + decodeData + "is not a valid HIBCC decode data.");

        }
        catch (Exception e) {
            // Catches failures such as substring ranges on fields shorter than their fixed parts;
            // parseHIBCC then moves on to the next barcode.
            e.printStackTrace();
            Log.e(TAG, "UDIParser >> HIBCC > Data parsing - Exception occurred = " + e.getMessage());
        }

        return;
    }

    /**
     * Supported HIBCC IDs:
     * <p>
     * +
     * $$7
     * $$2
     * $$3
     * $$4
     * $$5
     * $$6
     * $$8
     * $$9
     * $$+7
     * $$+2
     * $$+3
     * $$+4
     * $$+5
     * $$+6
     * $$+
     * $$
     * $+
     * $
     * /S
     * /16D
     * /14D
     * /Q
     *
     * @return map of supported identifiers, in matching order
     */
    private Map<String, ID> initHIBCC() {

        // LinkedHashMap keeps insertion order, which is the matching order Tokenize depends on.
        Map<String, ID> myMap = new LinkedHashMap<>();

        // Columns are key, token name, data type, date format, length1 and length2. For date
        // identifiers length1 is the date width and length2 the following lot or serial limit. For
        // $$8/$$9 length1 is the quantity width and length2 the date width, and Tokenize adds 18
        // for the lot.
        myMap.put("+", new ID("+", "di", "String", "", 23, 0));
        myMap.put("$$7", new ID("$$7", "lot_number", "String", "", 18, 0));
        myMap.put("$$2", new ID("$$2", "expiration_date_lot_number", "String", "MMDDYY", 6, 18));
        myMap.put("$$3", new ID("$$3", "expiration_date_lot_number", "String", "YYMMDD", 6, 18));
        myMap.put("$$4", new ID("$$4", "expiration_date_lot_number", "String", "YYMMDDHH", 8, 18));
        myMap.put("$$5", new ID("$$5", "expiration_date_lot_number", "String", "YYJJJ", 5, 18));
        myMap.put("$$6", new ID("$$6", "expiration_date_lot_number", "String", "YYJJJHH", 7, 18));
        myMap.put("$$8", new ID("$$8", "quantity_expiration_date_lot_number", "String", "MMYY", 2, 4));
        myMap.put("$$9", new ID("$$9", "quantity_expiration_date_lot_number", "String", "MMYY", 5, 4));
        myMap.put("$$+7", new ID("$$+7", "serial_number", "String", "", 18, 0));
        myMap.put("$$+2", new ID("$$+2", "expiration_date_serial_number", "String", "MMDDYY", 6, 18));
        myMap.put("$$+3", new ID("$$+3", "expiration_date_serial_number", "String", "YYMMDD", 6, 18));
        myMap.put("$$+4", new ID("$$+4", "expiration_date_serial_number", "String", "YYMMDDHH", 8, 18));
        myMap.put("$$+5", new ID("$$+5", "expiration_date_serial_number", "String", "YYJJJ", 5, 18));
        myMap.put("$$+6", new ID("$$+6", "expiration_date_serial_number", "String", "YYJJJHH", 7, 18));
        myMap.put("$$+", new ID("$$+", "expiration_date_serial_number", "String", "MMYY", 4, 18));
        myMap.put("$$", new ID("$$", "expiration_date_lot_number", "String", "MMYY", 4, 18));
        myMap.put("$+", new ID("$+", "serial_number", "String", "", 18, 0));
        myMap.put("$", new ID("$", "lot_number", "String", "", 18, 0));
        myMap.put("/S", new ID("/S", "serial_number", "String", "", 18, 0));
        myMap.put("/16D", new ID("/16D", "manufacturing_date_original", "String", "YYYYMMDD", 8, 0));
        myMap.put("/14D", new ID("/14D", "expiration_date_original", "String", "YYYYMMDD", 8, 0));
        myMap.put("/Q", new ID("/Q", "quantity", "String", "", 18, 0));

        return myMap;
    }

    /**
     * Immutable description of one data identifier. The constructor takes the delimiter (the map
     * key) first and the token name second, while the fields list them the other way round.
     */
    private class ID {
        private String id;
        private String delimiter;
        private String data_type;
        private String format;
        private int length1;
        private int length2;

        ID(String delimiter, String id, String data_type, String format, int len1, int len2) {
            this.id = id;
            this.delimiter = delimiter;
            this.data_type = data_type;
            this.format = format;
            this.length1 = len1;
            this.length2 = len2;
        }

        public String getIdentifier() {
            return this.id;
        }

        public int getLength1() {
            return this.length1;
        }

        public int getLength2() {
            return this.length2;
        }

        public String getDataType() {
            return this.data_type;
        }

        public String getFormat() {
            return this.format;
        }

        public String getDelimiter() {
            return this.delimiter;
        }

    }

    /**
     * Returns whether the last character equals the modulo-43 check of all characters before it.
     * Example "+A19": '+'=41, 'A'=10, '1'=1, sum 52, 52 % 43 = 9, table entry '9', which matches,
     * so the result is true. The caller must pass at least one character.
     */
    private boolean isCheckCharacterPresent(String characters, boolean bLabelFlag) {

        String subStr = characters.substring(0, characters.length() - 1);
        int checkSumOriginal = 0;

        // With false the sum starts at 41, the table index of '+'. This class only passes true,
        // where a leading '+' is already part of subStr.
        if (!bLabelFlag) {
            //add the value of the (+) check character
            checkSumOriginal += 41;

            checkSumOriginal += getCheckSum(subStr);

        }
        else {
            //primary data
            checkSumOriginal += getCheckSum(subStr);
        }

        Log.d(TAG, "UDIParser >> HIBCC > CheckSum = " + checkSumOriginal);

        // The sum is never negative, so the remainder is always 0 to 42 and always selects one of
        // the 43 table entries.
        int remainder = checkSumOriginal % 43;

        Log.d(TAG, "UDIParser >> HIBCC > Remainder = " + remainder);

        char check = NULL;

        //loop through the lookup table of check characters and find the match 
        for (int l = 0; l < checkChars.length; l++)
            if (remainder == l) {
                check = checkChars[l];
                Log.d(TAG, "UDIParser >> HIBCC > Calculated Check digit = " + check);
                break;
            }

        char chk = characters.charAt(characters.length() - 1);
        if (check == chk) {
            Log.d(TAG, "UDIParser >> HIBCC > Found Check digit " + chk + " in " + characters);
            return true;
        } else {
            Log.d(TAG, "UDIParser >> HIBCC > No Check digit in " + characters);
            return false;
        }

    }

    /**
     * Adds the table index of each character, e.g. '0'→0, 'A'→10, '+'→41. A character missing from
     * the table, such as a lowercase letter, adds nothing.
     */
    private int getCheckSum(String subStr) {

        int sum = 0, val = 0;

        for (int j = 0, n1 = subStr.length(); j < n1; j++) {

            //grab current character
            char chr = subStr.charAt(j);

            //lookup next character in the check characters list
            for (int k = 0; k < checkChars.length; k++)
                //loop through the lookup table of check characters and find the match
                if (chr == checkChars[k]) {
                    val = k;
                    //increase sum
                    sum += val;
                    break;
                }
        }

        return sum;
    }

}
