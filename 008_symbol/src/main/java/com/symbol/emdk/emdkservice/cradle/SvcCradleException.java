package com.symbol.emdk.emdkservice.cradle;

/**
 * SvcCradleException class identifies an exception thrown by EMDK Service Cradle module
 * 
 */
public class SvcCradleException extends Exception{

    private static final long serialVersionUID = 1L;
    /**
     * Kept so callers can branch on the result code. The message text comes from
     * SvcCradleResults.getErrorDescription.
     */
    SvcCradleResults cradleResult;
    
    public SvcCradleException(SvcCradleResults result){
         super(SvcCradleResults.getErrorDescription(result));
         this.cradleResult = result;
     }
     
     /**
      * Getter method for retrieving the code associated with the exception.
      * 
      * @return A result code associated with the SvcCradleException object.
      */
    public SvcCradleResults getResult(){
         return this.cradleResult;
     }

}
