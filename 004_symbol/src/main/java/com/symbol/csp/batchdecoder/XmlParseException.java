/*
 * Parse failure raised by XmlParse, carrying one of the ERR_ codes and an optional description.
 * Neither constructor passes text to Exception, so getMessage returns null and the code is read
 * from the package-visible fields.
 */
package com.symbol.csp.batchdecoder;

public class XmlParseException extends Exception
{
	private static final long serialVersionUID = 1293808072947490386L;

	public static final int ERR_NAME_NOT_FOUND = 1;
	public static final int ERR_NUM_NOT_FOUND = 2;
	public static final int ERR_UPTO_NOT_FOUND = 3;
	public static final int ERR_NUM_OUT_OF_RANGE = 4;
	
	int m_code;
	String m_desc;
	
	//----------------------------------------------------------------------
	public XmlParseException(int code)
	{
		m_code = code;
		m_desc = null;
	}
	
	//----------------------------------------------------------------------
	public XmlParseException(int code, String desc)
	{
		m_code = code;
		m_desc = desc;
	}
}
