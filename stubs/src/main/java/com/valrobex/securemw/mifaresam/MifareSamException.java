// Stand-in for the device's secure NFC middleware (com.valrobex.securemw.mifaresam): a failed SAM call with its status word 2.
package com.valrobex.securemw.mifaresam;

public class MifareSamException extends Exception {
    public int statusWord2;
    public String message;

    public MifareSamException(int statusWord2, String message) {
        super(message);
        this.statusWord2 = statusWord2;
        this.message = message;
    }
}
