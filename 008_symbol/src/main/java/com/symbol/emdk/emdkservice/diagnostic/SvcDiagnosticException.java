package com.symbol.emdk.emdkservice.diagnostic;

/**
 * <p>
 * SvcDiagnosticException is the exception thrown when dealing with
 * diagnostic.<br/>
 * The cause is given by its SvcDiagnosticResults value.
 * <p>
 * 
 * @see SvcDiagnosticResults
 */
public class SvcDiagnosticException extends Exception {

	/**
	 * The predefined serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Diagnostic Results Object
	 */
	SvcDiagnosticResults diagnosticResult;

	/**
	 * The message is always the fixed text from getErrorDescription, so exceptions with the same
	 * result carry the same message. getResult() gives the code itself.
	 */
	public SvcDiagnosticException(SvcDiagnosticResults diagnosticResult) {
		super(SvcDiagnosticResults.getErrorDescription(diagnosticResult));
		this.diagnosticResult = diagnosticResult;
	}

	/**
	 * Gets the SvcDiagnosticResults that threw the exception.
	 * 
	 * @return The SvcDiagnosticResults field of the exception thrown.
	 */
	public SvcDiagnosticResults getResult() {
		return diagnosticResult;
	}

}
