/*
 * Carries one of three numeric parse error codes, plus an optional description, for failed
 * parameter lookups or range checks.
 */
package com.symbol.csp.batchdecoder;

public class DsdParseException extends Exception {
	private static final long serialVersionUID = 1942190712654204205L;

	public static final int ERR_PARM_NOT_FOUND = 1;
	public static final int ERR_FIELD_NOT_FOUND = 2;
	public static final int ERR_NUM_OUT_OF_RANGE = 3;

	int m_code = 0; // Error code
	String m_desc = null; // Error Description (optional)

	public DsdParseException(int code) {
		m_code = code;
		m_desc = null;
	}

	public DsdParseException(int code, String desc) {
		m_code = code;
		m_desc = desc;
	}

}
