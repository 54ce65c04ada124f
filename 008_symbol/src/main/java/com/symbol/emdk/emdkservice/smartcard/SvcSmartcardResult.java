package com.symbol.emdk.emdkservice.smartcard;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines return values for Smartcard requests.
 */

public enum SvcSmartcardResult{
    SUCCESS(0x00),
    FAILURE(0x01),
    INVALID_OBJECT(0x03),
    INVALID_VALUE(0x06),
    NFC_DISABLED(0x07),
    UNSUPPORTED_PROTOCOL(0x0F),
    SAM_NOT_PRESENT(0xC0),
    SMARTCARD_ALREADY_CONNECTED(0x0E),
    SMARTCARD_CONNECTION_NOT_ESTABLISHED(0xAA),
    TDA8029_DEVICE_NOT_FOUND(0x02),
    TDA8029_SERIAL_LRC_ERR(0xF0),
    TDA8029_SERIAL_TIMOUT(0xFF),
    TDA8029_CMD_FRAME_LOST(0xF1),
    UNDEFINED(-1);

    private int id;
    private String discription = "";

    /**
     * Filled once at class load. Ids must stay unique, or a later constant replaces an earlier one
     * under the same key.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, SvcSmartcardResult> map = new HashMap<>();
    static {
        for (SvcSmartcardResult smartcardResult : SvcSmartcardResult.values()) {
            map.put(smartcardResult.id, smartcardResult);
        }
    }

    private SvcSmartcardResult(int id) {
        this.id = id;
    }

    /**
     * Returns null, not UNDEFINED, for an id that no constant uses. Only -1 gives UNDEFINED.
     */
    public static SvcSmartcardResult getSmartcardResult(int id) {
        return map.get(id);
    }
}
