package com.symbol.smartdataparser;

/**
 * Base class for UDI Parser.
 * 
 */
public class ParserBase {
	/**
	 * Starts empty and is replaced only when a parse yields tokens.
	 */
	protected TokenizedData tokenizedData = new TokenizedData();
}
