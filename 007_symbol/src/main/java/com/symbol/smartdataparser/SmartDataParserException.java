/*
 * Carries a ParserResults code together with its message. The constructors that take an int also
 * call setValue on that shared enum constant, which changes its id and description for every later
 * user.
 */
package com.symbol.smartdataparser;

/**
 * Exception class for generic UDI parser.
 * 
 */
public class SmartDataParserException extends Exception {
	private static final long serialVersionUID = 1L;
	
	ParserResults parserResult = null;
	
	SmartDataParserException(ParserResults errCode) {
		super(ParserResults.getErrorDescription(errCode));
		parserResult = errCode;
	}
	
	SmartDataParserException(ParserResults result,  int errCode, String errDesc) {
		super(errDesc);
		this.parserResult = result;
		this.parserResult.setValue(errCode,  errDesc);
	}
	
	SmartDataParserException(ParserResults result, int errCode) {
		super(ParserResults.getErrorDescription(result));
		this.parserResult = result;
		this.parserResult.setValue(errCode, "");
	}
	
	/**
	 * getResult returns null for exceptions built with this constructor, because no result code is
	 * set.
	 */
	SmartDataParserException(String errMsg) {
		super(errMsg);
	}
	  
	public ParserResults getResult() {
		return parserResult;
	} 

}
