/*
 * Stand-in for the device scanner library's decode result (com.symbol.scanning.ScanResult): one
 * label read by the Scanner stand-in, its label type (e.g. "LABEL-TYPE-CODE128") and its data.
 */
package com.symbol.scanning;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ScanResult {
    private final String data;
    private final String labelType;

    public ScanResult(String data, String labelType) {
        this.data = data;
        this.labelType = labelType;
    }

    public String getLabelType() {
        return labelType;
    }

    /** The raw label data, one packet. */
    public ArrayList<byte[]> getDecodePackets() {
        ArrayList<byte[]> packets = new ArrayList<byte[]>();
        packets.add(data.getBytes(StandardCharsets.UTF_8));
        return packets;
    }

    @Override
    public String toString() {
        return data;
    }
}
