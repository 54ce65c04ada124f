/*
 * Stand-in for the device's magnetic stripe (card) reader library (com.symbol.msr.MSR), used by
 * 007_symbol. One reader: open() it, set a swipe callback and program it with applySetting()
 * (track selection, separator, sentinels). A start or a test swipes a card with swipe(); the raw
 * data ("%track1?;track2?;track3?") goes to the callback of the open reader, and
 * processSwipeOutput() turns it into the bundle the app routes, under the settings applied.
 */
package com.symbol.msr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class MSR {

    public interface SwipeCallback {
        void onSwipe(byte[] data, int datalen);
    }

    public interface NotificationCallback {
        void onConnectionChange(boolean bConnected);
    }

    public static final int enableScript = 1;
    public static final int USBHIDModeScript = 2;
    public static final int terminatorScript = 3;
    public static final int trackSelectionScript = 4;
    public static final int trackSeparatorScript = 5;
    public static final int startEndSentinelScript = 6;

    private static boolean connected = true;
    private static MSR openReader;
    private static NotificationCallback notifier;
    /** Track selection: '0' all tracks, '1'..'3' only that track. */
    private static int trackSelection = '0';
    /** Start/end sentinels: '0' left out, '1' sent. */
    private static int sentinels = '0';
    private static boolean enabled;

    private SwipeCallback callback;

    /** Opens the reader: 0 on success, a negative error when it is not connected or already open. */
    public int open() {
        synchronized (MSR.class) {
            if (!connected || openReader != null)
                return -1;
            openReader = this;
            return 0;
        }
    }

    public void close() {
        synchronized (MSR.class) {
            if (openReader == this)
                openReader = null;
        }
    }

    public void setSwypeCallback(SwipeCallback cb) {
        callback = cb;
    }

    /** Programs one setting of the reader head. */
    public void applySetting(int script, int value) {
        synchronized (MSR.class) {
            if (openReader != this)
                throw new IllegalStateException("MSR not open");
            if (script == trackSelectionScript)
                trackSelection = value;
            else if (script == startEndSentinelScript)
                sentinels = value;
            else if (script == enableScript)
                enabled = value == 0x31;
        }
    }

    public static boolean isMsrConnected() {
        return connected;
    }

    public static boolean isMsrEncrypted() {
        return false;
    }

    public static void MsrRegisterRecv(Context context) {
    }

    public static void MsrUnRegisterRecv() {
        notifier = null;
    }

    public static void setNotificationCallback(NotificationCallback cb) {
        notifier = cb;
    }

    /**
     * Splits the raw swipe into its tracks, keeps the selected ones (with or without sentinels) and
     * joins them with the separator character; the raw bytes go along under msr_data.
     */
    public static Bundle processSwipeOutput(byte[] data, int datalen, int separator) {
        String raw = new String(data, 0, datalen, StandardCharsets.UTF_8);
        ArrayList<String> tracks = new ArrayList<String>();
        int start = -1;
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (start < 0 && (c == '%' || c == ';'))
                start = i;
            else if (start >= 0 && c == '?') {
                tracks.add(raw.substring(start, i + 1));
                start = -1;
            }
        }
        if (tracks.isEmpty())
            return null;
        StringBuilder sb = new StringBuilder();
        for (int t = 0; t < tracks.size(); t++) {
            if (trackSelection != '0' && trackSelection != '1' + t)
                continue;
            String tr = tracks.get(t);
            if (sentinels == '0')
                tr = tr.substring(1, tr.length() - 1);
            if (sb.length() > 0)
                sb.append((char) separator);
            sb.append(tr);
        }
        Bundle b = new Bundle();
        b.putString("com.symbol.datawedge.data_string", sb.toString());
        b.putByteArray("com.symbol.datawedge.msr_data", java.util.Arrays.copyOf(data, datalen));
        return b;
    }

    /** Input of this stand-in: a card with these tracks (1 to 3) swiped through the enabled reader. */
    public static void swipe(String... trackData) {
        final MSR r;
        synchronized (MSR.class) {
            r = openReader;
            if (r == null || r.callback == null || !enabled)
                return;
        }
        StringBuilder sb = new StringBuilder();
        for (int t = 0; t < trackData.length; t++)
            sb.append(t == 0 ? '%' : ';').append(trackData[t]).append('?');
        final byte[] data = sb.toString().getBytes(StandardCharsets.UTF_8);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() { r.callback.onSwipe(data, data.length); }
        });
    }

    /** Input of this stand-in: the reader attached (true) or detached. */
    public static void setConnected(boolean c) {
        connected = c;
        if (!c)
            openReader = null;
        if (notifier != null)
            notifier.onConnectionChange(c);
    }
}
