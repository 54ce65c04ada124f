// Stand-in for the device's smart-card stack (com.android.scstackapi): a failed call with its error code.
package com.android.scstackapi;

public class SmartcardException extends Exception {
    public int errorCode;
    public String msg;

    public SmartcardException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
