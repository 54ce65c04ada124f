/*
 * Stand-in for the device's barcode scanner library (com.symbol.scanning.Scanner), used by
 * 007_symbol (data-capture app) and 008_symbol (device-SDK service). It holds a fixed set of
 * scanners, each with its own parameter set, and delivers to a submitted read the labels a start
 * or a test puts in front of the scanners with present(). Status and connection events go to the
 * registered callbacks on the main looper, as the device library posts them.
 */
package com.symbol.scanning;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Scanner {

    public enum ScanStatus {
        SCAN_STATUS_IDLE, SCAN_STATUS_ENABLED, SCAN_STATUS_SCANNING, SCAN_STATUS_TRIGGERED, SCAN_STATUS_WAITFORTRIGGER,
        SCAN_STATUS_TRIGGEREDSCANNING
    }

    public enum ScannerConnection { SCANNER_CONNECTED, SCANNER_DISCONNECTED }

    public interface ScanEventCallback {
        void onScanEvent(Scanner scanner, ScanStatus status);
        void onConnectionChange(Scanner scanner, ScannerConnection connection, ScannerInfo si, int prevScannerIndex);
    }

    public interface DecodeCallback {
        void onDecode(List<ScanResult> results);
    }

    /** Failure of a scanner call; getError() gives its code (one of the constants below). */
    public static class ScannerExceptions extends RuntimeException {
        public static final int FAILURE = 1, INVALID_VALUE = 3, VALUE_NOT_SUPPORTED = 5, PARAMETER_NOT_SUPPORTED = 6,
                SCANNER_NOT_ENABLED = 7, SCANNER_NOT_CONNECTED = 12;
        private final int error;
        public ScannerExceptions(int error, String message) { super(message); this.error = error; }
        public int getError() { return error; }
    }

    public static class ScannerInfo {
        public enum ScannerType {
            SCANNER_INTERNAL, SCANNER_SERIAL_SSI, SCANNER_BLUETOOTH_SSI, SCANNER_BLUETOOTH_RS6000,
            SCANNER_PLUGABLE_SSI, SCANNER_PLUGABLE_SSI_RS5000, SCANNER_USB
        }
        public enum ScannerClass { SCANNER_CLASS_IMAGER, SCANNER_CLASS_LASER, SCANNER_CLASS_CAMERA }
        public enum DecoderType { DECODER_1D, DECODER_2D }

        public String friendlyName;
        public String type;
        public String modelNumber;
        public boolean defaultScanner;
        public boolean isScannerConnected;
        public ScannerType scannerType;
        public ScannerClass scannerClass;
        public DecoderType decoderType;
        public int scannerIndex;

        ScannerInfo(int index, String name, String type, ScannerClass cls, boolean isDefault) {
            scannerIndex = index;
            friendlyName = name;
            this.type = type;
            modelNumber = name;
            scannerClass = cls;
            scannerType = ScannerType.SCANNER_INTERNAL;
            decoderType = DecoderType.DECODER_2D;
            defaultScanner = isDefault;
            isScannerConnected = true;
        }
    }

    /** The parameter set of a scanner (values, groups and accepted values in ParameterTable). */
    public static class Parameters extends ParameterTable {
        Parameters copy() {
            Parameters p = new Parameters();
            p.setAll(this);
            return p;
        }
    }

    public static class ScannerVersion {
        public String ScanningFrameWorkVersion;
        public String DecoderLibVersion;
        public HashMap<String, HashMap<String, String>> Scanners = new HashMap<String, HashMap<String, String>>();
    }

    /** The scanners of this device: the built-in imager (default) and the camera. */
    private static final ScannerInfo[] INFOS = {
        new ScannerInfo(0, "2D Barcode Imager", "com.symbol.scanning.imager", ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER, true),
        new ScannerInfo(1, "Camera Scanner", "com.symbol.scanning.camera", ScannerInfo.ScannerClass.SCANNER_CLASS_CAMERA, false),
    };

    private static final Scanner[] open = new Scanner[INFOS.length];
    private static final HashMap<ScanEventCallback, Scanner> callbacks = new HashMap<ScanEventCallback, Scanner>();
    /** Labels in front of the scanners, decoded in order by the next scans. */
    private static final ArrayDeque<ScanResult> labels = new ArrayDeque<ScanResult>();

    public int mScannerIndex;
    /** The parameters the scanner works with. */
    public Parameters mParams = new Parameters();
    private ScanStatus status = ScanStatus.SCAN_STATUS_IDLE;
    private DecodeCallback read;
    private boolean enabled;
    /** The hardware trigger scans a submitted read until scanSetHWTrigger(false). */
    private boolean hwTrigger = true;

    protected Scanner(int index) {
        mScannerIndex = index;
    }

    public static int getNumberOfScanners() {
        return INFOS.length;
    }

    public static ScannerInfo getScannerInfo(int index) {
        if (index < 0 || index >= INFOS.length)
            throw new ScannerExceptions(ScannerExceptions.INVALID_VALUE, "Invalid scanner index " + index);
        return INFOS[index];
    }

    public static synchronized Scanner open(Context context, int index) {
        getScannerInfo(index);
        if (open[index] == null)
            open[index] = new Scanner(index);
        return open[index];
    }

    public static synchronized void registerScanEventCallback(ScanEventCallback cb, Scanner scanner) {
        callbacks.put(cb, scanner);
    }

    public static synchronized void unRegisterScanEventCallback(ScanEventCallback cb) {
        callbacks.remove(cb);
    }

    public static ScannerVersion getScannerVersion() {
        ScannerVersion v = new ScannerVersion();
        v.ScanningFrameWorkVersion = "1.0 (stand-in)";
        v.DecoderLibVersion = "1.0 (stand-in)";
        return v;
    }

    public static ScannerVersion getScannerVersion(Context context) {
        ScannerVersion v = getScannerVersion();
        for (ScannerInfo si : INFOS) {
            HashMap<String, String> m = new HashMap<String, String>();
            m.put("FirmwareVersion", "1.0");
            v.Scanners.put(si.friendlyName, m);
        }
        return v;
    }

    /** Input of this stand-in: puts a label in front of the scanners; the next scan decodes it. */
    public static synchronized void present(String data, String labelType) {
        labels.add(new ScanResult(data, labelType));
        for (Scanner s : open)
            if (s != null && s.status == ScanStatus.SCAN_STATUS_SCANNING)
                s.decode();
    }

    /**
     * Input of this stand-in: the hardware trigger of scanner index pressed (true) or released.
     * Without a submitted read, or with the trigger turned off, it does nothing.
     */
    public static synchronized void pressTrigger(int index, boolean pressed) {
        Scanner s = open[index];
        if (s == null || !s.hwTrigger || s.read == null)
            return;
        if (pressed)
            s.startScanning();
        else
            s.stopScanning();
    }

    public synchronized void enable() {
        enabled = true;
        setStatus(ScanStatus.SCAN_STATUS_ENABLED);
    }

    public synchronized void disable() {
        enabled = false;
        read = null;
        setStatus(ScanStatus.SCAN_STATUS_IDLE);
    }

    public synchronized void release() {
        disable();
        synchronized (Scanner.class) {
            if (open[mScannerIndex] == this)
                open[mScannerIndex] = null;
        }
    }

    public synchronized void scanSubmitRead(DecodeCallback cb) {
        if (!enabled)
            throw new ScannerExceptions(ScannerExceptions.SCANNER_NOT_ENABLED, "Scanner not enabled");
        read = cb;
        setStatus(ScanStatus.SCAN_STATUS_WAITFORTRIGGER);
    }

    public synchronized void scanCancelRead() {
        if (read == null)
            return;
        read = null;
        setStatus(ScanStatus.SCAN_STATUS_ENABLED);
    }

    public synchronized boolean isReadSubmitted() {
        return read != null;
    }

    public synchronized void clearReadSubmit() {
        read = null;
    }

    public synchronized void scanSetHWTrigger(boolean enable) {
        hwTrigger = enable;
    }

    public synchronized void startScanning() {
        if (read == null)
            throw new ScannerExceptions(ScannerExceptions.FAILURE, "No read submitted");
        setStatus(ScanStatus.SCAN_STATUS_SCANNING);
        synchronized (Scanner.class) {
            if (!labels.isEmpty())
                decode();
        }
    }

    /** Submits a read for cb and starts scanning at once. */
    public synchronized void startScanning(DecodeCallback cb) {
        scanSubmitRead(cb);
        startScanning();
    }

    public synchronized void stopScanning() {
        if (status == ScanStatus.SCAN_STATUS_SCANNING)
            setStatus(ScanStatus.SCAN_STATUS_WAITFORTRIGGER);
    }

    public synchronized ScanStatus getScanStatus() {
        return status;
    }

    public ScannerInfo getCurrentScannerInfo() {
        return INFOS[mScannerIndex];
    }

    public Parameters getDefaultParameters() {
        return new Parameters();
    }

    public synchronized Parameters getCurrentParameters() {
        return mParams.copy();
    }

    public synchronized void setParameters(Parameters p) {
        mParams.setAll(p);
    }

    /** Delivers the next label to the submitted read; the read is used up and the scanner is enabled again. */
    private void decode() {
        final DecodeCallback cb = read;
        final ArrayList<ScanResult> results = new ArrayList<ScanResult>();
        results.add(labels.poll());
        read = null;
        post(new Runnable() { public void run() { cb.onDecode(results); } });
        setStatus(ScanStatus.SCAN_STATUS_ENABLED);
    }

    private void setStatus(final ScanStatus s) {
        status = s;
        final ArrayList<ScanEventCallback> targets = new ArrayList<ScanEventCallback>();
        synchronized (Scanner.class) {
            for (java.util.Map.Entry<ScanEventCallback, Scanner> e : callbacks.entrySet())
                if (e.getValue() == null || e.getValue() == this)
                    targets.add(e.getKey());
        }
        post(new Runnable() {
            public void run() {
                for (ScanEventCallback cb : targets)
                    cb.onScanEvent(Scanner.this, s);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** For starts and tests: closes all scanners, drops the callbacks and the labels not yet read. */
    public static synchronized void reset() {
        java.util.Arrays.fill(open, null);
        callbacks.clear();
        labels.clear();
    }
}
