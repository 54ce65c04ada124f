// Stand-in for the device's cradle library (com.symbol.cradle), used by 008_symbol's cradle feature: one cradle the device sits in.
// It keeps its state (open, locked, LEDs, fast charge, matrix location); results are 0 or the library's negative codes
// (-1 not configured/failure, -4 invalid argument, -6 already unlocked).
package com.symbol.cradle;

public class Cradle {
    private static boolean open;
    private static long unlockedUntil;
    private static boolean fastCharge;
    private static int column = -1, row = -1, wall = -1;
    /** The last LED pattern set (flash or unlock), for a start or a test to look at. */
    public static CradleLedInfo lastLeds;

    public static synchronized boolean CradleIsEnabled() { return open; }

    public static synchronized int CradleOpen() { open = true; return 0; }

    public static synchronized int CradleClose() { open = false; return 0; }

    /** Unlocks for timeOut seconds (1 to 20), flashing the LEDs as given. */
    public static synchronized int CradleUnlock(int timeOut, CradleUnlockLedInfo ledInfo) {
        if (!open) return -1;
        if (timeOut < 1 || timeOut > 20 || ledInfo.getLedOnTime() < 0 || ledInfo.getLedOffTime() < 0) return -4;
        if (System.currentTimeMillis() < unlockedUntil) return -6;
        unlockedUntil = System.currentTimeMillis() + timeOut * 1000L;
        CradleLedInfo leds = new CradleLedInfo();
        leds.setLedOnTimeInfo(ledInfo.getLedOnTime());
        leds.setLedOffTimeInfo(ledInfo.getLedOffTime());
        leds.setSmoothEffect(ledInfo.getSmoothEffect());
        lastLeds = leds;
        return 0;
    }

    public static synchronized int CradleSetLedState(CradleLedInfo ledInfo) {
        if (!open) return -1;
        if (ledInfo.getLedCountInfo() < 0 || ledInfo.getLedOnTimeInfo() < 0 || ledInfo.getLedOffTimeInfo() < 0) return -4;
        lastLeds = ledInfo;
        return 0;
    }

    public static synchronized int CradleGetCradleInfo(CradleDeviceInfo info) {
        if (!open) return -1;
        info.partNumber = "CRD-STAND-IN";
        info.serialNumber = "S0001";
        info.deviceID = 1;
        info.manufacturing = new CradleDeviceInfo.ManufacturingInfo(6, 15, 2024);
        return 0;
    }

    public static synchronized int CradleGetVersion(CradleVersionInfo info) {
        if (!open) return -1;
        info.major = 1;
        info.minor = 0;
        return 0;
    }

    public static synchronized boolean CradleGetFastChargeState() { return fastCharge; }

    public static synchronized int CradleSetFastChargeState(boolean state) {
        if (!open) return -1;
        fastCharge = state;
        return 0;
    }

    public static synchronized int CradleSetCradleConfig(CradleMatrixConfig config) {
        if (!open) return -1;
        if (config.getColumnIDInfo() < 0 || config.getRowIDInfo() < 0 || config.getWallIDInfo() < 0) return -4;
        column = config.getColumnIDInfo();
        row = config.getRowIDInfo();
        wall = config.getWallIDInfo();
        return 0;
    }

    /** -1 while no location was ever set. */
    public static synchronized int CradleGetCradleConfig(CradleMatrixConfig config) {
        if (column < 0) return -1;
        config.setColumnIDInfo(column);
        config.setRowIDInfo(row);
        config.setWallIDInfo(wall);
        return 0;
    }

    /** For starts and tests: a cradle as it comes out of the box. */
    public static synchronized void reset() {
        open = false; unlockedUntil = 0; fastCharge = false; column = row = wall = -1; lastLeds = null;
    }
}
