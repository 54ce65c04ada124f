package com.symbol.csp.batchdecoder;

/**
 * This is an enumeration of the two bar code data encoding formats supported.
 */
public enum EncodingType
{
	/**
	 * Format of the bar code data being decoded.
	 */
	Hex,
	Binary
}
