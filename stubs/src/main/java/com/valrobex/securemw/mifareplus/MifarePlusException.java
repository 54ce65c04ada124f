// Stand-in for the device's secure NFC middleware (com.valrobex.securemw.mifareplus): a failed MIFARE Plus call with its code.
package com.valrobex.securemw.mifareplus;

public class MifarePlusException extends Exception {
    private final int errorCode;

    public MifarePlusException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
}
