package com.symbol.emdk.emdkservice.scanandpair;

import java.util.UUID;

public class ScanAndPairHelper {

    /**
     * NO_PIN and EMPTY are literal marker strings, so a real value equal to either cannot be told
     * apart from the marker.
     */
    public static class Constants{
        // Pairing constants
        public static final String PAIRING_REQUEST = "android.bluetooth.device.action.PAIRING_REQUEST";
        public static final UUID BT_UUID = UUID.fromString("0001101-0000-1000-8000-00805F9B34FB");
        // Delimiter used in messages
        public static final String DELIMITER = "####";
        // No pin marker
        public static final String NO_PIN = "NO_PIN!@";
        // Marker for an empty string
        public static final String EMPTY = "EMPTY_STRING&%$";
    }
}
