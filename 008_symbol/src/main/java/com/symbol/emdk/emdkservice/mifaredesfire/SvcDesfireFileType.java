package com.symbol.emdk.emdkservice.mifaredesfire;

/**
 * DESFire file types, in the order of the card's native type numbers (0 to 4).
 */
public enum SvcDesfireFileType {
    STANDARD_DATA_FILE,
    BACKUP_DATA_FILE,
    VALUE_FILE,
    LINEAR_RECORD_FILE,
    CYCLIC_RECORD_FILE
}
