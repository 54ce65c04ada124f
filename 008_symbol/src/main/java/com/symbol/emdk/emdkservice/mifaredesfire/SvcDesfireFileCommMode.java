package com.symbol.emdk.emdkservice.mifaredesfire;

/**
 * DESFire communication settings, in the order of the card's native numbers (0 plain, 1 MACed,
 * 2 enciphered); the card's 3 also means enciphered.
 */
public enum SvcDesfireFileCommMode {
    PLAIN,
    MACED,
    ENCIPHERED
}
