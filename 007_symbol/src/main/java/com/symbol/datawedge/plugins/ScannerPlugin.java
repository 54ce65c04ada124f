/*
 * Drives one barcode scanner for one scanning profile: it loads the profile's stored scanner
 * choice and settings, enables that device, keeps a read submitted, and hands each decoded label
 * to the active profile for routing. enable() runs loadParams(), registers mScanEventCallback and
 * turns the scanner on. When the scanner then reports ENABLED, the status callback submits a read,
 * and mDecodeCallback turns every result into a Bundle. Soft triggers, the back key and swipe
 * events start or cancel scanning only when the last reported status allows it. mScanner,
 * mScanStatus and mEnableScannerPlugin are shared by all these paths; disable() and
 * uninitializeScanner() drop the scanner under syncScanDisable and broadcast a DISABLED status.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.symbol.datawedge.DWPlugin;
import com.symbol.datawedge.ScanningProfile;
import com.symbol.datawedge.ScanningService;
import com.symbol.scanning.ScanResult;
import com.symbol.scanning.Scanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One instance exists per profile ID; the inherited mNextPluginList collects the downstream
 * plugins passed to setOutput().
 */
public class ScannerPlugin extends DWPlugin {

    protected static final String TAG = ScannerPlugin.class.getSimpleName();

    /**
     * Public and mutable, this gates nearly all logging and stack traces, so with it false most
     * failures below pass silently.
     */
    public static boolean DEBUG = false;
    public static String SCANNER_BT_SSI_TYPE = "SCANNER_BLUETOOTH_SSI";
    public static String SCANNER_INTERNAL_TYPE = "SCANNER_INTERNAL";

    private static final String TYPE_STRING_SSI = "com.zalvidor.emdk.scanning.ssi.SSIScanner";
    /**
     * Fallback marker for camera scanners, compared with ScannerInfo.type only when the
     * scannerClass field cannot be read.
     */
    private static final String TYPE_STRING_CAMERA = "com.zalvidor.emdk.scanning.camera.CameraScanner";

    /**
     * Action of the status broadcast sent by broadcastScannerStatus(); the STATUS extra carries
     * one of the SCAN_STATUS_* strings below.
     */
    public static final String SCAN_STATUS_INTENT_ACTION = "com.symbol.datawedge.scanner_status";
    public static final String SCAN_STATUS_INTENT_PROFILE_NAME_EXTRA = "PROFILE_NAME";
    public static final String SCAN_STATUS_INTENT_STATUS_EXTRA = "STATUS";
    public static final String SCAN_STATUS_CONNECTED = "CONNECTED";
    public static final String SCAN_STATUS_DISCONNECTED = "DISCONNECTED";
    public static final String SCAN_STATUS_SCANNING = "SCANNING";
    public static final String SCAN_STATUS_WAITING = "WAITING";
    public static final String SCAN_STATUS_DISABLED = "DISABLED";

    // The plugin string ID
    public static final String PLUGIN_ID = "plugin_input_scanner";
    public static final String PLUGIN_SOURCE_NAME = "scanner";

    // Labels
    public static final String DECODE_DATA_TAG = "com.symbol.datawedge.decode_data";
    public static final String DECODE_DATA_TAG_LEGACY = "com.zalvidor.emdk.datawedge.decode_data";
    public static final String LABEL_TYPE_TAG = "com.symbol.datawedge.label_type";
    public static final String LABEL_TYPE_TAG_LEGACY = "com.zalvidor.emdk.datawedge.label_type";

    /**
     * mScannerIndex holds this value until loadParams() picks a device.
     */
    public static final int INVALID_SCANNER_INDEX = -1;

    private Scanner mScanner = null;
    /**
     * Last status reported by the event callback, or IDLE after the scanner is dropped; trigger(),
     * onKeyUp() and onSwipeAssistEvent() decide from this value, not from the scanner.
     */
    protected Scanner.ScanStatus mScanStatus = Scanner.ScanStatus.SCAN_STATUS_IDLE;
    /**
     * Static, so it is shared by every instance; it is only used to log the time since the last
     * disable().
     */
    private static long lastDisableTS = -1;
    private String mProfileName;
    private int mScannerIndex = INVALID_SCANNER_INDEX;
    /**
     * Built by loadParams() from the scanner defaults plus stored values, and replaced by
     * setScannerparameters() with the scanner's current set.
     */
    Scanner.Parameters mScanParams = null;

    // Enables and disable the scan plugin
    boolean mEnableScannerPlugin = false;

    // Database
    dwScannerDbAdapter dbHelper = null;
    /**
     * Index of the scanner that first reported ENABLED; it stays null until then and is reset only
     * by setLastDynamicScannerIndex(). loadParams() and onDynamicScannerConnect() use it to return
     * to that scanner in AUTO mode.
     */
    Integer mFirstScannerIndex = null;
    boolean mIsCameraScanner = false;
    private boolean mWakeOnTrigger = false;

    // Disabling scanner needs to be synced
    private Object syncScanDisable = new Object();
    /**
     * Set when SCANNING is reported and read only by the decode callback's timing log.
     */
    long mStartScanTime;

    Runnable rStopScanning = new Runnable() {
        public void run() {
            stopScanning();
        }
    };

    Runnable rStartScanning = new Runnable() {
        public void run() {
            startScanning();
        }
    };

    // Set to true when scan parameters are in the process of being set.
    // This is used to prevent reading while the scanner decode config is
    // being altered.
    private boolean mDontSubmtRead = false;

    /**
     * Receives status and connection changes from the scanner layer; registered in enable() and
     * unregistered in disable().
     */
    private Scanner.ScanEventCallback mScanEventCallback = new Scanner.ScanEventCallback() {

        public void onScanEvent(Scanner scanner, Scanner.ScanStatus statusEnum) {

            if (DEBUG) {
                Log.d(TAG, "Scan status changed from " + mScanStatus + " to " + statusEnum);
            }

            // Every status change is forwarded to the swipe-assist client, when one exists, before
            // any other handling.
            if (((ScanningService) (mContext)).getSwipeAssistClient() != null) {
                ((ScanningService) (mContext)).getSwipeAssistClient().send(
                        new com.symbol.swipeassist.comm.proto.ScannerStateChanged(
                                new com.symbol.swipeassist.comm.ScannerState(statusEnum.toString())));
            }

            try {
                // Log start time in order to get actual decode time between
                // transitioning from WAITFORTRIGGER to SCANNING to SCANDECODE
                // (which comes with the data) ...
                if (statusEnum == Scanner.ScanStatus.SCAN_STATUS_SCANNING) {
                    mStartScanTime = System.currentTimeMillis();
                }

                // A read is submitted on every ENABLED report unless disable() has cleared
                // mEnableScannerPlugin or setScannerparameters() has set mDontSubmtRead. In the
                // second case the flag is consumed here, so only one report is skipped, because
                // that method submits the read itself.
                if (statusEnum == Scanner.ScanStatus.SCAN_STATUS_ENABLED) {
                    // Only the first ENABLED report after a reset records the index, so later
                    // switches to another scanner keep the original value.
                    if (mFirstScannerIndex == null) {
                        mFirstScannerIndex = mScannerIndex;
                        if (DEBUG)
                            Log.d(TAG, "mFirstScannerIndex=" + mFirstScannerIndex);
                    }
                    try {
                        if (mEnableScannerPlugin) {
                            if (DEBUG) {
                                Log.d(TAG, "Start submitting a scan read.");
                            }
                            if (!mDontSubmtRead) {
                                mScanner.scanSubmitRead(mDecodeCallback);
                                if (DEBUG) {
                                    Log.d(TAG, "Scan read submitted.");
                                }
                            } else {
                                if (DEBUG) {
                                    Log.d(TAG, "Not submitting the scan read due to prameter syncing in progress.");
                                }
                                mDontSubmtRead = false;
                            }
                        } else {
                            if (DEBUG) {
                                Log.d(TAG, "Scanner is disabling. Not submiting a scan read.");
                            }
                        }
                    } catch (Scanner.ScannerExceptions se) {
                        se.printStackTrace();
                    }
                }

                // A null name is still passed on; broadcastScannerStatus() then leaves out the
                // profile-name extra.
                String pName = mProfileName;
                if (pName == null) {
                    if (DEBUG) {
                        Log.d(TAG, "Cannot find profile name for ID " + mProfileID);
                    }
                }

                // Only the waiting and scanning statuses are broadcast from here; other statuses
                // are only stored in mScanStatus.
                if (statusEnum == Scanner.ScanStatus.SCAN_STATUS_WAITFORTRIGGER) {
                    broadcastScannerStatus(mContext, statusEnum, pName);
                } else if (statusEnum == Scanner.ScanStatus.SCAN_STATUS_SCANNING) {
                    broadcastScannerStatus(mContext, statusEnum, pName);
                }
            } catch (Throwable t) {
                if (DEBUG) {
                    t.printStackTrace();
                }
            }
            // The field is updated after the handling above, so during that handling mScanStatus
            // still holds the previous status.
            mScanStatus = statusEnum;
        }

        public void onConnectionChange(Scanner scanner,
                Scanner.ScannerConnection connectionEnum, Scanner.ScannerInfo si, int prevScannerIndex) {
            if (DEBUG) {
                Log.d(TAG, "onConnectionChange(....)");
            }

            // Only a connection triggers enable(); a disconnection is ignored here.
            if (connectionEnum == Scanner.ScannerConnection.SCANNER_CONNECTED) {
                enable();
            }
        }
    };

    /**
     * Gets the results of one submitted read and routes each one through the active profile.
     */
    private Scanner.DecodeCallback mDecodeCallback = new Scanner.DecodeCallback() {
        public void onDecode(List<ScanResult> scanResult) {
            if (DEBUG) {
                Log.d(TAG,
                        "Decode time " + (System.currentTimeMillis() - mStartScanTime)
                                + "ms. Data: " + scanResult.toString());
            }

            // Each result gets its own Bundle and its own routing pass, so a read that yields two
            // labels produces two deliveries.
            for (ScanResult sr : scanResult) {
                long ts = System.currentTimeMillis();
                Bundle b = new Bundle();
                // The source is written under both key names, for the same reason the decode and
                // label keys are.
                b.putString("com.symbol.datawedge.source", "scanner");
                b.putString("com.zalvidor.emdk.datawedge.source", "scanner");
                b.putString(LABEL_TYPE_TAG, sr.getLabelType());// com.symbol.datawedge.label_type
                b.putString(LABEL_TYPE_TAG_LEGACY, sr.getLabelType());
                // The text form of the label is ScanResult.toString(); the raw packets go under
                // the decode-data keys below.
                b.putString("com.symbol.datawedge.data_string", sr.toString());// com.symbol.datawedge.data_string
                b.putString("com.zalvidor.emdk.datawedge.data_string",
                        sr.toString());
                b.putSerializable(DECODE_DATA_TAG, sr.getDecodePackets());
                b.putSerializable(DECODE_DATA_TAG_LEGACY, sr.getDecodePackets());

                if (DEBUG) {
                    Log.d(TAG, "Time to create data bundle : " + (System.currentTimeMillis() - ts)
                            + "ms");
                    Log.d(TAG,
                            "String added to bundle: "
                                    + b.getString("com.symbol.datawedge.data_string"));
                }

                /*
                 * Send data to all the plugins in the pipeline
                 */
                ts = System.currentTimeMillis();
                // The active profile is fetched for every result; when there is none, the result
                // is dropped and only the swipe-assist notice below is sent.
                ScanningProfile profile = ((ScanningService) (mContext)).getActiveProfile();
                if (profile != null) {
                    profile.routeData(ScannerPlugin.this, b);
                }
                Log.d(TAG,
                        "Time taken to process data by all plugins"
                                + (System.currentTimeMillis() - ts) + "ms");
                // After routing, the swipe-assist client gets a TRIGGERED state that carries the
                // decoded text.
                if (((ScanningService) (mContext)).getSwipeAssistClient() != null) {
                    ((ScanningService) (mContext)).getSwipeAssistClient().send(
                            new com.symbol.swipeassist.comm.proto.ScannerStateChanged(
                                    new com.symbol.swipeassist.comm.ScannerState(
                                            Scanner.ScanStatus.SCAN_STATUS_TRIGGERED.toString(),
                                            sr.toString())));
                }
            }
        }
    };

    // Constructor of this plugin
    public ScannerPlugin(Integer profileID, Context context) {
        // The output list starts empty here and is filled only by setOutput().
        super(profileID, PLUGIN_ID, context);
        mNextPluginList = new ArrayList<DWPlugin>();
    }

    // Loads the scanner selection and parameters of this profile from the
    // database and applies them to the selected scanner.
    synchronized void loadParams() {
        // The camera and wake flags are reset first, so a return before the scanner lookup never
        // leaves values from a previously loaded scanner.
        Cursor c = null;
        mIsCameraScanner = false;
        mWakeOnTrigger = false;
        try {
            dbHelper = new dwScannerDbAdapter(mContext, mProfileID);
            if (dbHelper == null)
                return;

            dbHelper.open();
            // The stored value is text: null means enabled, and any text other than "true"
            // (ignoring case, per Boolean.parseBoolean) disables the plugin.
            String enableState = dbHelper.getParamValue(mProfileID, "scanner_input_enabled");
            if (enableState == null) {
                mEnableScannerPlugin = true;
            } else {
                mEnableScannerPlugin = Boolean.parseBoolean(enableState);
            }

            int numberOfScanners = ScanningService.getNumberOfScanners();
            // Returning here leaves mScanner as it was; the finally block still closes the
            // database adapter.
            if (!mEnableScannerPlugin || (numberOfScanners <= 0)) {
                return;
            }

            String scanner_selection = dbHelper.getParamValue(mProfileID, "scanner_selection");
            int device_index;
            String device_index_str = dbHelper.getParamValue(mProfileID, "current-device-id");

            if (DEBUG) {
                Log.d(TAG, "loadParams - current device id is " + device_index_str);
            }

            // A missing device ID or a missing, empty or "auto" selection falls back to the
            // default index. For example, selection "auto" with a stored ID "2" still uses the
            // default.
            if (device_index_str == null || device_index_str.isEmpty() || scanner_selection == null
                    || scanner_selection.isEmpty() || scanner_selection.equals("auto")) {
                device_index = dwScannerDbAdapter.getDefaultScannerIndex();
            } else {
                // A non-numeric stored ID throws here; the outer catch then ends the load with
                // mScanner unchanged.
                device_index = Integer.valueOf(device_index_str);
                // With 3 scanners present, valid indexes are 0 to 2; a stored ID of 3 clears
                // mScanner and sets the status to IDLE, so a later enable() does nothing.
                if (device_index >= numberOfScanners) {
                    mScanner = null;
                    mScanStatus = Scanner.ScanStatus.SCAN_STATUS_IDLE;
                    if (DEBUG) {
                        Log.d(TAG, "Cannot instantiate unknown scanner");
                    }
                    return;
                }
            }
            // If the first recorded scanner is connected, it overrides both AUTO and an explicit
            // selection. Clearing mFirstScannerIndex lets the next ENABLED report record it again.
            if (mFirstScannerIndex != null) {
                Scanner.ScannerInfo si = Scanner.getScannerInfo(mFirstScannerIndex);
                if (si != null && si.isScannerConnected) {
                    device_index = mFirstScannerIndex;
                    setLastDynamicScannerIndex(null);
                }
            }

            // mScannerIndex is updated even when the lookup returns null, so getScannerIndex()
            // reports the attempted device.
            mScanner = ((ScanningService) (mContext)).getScanner(device_index);
            mScannerIndex = device_index;
            if (mScanner == null) {
                // The adapter is closed and nulled here, so the finally block does not close it a
                // second time.
                dbHelper.close();
                dbHelper = null;
                if (DEBUG)
                    Log.d(TAG, "loadParams failed; no scanner object found.");
                return;
            }
            try {
                Scanner.ScannerInfo si = Scanner.getScannerInfo(device_index);
                mIsCameraScanner = ScannerPlugin.isCameraScanner(si);
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            // Loading starts from the scanner defaults, so any parameter without a stored row
            // keeps its default value.
            mScanParams = mScanner.getDefaultParameters();

            long t = System.currentTimeMillis();

            // getParamsHashMap() reads the parameter ID from column 0 and the value from column 1
            // of these rows.
            c = dbHelper.getAllParams(String.valueOf(device_index));
            String wakeOnTrigger = dbHelper.getParamValue(Integer.valueOf(mProfileID),
                    PLUGIN_ID, String.valueOf(device_index),
                    "trigger-wakeup");
            // Only the exact text "true" turns wake-on-trigger on.
            if ((wakeOnTrigger != null) && wakeOnTrigger.equals("true"))
                mWakeOnTrigger = true;

            if (c != null && c.getCount() > 0) {
                HashMap<String, ArrayList<String>> paramsList = getParamsHashMap(c);
                if (paramsList != null) {
                    Iterator<Map.Entry<String, ArrayList<String>>> itParams = paramsList.entrySet().iterator();
                    while (itParams.hasNext()) {
                        Map.Entry<String, ArrayList<String>> e = itParams.next();
                        try {
                            String id = e.getKey();
                            // Unsupported IDs are skipped, and an exception for one parameter
                            // skips only that parameter, so one bad value does not stop the rest.
                            if (mScanParams.isParameterSupported(id)) {
                                ArrayList<String> valList = e.getValue();
                                // Stored values are indexed by device: with [a, b, c] device 1
                                // gets b; with [a, b] device 4 gets the last value b; device 0
                                // always gets the first.
                                if (valList != null && valList.size() > 0) {
                                    String val = valList.get(0);
                                    if (device_index < valList.size()) {
                                        val = valList.get(device_index);
                                    } else if (device_index > 0) {
                                        // No value stored for this index; use the last one
                                        val = valList.get(valList.size() - 1);
                                    }
                                    mScanParams.setValueAsString(id, val);
                                }
                            }
                        } catch (Scanner.ScannerExceptions ex) {
                            if (DEBUG)
                                ex.printStackTrace();
                        }
                    }
                    try {
                        // All values are applied in one call after the loop; a failure here leaves
                        // the scanner on its previous parameters while mScanParams still holds the
                        // loaded set.
                        mScanner.setParameters(mScanParams);
                        if (DEBUG)
                            Log.d(TAG, "Set the offline scanner parameters");
                    } catch (Scanner.ScannerExceptions e) {
                        if (DEBUG) {
                            Log.d(TAG, "Failed to set offline parameters");
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (DEBUG)
                Log.d(TAG, "Params loading took " + (System.currentTimeMillis() - t));
        } catch (Exception e) {
            if (DEBUG)
                Log.d(TAG, e.toString());

        } finally {
            if (c != null)
                c.close();
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
        }
    }

    /**
     * Groups cursor rows by parameter ID and keeps the row order inside each list; loadParams()
     * then treats list positions as device indexes. Rows (x,1),(x,0),(y,5) give x:[1,0] and y:[5].
     * A null or empty cursor yields null.
     */
    private HashMap<String, ArrayList<String>> getParamsHashMap(Cursor c) {
        HashMap<String, ArrayList<String>> paramsHash = null;

        if (c != null && c.getCount() > 0) {
            paramsHash = new HashMap<String, ArrayList<String>>();
            paramsHash.clear();

            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                String id = c.getString(0); // id
                ArrayList<String> values;
                if (paramsHash.containsKey(id)) {
                    values = paramsHash.get(id);
                } else {
                    values = new ArrayList<String>();
                }

                if (values != null) {
                    values.add(c.getString(1)); // value
                    paramsHash.put(id, values);
                }
            }
        }
        return paramsHash;
    }

    @Override
    public void enable() {
        long t0 = System.currentTimeMillis();
        if (DEBUG)
            Log.d(TAG, "time since last disable " + (t0 - lastDisableTS) + " ms");
        loadParams();
        // When the profile has the scanner disabled, nothing is registered or enabled, and an
        // existing mScanner is not touched.
        if (mEnableScannerPlugin) {
            if (mScanner == null)
                return;

            // Enable the scanner object
            // First register the event callback

            Scanner.registerScanEventCallback(mScanEventCallback, mScanner);

            long t = System.currentTimeMillis();
            // mScanParams is applied again here; if loadParams() found no stored rows, this is the
            // scanner's default set.
            try {
                // initialize scanner
                mScanner.setParameters(mScanParams);
            } catch (Scanner.ScannerExceptions e) {
                if (DEBUG) {
                    e.printStackTrace();

                }
            } catch (Exception el) {
                if (DEBUG) {

                    Log.d(TAG, "Failed to set scanner parameters." + el);
                }
            }

            try {
                // enable scanner
                mScanner.enable();
                // A failure to turn on the hardware trigger is only printed; the scanner stays
                // enabled and soft triggers still work.
                try {
                    mScanner.scanSetHWTrigger(true);
                } catch (Throwable th) {
                    th.printStackTrace();
                }

            } catch (Scanner.ScannerExceptions e) {
                if (DEBUG) {

                    Log.d(TAG, "Failed to enable scanner " + e);
                }
                mScanner.disable();
                mScanner.release();
                ((ScanningService) (mContext)).setScannerNull(mScanner.mScannerIndex);
                mScanner = null;
            }

            if (DEBUG)
                Log.d(TAG, "Params setting took " + (System.currentTimeMillis() - t));
        }
        if (DEBUG)
            Log.d(TAG, "enable took " + (System.currentTimeMillis() - t0));
    }

    /**
     * Called with the info of a scanner that was just connected. A null info never enables. If the
     * current scanner's type differs from the connecting one in one of the four checked families,
     * enabling is skipped; for example, a Bluetooth SSI connecting while an RS6000-type scanner is
     * loaded. In all other cases enable() runs, but only while mScanStatus is IDLE.
     */
    public void enable(Scanner.ScannerInfo si) {
        boolean enableScn = true;
        if (si == null)
            enableScn = false;
        else if (mEnableScannerPlugin) {
            try {
                if (mScanner != null) {
                    if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_RS6000
                            && !isRS6000Scanner(mScanner.getCurrentScannerInfo()))
                        enableScn = false;
                    else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_SSI
                            && !isBluetoothSSI(mScanner.getCurrentScannerInfo()))
                        enableScn = false;
                    else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_PLUGABLE_SSI
                            && !isPluggableSSI(mScanner.getCurrentScannerInfo()))
                        enableScn = false;
                    else if (si.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_PLUGABLE_SSI_RS5000 &&
                            !isRS5000Scanner(mScanner.getCurrentScannerInfo()))
                        enableScn = false;
                }
            } catch (Throwable t) {
                // A failure while comparing types leaves enableScn true, so the plugin is still
                // enabled.
                if (DEBUG)
                    t.printStackTrace();
            }
        }
        if (enableScn && (mScanStatus == Scanner.ScanStatus.SCAN_STATUS_IDLE)) {
            enable();
        }
    }

    @Override
    public void disable() {
        if (mEnableScannerPlugin) {
            long t0 = System.currentTimeMillis();
            mEnableScannerPlugin = false;
            synchronized (syncScanDisable) {
                if (mScanner != null) {

                    if (DEBUG)
                        Log.d(TAG, "Calling stopScanning from disable");
                    Scanner.unRegisterScanEventCallback(mScanEventCallback);
                    stopScanning();
                    mScanner.disable();
                    mScanner.release();
                    if (DEBUG)
                        Log.d(TAG, "Released the scanner after disabling");
                    ((ScanningService) (mContext)).setScannerNull(mScanner.mScannerIndex);
                    mScanner = null;
                    mScanStatus = Scanner.ScanStatus.SCAN_STATUS_IDLE;
                    broadcastScannerStatus(mContext, mScanStatus, null);
                    if (DEBUG) {
                        Log.d(TAG, "Set Scanner object to null");
                    }
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "Scanner object is already set to null");
                    }
                    Scanner.unRegisterScanEventCallback(mScanEventCallback);
                }
            }
            if (DEBUG)
                Log.d(TAG, String.format("disable took %d ms",
                        (System.currentTimeMillis() - t0)));
        }

        // Recorded even when the plugin was already disabled; it is only used by the timing log in
        // enable().
        lastDisableTS = System.currentTimeMillis();
    }

    @Override
    public void setOutput(DWPlugin p) {
        // Outputs are appended in call order and duplicates are kept.
        mNextPluginList.add(p);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean processed = false;
        if (DEBUG)
            Log.d(TAG, "Keycode (onKeyUp) " + keyCode);

        // The back key is consumed only for a camera scanner that is actively scanning; in every
        // other case it is passed on.
        if (mEnableScannerPlugin && keyCode == KeyEvent.KEYCODE_BACK && mIsCameraScanner
                && mScanStatus == Scanner.ScanStatus.SCAN_STATUS_SCANNING) {
            if (DEBUG)
                Log.d(TAG, "Stopping the scanner on back press");
            stopScanning();
            processed = true;
        }

        return processed;
    }

    /**
     * Key presses are only logged and never consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (DEBUG)
            Log.d(TAG, "Keycode (onKeyDown) " + keyCode);

        return false;
    }

    /**
     * A down event starts scanning only from the waiting state. An up event always cancels the
     * read and is reported as handled, whatever the status.
     */
    public boolean onSwipeAssistEvent(SwipeAssistPlugin.SwipeAssistEvent event) {
        if (mEnableScannerPlugin) {
            if (event == SwipeAssistPlugin.SwipeAssistEvent.EVENT_DOWN) {
                if (mScanStatus == Scanner.ScanStatus.SCAN_STATUS_WAITFORTRIGGER) {
                    startScanning();
                    return true;
                }
            } else if (event == SwipeAssistPlugin.SwipeAssistEvent.EVENT_UP) {
                stopScanning();
                return true;
            }
        }

        return false;
    }

    /**
     * Maps a ScanStatus or ScannerConnection to a broadcast status, and a null type to DISABLED.
     * For example, WAITFORTRIGGER gives WAITING and IDLE gives DISABLED.
     */
    public static void broadcastScannerStatus(Context context, Object type, String profileName) {
        Intent i = new Intent();
        i.setAction(SCAN_STATUS_INTENT_ACTION);
        i.addCategory(Intent.CATEGORY_DEFAULT);

        Bundle b = new Bundle();
        String status = "";

        if (type == null) {
            status = SCAN_STATUS_DISABLED;
        } else if (type instanceof Scanner.ScanStatus) {
            if (type == Scanner.ScanStatus.SCAN_STATUS_WAITFORTRIGGER) {
                status = SCAN_STATUS_WAITING;
            } else if (type == Scanner.ScanStatus.SCAN_STATUS_SCANNING) {
                status = SCAN_STATUS_SCANNING;
            } else if (type == Scanner.ScanStatus.SCAN_STATUS_IDLE) {
                status = SCAN_STATUS_DISABLED;
            }
        } else if (type instanceof Scanner.ScannerConnection) {
            if (type == Scanner.ScannerConnection.SCANNER_CONNECTED) {
                status = SCAN_STATUS_CONNECTED;
            } else if (type == Scanner.ScannerConnection.SCANNER_DISCONNECTED) {
                status = SCAN_STATUS_DISCONNECTED;
            }
        }

        // Statuses with no mapping, such as ENABLED, leave the string empty, and then no broadcast
        // is sent.
        if (!status.isEmpty()) {
            b.putString(SCAN_STATUS_INTENT_STATUS_EXTRA, status);
            i.putExtra(SCAN_STATUS_INTENT_STATUS_EXTRA, status);
            if (profileName != null)
                i.putExtra(SCAN_STATUS_INTENT_PROFILE_NAME_EXTRA, profileName);
            if (DEBUG)
                Log.d(TAG, "Status:" + status + ";ProfileName:" + profileName);

            context.sendBroadcast(i);
            com.symbol.datawedge.api.APINotificationManager.getInstance().sendScannerStatusNotificationIntent(status, profileName);
        }
    }

    /**
     * Soft triggers are ignored while the plugin is disabled; START only acts from the waiting
     * state and STOP only while scanning.
     */
    public void trigger(ScanningProfile.SOFT_TRIGGER value) {
        if (mEnableScannerPlugin) {
            try {
                switch (value) {
                    case START_SCANNING:
                        // Only allow the scanning to be started when its in waiting state.
                        if ((mScanStatus != Scanner.ScanStatus.SCAN_STATUS_SCANNING) &&
                                (mScanStatus == Scanner.ScanStatus.SCAN_STATUS_WAITFORTRIGGER)) {
                            if (DEBUG) {
                                Log.d(TAG, "Soft triggering - calling startScanner");
                            }
                            startScanning();
                        }
                        break;
                    case TOGGLE_SCANNING:
                        // TOGGLE starts scanning from the waiting state and stops it while
                        // scanning; any other state is only logged.
                        switch (mScanStatus) {
                            case SCAN_STATUS_WAITFORTRIGGER:
                                if (DEBUG)
                                    Log.d(TAG, "Toggling trigger state - calling startScanner");
                                startScanning();
                                break;
                            case SCAN_STATUS_SCANNING:
                                if (DEBUG)
                                    Log.d(TAG, "Toggling trigger state - calling stopScanner");
                                stopScanning();
                                break;

                            default:
                                if (DEBUG)
                                    Log.w(TAG,
                                            "Unexpected scanner state. Cannot toggle. Current scanning state is "
                                                    + mScanStatus);
                                break;
                        }
                        break;

                    case STOP_SCANNING:
                        if (mScanStatus == Scanner.ScanStatus.SCAN_STATUS_SCANNING) {
                            if (DEBUG) {
                                Log.d(TAG, "Soft triggering - calling stopScanner");
                            }
                            stopScanning();
                        }
                        break;
                }
            } catch (Exception e) {
                if (DEBUG)
                    e.printStackTrace();
            }
        }
    }

    /**
     * mScanStatus is not changed here; it moves to SCANNING only when the scanner reports it
     * through the event callback. Failures are swallowed.
     */
    private void startScanning() {
        try {
            if (mScanner != null) {
                mScanner.startScanning();
            }
        } catch (Scanner.ScannerExceptions e) {
            if (DEBUG) {
                Log.d(TAG, "Start scanning failed "
                        + e.getMessage() + " Error " + e.getError());
            }
        }
    }

    /**
     * Stopping means cancelling the submitted read; the resulting status change again arrives only
     * through the callback.
     */
    private void stopScanning() {
        if (mScanner == null) {
            if (DEBUG) {
                Log.d(TAG, "Scanner is already set to null");
            }
            return;
        }
        mScanner.scanCancelRead();
    }

    public Scanner.ScanStatus getScanStatus() {
        return mScanStatus;
    }

    /**
     * Checks for any type of bluetooth scanner.
     *
     * @param sinfo the scanner info to check
     * @return true if this is a bluetooth SSI or RS6000 scanner.
     */
    public static boolean isBluetoothScanner(Scanner.ScannerInfo sinfo) {
        boolean hr = false;
        try {
            if (sinfo == null)
                return hr;
            // Any Throwable from the checks is swallowed, and the result is then false.
            hr = isBluetoothSSI(sinfo) || isRS6000Scanner(sinfo);
        } catch (Throwable t) {
            if (DEBUG)
                t.printStackTrace();
        }
        return hr;
    }

    /**
     * @param sinfo the scanner info to check
     * @return true if this is a bluetooth SSI scanner.
     */
    public static boolean isBluetoothSSI(Scanner.ScannerInfo sinfo) {
        boolean hr = false;
        try {
            if (sinfo == null)
                return hr;
            // equals() is called on scannerType, so a null type throws, is caught, and gives
            // false.
            hr = (sinfo.scannerType.equals(Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_SSI));
        } catch (Throwable t) {
            if (DEBUG)
                t.printStackTrace();
        }
        return hr;
    }

    /**
     * @param sinfo the scanner info to check
     * @return true if this is an RS6000 scanner.
     */
    public static boolean isRS6000Scanner(Scanner.ScannerInfo sinfo) {
        boolean hr = false;
        try {
            if (sinfo == null)
                return hr;
            hr = (sinfo.scannerType.equals(Scanner.ScannerInfo.ScannerType.SCANNER_BLUETOOTH_RS6000));
        } catch (Throwable t) {
            if (DEBUG)
                t.printStackTrace();
        }
        return hr;
    }

    /**
     * Checks for any type of pluggable scanner.
     *
     * @param sinfo the scanner info to check
     * @return true if this is a pluggable SSI or RS5000 scanner.
     */
    public static boolean isPluggableScanner(Scanner.ScannerInfo sinfo) {
        boolean hr = false;
        try {
            if (sinfo == null)
                return hr;
            hr = isPluggableSSI(sinfo) || isRS5000Scanner(sinfo);
        } catch (Throwable t) {
            if (DEBUG)
                t.printStackTrace();
        }
        return hr;
    }

    /**
     * @param sinfo the scanner info to check
     * @return true if this is the system camera scanner.
     */
    public static boolean isCameraScanner(Scanner.ScannerInfo sinfo) {
        boolean hr = false;
        try {
            if (sinfo == null)
                return hr;
            // On a scanner library without the scannerClass field, the NoSuchFieldError branch
            // falls back to comparing the type string with TYPE_STRING_CAMERA.
            hr = (sinfo.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_CAMERA);
        } catch (NoSuchFieldError t) {
            if (DEBUG)
                t.printStackTrace();
            hr = sinfo.type.equals(TYPE_STRING_CAMERA);
        }
        return hr;
    }

    /**
     * Checks for a pluggable SSI scanner.
     *
     * @param sinfo the scanner info to check
     * @return true if this is a pluggable SSI scanner.
     */
    public static boolean isPluggableSSI(Scanner.ScannerInfo sinfo) {
        boolean hr = false;
        try {
            if (sinfo == null)
                return hr;
            // Only a missing field is caught; in that case the result is false.
            hr = sinfo.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_PLUGABLE_SSI;
        } catch (NoSuchFieldError t) {
            if (DEBUG)
                t.printStackTrace();
        }
        return hr;
    }

    /**
     * True only when scannerType is SCANNER_PLUGABLE_SSI_RS5000; a null info or a missing field
     * gives false.
     */
    public static boolean isRS5000Scanner(Scanner.ScannerInfo sinfo) {
        boolean hr = false;
        try {
            if (sinfo == null)
                return hr;
            hr = sinfo.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_PLUGABLE_SSI_RS5000;
        } catch (NoSuchFieldError t) {
            if (DEBUG)
                t.printStackTrace();
        }
        return hr;
    }

    /**
     * Sets scanner parameter
     *
     * @param paramId the parameter ID
     * @param paramValue the new parameter value
     * @return true if the parameter was applied to the scanner
     */
    public boolean setScannerparameters(String paramId, String paramValue) {
        // A null ID or value returns false without touching the scanner; value() returns its
        // argument unchanged, so this is a plain null check.
        boolean bRet = false;
        if (null == paramId || null == value(paramValue))
            return bRet;
        Scanner scn = mScanner;
        try {
            if (null != scn) {
                // Whether a read has to be submitted again after the parameter change.
                boolean resubmitRead = false;
                // While scanning, the scan is stopped and mDontSubmtRead is set, so the next
                // ENABLED report skips its read; this method submits one itself at the end.
                if (Scanner.ScanStatus.SCAN_STATUS_SCANNING == mScanner.getScanStatus()) {
                    resubmitRead = true;
                    mDontSubmtRead = true;
                    try {
                        mScanner.stopScanning();
                    } catch (Throwable t) {
                        if (DEBUG)
                            t.printStackTrace();
                    }
                }

                else {
                    // When idle but with a read pending, the read is cleared so that no decode
                    // happens while the parameters change; it is submitted again afterwards.
                    boolean hasSubmittedRead = false;
                    try {
                        hasSubmittedRead = mScanner.isReadSubmitted();
                    } catch (Throwable t) {
                        if (DEBUG)
                            t.printStackTrace();
                    }
                    if (hasSubmittedRead) {
                        // Prevent a scan and read while setting scanner prefs
                        resubmitRead = true;
                        mDontSubmtRead = true;
                        mScanner.clearReadSubmit();
                    }
                }
                // The change is made on the scanner's current set and is not written to the
                // database, so the next enable() restores the stored values.
                mScanParams = mScanner.getCurrentParameters();
                if (null != mScanParams) {
                    mScanParams.setValueAsString(paramId, paramValue);
                    mScanner.setParameters(mScanParams);
                    bRet = true;
                }
                // If setParameters() throws, control jumps to the catch, so no read is submitted
                // here and mDontSubmtRead stays set until the next ENABLED report.
                if (resubmitRead)
                    mScanner.scanSubmitRead(mDecodeCallback);
            }
        } catch (Scanner.ScannerExceptions e) {
            e.printStackTrace();
        }

        return bRet;
    }

    private static String value(String paramValue) {
        return paramValue;
    }

    /**
     * Called when a scanner gets connected. In AUTO scanner selection mode the
     * plugin is disabled if the first used scanner was reconnected while
     * another one is in use.
     *
     * @param context the context
     * @param profile the current profile
     * @param connectedScnIndex index of the connected scanner
     * @return true if the plugin was disabled to be reenabled
     */
    public boolean onDynamicScannerConnect(Context context, ScanningProfile profile, Integer connectedScnIndex) {
        int currentProfileID = profile.getProfileID();
        boolean returnValue = false;
        String SCANNER_SELECTION = "scanner_selection";
        dwScannerDbAdapter scDbInstance = dwScannerDbAdapter.getInstance(context, currentProfileID);

        String scannerSelection = scDbInstance.getParamValue(currentProfileID, "", "0",
                SCANNER_SELECTION);
        if (scannerSelection != null && scannerSelection.equalsIgnoreCase("auto")) {
            if (DEBUG)
                Log.d(TAG, "Scanner selection mode is AUTO");
            if (DEBUG)
                Log.d(TAG, mFirstScannerIndex == null ? "(null)" : "" + mFirstScannerIndex);
            if (mFirstScannerIndex != null && mFirstScannerIndex.intValue() != mScannerIndex
                    && mFirstScannerIndex.intValue() == connectedScnIndex.intValue()) {
                // reenable the last good scanner
                if (DEBUG)
                    Log.d(TAG, "Reenabling the plugin, mFirstScannerIndex=" + mFirstScannerIndex);
                disable();
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Passing null makes the next ENABLED report record the current index again.
     */
    public void setLastDynamicScannerIndex(Integer firstScannerIndex) {
        mFirstScannerIndex = firstScannerIndex;
    }

    /**
     * @return true if the scanner plugin is enabled.
     */
    public boolean isEnable() {
        return mEnableScannerPlugin;
    }

    /**
     * @return true if wake on trigger is enabled.
     */
    public boolean isWakeOnTriggerEnabled() {
        return mWakeOnTrigger;
    }

    /**
     * @return the index of the selected scanner to which this plugin applies.
     */
    public int getScannerIndex() {
        // This is -1 until loadParams() picks a device, and it keeps the last index after the
        // scanner is dropped.
        return mScannerIndex;
    }

    /**
     * Sets the current profile name used in the scanner status broadcasts.
     *
     * @param name The current selected profile name.
     */
    public void setProfileName(String name) {
        // The name is used only by broadcasts from the event callback; disable() and
        // uninitializeScanner() broadcast without it.
        mProfileName = name;
    }

    /**
     * Acts only when the given index matches the loaded scanner. Unlike disable(), it leaves
     * mEnableScannerPlugin and the callback registration as they are, does not call release() and
     * does not clear the service's scanner slot.
     */
    public void uninitializeScanner(int scnIndex) {
        synchronized (syncScanDisable) {
            if (mScanner != null && mScannerIndex == scnIndex) {
                // stop scanning
                stopScanning();
                mScanner.disable();
                mScanner = null;
                mScanStatus = Scanner.ScanStatus.SCAN_STATUS_IDLE;
                broadcastScannerStatus(mContext, mScanStatus, null);
            }
        }
    }

    /**
     * Whether this profile has the scanner input switched on in its settings (no stored value
     * means on), whatever the scanner's current state.
     */
    public boolean getPluginState() {
        dwPrefsDbAdapter db = new dwPrefsDbAdapter(PLUGIN_ID, mContext);
        db.open();
        String enableState = db.getParamValue(mProfileID, "scanner_input_enabled");
        db.close();
        return enableState == null || Boolean.parseBoolean(enableState);
    }

    /**
     * @return true while the plugin holds an enabled scanner.
     */
    public boolean isScannerEnabled() {
        return mEnableScannerPlugin && mScanner != null;
    }

    /**
     * @return true if index names one of the device's scanners.
     */
    public static boolean isScannerValid(int index) {
        return index >= 0 && index < ScanningService.getNumberOfScanners();
    }

    public static boolean isScannerConnected(int index) {
        try {
            return isScannerValid(index) && Scanner.getScannerInfo(index).isScannerConnected;
        } catch (Scanner.ScannerExceptions e) {
            return false;
        }
    }

    /**
     * Makes the next enable() use the scanner at index (it overrides the stored selection as a
     * reconnected first scanner does).
     */
    public boolean setSwitchScannerIndex(int index) {
        if (!isScannerValid(index))
            return false;
        setLastDynamicScannerIndex(index);
        return true;
    }

    public Scanner.Parameters getCurrentScannerParameters() {
        Scanner scn = mScanner;
        return scn == null ? null : scn.getCurrentParameters();
    }

    /**
     * Applies a whole parameter set to the scanner for this session (nothing is stored), the way
     * setScannerparameters() applies one value.
     */
    public com.symbol.datawedge.api.ResultInfo switchScannerParameters(Scanner.Parameters params) {
        Scanner scn = mScanner;
        if (scn == null)
            return new com.symbol.datawedge.api.ResultInfo(false, "SCANNER_DISABLED", mProfileName);
        try {
            boolean resubmitRead = false;
            if (Scanner.ScanStatus.SCAN_STATUS_SCANNING == scn.getScanStatus()) {
                resubmitRead = true;
                mDontSubmtRead = true;
                scn.stopScanning();
            } else if (scn.isReadSubmitted()) {
                resubmitRead = true;
                mDontSubmtRead = true;
                scn.clearReadSubmit();
            }
            scn.setParameters(params);
            mScanParams = params;
            if (resubmitRead)
                scn.scanSubmitRead(mDecodeCallback);
        } catch (Scanner.ScannerExceptions e) {
            return new com.symbol.datawedge.api.ResultInfo(false, "VALUE_NOT_SUPPORTED", mProfileName);
        }
        return new com.symbol.datawedge.api.ResultInfo(true, "", mProfileName);
    }

    /**
     * The status names of the status broadcast for a scan status; a null status is DISABLED.
     */
    public static String getScanStatusString(Scanner.ScanStatus status) {
        if (status == null || status == Scanner.ScanStatus.SCAN_STATUS_IDLE)
            return SCAN_STATUS_DISABLED;
        if (status == Scanner.ScanStatus.SCAN_STATUS_WAITFORTRIGGER)
            return SCAN_STATUS_WAITING;
        if (status == Scanner.ScanStatus.SCAN_STATUS_SCANNING)
            return SCAN_STATUS_SCANNING;
        return status.toString().substring("SCAN_STATUS_".length());
    }

    /**
     * The decode sound a scanner plays unless a profile sets another: the default notification.
     */
    public static String getDefaultRingToneURI() {
        return android.provider.Settings.System.DEFAULT_NOTIFICATION_URI.toString();
    }

    public static boolean isInternalImager(Scanner.ScannerInfo sinfo) {
        return sinfo != null && sinfo.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL
                && sinfo.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_IMAGER;
    }

    public static boolean isInternalLaser(Scanner.ScannerInfo sinfo) {
        return sinfo != null && sinfo.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_INTERNAL
                && sinfo.scannerClass == Scanner.ScannerInfo.ScannerClass.SCANNER_CLASS_LASER;
    }

    public static boolean isDS3678Scanner(Scanner.ScannerInfo sinfo) {
        return sinfo != null && sinfo.modelNumber != null && sinfo.modelNumber.startsWith("DS3678");
    }

    public static boolean isSerialSSI(Scanner.ScannerInfo sinfo) {
        return sinfo != null && sinfo.scannerType == Scanner.ScannerInfo.ScannerType.SCANNER_SERIAL_SSI;
    }
}
