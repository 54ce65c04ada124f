// Stand-in for the device's secure NFC middleware, MIFARE SAM part (com.valrobex.securemw.mifaresam), used by 008_symbol's
// secure NFC feature. This machine has no SAM in its slot (no /sys/sam), so, as the middleware does on such a device,
// every call fails with status word 2 = 8, "no SAM present".
package com.valrobex.securemw.mifaresam;

import android.content.Context;

public class MifareSam {
    public enum LogicalChannelType { LOGICAL_CHANNEL_0, LOGICAL_CHANNEL_1, LOGICAL_CHANNEL_2, LOGICAL_CHANNEL_3 }
    public enum ModeType { SAM_MODE_AV1, SAM_MODE_AV2, SAM_MODE_UNDEFINED }
    public enum SacProtectionModeType { PLAIN, MAC, FULL }

    public static class SamKey {
        public int keyNum;
        public short keyVer;
        public SamKey(MifareSam sam) {}
    }

    public static class SamDiverseParams {
        public boolean tdeaEncRounds, diverseMode;
        public byte[] diverseInput;
        public SamDiverseParams(MifareSam sam) {}
    }

    public static class VersionInfo {
        public byte hwVendorID, hwType, hwSubType, hwMajorVersion, hwMinorVersion, hwProtocol;
        public byte swVendorID, swType, swSubType, swMajorVersion, swMinorVersion, swProtocol;
        public int hwStorageSize, swStorageSize;
        public byte[] uid, batchNo;
        public byte dayProd, monthProd, yearProd;
        public byte globalCryptoSettings;
        public ModeType samMode;
    }

    static final int NO_SAM = 8;

    public MifareSam(Context context) {}

    public ModeType connect(LogicalChannelType channel) throws MifareSamException {
        throw new MifareSamException(NO_SAM, "No SAM present in the device");
    }

    public void close() throws MifareSamException {
        throw new MifareSamException(NO_SAM, "No SAM present in the device");
    }

    public VersionInfo getVersion() throws MifareSamException {
        throw new MifareSamException(NO_SAM, "No SAM present in the device");
    }

    public void av1AuthenticateHost(byte[] authData, boolean useLogicalChannel, boolean useSecretKey, SamKey key, SamDiverseParams params)
            throws MifareSamException {
        throw new MifareSamException(NO_SAM, "No SAM present in the device");
    }

    public void av2AuthenticateHost(byte[] authData, SacProtectionModeType mode, SamKey key) throws MifareSamException {
        throw new MifareSamException(NO_SAM, "No SAM present in the device");
    }
}
