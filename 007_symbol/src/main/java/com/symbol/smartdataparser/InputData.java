package com.symbol.smartdataparser;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Input data for generic UDI parser has to be in flat list format
 * 
 */
public class InputData {
	
	/**
	 * Starts as an empty list, so getData is non-null unless setData is given null.
	 */
	private ArrayList<byte[]> rawDataList = new ArrayList<>();
	private String parserType = "";
	/**
	 * Used both to decode the input bytes and to encode each token's raw bytes.
	 */
	private Charset encodingFormat = StandardCharsets.UTF_8; // Default = "UTF-8"
	
	/**
	 * 
	 * @param parserType - Type of parser
	 */
	public InputData(String parserType) {
		this.parserType = parserType;
	}
	
	/**
	 * 
	 * @param rawDataList - ArrayList of flat list format raw data obtained from device
	 */
	public void setData(ArrayList<byte[]> rawDataList){
		// Stored by reference, so later changes to the caller's list are seen when parsing.
		this.rawDataList = rawDataList;
	}
	
	/**
	 * 
	 * @param encodingFormat - Data encoding format. Ex. "UTF-8", "LATIN1" (aka "ISO-8859-1"), "UTF16-BE", etc.
	 */
	public void setDataEncodingFormat(Charset encodingFormat) {
		this.encodingFormat = encodingFormat;
	}

	public String getParserType(){
		return this.parserType;
	}
	
	public ArrayList<byte[]> getData(){
		return this.rawDataList;
	}
	
	public Charset getDataEncodingFormat() {
		return this.encodingFormat;
	}
}
