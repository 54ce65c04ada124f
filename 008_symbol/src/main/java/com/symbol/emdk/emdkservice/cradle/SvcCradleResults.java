package com.symbol.emdk.emdkservice.cradle;

/**
 * This enum lists the result codes of the cradle operations. 
 * 
 */
public enum SvcCradleResults
{   
    /** enumeration which specifies the return value as success*/
    SUCCESS(0), 
    /** enumeration which specifies the return value as failure*/
    FAILURE(1),
    /** enumeration which specifies the cradle was already in enabled state*/
    ALREADY_ENABLED(2),
    /** enumeration which specifies the cradle was already in unlocked state*/
    ALREADY_UNLOCKED(3),
    /** enumeration which specifies the cradle was already in disabled state*/
    ALREADY_DISABLED(4),
    /** enumeration which specifies the cradle was already in use*/
    ALREADY_IN_USE(5),
    /** enumeration which specifies the feature is not supported on a particular platform*/
    FEATURE_NOT_SUPPORTED(6),
    /** specifies an invalid value */
    INVALID_VALUE(7),
    /** indicates the cradle is not enabled */
    NOT_ENABLED(8),
    /** indicates the cradle is not valid */
    INVALID_OBJECT(9),
    /** indicates the return code is undefined */
    UNDEFINED(255);
    
    /**
     * getValue returns this code. Native calls report success as 0, matching SUCCESS, and
     * SvcCradle uses FAILURE's value (1) as its nonzero placeholder.
     */
    private int id;
    private String discription;

    private SvcCradleResults(int code)
    {
        this.id = code;
    }

    /*
     * integer id associated with the particular enum
     */
    public int getValue() {
        return this.id;
    }
    
    /**
     * Supplies the exception message. UNDEFINED has no case and gets the default text, as would
     * any constant without a case. A null argument throws NullPointerException at the switch.
     */
    static String getErrorDescription(SvcCradleResults errCode) {
        String errDescription = "";
        switch (errCode) {
            case ALREADY_DISABLED:
                errDescription = "Already disabled.";
                break;
            case ALREADY_ENABLED:
                errDescription = "Already enabled.";
                break;
            case ALREADY_IN_USE:
                errDescription = "Already in use.";
                break;
            case INVALID_VALUE:
                errDescription = "The value is invalid.";
                break;
            case FEATURE_NOT_SUPPORTED:
                errDescription = "Feature not supported";
                break;
            case SUCCESS:
                errDescription = "Success";
                break;
            case FAILURE:
                errDescription = "Failure";
                break;
            case ALREADY_UNLOCKED:
                errDescription = "Cradle already in unlocked state";
                break;
            case NOT_ENABLED:
                errDescription = "Not Enabled";
                break;
            case INVALID_OBJECT:
                errDescription = "Object not valid";
                break;
            default:
                errDescription = "Error code not defined.";
        }
        return errDescription;
    }
}
