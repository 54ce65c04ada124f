package com.symbol.datawedge.plugins;

/**
 * Hexadecimal text of character data, for basic formatting's "send as hex": two digits per
 * character (four for characters above 0xFF), in lower or upper case.
 */
public final class Hex {
    private Hex() {
    }

    public static String encodeHex(char[] data, boolean toLowerCase) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (char c : data)
            sb.append(String.format(c > 0xFF ? "%04x" : "%02x", (int) c));
        return toLowerCase ? sb.toString() : sb.toString().toUpperCase();
    }
}
