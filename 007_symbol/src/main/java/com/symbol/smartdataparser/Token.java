/*
 * Holds one parsed data element: its identifier, the delimiter that introduced it, a data-type and
 * format hint, and its text in both String and byte form. Parsers such as ICCBBAParser create
 * tokens through the package-private constructor.
 */
package com.symbol.smartdataparser;

import java.io.Serializable;

/**
 * Decoded, tokenized data. 
 * 
 */
public class Token implements Serializable {
	private String id = "";
	private String delimiter = "";
	private String dataType = "";
	private String format = "";
	private String stringData = "";
	/**
	 * The one-byte default never survives, because the only constructor always assigns rData.
	 */
	private byte[] rawData = new byte[]{0};
	
	Token(String id, String dlmt, String dataType, String format, String sData, byte[] rData) {
		this.id = id;
		this.delimiter = dlmt;
		this.dataType = dataType;
		this.format = format;
		this.stringData = sData;
		this.rawData = rData;
	}
	
	public String getID() {
		return this.id;
	}
	
	public String getDelimiter() {
		return this.delimiter;
	}
	
	public String getStringData() {
		return this.stringData;
	}
	
	/**
	 * Returns the stored array itself, so any changes the caller makes to it show up in this
	 * token.
	 */
	public byte[] getRawData() {
		return this.rawData;
	}	
	
	public String getDataType() {
		return this.dataType;
	}
	
	public String getFormat() {
		return this.format;
	}
}
