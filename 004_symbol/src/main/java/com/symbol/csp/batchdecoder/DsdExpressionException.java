package com.symbol.csp.batchdecoder;

/**
 * Class which represents base class for the Dsd Exception during Expression evaluation
 */
public class DsdExpressionException extends Exception 
{
	/**
	 * Factor for integer not found exception
	 */
	public static final int ERR_FACTOR_NOT_FOUND = 1;
	/**
	 * Close parentheses for integer not found exception
	 */
	public static final int ERR_CLOSE_PAREN_NOT_FOUND = 2;
	/**
	 * In factor for integer not found exception
	 */
	public static final int ERR_INFACTOR_NOT_FOUND = 3;
	/**
	 * Close bracket for integer not found exception
	 */
	public static final int ERR_CLOSE_BRACKET_NOT_FOUND = 4;
	/**
	 * Close quote for integer not found exception
	 */
	public static final int ERR_CLOSE_QUOTE_NOT_FOUND = 5;
	/**
	 * Unsupported operation exception
	 */
	public static final int ERR_UNSUPPORTED_OPERATOR = 6;
	/**
	 * Term not found
	 */
	public static final int ERR_TERM_NOT_FOUND = 7;
	
	/**
	 * Kept fixed so that serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = -5341835777292422293L;
	
	/**
	 * Variable which holds code of the exception
	 */
	int m_code = 0;
	/**
	 * Variable which holds text description of the exception
	 */
	String m_desc = null;
	/**
	 * Constructor which create exception by a given code
	 * 
	 * @param      code
	 *             Integer which holds code of the exception
	 */
	public DsdExpressionException(int code) {
		// m_desc stays null for exceptions built from a code alone, so readers of it must handle
		// null.
		m_code = code;
		m_desc = null;
	}
	/**
	 * Constructor which create exception by a given code and text description
	 * 
	 * @param      code
	 *             Integer which holds code of the exception
	 * @param      desc
	 *             String which holds text description of the exception
	 */
	public DsdExpressionException(int code, String desc) {
		// Codes are meant to be the ERR_ constants above. Neither constructor checks that the
		// value lies in 1 to 7.
		m_code = code;
		m_desc = desc;
	}
}
