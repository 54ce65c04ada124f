/*
 * Exception that carries a numeric code, expected to be one of the three CODE_ constants, and an
 * optional characteristic name; the two-argument constructor leaves the characteristic null, so
 * getCharacteristic returns null.
 */
package com.symbol.csp.batchdecoder;

public class XmlDocLoadException extends Exception
{
	private static final long serialVersionUID = 7916898391159377274L;

	public static final int CODE_FATAL_ERROR = 1;
	public static final int CODE_FORMAT_ERROR = 2;
	public static final int CODE_VERSION_ERROR = 3;
	
	private int m_code;
	private String m_char;
	
	public XmlDocLoadException(int code, String message)
	{
	    super(message);
	    m_code = code;
	}
	
	public XmlDocLoadException(int code, String message, String characteristic)
	{
		super(message);
		m_code = code;
		m_char = characteristic;
	}
	
	public int getCode()
	{
		return m_code;
	}
	
	public String getCharacteristic()
	{
		return m_char;
	}
}
