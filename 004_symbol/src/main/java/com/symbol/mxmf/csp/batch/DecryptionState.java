package com.symbol.mxmf.csp.batch;

/**
 * This class is used for handling exception while multiple
 * error can come (it can catch the all the exception, divide
 * then to various phase
 */
public class DecryptionState extends Exception {

    /**
     * Declared in the order the steps run, so mPhase holds the last step reached before any
     * failure.
     */
    public enum Phase {
        INITIAL,
        DATA_EXTRACTED,
        RSA_PRIVATE_KEY_EXTRACTED,
        KEY_DECRYPTED,
        DATA_DECRYPTED,
    };

    public boolean mIsAnyErros = false;
    public Phase mPhase = Phase.INITIAL;
    public StringBuilder mErrorMessages = new StringBuilder();
}
