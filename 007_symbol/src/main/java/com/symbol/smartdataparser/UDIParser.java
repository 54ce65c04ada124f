/*
 * Sends a parse request to a GS1, HIBCC or ICCBBA sub-parser, chosen from InputData's parser type.
 * Each sub-parser returns a token list. A non-empty list is stored in the inherited tokenizedData
 * and gives SUCCESS, and anything else gives FAILURE, which parseData turns into a
 * SmartDataParserException. A parser type that matches none of the three branches throws nothing
 * and returns the empty TokenizedData. A static map from numeric ids to ParserResults constants is
 * built once, when the class loads.
 */
package com.symbol.smartdataparser;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Generic library for UDI parsing supporting GS1, HIBC, ICCBBA code types
 * 
 */
@SuppressLint("UseSparseArrays")
public class UDIParser extends ParserBase {
	private static final String TAG = UDIParser.class.getSimpleName(); 
	/**
	 * Keyed by each constant's getValue at class load. Ids changed later through setValue are not
	 * reflected in the keys.
	 */
	private static Map<Integer, ParserResults> parserResultsLookUp;
	private InputData inputData = null;
	
	static {
	    try {
	    	ParserResults[] parserResults = ParserResults.values();
	    	int capacity = parserResults.length;
	    	// The enum's size (five constants) is used as the initial capacity.
	    	parserResultsLookUp = new HashMap<>(capacity);
	    	for (ParserResults nfnRes : parserResults) {
	    		parserResultsLookUp.put(nfnRes.getValue(), nfnRes);
	    	}
	    	
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

	/**
	 * A null parser type or a null inputData throws NullPointerException before any sub-parser
	 * runs.
	 */
	public TokenizedData parseData(InputData inputData) throws SmartDataParserException {
		this.inputData = inputData;
		String parserType = inputData.getParserType();
		
		Log.i(TAG, "UDIParser >> UDIParser > Parser Type = " + parserType);
		ParserResults parserResult; 
		// Matching ignores case and accepts either the enum name or the short form. For example,
		// "gs1", "GS1" and "udi_gs1" all select GS1, because UDIType does not override toString.
		if (parserType.equalsIgnoreCase(UDIType.UDI_GS1.toString()) || parserType.equalsIgnoreCase("GS1")) {
			parserResult = parseGS1();
			
			if (ParserResults.SUCCESS != parserResult) {
				Log.e(TAG, "UDIParser >> GS1 > Parser Result = " + parserResult.toString());
				// Here parserResult is always FAILURE, with id 3. The int constructor calls
				// setValue(3, ""), so the id stays 3 and the description returns to "Failure.".
				throw new SmartDataParserException(parserResult, parserResult.getValue());
			}
		} else if (parserType.equalsIgnoreCase(UDIType.UDI_HIBCC.toString()) || parserType.equalsIgnoreCase("HIBCC")) {
			parserResult = parseHIBCC();
			
			if (ParserResults.SUCCESS != parserResult) {
				Log.e(TAG, "UDIParser >> HIBCC > Parser Result = " + parserResult.toString());
				throw new SmartDataParserException(parserResult, parserResult.getValue());
			}		
		} else if (parserType.equalsIgnoreCase(UDIType.UDI_ICCBBA.toString()) || parserType.equalsIgnoreCase("ICCBBA")) {
			parserResult = parseICCBBA();
			
			if (ParserResults.SUCCESS != parserResult) {
				Log.e(TAG, "UDIParser >> ICCBBA > Parser Result = " + parserResult.toString());
				throw new SmartDataParserException(parserResult, parserResult.getValue());
			}
		}
		
		return this.tokenizedData;
	}
	
	private ParserResults parseGS1() {
		ParserResults parserResult = ParserResults.FAILURE;
		
		GS1Parser gs1Parser = new GS1Parser();
		ArrayList<Token> tokenArrayList = gs1Parser.parseGS1(inputData);
		
		// A null list and an empty list are both reported as FAILURE. These helpers return only
		// FAILURE or SUCCESS.
		if (tokenArrayList != null && tokenArrayList.size() > 0) {
			this.tokenizedData.setTokens(tokenArrayList);
			parserResult = ParserResults.SUCCESS;
		}
		
		return parserResult;
	}
	
	private ParserResults parseHIBCC() {
		ParserResults parserResult = ParserResults.FAILURE;
		
		HIBCCParser hibccParser = new HIBCCParser();
		ArrayList<Token> tokenArrayList = hibccParser.parseHIBCC(inputData);
		
		if (tokenArrayList != null && tokenArrayList.size() > 0) {
			this.tokenizedData.setTokens(tokenArrayList);
			parserResult = ParserResults.SUCCESS;
		}
		
		return parserResult;
	}
	
	private ParserResults parseICCBBA() {
		ParserResults parserResult = ParserResults.FAILURE;
		
		ICCBBAParser iccbbaParser = new ICCBBAParser();
		// ICCBBAParser returns an empty list when getData is null, so that case also ends up as
		// FAILURE.
		ArrayList<Token> tokenArrayList = iccbbaParser.parseData(inputData);
		
		if (tokenArrayList != null && tokenArrayList.size() > 0) {
			this.tokenizedData.setTokens(tokenArrayList);
			parserResult = ParserResults.SUCCESS;
		}
		
		return parserResult;
	}
	
	
	/**
	 * Maps a numeric code to its constant and falls back to UNDEFINED for unknown codes. For
	 * example, 7 gives UNDEFINED and 2 gives NO_VALID_AI_FOUND.
	 */
	private ParserResults getParserResult(int errCode) {
		ParserResults nfnRes = parserResultsLookUp.get(errCode);
		if (null == nfnRes) {
			nfnRes = ParserResults.UNDEFINED;
		}
		return nfnRes;
	}
	
}
