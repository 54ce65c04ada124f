package com.symbol.smartdataparser;

import android.util.Log;

import java.util.ArrayList;

/**
 * Splits ICCBBA UDI text into tokens by matching known delimiters. Each field has a fixed length
 * after its delimiter.
 */
public class ICCBBAParser {

	static final String TAG = ICCBBAParser.class.getCanonicalName();
	
	private static final String DEVICE_IDENTIFIER = "di";
	private static final String SERIAL_NUMBER = "serial_number";
	private static final String EXPIRATION_DATE_ORIGINAL = "expiration_date_original";
	private static final String EXPIRATION_DATE_ORIGINAL_FORMAT = "expiration_date_original_format";
	private static final String EXPIRATION_DATE = "expiration_date";
	private static final String MANUFACTURING_DATE_ORIGINAL = "manufacturing_date_original";
	private static final String MANUFACTURING_DATE_ORIGINAL_FORMAT = "manufacturing_date_original_format";
	private static final String MANUFACTURING_DATE = "manufacturing_date";
	private static final String DONATION_ID = "donation_id";
	private static final String MPHO_LOT_NUMBER = "mpho_lot_number";
	private static final String LOT_NUMBER = "lot_number";
	private static final String ISSUING_AGENCY = "issuing_agency";

	private InputData inputData = null;
	
	public static class AI {
		String identifier = "";
		String delimiter = "";
		String dataType = "";
		String format = "";
		int length = -1;
	}
	
	/**
	 * Replaced on every parseData call, so one instance must not parse two inputs at once.
	 */
	ArrayList<Token> tokenArrayList = null;
	
	/**
	 * A null data list gives an empty list, never null. Each byte array is tokenized on its own,
	 * and all tokens go into the one returned list.
	 */
	public ArrayList<Token> parseData(InputData inputData) {
		this.inputData = inputData;
		tokenArrayList = new ArrayList<>();
		
		if (inputData.getData() != null) {
			Log.d(TAG, "UDIParser >> ICCBBA > UDI decode data available.");
			for (final byte[] bArray : inputData.getData()) {
				Tokenize(bArray);
			}
		} else {
			Log.e(TAG, "UDIParser >> ICCBBA > No UDI decode data.");
		}
		
		return tokenArrayList;
	}
	
	
	private void Tokenize(byte[] byteArray) {
		String inputString;
		
		inputString = new String(byteArray, inputData.getDataEncodingFormat());
		ArrayList<AI> aiCollection = new ArrayList<>();
		
		// Initialize ICCBBA AIs
		aiCollection = initICCBBA();
		
		Log.d(TAG, "UDIParser >> ICCBBA > Input String: " + inputString);
		Log.d(TAG, "UDIParser >> ICCBBA > Data parsing - begin");
		
		try {
			// replace removes every "=+" in the string, not only the leading one.
			if (inputString.startsWith("=+")) {
				inputString = inputString.replace("=+", "");
				// Everything before the first "=" or "&" is dropped, e.g. "=+ABC=,123456" becomes
				// "=,123456". An index of 0 means a delimiter already leads, so nothing is cut.
				int index1 = inputString.indexOf("=");
				int index2 = inputString.indexOf("&");
				
				// First identify and discard left portion of compound message
				if (index1 > 0) {
					if (index2 > 0) {
						if (index1 < index2) {
							inputString = inputString.substring(index1);
						} else {
							inputString = inputString.substring(index2);
						}
					} else {
						inputString = inputString.substring(index1);
					}
				} else if (index2 > 0) {
					inputString = inputString.substring(index2);							
				}
				
				Log.d(TAG, "UDIParser >> ICCBBA > Input String [discarded compound message]: " + inputString);
			}

			// Step through the string, identify AI based on delimiter and parse contents
			int position = 0;
			boolean doParsing = true;

			while (position < inputString.length() && doParsing) {
				boolean AICheck = false;
				// Delimiters are tried in table order and the first match wins, so "=" must stay
				// after the longer "=" delimiters it is a prefix of.
				for (AI ai: aiCollection) {
					// Do we have enough data to parse the current delimiter? If not, try the next AI
					if (position + ai.delimiter.length() <= inputString.length()) {

						// Does the current delimiter match a known AI?
						String tempDelim = inputString.substring(position, position + ai.delimiter.length());
						if (ai.delimiter.equals(tempDelim)) {
							// Do we have enough data in this string to be able to parse the AI contents?
							if ((position + ai.length + ai.delimiter.length()) <= inputString.length()) {
								// Extract AI contents into collection
								String data = inputString.substring(position + ai.delimiter.length(), 
										position + ai.length + ai.delimiter.length());
								
								// Store the parsed information
								Token token = new Token(ai.identifier, ai.delimiter, ai.dataType, ai.format, data, 
										data.getBytes(inputData.getDataEncodingFormat()));
								tokenArrayList.add(token);
								
								// Advance position past processed data
								position = position + ai.length + ai.delimiter.length();
								AICheck = true;
								break; // Break out of the for loop and continue parsing while loop
							} else {
								// Break out of both for and while loops, discard rest of the data
								doParsing = false;
								// Tokens already found in this string are kept.
								Log.e(TAG, "UDIPaser >> ICCBBA > Not enough data to parse delimiter :" + ai.delimiter);
								position = inputString.length();								
								break;
							}
						}
					}
				}
				
				// If UDI data contains characters that don't match any known delimiter
				if (!AICheck) {
					// Tokens found before the unknown characters are kept.
					doParsing = false; // End the loop since these characters can't be understood
					break; // Break out of while loop
				}
			}
			Log.d(TAG, "UDIParser >> ICCBBA > Data parsing - end");
			
		} catch (Exception e) {
			// An exception ends only this byte array. Tokens already added stay, and later arrays
			// are still parsed.
			e.printStackTrace();
			Log.e(TAG, "UDIParser >> ICCBBA > Data parsing - Exception occurred = " + e.getMessage());
		}
	}
	
	/**
	 * Builds the AI table from parallel arrays, which must have equal length. The loop runs over
	 * AIs, so a shorter array throws. Lengths count characters after the delimiter: "=,123456"
	 * yields serial_number "123456" and moves position by 8.
	 */
	public static ArrayList<AI> initICCBBA() {
		ArrayList<AI> aiCol = new ArrayList<>();
		
		// "di" appears twice: with "=/" and 16 characters, and with "=)" and 10 characters.
		String[] AIs = new String[] 			{DEVICE_IDENTIFIER, SERIAL_NUMBER, EXPIRATION_DATE_ORIGINAL, MANUFACTURING_DATE_ORIGINAL,DEVICE_IDENTIFIER, DONATION_ID, MPHO_LOT_NUMBER, LOT_NUMBER};
		String[] AIDelimiters = new String[] 	{"=/", 			"=,", 			"=>", 						"=}", 								"=)",	 				"=", 			"&,1", 		 	"&)"};
		String[] AIDataType = new String[]		{"String",		"String",			"Date",			"Date",			"String",		"String",		"String",	    "String"};
		String[] AIFormat = new String[]   		{"",			"",					"YYYJJJ",		"YYYJJJ",		"",				"",				"",				""};
		int[] 	 AILen = new int[] 				{16,			6,					6,				6,				10,				15,				18,				10};
		
		for (int i = 0; i < AIs.length; i++) {
			AI ai = new AI();
			ai.identifier = AIs[i];
			ai.delimiter = AIDelimiters[i];
			ai.dataType = AIDataType[i];
			ai.format = AIFormat[i];
			ai.length = AILen[i];
			aiCol.add(ai);
		}
		
		return aiCol;
	}

}
