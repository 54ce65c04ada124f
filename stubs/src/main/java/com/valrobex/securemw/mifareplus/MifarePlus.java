// Stand-in for the device's secure NFC middleware, MIFARE Plus SL3 part (com.valrobex.securemw.mifareplus), used by 008_symbol's
// secure NFC feature. The SL3 session is keyed through the SAM; this machine has no SAM, so every call fails with code 128
// (SAM authentication error), as on a device without one.
package com.valrobex.securemw.mifareplus;

import android.content.Context;
import android.nfc.Tag;

/**
 * Every method throws a new MifarePlusException from noSam and never the IOException it declares.
 * The constructors ignore their Context and MifarePlus arguments, so no state is kept and no call
 * order matters.
 */
public class MifarePlus {
    public static class SamKey {
        public int mKeyNum, mKeyVer;
        public SamKey(MifarePlus plus) {}
    }

    public MifarePlus(Context context) {}

    private static MifarePlusException noSam() {
        return new MifarePlusException(128, "No SAM present in the device");
    }

    public void connect(Tag tag) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public void close() throws MifarePlusException, java.io.IOException { throw noSam(); }
    public byte[] firstAuthentication(short block, SamKey key, byte[] diverseParams, byte[] pcdCap2) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public void followingAuthentication(short block, SamKey key, byte[] diverseParams) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public void resetAuthentication() throws MifarePlusException, java.io.IOException { throw noSam(); }
    public boolean isValueBlock(boolean macOnResponse, short block) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public int readValue(boolean encrypted, boolean macOnCmd, boolean macOnResponse, short block) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public void writeValue(boolean encrypted, boolean macOnResponse, short block, int value) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public void increment(boolean macOnResponse, short block, int value) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public void decrement(boolean macOnResponse, short block, int value) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public void transfer(boolean macOnResponse, short block) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public byte[] read(boolean encrypted, boolean macOnCmd, boolean macOnResponse, short block, short count) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public void write(boolean encrypted, boolean macOnResponse, short block, byte[] data) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public void restore(boolean macOnResponse, short block) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public void incrementTransfer(boolean macOnResponse, short src, short dest, int value) throws MifarePlusException, java.io.IOException { throw noSam(); }
    public void decrementTransfer(boolean macOnResponse, short src, short dest, int value) throws MifarePlusException, java.io.IOException { throw noSam(); }
}
