// Stand-in for the device's cradle library (com.symbol.cradle), used by 008_symbol's cradle feature: one cradle the device sits in.
package com.symbol.cradle;

/** Part and serial number, id and manufacturing date of the cradle. */
public class CradleDeviceInfo {
    String partNumber, serialNumber;
    int deviceID;
    ManufacturingInfo manufacturing;

    public String getPartNumber() { return partNumber; }
    public String getSerialNumber() { return serialNumber; }
    public int getDeviceID() { return deviceID; }
    public ManufacturingInfo getManuFacturingInfo() { return manufacturing; }

    public static class ManufacturingInfo {
        private final int month, date, year;
        ManufacturingInfo(int month, int date, int year) { this.month = month; this.date = date; this.year = year; }
        public int getMonth() { return month; }
        public int getDate() { return date; }
        public int getYear() { return year; }
    }
}
