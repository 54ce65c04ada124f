/*
 * Checked exception that carries a ProfileHandler extended status code with an optional message,
 * so callers can report a specific status and not only text.
 */
package com.symbol.emdk.emdkservice;

class ExtendedStatusException extends Exception
{
    private static final long serialVersionUID = 1L;
    public ProfileHandler.EXTENDED_STATUS_CODE extendedStatusCode;
    
    ExtendedStatusException(ProfileHandler.EXTENDED_STATUS_CODE extStatusCode, String message)
    {
        super(message);
        this.extendedStatusCode = extStatusCode;
    }

    ExtendedStatusException(ProfileHandler.EXTENDED_STATUS_CODE extStatusCode)
    {
        this.extendedStatusCode = extStatusCode;
    }
}
