/*
 * Lists the parser's outcome codes, each with a numeric id and a description. getDescription
 * returns the fixed text from getErrorDescription until setValue stores a non-empty custom
 * description.
 */
package com.symbol.smartdataparser;

/**
 * Parser result and error codes.
 * 
 */
public enum ParserResults {
	SUCCESS(0), // 0x00
	NO_DECODE_DATA(1), // 0x01 
	NO_VALID_AI_FOUND(2), // 0x02 
	FAILURE(3), // 0x03
	UNDEFINED(255); // 0xff
	
	private int id;
	private String description;
	
	private static final String PARSER_RESULT_SUCCESS = "Success.";
	private static final String PARSER_RESULT_NO_DECODE_DATA = "No decode data supplied.";
	private static final String PARSER_RESULT_NO_VALID_AI_FOUND = "No valid AI found.";
	private static final String PARSER_RESULT_FAILURE = "Failure.";
	private static final String PARSER_RESULT_UNDEFINED = "Error code not defined.";
	
	ParserResults(int id) {
		this.id = id;
	};
	
	public int getValue() {
		return this.id;
	}
	
	public String getDescription() {
		// An empty description counts as unset, so setValue(id, "") brings back the default text.
		if (this.description == null || this.description.isEmpty())
			return getErrorDescription(this);
		return this.description;
	}

	/**
	 * Enum constants are shared singletons, so this changes the id and description that every
	 * later user of the same constant sees, not only the current caller.
	 */
	void setValue(int id, String desc) {
		this.id = id;
		this.description = desc;
	}
	
	/**
	 * UNDEFINED and any other constant without its own case get the "Error code not defined."
	 * text.
	 */
	static String getErrorDescription(ParserResults errCode) {
		String errDescription;
		switch (errCode) {
			case SUCCESS:
				errDescription = PARSER_RESULT_SUCCESS;
				break;
			case NO_DECODE_DATA:
				errDescription = PARSER_RESULT_NO_DECODE_DATA;
				break;
			case NO_VALID_AI_FOUND:
				errDescription = PARSER_RESULT_NO_VALID_AI_FOUND;
				break;
			case FAILURE:
				errDescription = PARSER_RESULT_FAILURE;
				break;
			default:
				errDescription = PARSER_RESULT_UNDEFINED;
				break;
		}
		return errDescription;
	}
}
