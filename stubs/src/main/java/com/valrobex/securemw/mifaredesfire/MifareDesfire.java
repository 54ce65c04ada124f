// Stand-in for the device's secure NFC middleware, MIFARE DESFire part (com.valrobex.securemw.mifaredesfire), used by 008_symbol's
// secure NFC feature. The middleware opens a session with the card through the SAM; this machine has no SAM, so every call
// fails with status 07 (SAM authentication error), as on a device without one.
package com.valrobex.securemw.mifaredesfire;

import android.content.Context;
import android.nfc.Tag;

/**
 * Every method of the class throws a new MifareDesfireException from noSam, so none returns data
 * and no call changes state: connect need not come first, and close fails like the rest. The
 * constructors of MifareDesfire, SamKey and SamDiverseParams ignore their arguments. The other
 * nested classes are bare public field holders that this class never fills in, and no method reads
 * the enum parameters.
 */
public class MifareDesfire {
    public enum FileIDType { FILE_ID_TYPE_NATIVE, FILE_ID_TYPE_ISO7816 }
    public enum AuthenticateType { AUTHENTICATE_NATIVE, AUTHENTICATE_ISO, AUTHENTICATE_AES }
    public enum CreditType { CREDIT, LIMITED_CREDIT }
    public enum FileCommSettingsType { PLAIN, MACED, ENCIPHERED }

    public static class SamKey {
        public int mKeyNum, mKeyVer;
        public SamKey(MifareDesfire desfire) {}
    }

    public static class SamDiverseParams {
        public int mDiverseMode, m2K3DESEncRounds;
        public byte[] mDiverseInput;
        public SamDiverseParams(MifareDesfire desfire) {}
    }

    public static class CardVersionInfo {
        public byte hwVendorID, hwType, hwSubType, hwMajorVersion, hwMinorVersion, hwProtocol;
        public byte swVendorID, swType, swSubType, swMajorVersion, swMinorVersion, swProtocol;
        public int hwStorageSize, swStorageSize;
        public byte[] uid, batchNo;
        public byte weekProd, yearProd;
    }

    public static class AppKeySettings {
        public byte numOfKey, cryptoMethod;
        public boolean isoCompliantFileIDs;
    }

    public static class MasterKeySettingsType {
        public boolean masterKeyChangeable, freeDirList, freeCreateDelete, configChangeable;
        public byte changeKeyAccessRights;
    }

    public static class KeySettings {
        public MasterKeySettingsType masterkeySettings;
        public AppKeySettings appkeySettings;
    }

    public static class FileAccessRights {
        public byte read, write, readWrite, changeAccessRights;
    }

    public static class ValueFileSettings {
        public int lowerLimit, upperLimit, value;
        public boolean limitedCreditEnabled, freeGetValue;
    }

    public static class RecordFileSettings {
        public int recordSize, maxNumOfRecords, curNumOfRecords;
    }

    public static class FileTypeSpecificSettings {
        public int dataFileSettings;
        public ValueFileSettings valueFileSettings;
        public RecordFileSettings recordfilesettings;
    }

    public static class FileSettings {
        public int fileType, commSettings;
        public FileAccessRights accessRights;
        public FileTypeSpecificSettings typeSpecificSettings;
    }

    public static class DFNames {
        public int appID;
        public short isoFileID;
        public byte[] isoDFName;
    }

    public MifareDesfire(Context context) {}

    private static MifareDesfireException noSam() {
        return new MifareDesfireException("07", "No SAM present in the device");
    }

    public void connect(Tag tag) throws MifareDesfireException { throw noSam(); }
    public void close() throws MifareDesfireException { throw noSam(); }
    /**
     * Declares SmartcardException, but only the noSam exception is thrown.
     */
    public void authenticate(AuthenticateType type, int cardKeyNumber, SamKey key, SamDiverseParams params)
            throws MifareDesfireException, com.android.scstackapi.SmartcardException { throw noSam(); }
    public byte[] getApplicationIDs() throws MifareDesfireException { throw noSam(); }
    public void selectApplication(int applicationId) throws MifareDesfireException { throw noSam(); }
    public CardVersionInfo getCardVersion() throws MifareDesfireException { throw noSam(); }
    public int getValue(byte fileNumber) throws MifareDesfireException { throw noSam(); }
    public void credit(CreditType type, byte fileNumber, FileCommSettingsType comm, int value) throws MifareDesfireException { throw noSam(); }
    public void debit(byte fileNumber, FileCommSettingsType comm, int value) throws MifareDesfireException { throw noSam(); }
    public void commitTransaction() throws MifareDesfireException { throw noSam(); }
    public void abortTransaction() throws MifareDesfireException { throw noSam(); }
    public byte[] getFileIDs(FileIDType type) throws MifareDesfireException { throw noSam(); }
    public byte[] readDataFile(byte fileNumber, FileCommSettingsType comm, int offset, int length) throws MifareDesfireException { throw noSam(); }
    public byte[] readRecord(byte fileNumber, FileCommSettingsType comm, int offset, int count) throws MifareDesfireException { throw noSam(); }
    public void writeDataFile(byte fileNumber, FileCommSettingsType comm, int offset, byte[] data) throws MifareDesfireException { throw noSam(); }
    public void writeRecord(byte fileNumber, FileCommSettingsType comm, int offset, int length, byte[] data) throws MifareDesfireException { throw noSam(); }
    public void clearRecord(byte fileNumber) throws MifareDesfireException { throw noSam(); }
    public FileSettings getFileSettings(byte fileNumber) throws MifareDesfireException { throw noSam(); }
    public KeySettings getKeySettings() throws MifareDesfireException { throw noSam(); }
    public DFNames[] getDFNames() throws MifareDesfireException { throw noSam(); }
    public int getFreeMemory() throws MifareDesfireException { throw noSam(); }
    public int getKeyVersion(byte keyNumber) throws MifareDesfireException { throw noSam(); }
}
