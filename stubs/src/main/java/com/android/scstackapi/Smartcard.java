// Stand-in for the device's smart-card stack (com.android.scstackapi), used by 008_symbol's APDU pass-through. It talks to the
// card in the device's SAM slot; this machine has no card there (no /sys/sam), so presence reads false and connect fails
// with 192 (SAM not available), as on a device without one. Calls before a connect fail with 170 (not enabled).
package com.android.scstackapi;

import android.content.Context;

public class Smartcard {
    public enum SmartCardProtocolType { PROTOCOL_T0, PROTOCOL_T1 }

    static final int SAM_NOT_AVAILABLE = 192, NOT_ENABLED = 170;
    private boolean connected;

    public Smartcard(Context context) {}

    public boolean checkSmartCardPresence() throws SmartcardException { return false; }

    public void connect(SmartCardProtocolType protocol) throws SmartcardException {
        throw new SmartcardException(SAM_NOT_AVAILABLE, "No smart card present in the SAM slot");
    }

    public void close() throws SmartcardException {
        if (!connected) throw new SmartcardException(NOT_ENABLED, "Not connected");
        connected = false;
    }

    public byte[] transceive(byte[] apdu, short expectedLength, boolean userFormattedFrame) throws SmartcardException {
        throw new SmartcardException(NOT_ENABLED, "Not connected");
    }

    public byte[] getSmartCardVersion() throws SmartcardException {
        throw new SmartcardException(NOT_ENABLED, "Not connected");
    }

    public String getSCStackVersion() throws SmartcardException {
        return "1.0";
    }
}
