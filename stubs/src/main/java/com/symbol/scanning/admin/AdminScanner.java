// Stand-in for the device scanner library's admin interface (com.symbol.scanning.admin), used by 008_symbol's notification
// feature. One Bluetooth ring scanner (RS6000) is paired with the device and connected; setAttributes keeps the attribute
// values it is given (beeper, LED, vibrator patterns; the action attribute 6000 plays them) so a start or a test can read
// what the scanner was told. setConnected() connects or disconnects it and tells the registered callbacks.
package com.symbol.scanning.admin;

import com.symbol.scanning.ScannerInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdminScanner {
    public interface AdminEventCallback {
        void onConnectionChange(ScannerInformation scannerInfo, boolean connected);
    }

    private static final ScannerInformation RING = new ScannerInformation("RS6000 Ring Scanner", "RS6000", "SCANNER_BLUETOOTH_RS6000", true);
    static { RING.mIsConnected = 1; }

    private static final Map<ScannerInformation, AdminEventCallback> callbacks = new HashMap<ScannerInformation, AdminEventCallback>();
    /** Attribute values the scanner holds, by capability id. */
    public static final Map<Integer, List<Object>> attributes = new LinkedHashMap<Integer, List<Object>>();
    /** Capability ids of the attribute sets the action attribute (6000) played, in order. */
    public static final List<Map<Integer, List<Object>>> played = new ArrayList<Map<Integer, List<Object>>>();

    private final ScannerInformation info;
    private boolean released;

    private AdminScanner(ScannerInformation info) {
        this.info = info;
    }

    public static synchronized List<ScannerInformation> getListOfScanInfo() throws AdminExceptions {
        List<ScannerInformation> list = new ArrayList<ScannerInformation>();
        list.add(RING);
        return list;
    }

    public static synchronized AdminScanner open(ScannerInformation info) throws AdminExceptions {
        if (info != RING) throw new AdminExceptions("Unknown scanner");
        return new AdminScanner(info);
    }

    public synchronized boolean isScannerConnected() throws AdminExceptions {
        if (released) throw new AdminExceptions("Released");
        return info.mIsConnected != 0;
    }

    public synchronized void setAttributes(List<AdminParam> params, boolean persist) throws AdminExceptions {
        if (released) throw new AdminExceptions("Released");
        if (info.mIsConnected == 0) throw new AdminExceptions("Scanner not connected");
        synchronized (AdminScanner.class) {
            for (AdminParam p : params) {
                if (p.mCapabilityId == 6000) {
                    played.add(new LinkedHashMap<Integer, List<Object>>(attributes));
                } else {
                    attributes.put(p.mCapabilityId, new ArrayList<Object>(p.mValues));
                }
            }
        }
    }

    public synchronized void release() throws AdminExceptions {
        if (released) throw new AdminExceptions("Already released");
        released = true;
    }

    public static synchronized void registerScanEventCallback(AdminEventCallback cb, ScannerInformation info) throws AdminExceptions {
        callbacks.put(info, cb);
    }

    public static synchronized void unRegisterScanEventCallback(ScannerInformation info) {
        callbacks.remove(info);
    }

    /** Input of this stand-in: the ring scanner comes into or goes out of Bluetooth range. */
    public static void setConnected(boolean connected) {
        AdminEventCallback cb;
        synchronized (AdminScanner.class) {
            RING.mIsConnected = connected ? 1 : 0;
            cb = callbacks.get(RING);
        }
        if (cb != null) cb.onConnectionChange(RING, connected);
    }

    /** For starts and tests: connected, nothing set, no callbacks. */
    public static synchronized void reset() {
        RING.mIsConnected = 1;
        callbacks.clear();
        attributes.clear();
        played.clear();
    }
}
