/*
 * Manages barcode scanner access for a service. The constructor starts a handler thread, waits for
 * and initializes the data-capture service connection when it is bound, fills the
 * supported-scanner list, and registers one framework scan-event callback. getDevice builds
 * scanners on first request from that list and caches them by index. release tears down the cached
 * scanners, the listeners, the event callback, the service connection and the thread, leaving the
 * object unusable. getUriAsString turns a sound file path into a notification ringtone URI by
 * matching titles.
 */
package com.symbol.emdk.emdkservice.barcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.symbol.emdk.emdkservice.utils.SvcFrameworkAPIHandlerThread;
import com.symbol.scanning.Scanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SvcBarcodeManager {
    private String TAG = SvcBarcodeManager.class.getSimpleName();

    /**
     * Each scanner identity carries a fixed integer id; UNDEFINED uses 99, outside the run 0 to 6.
     */
    public enum DeviceIdentifier {
        DEFAULT(0),

        INTERNAL_CAMERA1(1), INTERNAL_IMAGER1(2), INTERNAL_LASER1(3), BT_IMAGER1(4), PLUGGABLE_LASER1(5), BLUETOOTH_IMAGER_RS6000(6), UNDEFINED(99);

        private final int id;

        DeviceIdentifier(int id) {
            this.id = id;
        }

        int getValue() {
            return id;
        }
    }

    ;

    public interface ScannerConnectionListener {
        public void onConnectionChange(SvcConnectionStatus connections);

    }

    /**
     * Set to null by release, so nothing that touches the connection works after that call.
     */
    DataCaptureServiceConnection dwServiceConnection = null;
    private Context context = null;
    private SvcScanEventCallback connectionCallbackPrivate = null;
    /**
     * Holds null rather than an empty list when no listener is registered, and
     * unRegisterConnectionNotification relies on that null to know nobody still listens.
     */
    List<ISvcScanConnectionCallback> connectionListenerCallbacks = null;
    /**
     * Refilled in place by SvcScannerUtils in the constructor and in getSupportedDevicesInfo;
     * getDevice searches it by scannerIndex.
     */
    ArrayList<SvcScannerInfo> supportedScanners = new ArrayList<SvcScannerInfo>();
    SvcNotifier notifier = new SvcNotifier(this);

    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, SvcScanner> createdScannerDevices = new HashMap<Integer, SvcScanner>();

    SvcFrameworkAPIHandlerThread scnHanderThread = new SvcFrameworkAPIHandlerThread("ScannerHandlerThread");

    public SvcBarcodeManager(Context context, DataCaptureServiceConnection dwServiceConnection) throws SvcScannerException {


        this.context = context;
        this.dwServiceConnection = dwServiceConnection;

        // The thread starts before any step that can throw, so each failure path below must quit
        // it before throwing.
        scnHanderThread.start();
        scnHanderThread.InitHandler();
        SvcFrameworkAPIHandlerThread.prepareLooper();

        //wait till DW service is connected
        if (this.dwServiceConnection.getDWBindStatus()) {
            // Runs only when a bind has been reported; a nonzero code ends construction with
            // FAILURE, and a false connectionInit ends it with SCANNER_INIT_FAILURE.
            int errorCode = this.dwServiceConnection.waitTillDWIsConnected();
            if (errorCode != 0) {
                Log.e(TAG, "Timedout waiting for dw service");
                scnHanderThread.quit();
                throw new SvcScannerException(ScannerResults.FAILURE);
            }
            //Initialize the connection
            if (!dwServiceConnection.connectionInit()) {
                scnHanderThread.quit();
                throw new SvcScannerException(ScannerResults.SCANNER_INIT_FAILURE);
            }
        }
        //get the supported scanner info.
        SvcScannerUtils.getSupportedScanners(context, supportedScanners);

        //register the connection notification
        registerConnectionNotification();

        logVersion();
    }

    void logVersion() {
        String sfVersion = getVersion();
        Log.d(TAG, "Scanner Framework Version=" + sfVersion);
    }

    /**
     * Walks the notification ringtone cursor from its first row and compares titles
     * case-insensitively, returning the URI of the first match. It returns null when the cursor is
     * null or empty, or when nothing matches.
     */
    private Uri getRingtoneUriByTitle(String title) {
        Uri uri = null;
        RingtoneManager rtm = new RingtoneManager(context);
        rtm.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursr = rtm.getCursor();
        int count;
        Ringtone rt = null;
        String lTitle = null;
        if (cursr != null) {
            count = cursr.getCount();
            if (count <= 0) {
                return uri;
            }

            if (cursr.moveToFirst()) {
                while (cursr.isAfterLast() == false) {
                    int pos = cursr.getPosition();

                    // Each Ringtone is fetched only to read its title, so it is stopped straight
                    // away.
                    rt = rtm.getRingtone(pos);

                    lTitle = rt.getTitle(context);
                    rt.stop();
                    if (lTitle.equalsIgnoreCase(title)) {
                        uri = rtm.getRingtoneUri(pos);
                        break;
                    }

                    cursr.moveToNext();
                }
            }
        }
        return uri;
    }

    /**
     * Empty input returns an empty string, and null input throws on isEmpty. Otherwise the input
     * itself is the fallback result: backslashes become slashes, the last path segment is kept,
     * and everything from its first dot is dropped, so "C:\sounds\beep.ogg" gives the title
     * "beep". A ringtone with that title replaces the result with its URI.
     */
    public String getUriAsString(String value) {
        //look up the ringtone by its title to get the proper uri
        String strUri = "";
        if (!(value.isEmpty())) {
            strUri = value;
            String filePathHierarchy[];
            Uri uri;
            String fileName;
            if (value.contains("\\")) {
                value = value.replace("\\", "/");
            }
            filePathHierarchy = value.split("/");
            fileName = filePathHierarchy[filePathHierarchy.length -1];
            if (fileName.contains("."))
                fileName = fileName.substring(0, fileName.indexOf('.'));
            uri = getRingtoneUriByTitle(fileName);
            if (uri != null) {
                strUri = uri.toString();
            }
        }
        return strUri;
    }

    public static String getVersion() {
        Scanner.ScannerVersion ver = Scanner.getScannerVersion();
        return ver.ScanningFrameWorkVersion;
    }


    /**
     * @return list of devices supported on current platform.
     */
    public List<SvcScannerInfo> getSupportedDevicesInfo() {
        //get the supported scanner info.
        SvcScannerUtils.getSupportedScanners(context, supportedScanners);
        // Returns the shared list itself, not a copy, so callers see later refreshes of the same
        // instance getDevice searches.
        return supportedScanners;
    }

    /**
     * Returns the cached scanner when present. Otherwise it builds one from the first info whose
     * index matches, using the Bluetooth class for BLUETOOTH_SSI. A construction failure is logged
     * and the search goes on through later entries, so the caller gets null rather than an
     * exception when nothing matches or every attempt fails.
     */
    public SvcScanner getDevice(int scnIndex) {

        SvcScanner scn = createdScannerDevices.get(scnIndex);
        if (scn == null) {
            for (SvcScannerInfo scnInfo : supportedScanners) {
                if (scnInfo.scannerIndex == scnIndex) {
                    try {
                        if (SvcScannerInfo.ConnectionType.BLUETOOTH_SSI != scnInfo.connectionType) {
                            scn = new SvcScanner(scnInfo, context, this);
                        } else {
                            try {
                                scn = new SvcBluetoothScanner(scnInfo, context, this);
                            } catch (SvcScannerException e) {
                                Log.d(TAG, "Caught exception : " + e.getMessage());
                                // This rethrown exception is caught by the outer catch below, so
                                // it never leaves the method.
                                throw new SvcScannerException(ScannerResults.SCANNER_INIT_FAILURE);
                            }
                        }
                        createdScannerDevices.put(scnIndex, scn);
                        return scn;
                    } catch (SvcScannerException e) {
                        scn = null;
                        Log.d(TAG, "Caught exception : " + e.getMessage());
                    }
                }
            }
        }

        return scn;
    }

    /**
     * Frees every cached scanner, carrying on past individual failures. Any other exception is
     * only logged, and the finally block always quits the thread. Afterwards
     * createdScannerDevices, dwServiceConnection and scnHanderThread are null, so a second call or
     * any later getDevice fails.
     */
    public void release() {

        // Do all the deinit related stuff like keeping your connections and other threads in proper state.
        // Finally deinit the service connection.
        try {

            // release all the scanner objects
            if (createdScannerDevices != null) {
                Iterator<Map.Entry<Integer, SvcScanner>> it = createdScannerDevices.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, SvcScanner> pairs = it.next();
                    SvcScanner scanner = pairs.getValue();
                    try {
                        scanner.safeRelease();
                    } catch (SvcScannerException e) {
                        Log.d(TAG, "Caught exception : " + e.getMessage());
                    }
                    // Removing through the iterator is what lets entries be dropped during the
                    // loop.
                    it.remove(); // avoids a ConcurrentModificationException

                }

                createdScannerDevices.clear();
                createdScannerDevices = null;

            }


            // The list must become null before unRegisterConnectionNotification runs, because that
            // method acts only when no listeners remain.
            if (connectionListenerCallbacks != null) {
                connectionListenerCallbacks.clear();
                connectionListenerCallbacks = null;
            }

            unRegisterConnectionNotification();
            dwServiceConnection.connectionDeinit();

            dwServiceConnection = null;
        } catch (Exception e) {
            Log.d(TAG, "Caught exception : " + e.getMessage());
        } finally {
            scnHanderThread.quit();
            scnHanderThread = null;
            Log.d(TAG, "_HL scnHanderThread.quit() called");
        }

    }

    //Connection notification related interfaces
    public void addConnectionListener(ISvcScanConnectionCallback connenctionCallback) {
        if (connectionListenerCallbacks == null) {
            // Created on first use. A copy-on-write list lets readers iterate a snapshot while
            // listeners are added or removed.
            connectionListenerCallbacks = new CopyOnWriteArrayList<ISvcScanConnectionCallback>();
        }
        connectionListenerCallbacks.add(connenctionCallback);
    }

    public void removeConnectionListener(ISvcScanConnectionCallback connenctionCallback) {
        if (connectionListenerCallbacks != null) {
            connectionListenerCallbacks.remove(connenctionCallback);
            // Going back to null when empty keeps the rule that null means no listeners.
            if (connectionListenerCallbacks.size() <= 0) {
                connectionListenerCallbacks = null;
            }
        }

    }

    void registerConnectionNotification() {
        // The null check keeps the framework callback registered only once; the constructor is its
        // only caller here.
        if (connectionCallbackPrivate == null) {
            connectionCallbackPrivate = new SvcScanEventCallback(this);
            Scanner.registerScanEventCallback(connectionCallbackPrivate, null);
            Log.d("dd:BT:", "SvcBarcodeManager::registerConnectionNotification: ");
        }
    }

    void unRegisterConnectionNotification() {
        // The framework callback stays registered while any listener remains.
        if ((connectionCallbackPrivate != null) && (connectionListenerCallbacks == null)) {
            Scanner.unRegisterScanEventCallback(connectionCallbackPrivate);
            connectionCallbackPrivate = null;
        }
    }

}
