// Stand-in for the device's DEX serial port library (com.symbol.dex), used by 008_symbol's serial feature.
// One DEX port with a cable: while connected (the default) the far end is a loopback plug, so the bytes written come back to
// the port's receive callback; a start or a test can also send bytes from the far end with receive(). Results are 0 or the
// library's negative codes (-1 failure, -2 too much data, -3 no device, -5 not open, -6 already open, -7 port in use,
// -8 read-only signal, -9 signal out of range, -10 invalid value).
package com.symbol.dex;

import android.content.Context;

public class DEX {
    public interface SwipeCallback {
        void onSwipe(byte[] data, int dataLength);
    }

    static final int MAX_WRITE = 4096;
    private static boolean connected = true;
    private static boolean loopback = true;
    private static boolean registered;
    private static DEX openPort;
    private static final boolean[] signals = new boolean[4];

    private final PortInfo port;
    private SwipeCallback callback;
    private SerialCommConfig config = new SerialCommConfig();

    public DEX() {
        this(new PortInfo("DEX", "/dev/ttyDEX0"));
    }

    public DEX(PortInfo port) {
        this.port = port;
    }

    public static synchronized void DexRegisterRecv(Context context) { registered = true; }

    public static synchronized void DexUnRegisterRecv() { registered = false; }

    public static synchronized boolean isDexConnected() { return connected; }

    /** Input of this stand-in: plugs the cable in or pulls it out. */
    public static synchronized void setConnected(boolean c, boolean withLoopback) {
        connected = c;
        loopback = withLoopback;
    }

    /** Input of this stand-in: the far end sends bytes to the open port. */
    public static void receive(byte[] data) {
        DEX p;
        synchronized (DEX.class) { p = openPort; }
        if (p != null && p.callback != null) p.callback.onSwipe(data.clone(), data.length);
    }

    public int open() {
        synchronized (DEX.class) {
            if (!connected) return -3;
            if (openPort == this) return -6;
            if (openPort != null) return -7;
            openPort = this;
        }
        return 0;
    }

    public int close() {
        synchronized (DEX.class) {
            if (openPort != this) return -5;
            openPort = null;
        }
        return 0;
    }

    public void setSwypeCallback(SwipeCallback cb) { callback = cb; }

    /** Returns the number of bytes sent (at most the bytes given). */
    public int sendData(byte[] data, int length) {
        synchronized (DEX.class) {
            if (openPort != this) return -5;
            if (!connected) return -3;
        }
        if (length < 0) return -10;
        if (length > MAX_WRITE) return -2;
        int n = Math.min(length, data.length);
        if (loopback) {
            byte[] echo = java.util.Arrays.copyOf(data, n);
            if (callback != null) callback.onSwipe(echo, n);
        }
        return n;
    }

    /** The older form: the length goes in as 4 big-endian bytes and the count sent comes back in them; -1 means sent. */
    public int sendData(byte[] data, byte[] length) {
        int n = java.nio.ByteBuffer.wrap(length).getInt();
        int sent = sendData(data, Math.min(n, data.length));
        if (sent < 0) return sent;
        java.nio.ByteBuffer.wrap(length).putInt(sent);
        return -1;
    }

    public SerialCommResults getConfig() {
        SerialCommResults r = new SerialCommResults(openPort == this ? 0 : -5);
        r.config = config;
        return r;
    }

    public SerialCommResults setConfig(SerialCommConfig c) {
        if (openPort != this) return new SerialCommResults(-5);
        if (c.baudRates <= 0 || c.dataBits < 5 || c.dataBits > 8) return new SerialCommResults(-10);
        config = c;
        return new SerialCommResults(0);
    }

    /** Signals 0 to 3 (RTS, CTS, DTR, DSR); CTS and DSR are inputs. */
    public SerialCommResults getSignalState(int signal) {
        if (signal < 0 || signal >= signals.length) return new SerialCommResults(-9);
        SerialCommResults r = new SerialCommResults(0);
        r.signalState = signals[signal];
        return r;
    }

    public SerialCommResults setSignalState(int signal, boolean state) {
        if (signal < 0 || signal >= signals.length) return new SerialCommResults(-9);
        if (signal == 1 || signal == 3) return new SerialCommResults(-8);
        signals[signal] = state;
        return new SerialCommResults(0);
    }

    public PortInfo getPortInfo() { return port; }

    /** For starts and tests: cable in with the loopback plug, no port open. */
    public static synchronized void reset() {
        connected = true; loopback = true; openPort = null; java.util.Arrays.fill(signals, false);
    }
}
