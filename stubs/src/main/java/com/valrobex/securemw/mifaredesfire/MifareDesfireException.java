// Stand-in for the device's secure NFC middleware (com.valrobex.securemw.mifaredesfire): a failed DESFire call, its status as hex.
package com.valrobex.securemw.mifaredesfire;

public class MifareDesfireException extends Exception {
    public String statusCode;
    public String msg;

    public MifareDesfireException(String statusCode, String msg) {
        super(msg);
        this.statusCode = statusCode;
        this.msg = msg;
    }
}
