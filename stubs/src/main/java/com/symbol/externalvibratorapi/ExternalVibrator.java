// Stand-in for the device's external vibrator library (com.symbol.externalvibratorapi), used by 008_symbol's notification
// feature: one vibrator accessory that is connected (hasVibrator) and keeps whether it vibrates and until when.
package com.symbol.externalvibratorapi;

import android.content.Context;

public class ExternalVibrator {
    /** Input of this stand-in: whether the accessory is plugged in. */
    public static boolean connected = true;
    private static long vibratingUntil;

    public ExternalVibrator(Context context) {}

    public boolean hasVibrator() { return connected; }

    public void vibratorOn(long milliseconds) {
        if (connected) vibratingUntil = System.currentTimeMillis() + milliseconds;
    }

    public void vibratorOff() { vibratingUntil = 0; }

    public void disconnect() { vibratingUntil = 0; }

    /** For a start or a test: whether the accessory vibrates now. */
    public static boolean isVibrating() { return System.currentTimeMillis() < vibratingUntil; }
}
