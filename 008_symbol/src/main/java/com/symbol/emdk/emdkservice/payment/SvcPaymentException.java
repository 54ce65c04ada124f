/*
 * Exception carrying a SvcPaymentResults code, which most constructors also turn into the message;
 * getResult hands that code back to the catcher.
 */
package com.symbol.emdk.emdkservice.payment;

/**
 *	This class is thrown by the functions on this {@link SvcPaymentDevice} class when there an error has ocurred.
 *	The caller can catch this exception and call the <code>getResult()</code> method to check the error specific
 *	result and typically handle it appropriately. 
 */
public class SvcPaymentException extends Exception {

    private static final long serialVersionUID = 1L;

    	SvcPaymentResults result;
    	
    	SvcPaymentException(SvcPaymentResults result)
    	{
    		// The message comes from getErrorDescription for the given code.
    		super(SvcPaymentResults.getErrorDescription(result));
    		this.result = result;
    	}
    	
    	SvcPaymentException(SvcPaymentResults result,int errorcode, String message)
    	{
    		super(message);
    		this.result = result;
    		// setValue acts on the enum constant itself, a single shared instance, so every holder
    		// of that constant sees the stored code and message.
    		this.result.setValue(errorcode, message);
    	}
    	
    	SvcPaymentException(SvcPaymentResults scannerResult, int errorCode)
    	{
    		super(SvcPaymentResults.getErrorDescription(scannerResult));
    		this.result = scannerResult;
    		this.result.setValue(errorCode,"");
    	}
        /**
         * This form leaves result null, so getResult returns null.
         */
        SvcPaymentException(String message)
        {
            super(message);
        }
    	/**
    	 * This function retrieves the specific error code and error description if available. 
    	 * @return SvcPaymentResults containing error code or success (0). An error description is returned as well if available.
    	 */
    	public SvcPaymentResults getResult()
    	{
			return result;
    	}
}
