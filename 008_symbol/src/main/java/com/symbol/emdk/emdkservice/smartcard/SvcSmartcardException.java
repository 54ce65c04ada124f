package com.symbol.emdk.emdkservice.smartcard;

/**
 * 
 * <strong>SvcSmartcardException</strong> class is an extension of {@link java.lang.Exception}.<br>
 * 
 * This class might be thrown by one of the operation performed by the smart card manager.<br>
 */
public class SvcSmartcardException extends Exception
{
    private static final long serialVersionUID = 1L;
    SvcSmartcardResult result;
    int statusCode;

    SvcSmartcardException(SvcSmartcardResult result)
    {
        super(SvcSmartcardResult.getErrorDescription(result));
        this.result = result;
    }
    
    SvcSmartcardException(SvcSmartcardResult result, int statusCode, String statusMessage)
    {
        super(statusMessage);
        this.result = result;
        // The status code stays with this exception; the shared result constant is left as it is.
        this.statusCode = statusCode;
    }


    /**
     * The message comes from the result's description, and the status code stays with this
     * exception.
     */
    SvcSmartcardException(SvcSmartcardResult result, int actualResultStatusCode)
    {
        super(SvcSmartcardResult.getErrorDescription(result));
        this.result = result;
        this.statusCode = actualResultStatusCode;
    }

    /**
     * No result is set here, so getResult() returns null.
     */
    SvcSmartcardException(String message)
    {
        super(message);
    }

    /**
     * Return the reason behind the error for this exception.<br>
     * 
     * @return Result in smartcard operations
     */
    public SvcSmartcardResult getResult()
    {
        return result;
    }
}
