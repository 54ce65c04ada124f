/*
 * Wraps a MifareSam device object so that each call returns a fresh SvcMifareSamData with a
 * result, a data type and any payload, instead of throwing. connect must succeed first: it opens
 * logical channel 0, records the SAM's AV1 or AV2 mode and sets the connected flag.
 * getCardVersionInfo, authenticateSam and close check that flag before touching the device.
 * authenticateSam uses the recorded mode to pick the AV1 or AV2 helper, and one shared handler
 * turns every MifareSamException into a result code and message.
 */
package com.symbol.emdk.emdkservice.mifaresam;

import android.content.Context;
import android.util.Log;

import com.valrobex.securemw.mifaresam.MifareSam;
import com.valrobex.securemw.mifaresam.MifareSamException;

import java.util.Arrays;
import java.util.Objects;

public class SvcMifareSam {
    private final String TAG = SvcMifareSam.class.getSimpleName();
    /**
     * True only between a successful connect and a successful close, and it gates every device
     * call.
     */
    private boolean samConnected;
    private Context context = null;
    MifareSam mifareSam = null;
    /**
     * Mode from the last successful connect; authenticateSam relies on it, and connect sets it
     * before setting samConnected.
     */
    MifareSam.ModeType modeType;

    public SvcMifareSam(Context context) {
        this.context = context;
        if (mifareSam == null) {
            mifareSam = new MifareSam(context);
        }
    }

    public SvcMifareSamData connect() {
        SvcMifareSamData svcMifareSamData = new SvcMifareSamData();
        svcMifareSamData.dataType = SvcMifareSamData.DataType.CONNECT;
        // A second connect returns ALREADY_CONNECTED without calling the device and leaves the
        // recorded mode unchanged.
        if (samConnected) {
            svcMifareSamData.result = SvcMifareSamResult.ALREADY_CONNECTED;
            return svcMifareSamData;
        }
        if (mifareSam != null) {
            try {
                // The mode's ordinal becomes intData, the CONNECT payload, and is turned back into
                // a MifareSam.ModeType by index for later authentication.
                svcMifareSamData.intData = mifareSam.connect(MifareSam.LogicalChannelType.LOGICAL_CHANNEL_0).ordinal();
                modeType = MifareSam.ModeType.values()[svcMifareSamData.intData];
                svcMifareSamData.result = SvcMifareSamResult.SUCCESS;
                // Set last so a failed connect leaves the object disconnected; if mifareSam is
                // null the result keeps its default FAILURE.
                samConnected = true;
            } catch (MifareSamException e) {
                svcMifareSamData = mifareSamExceptionHandler(e, svcMifareSamData);
            }
        }
        return svcMifareSamData;
    }

    public SvcMifareSamData close() {
        SvcMifareSamData svcMifareSamData = new SvcMifareSamData();
        svcMifareSamData.dataType = SvcMifareSamData.DataType.ERROR_DATA;
        if (!samConnected) {
            svcMifareSamData.result = SvcMifareSamResult.NOT_CONNECTED;
            return svcMifareSamData;
        }
        if (mifareSam != null) {
            try {
                mifareSam.close();
                // Cleared only after the device close succeeds, so a failing close leaves the
                // object connected.
                samConnected = false;
                svcMifareSamData.result = SvcMifareSamResult.SUCCESS;
            } catch (MifareSamException e) {
                svcMifareSamData = mifareSamExceptionHandler(e, svcMifareSamData);
            }
        }
        return svcMifareSamData;
    }

    public SvcMifareSamData getCardVersionInfo() {
        SvcMifareSamData svcMifareSamData = new SvcMifareSamData();
        svcMifareSamData.dataType = SvcMifareSamData.DataType.CARD_VERSION;
        // The empty info object is attached even on failure, but SvcMifareSamData parcels it only
        // for a SUCCESS result.
        svcMifareSamData.svcCardVersionInfo = new SvcCardVersionInfo();
        if (!samConnected) {
            svcMifareSamData.result = SvcMifareSamResult.NOT_CONNECTED;
            return svcMifareSamData;
        }
        if (mifareSam != null) {
            try {
                MifareSam.VersionInfo versionInfo = mifareSam.getVersion();
                // A null version report leaves the default FAILURE result.
                if (versionInfo != null) {
                    setHardwareInfo(versionInfo, svcMifareSamData.svcCardVersionInfo);
                    setSoftwareInfo(versionInfo, svcMifareSamData.svcCardVersionInfo);
                    setManufatureInfo(versionInfo, svcMifareSamData.svcCardVersionInfo);
                    svcMifareSamData.svcCardVersionInfo.globalCryptoSettings = versionInfo.globalCryptoSettings;
                    // Maps the library mode to SvcSamMode by ordinal, so both enums must list
                    // their modes in the same order.
                    svcMifareSamData.svcCardVersionInfo.samMode = SvcSamMode.values()[versionInfo.samMode.ordinal()];
                    svcMifareSamData.result = SvcMifareSamResult.SUCCESS;
                }
            } catch (MifareSamException e) {
                svcMifareSamData = mifareSamExceptionHandler(e, svcMifareSamData);
            }
        }
        return svcMifareSamData;
    }

    public SvcMifareSamData authenticateSam(byte[] authData, SvcSamKey svcSamKey, SvcAdditionalAuthData svcAdditionalAuthData) {
        SvcMifareSamData svcMifareSamData = new SvcMifareSamData();
        svcMifareSamData.dataType = SvcMifareSamData.DataType.ERROR_DATA;
        if (!samConnected) {
            svcMifareSamData.result = SvcMifareSamResult.NOT_CONNECTED;
            return svcMifareSamData;
        }
        if (mifareSam != null) {
            // A null argument becomes the defaults: both AV1 flags false with no diversification,
            // and AV2 protection mode 0.
            if (svcAdditionalAuthData == null)
                svcAdditionalAuthData = new SvcAdditionalAuthData();

            // A mode other than AV1 or AV2 calls neither helper and returns FAILURE with
            // ERROR_DATA.
            if (modeType.equals(MifareSam.ModeType.SAM_MODE_AV1)) {
                svcMifareSamData = authenticateSamAv1(authData, svcSamKey, svcAdditionalAuthData.av1Mode.useLogicalChannelForCMacCalculation, svcAdditionalAuthData.av1Mode.useSecretKeyForCrypto, svcAdditionalAuthData.av1Mode.samDiverseParams);
            } else if (modeType.equals(MifareSam.ModeType.SAM_MODE_AV2)) {
                svcMifareSamData = authenticateSamAv2(authData, svcSamKey, svcAdditionalAuthData.av2Mode.protectionMode);
            }
        }
        return svcMifareSamData;
    }

    /**
     * Rejects a null key, builds the library key from the key number and version, and runs AV2
     * host authentication with the protection mode chosen by index; success returns SUCCESS with
     * no payload.
     */
    private SvcMifareSamData authenticateSamAv2(byte[] authData, SvcSamKey svcSamKey, int mode) {
        SvcMifareSamData svcMifareSamData = new SvcMifareSamData();
        svcMifareSamData.dataType = SvcMifareSamData.DataType.ERROR_DATA;
        MifareSam.SamKey samKey;
        // A null key returns INVALID_VALUE before any device call.
        if (svcSamKey == null) {
            Log.d(TAG, "Sam key is invalid ");
            svcMifareSamData.result = SvcMifareSamResult.INVALID_VALUE;
            return svcMifareSamData;
        }
        if (mifareSam != null) {
            samKey = new MifareSam.SamKey(Objects.requireNonNull(mifareSam));
            samKey.keyNum = svcSamKey.keyNum;
            samKey.keyVer = (short) svcSamKey.keyVer;
            try {
                // values()[mode] throws ArrayIndexOutOfBoundsException for an invalid index, and
                // that exception is not caught by the MifareSamException handler.
                mifareSam.av2AuthenticateHost(authData, MifareSam.SacProtectionModeType.values()[mode], samKey);
                svcMifareSamData.result = SvcMifareSamResult.SUCCESS;
            } catch (MifareSamException e) {
                svcMifareSamData = mifareSamExceptionHandler(e, svcMifareSamData);
            }

        }

        return svcMifareSamData;
    }

    /**
     * Same flow as the AV2 helper, but passes the two AV1 flags and any diversification parameters
     * to AV1 host authentication.
     */
    private SvcMifareSamData authenticateSamAv1(byte[] authData, SvcSamKey svcSamKey, boolean useLogicalChannelForCMacCalculation, boolean useSecretKeyForCrypto, SvcSamDiverseParams svcSamDiverseParams) {

        SvcMifareSamData svcMifareSamData = new SvcMifareSamData();
        svcMifareSamData.dataType = SvcMifareSamData.DataType.ERROR_DATA;
        MifareSam.SamKey samKey;
        if (svcSamKey == null) {
            Log.d(TAG, "Sam key is invalid ");
            svcMifareSamData.result = SvcMifareSamResult.INVALID_VALUE;
            return svcMifareSamData;
        }
        if (mifareSam != null) {
            samKey = new MifareSam.SamKey(Objects.requireNonNull(mifareSam));
            samKey.keyNum = svcSamKey.keyNum;
            samKey.keyVer = (short) svcSamKey.keyVer;

            MifareSam.SamDiverseParams samDiverseParams = null;
            if (svcSamDiverseParams != null) {
                samDiverseParams = new MifareSam.SamDiverseParams(Objects.requireNonNull(mifareSam));
                samDiverseParams.tdeaEncRounds = svcSamDiverseParams.tdeaEncRounds;
                samDiverseParams.diverseMode = svcSamDiverseParams.diverseMode;
                // The copy keeps the library object from sharing the caller's array; diverseInput
                // must be non-null whenever parameters are supplied.
                samDiverseParams.diverseInput = Arrays.copyOf(svcSamDiverseParams.diverseInput, svcSamDiverseParams.diverseInput.length);
            }
            try {
                mifareSam.av1AuthenticateHost(authData, useLogicalChannelForCMacCalculation, useSecretKeyForCrypto, samKey, samDiverseParams);
                svcMifareSamData.result = SvcMifareSamResult.SUCCESS;
            } catch (MifareSamException e) {
                svcMifareSamData = mifareSamExceptionHandler(e, svcMifareSamData);
            }

        }

        return svcMifareSamData;
    }

    /**
     * Maps the exception's second status word to a result through SvcMifareSamResult.getResult and
     * replaces the default message with the exception's; the caller's data type is kept.
     */
    private SvcMifareSamData mifareSamExceptionHandler(MifareSamException e, SvcMifareSamData svcMifareSamData) {
        e.printStackTrace();
        svcMifareSamData.result = SvcMifareSamResult.getResult(e.statusWord2);
        svcMifareSamData.errorMessage = e.message;
        return svcMifareSamData;
    }

    /**
     * Byte.toString is signed decimal, so hwMajorVersion 1 and hwMinorVersion 2 give version
     * "1.2", and a byte 0x80 prints as "-128".
     */
    private void setHardwareInfo(MifareSam.VersionInfo versionInfo, SvcCardVersionInfo svcCardVersionInfo) {
        svcCardVersionInfo.hardwareInfo = new SvcHardwareInfo();
        svcCardVersionInfo.hardwareInfo.vendorId = Byte.toString(versionInfo.hwVendorID);
        svcCardVersionInfo.hardwareInfo.type = Byte.toString(versionInfo.hwType) + "." + Byte.toString(versionInfo.hwSubType);
        svcCardVersionInfo.hardwareInfo.version = Byte.toString(versionInfo.hwMajorVersion) + "." + Byte.toString(versionInfo.hwMinorVersion);
        svcCardVersionInfo.hardwareInfo.storageSize = versionInfo.hwStorageSize;
        svcCardVersionInfo.hardwareInfo.protocol = Byte.toString(versionInfo.hwProtocol);
    }

    private void setSoftwareInfo(MifareSam.VersionInfo versionInfo, SvcCardVersionInfo svcCardVersionInfo) {
        svcCardVersionInfo.softwareInfo = new SvcSoftwareInfo();
        svcCardVersionInfo.softwareInfo.vendorId = Byte.toString(versionInfo.swVendorID);
        svcCardVersionInfo.softwareInfo.type = Byte.toString(versionInfo.swType) + "." + Byte.toString(versionInfo.swSubType);
        svcCardVersionInfo.softwareInfo.version = Byte.toString(versionInfo.swMajorVersion) + "." + Byte.toString(versionInfo.swMinorVersion);
        svcCardVersionInfo.softwareInfo.storageSize = versionInfo.swStorageSize;
        svcCardVersionInfo.softwareInfo.protocol = Byte.toString(versionInfo.swProtocol);
    }

    private void setManufatureInfo(MifareSam.VersionInfo versionInfo, SvcCardVersionInfo svcCardVersionInfo) {
        svcCardVersionInfo.manufacturerInfo = new SvcManufactureInfo();
        svcCardVersionInfo.manufacturerInfo.uid = bytesToHex(versionInfo.uid);
        svcCardVersionInfo.manufacturerInfo.batchNo = bytesToHex(versionInfo.batchNo);
        // Month/day/year as signed decimals, e.g. 12, 5 and 20 give "12/5/20".
        svcCardVersionInfo.manufacturerInfo.productionDate = Byte.valueOf(versionInfo.monthProd).toString() + "/" + Byte.valueOf(versionInfo.dayProd).toString() + "/" + Byte.valueOf(versionInfo.yearProd).toString();
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first, so {0x0A, 0xFF} gives "0AFF"
     * and an empty array gives an empty string.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking keeps a negative byte in 0..255, so both nibble indexes stay within the
            // 16-entry table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Closes an open SAM connection, which clears samConnected, before dropping the reference.
     */
    public void release() {
        close();
        // When the link was closed, a later connect returns FAILURE and the other calls return
        // NOT_CONNECTED; if close failed, samConnected stays true, so connect reports
        // ALREADY_CONNECTED and the others return their default FAILURE.
        mifareSam = null;
    }
}
