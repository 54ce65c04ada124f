// Stand-in for the device's battery diagnostic library (com.symbol.diagnostic), used by 008_symbol's diagnostic feature.
// It reads the battery from Android's sticky ACTION_BATTERY_CHANGED broadcast and the uptime from SystemClock, for a battery
// of DESIGN_MAH charged at CHARGE_MA. Mask bits: 1 health, 2 time to empty, 4 charge, 8 manufacture date, 16 time to full in
// the cradle, 32 time charging, 64 days since battery replaced, 128 minutes since reboot. Returns the bits it filled, 0 when none,
// -1 when the mask asks for bits it does not know.
package com.symbol.diagnostic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;

public class Diagnostic {
    static final int DESIGN_MAH = 4000, CHARGE_MA = 2000;
    /** When the battery was put in and when charging began (System.currentTimeMillis), as the battery's own memory keeps them. */
    public static long batteryInsertedAt = System.currentTimeMillis(), chargingSince;
    public static String batteryManufactured = "2024-06-15";

    public int getDiagnosticData(Context context, int mask, DiagnosticInParams in, DiagnosticOutParams out) {
        if ((mask & ~0xFF) != 0) return -1;
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int done = 0;
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int percent = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        int health = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        long now = System.currentTimeMillis();
        if ((mask & 1) != 0 && health > 0) {
            out.battHlthPer = health == BatteryManager.BATTERY_HEALTH_GOOD ? 100 : 50;
            done |= 1;
        }
        if ((mask & 2) != 0 && percent >= 0 && in.avgCurrent > 0) {
            out.battCapInMins = (int) ((long) percent * DESIGN_MAH / 100 * 60 / in.avgCurrent);
            done |= 2;
        }
        if ((mask & 4) != 0 && percent >= 0) {
            out.battCapInPercent = percent;
            done |= 4;
        }
        if ((mask & 8) != 0) {
            out.battManufacturingDate = batteryManufactured;
            done |= 8;
        }
        if ((mask & 16) != 0 && percent >= 0) {
            out.battReqTimeinCradleMins = (100 - percent) * DESIGN_MAH / 100 * 60 / CHARGE_MA;
            done |= 16;
        }
        if ((mask & 32) != 0 && chargingSince > 0) {
            out.timElapsedChargingMins = (int) ((now - chargingSince) / 60000);
            done |= 32;
        }
        if ((mask & 64) != 0) {
            out.timSincLstBattReplDays = (int) ((now - batteryInsertedAt) / 86400000L);
            done |= 64;
        }
        if ((mask & 128) != 0) {
            out.timSincLstRebootTime = (int) (SystemClock.elapsedRealtime() / 60000);
            done |= 128;
        }
        return done;
    }
}
