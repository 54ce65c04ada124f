/*
 * Feeds multi-region form captures from a SimulScanEngine into the scanning pipeline. Profile
 * settings are read from the preferences database first, then the engine is opened with an XML
 * template. Captures start from a soft trigger, the L1/R1 keys or a swipe-assist press. Each
 * processed form is posted to a private handler thread, which joins the region text into one
 * string, builds a bundle per region and routes the result through the active profile. The call
 * order is fixed: enable() runs loadParams, then startThreadHandler, then openSimulScan; disable()
 * closes the engine before stopping the thread. The started flag, the open/closed state and one
 * lock are shared by the trigger paths and close.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;

import com.symbol.datawedge.DWPlugin;
import com.symbol.datawedge.ScanningProfile;
import com.symbol.datawedge.ScanningService;
import com.symbol.simulscan.SimulScanEngine;
import com.symbol.simulscan.SimulScanException;
import com.symbol.simulscan.form.ProcessedForm;
import com.symbol.simulscan.form.ProcessedGroup;
import com.symbol.simulscan.form.ProcessedRegion;
import com.symbol.simulscan.form.ProcessedTemplateElement;
import com.symbol.simulscan.template.MainTemplate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SimulScanPlugin extends DWPlugin {
    /**
     * Keys used in the output bundle from dispatchData: the capture time as millis and as text,
     * the template name, the region list, and the fields of each region bundle.
     */
    public static final String  SIMULSCAN_FORM_TIMESTAMP = "com.symbol.datawedge.simulscan_captured_timestamp";
    public static final String  SIMULSCAN_FORM_TIMESTAMP_STRING = "com.symbol.datawedge.simulscan_captured_timestamp_string";
    public static final String  SIMULSCAN_TEMPLATE_NAME_TAG = "com.symbol.datawedge.simulscan_template_name";
    public static final String  SIMULSCAN_REGIONS_BUNDLE_TAG = "com.symbol.datawedge.simulscan_region_data";
    public static final String  SIMULSCAN_REGION_ID_TAG = "com.symbol.datawedge.simulscan_region_id";
    public static final String  SIMULSCAN_REGION_TYPE_TAG = "com.symbol.datawedge.simulscan_region_type";
    public static final String  SIMULSCAN_REGION_NAME_TAG = "com.symbol.datawedge.simulscan_region_name";
    public static final String  SIMULSCAN_REGION_STRING_DATA = "com.symbol.datawedge.simulscan_region_string_data";
    public static final String  SIMULSCAN_REGION_BINARY_DATA = "com.symbol.datawedge.simulscan_region_binary_data";

    /**
     * Written as both type and name on the extra bundle for the whole-form image, so receivers can
     * tell it apart from template regions, which carry a processing mode instead.
     */
    private static final String FORM_REGION_NAME = "form";

    protected static final String TAG = SimulScanPlugin.class.getSimpleName();
    /**
     * Passed to the base class and to dwPrefsDbAdapter, which uses it to pick this plugin's rows
     * in the preferences database.
     */
    static final String PLUGIN_ID = "plugin_input_simulscan";
    public static final String PLUGIN_SOURCE_NAME = "simulscan";

    /**
     * Every Log.d call in this class is behind this flag, so with it false, failures in loading,
     * opening and dispatching leave no log output.
     */
    public static boolean DEBUG = false;
    /**
     * Separator texts picked by the stored simulscan_region_separator value: 1 gives tab, 2 line
     * feed, 3 carriage return. Value 0 or any other number keeps the empty default, so region
     * texts are joined with nothing between them.
     */
    private static final String SIMULSCAN_REGION_SEPARATOR_STRING_DEFAULT = "";
    private static final String SIMULSCAN_REGION_SEPARATOR_STRING_NONE = "";
    private static final String SIMULSCAN_REGION_SEPARATOR_STRING_TAB = "\t";
    private static final String SIMULSCAN_REGION_SEPARATOR_STRING_LF = "\n";
    private static final String SIMULSCAN_REGION_SEPARATOR_STRING_CR = "\r";
    private static final Integer SIMULSCAN_REGION_SEPARATOR_DEFAULT = 0;

    // simulscan image related attributes
    public static final String PICTURE_FORMAT_PNG = "png";
    /**
     * Picture format names and their matching integer codes, plus picture dispatch option codes.
     * dispatchData itself encodes the form image as JPEG.
     */
    public static final String PICTURE_FORMAT_JPG = "jpg";
    public static final Integer PICTURE_FORMAT_VALUE_PNG = 0;
    public static final Integer PICTURE_FORMAT_VALUE_JPG = 1;
    public static final Integer PICTURE_OPTION_VALUE_DISCARD = 0;
    public static final Integer PICTURE_OPTION_VALUE_DISPATCH_ALL = 1;
    public static final Integer PICTURE_OPTION_VALUE_DISPATCH_REGIONS = 2;
    public static final Integer PICTURE_OPTION_VALUE_DISPATCH_FORM = 3;

    /**
     * Pattern for the form timestamp when mAppendTimeStamp is set: year-month-day, then a 24-hour
     * hours:minutes:seconds clock.
     */
    private static final String DEFUALT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Lives only while loadParams runs; it is created and opened there and closed and nulled in
     * its finally block.
     */
    private dwPrefsDbAdapter dbHelper                               = null;
    private SimulScanCallbackImpl mSimulScanCallback                = null;
    private SimulScanEngine mSimulScanEngine                        = null;
    private MainTemplate mSimulScanMainTemplate                     = null;
    /**
     * Settings filled by loadParams. enable() reloads them each time, so profile edits take effect
     * on the next enable.
     */
    private boolean mSimulScanEnabled                               = false;
    private String mTemplateName                                    = "";
    private Integer mRegionSeparator                                = SIMULSCAN_REGION_SEPARATOR_DEFAULT;
    private String mRegionSeparatorText                             = SIMULSCAN_REGION_SEPARATOR_STRING_DEFAULT;
    private String mInputSource                                     = "";
    private String mLogDir                                          = "";
    private boolean mAppendTimeStamp                                = false;
    /**
     * Set true by startSimulScan and cleared only by onSimulScanStop or disable(), never by
     * stopSimulScan. Every trigger path refuses to start while it is true.
     */
    private boolean mSimulScanStarted                               = false;
    /**
     * Lock shared by trigger, triggerSSE and closeSimulScan, so a start cannot interleave with a
     * close. mIsSSEClosed, set false just before open and true after close or a failed config, is
     * rechecked under this lock before starting.
     */
    private Object  mSyncObject = new Object();

    private Context mContext                                        = null;

    // Flag to maintain the current state of SSE
    private boolean mIsSSEClosed                                    = true;

    /**
     * Runs on the handler thread and reads the form stored in mThreadHandler, so setProcessedForm
     * must run before this is posted. A SimulScanException from dispatch is only logged, and that
     * form is not routed.
     */
    Runnable dispatchSimulScanData                                  = new Runnable() {
        public void run() {
            try {
                dispatchData(mThreadHandler.processedForm);
            } catch (SimulScanException e) {
                if (DEBUG) Log.d(TAG, "SimulScan dispatch failed " + e.getMessage() + " Error " + e.getError());
            }
        }
    };
    /**
     * Created in enable() and torn down in disable(). While it is null, onSimulScanFormProcessed
     * drops incoming forms.
     */
    private SimulScanThreadHandler mThreadHandler = null;

    /**
     * Settings are loaded right away so isEnabled() is meaningful before enable() runs.
     * mNextPluginList collects downstream plugins passed to setOutput.
     */
    public SimulScanPlugin(Integer profileID, Context context) {
        super(profileID, PLUGIN_ID, context);
        mContext = context;
        mNextPluginList = new ArrayList<DWPlugin>();

        long t = System.currentTimeMillis();
        loadParams();
        if (DEBUG) Log.d(TAG, "Time to load params " + (System.currentTimeMillis() - t));
    }

    public static boolean isSimulScanSupported()
    {
        // An absent property falls back to "false". Any value other than a case-insensitive "true"
        // means unsupported.
        return SystemProperties.get("ro.emdk.simulscan.enable", "false").equalsIgnoreCase("true");
    }

    public void initParams()
    {
        // Called at the start of every load, so these four settings return to defaults when their
        // rows are missing. mInputSource, mLogDir and mAppendTimeStamp are not reset here and keep
        // their previous values unless their rows are read again.
        mTemplateName           = "Default - DocCap + Optional Barcode.xml";
        mSimulScanEnabled       = false;
        mRegionSeparator        = SIMULSCAN_REGION_SEPARATOR_DEFAULT;
        mRegionSeparatorText    = SIMULSCAN_REGION_SEPARATOR_STRING_DEFAULT;
    }

    /**
     * The enabled flag is read on its own first. The full row scan runs only when it is true, so a
     * disabled profile leaves the other settings at their reset or earlier values. Any exception,
     * such as a non-numeric separator, ends the scan and keeps what was read so far. The finally
     * block always closes the cursor and the adapter.
     */
    synchronized void loadParams() {

        Cursor cursor = null;
        try {

            // Initialize params
            initParams();

            dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, mContext);
            dbHelper.open();

            // A null result means no row exists, so the disabled default stands and no other
            // setting is read.
            String val = dbHelper.getParamValue(mProfileID, "simulscan_input_enabled");
            if (val != null) {
                mSimulScanEnabled = Boolean.parseBoolean(val);
            }
            if (mSimulScanEnabled) {
                cursor = dbHelper.getAllParams(mProfileID);
                // Each row is a name/value pair, with the key in column 0 and the value in column
                // 1. The loop runs until isAfterLast and advances once per row at the bottom.
                while (cursor != null && !(cursor.isAfterLast()))
                {
                    if (cursor.getString(0).equals("simulscan_input_enabled"))
                    {
                        mSimulScanEnabled = Boolean.parseBoolean(cursor.getString(1));
                    }
                    else if (cursor.getString(0).equals("simulscan_template"))
                    {
                        // An empty stored name keeps the default template file name set in
                        // initParams.
                        if(!cursor.getString(1).isEmpty()){
                            mTemplateName = cursor.getString(1);
                        }

                        // Copy the default templates. It will be only copied if no templates exist.
                        if(SimulScanPlugin.getTemplateList().size() ==0){
                            // Default templates are copied only when getTemplateList finds no .xml
                            // files in the templates directory.
                            SimulScanPlugin.copyDefaultTemplates(mContext);
                        }
                    }
                    else if (cursor.getString(0).equals("simulscan_region_separator"))
                    {
                        if(!cursor.getString(1).isEmpty()){
                            // Example: a stored "2" sets mRegionSeparator to 2 and the text to a
                            // line feed. A non-numeric value throws NumberFormatException, which
                            // the outer catch turns into the end of the load.
                            mRegionSeparator = Integer.parseInt(cursor.getString(1));
                            if(mRegionSeparator == 1) {
                                mRegionSeparatorText = SIMULSCAN_REGION_SEPARATOR_STRING_TAB;
                            }
                            else if(mRegionSeparator == 2){
                                mRegionSeparatorText = SIMULSCAN_REGION_SEPARATOR_STRING_LF;
                            }
                            else if(mRegionSeparator == 3){
                                mRegionSeparatorText = SIMULSCAN_REGION_SEPARATOR_STRING_CR;
                            }
                        }
                    } else if (cursor.getString(0).equals("simulscan_input_source")) {

                        // Get the input source
                        mInputSource = String.valueOf(2);

                        // A present but empty row falls back to "2". With no row at all,
                        // mInputSource keeps its earlier value; when that is empty, setConfig
                        // skips the input_source parameter.
                        if(!cursor.getString(1).isEmpty()) {
                            mInputSource = cursor.getString(1);
                        }
                    } else if (cursor.getString(0).equals("simulscan_log_dir")) {
                        // Cleared first so a bad path switches engine logging off. A path is kept
                        // only if it exists, is a directory and this process can write to it.
                        mLogDir = "";

                        if(!cursor.getString(1).isEmpty()){
                            File logDirectory = new File((cursor.getString(1)));
                            if(logDirectory.exists() && logDirectory.isDirectory() && logDirectory.canWrite())
                            {
                                mLogDir = cursor.getString(1);
                            }
                        }
                    } else if (cursor.getString(0).equals("simulscan_enable_timestamp")){
                        mAppendTimeStamp = false;
                        // parseBoolean yields false for anything except a case-insensitive "true",
                        // so the line before it has no effect on the result.
                        mAppendTimeStamp = Boolean.parseBoolean(cursor.getString(1));
                    }
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e) {
            if (DEBUG) Log.d(TAG, e.toString());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
            dbHelper = null;
        }
    }

    @Override
    public void setOutput(DWPlugin pnext) {
        // Downstream plugins accumulate in call order, and duplicates are not filtered.
        mNextPluginList.add(pnext);
    }

    @Override
    public void enable(){
        // Reloads settings so the latest profile applies. The handler thread is started before the
        // engine opens, so a form callback finds a handler to post to.
        loadParams();
        if(mSimulScanEnabled) {
            long t0 = System.currentTimeMillis();

            startThreadHandler();
            if (DEBUG) Log.d(TAG, "SimulScan enabled...");
            if (mSimulScanCallback == null) {
                // disable() nulls the callback, so each enable cycle creates a fresh one bound to
                // this plugin.
                mSimulScanCallback = new SimulScanCallbackImpl(this);
            }
            try {
                // If opening fails, mSimulScanEngine stays null, so every trigger path is ignored
                // until the next enable(). Exceptions are only logged.
                openSimulScan(mSimulScanCallback);
            } catch (Exception ex) {
                if(DEBUG) Log.d(TAG, ex.getMessage());
            }
            if (DEBUG) Log.d(TAG, "enable took " + (System.currentTimeMillis() - t0));
        } else {
            if(DEBUG) Log.d(TAG, "SimulScan NOT enabled...");
        }
    }

    @Override
    public void disable(){

        // disable() does not reload settings, so teardown follows the enabled flag from the last
        // load.
        if(mSimulScanEnabled) {
            long t0 = System.currentTimeMillis();

            // Close Simulscan
            closeSimulScan();
            // The engine is closed first and the handler thread stopped after it. A form callback
            // arriving once mThreadHandler is null is dropped in onSimulScanFormProcessed.
            stopThreadHandler();
            mSimulScanEngine = null;
            mSimulScanCallback = null;
            // Cleared directly so the next enable() starts idle, whether or not onSimulScanStop
            // ran.
            mSimulScanStarted = false;
            if (DEBUG) Log.d(TAG, String.format("disable took %d ms", (System.currentTimeMillis() - t0)));
        }
    }

    public void trigger(ScanningProfile.SOFT_TRIGGER val) {
        // Only START_SCANNING and TOGGLE_SCANNING act. Because of the outer check,
        // mSimulScanStarted is false on entry, so the locked block starts the engine unless
        // another thread started it in between, in which case it stops it.
        if(mSimulScanEnabled && !mSimulScanStarted && mSimulScanEngine != null){
            switch (val)
            {
                case START_SCANNING:
                case TOGGLE_SCANNING:
                    synchronized (mSyncObject) {
                        if (mSimulScanStarted) {
                            stopSimulScan();
                        } else {
                            startSimulScan();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Its used to open the simulscan engine
     *
     * @param simulScanCallback
     * @return TRUE if simulscan engine open process is successful
     */
    public boolean openSimulScan(SimulScanEngine.SimulScanCallback simulScanCallback){
        // Returns false and leaves mSimulScanEngine null if the template fails to load, the engine
        // fails to open, or setConfig fails.
        boolean retOpen = false;

        // Open simulscan engine based on current state of engine
        if (mSimulScanEngine == null) {
            // Load the template
            loadTemplate();

            // Validate the template
            if(mSimulScanMainTemplate != null) {
                // Update the state to OPEN
                mIsSSEClosed = false;

                // mIsSSEClosed was cleared just before this call, so triggerSSE sees the engine as
                // open once the reference is set.
                mSimulScanEngine = SimulScanEngine.open(this.mContext, simulScanCallback);
                if (mSimulScanEngine != null) {
                    if(DEBUG) Log.d(TAG, "Successfully opened SimulScan.");

                    // Set the configuration for engine
                    if (setConfig()) {
                        // On setConfig failure the engine is closed, marked closed and dropped, so
                        // a half-configured engine never stays referenced.
                        retOpen = true;
                    } else {
                        if (DEBUG) {
                            Log.d(TAG, "Failed to set the configuration. SimulScan engine will be closed.");
                        }
                        mSimulScanEngine.close();
                        mIsSSEClosed = true;
                        mSimulScanEngine = null;
                    }
                } else {
                    retOpen = false;
                    if (DEBUG) {
                        Log.d(TAG, "Failed to open SimulScan.");
                    }
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "Not open the SimulScanEngine. No templeate set in the configuration or template does not exist.");
                }
            }
        } else {
            retOpen = true;
        }
        return retOpen;
    }

    /**
     * Set the configure parameter for simulscan engine
     * Any configuration parameter needs to be set to the engine should be implemented here
     *
     * @return TRUE if simulscan set config is successful
     */
    public boolean setConfig(){
        // Only applying the template decides the result. A rejected delay_result_display,
        // input_source or log_dir value is logged and still counts as success.
        boolean ret = false;

        // Without an engine, nothing is set and false is returned.
        if(mSimulScanEngine != null) {
            // Set delay_result_display parameter if configurable at any point of time.
            if (mSimulScanEngine.setParameter("delay_result_display", "true")) {
                if (DEBUG) {
                    Log.d(TAG, "DELAY_RESULT_DISPLAY parameter set to true.");
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "Failed to set DELAY_RESULT_DISPLAY parameter to true.");
                }
            }

            if (mSimulScanMainTemplate != null) {
                try {

                    // If setTemplate throws, the optional parameters are skipped and false is
                    // returned, which makes openSimulScan close the engine.
                    mSimulScanEngine.setTemplate(mSimulScanMainTemplate);

                    // input_source and log_dir are optional. An empty value means the parameter is
                    // never sent to the engine.
                    if(!mInputSource.isEmpty()) {
                        if (!mSimulScanEngine.setParameter("input_source", mInputSource)) {
                            if (DEBUG) {
                                Log.d(TAG, "Failed to set Input Source parameter. " + mInputSource);
                            }
                        } else {
                            if (DEBUG) {
                                Log.d(TAG, "Successfully set Input Source parameter. " + mInputSource);
                            }
                        }
                    }

                    if(!mLogDir.isEmpty()) {
                        if(!mSimulScanEngine.setParameter("log_dir", mLogDir)){
                            if (DEBUG) {
                                Log.d(TAG, "Failed to set the log directory. " + mLogDir);
                            }
                        }
                    }
                    // return TRUE if successfully set the template
                    ret = true;
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.d(TAG, e.getMessage());
                    }
                }
            }
        }
        return ret;
    }

    /**
     * To start simulscan
     */
    public void startSimulScan() {
        if(mSimulScanEngine == null || mSimulScanStarted)
            return;

        // The flag is set before start(), so any other trigger path checking it sees the engine as
        // busy. It stays set until onSimulScanStop.
        mSimulScanStarted = true;
        // Start simulscan
        mSimulScanEngine.start();
    }

    /**
     * To stop simulscan
     */
    public void stopSimulScan(){
        // Does nothing if no engine exists or no capture is running. Clearing mSimulScanStarted is
        // left to onSimulScanStop.
        if(mSimulScanEngine == null || !mSimulScanStarted)
            return;

        // Stop simulscan
        mSimulScanEngine.stop();
    }

    public void closeSimulScan(){
        // Stops and closes under the lock so no trigger can start the engine mid-close. The engine
        // reference is not cleared here; disable() nulls it afterwards.
        if(mSimulScanEngine != null){
            synchronized (mSyncObject) {
                stopSimulScan();
                mSimulScanEngine.close();

                mIsSSEClosed = true;
            }
        }
    }

    /**
     * Loading XML template for simulscan from the DataWedge templates folder on the device.
     */
    private void loadTemplate(){
        // Cleared first so every failure path leaves null, which openSimulScan treats as a reason
        // not to open.
        mSimulScanMainTemplate = null;
        if(!mTemplateName.isEmpty()) {
            if (isTemplateExist()) {
                // The template path is built from the fixed templates directory and the configured
                // name. Spaces become %20 so the URI constructor accepts them; for example
                // "Default - DocCap + Optional Barcode.xml" becomes
                // "Default%20-%20DocCap%20+%20Optional%20Barcode.xml". No other character is
                // escaped, and a name that is not a valid URI throws, which the catch below
                // handles.
                String templateURI = "file:///enterprise/device/settings/datawedge/templates/";
                templateURI = templateURI.concat(mTemplateName).replaceAll(" ", "%20");
                try {
                    mSimulScanMainTemplate = MainTemplate.fromXML(new URI(templateURI));
                } catch (Exception e) {
                    if(DEBUG){
                        Log.d(TAG, "Failed to load the template due to exception.");
                        Log.d(TAG, e.getMessage());
                    }
                    mSimulScanMainTemplate = null;
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "Unable to load the template. Template does not exist. Template name : " + mTemplateName);
                }
            }
        } else {
            if (DEBUG) {
                Log.d(TAG, "No template configured in the configuration to load.");
            }
        }
    }

    public void onSimulScanOpen() {
    }

    /**
     * Of the three engine lifecycle hooks, only this one has an effect: it clears the started flag
     * so any trigger path can start a new capture.
     */
    public void onSimulScanStop() {
        mSimulScanStarted = false;
    }

    public void onSimulScanClose() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        // Only L1 and R1 count. The method returns true to consume the key when the engine was
        // idle and open, and false otherwise, so other keys and busy states pass on.
        if(mSimulScanEnabled && !mSimulScanStarted && mSimulScanEngine != null && (keyCode == KeyEvent.KEYCODE_BUTTON_L1 || keyCode == KeyEvent.KEYCODE_BUTTON_R1)){
            triggerSSE();
            bRet = true;
        }
        return bRet;
    }

    /**
     *  Common method for SSE trigger .
     *
     * @return TRUE if the engine was in a state that could be triggered
     */
    private boolean triggerSSE() {
        if (DEBUG) Log.d(TAG,"triggerSSE()");

        // An unlocked pre-check comes first, then the started and closed state are rechecked under
        // the lock. Returns true whenever the pre-check passed, even if the locked check declined
        // to start.
        boolean bRet = false;
        if(mSimulScanEnabled && !mSimulScanStarted && mSimulScanEngine != null) {
            synchronized (mSyncObject) {

                // Start SSE, If SSE is already not started and SSE state is not CLOSED
                if (!mSimulScanStarted && !mIsSSEClosed) {
                    startSimulScan();
                }
                bRet = true;
            }
        }

        return bRet;
    }

    public boolean onSwipeAssistEvent(SwipeAssistPlugin.SwipeAssistEvent event)
    {
        boolean bRet = false;

        // Null and every event other than EVENT_DOWN return false without touching the engine.
        if (event == null)
            return bRet;

        if (event == SwipeAssistPlugin.SwipeAssistEvent.EVENT_DOWN) {
            bRet = triggerSSE();
        }

        return bRet;
    }

    public boolean isEnabled()
    {
        return mSimulScanEnabled;
    }

    /**
     * Hands the form to the handler thread and returns at once. The thread holds one form at a
     * time, so the posted runnable dispatches whatever form is stored when it runs.
     * postAtFrontOfQueue puts it ahead of other pending work.
     */
    public void onSimulScanFormProcessed(ProcessedForm processedForm) {
        if(mThreadHandler != null){
            mThreadHandler.setProcessedForm(processedForm);
            mThreadHandler.getHandler().postAtFrontOfQueue(dispatchSimulScanData);
        }
    }

    /**
     * Turns a processed form into one text string and a list of bundles, then routes them through
     * the active profile. A null form does nothing.
     */
    private void dispatchData(ProcessedForm processedForm) throws SimulScanException {
        // Check the Form and its data
        if(processedForm != null) {
            // Data To append in the output either barcode or OCR data
            StringBuilder dataString = new StringBuilder();
            ArrayList<Bundle> regionBundle = new ArrayList<>();

            // Retrieve the regions
            List<ProcessedTemplateElement> processedElements = processedForm.getProcessedElements();
            // A flat list of regions: top-level regions are added as they are, and each region
            // inside a group is rebuilt from its name, number, mode and parameters.
            List<ProcessedRegion> copyProcessedRegions = new ArrayList<>();

            // Parse the processed form for the region list
            for(ProcessedTemplateElement curElement : processedElements)
            {
                // Check it is of instance of processed region element
                if(curElement instanceof com.symbol.simulscan.form.ProcessedRegion)
                {
                    copyProcessedRegions.add((ProcessedRegion)curElement);
                }
                 else if(curElement instanceof com.symbol.simulscan.form.ProcessedGroup)
                {
                    // It is of the type processed group
                    List<ProcessedRegion> regionsInGroup = ((ProcessedGroup)curElement).getGroupRegions();

                    // Iterate the list and create region copies of them
                    for(ProcessedRegion curRegion : regionsInGroup)
                    {
                        // Create processed region and copy into processed regions
                        ProcessedRegion processedRegion = new ProcessedRegion.Builder()
                                .setName(curRegion.getName())
                                .setNumber(curRegion.getElementNumber())
                                .setProcessingMode(curRegion.getProcessingMode())
                                .setParameters(curRegion.getParameters()).build();

                        copyProcessedRegions.add(processedRegion);
                    }
                }
            }

            // Retrieve the ID and Type of regions for dispatching information
            for(ProcessedRegion region : copyProcessedRegions)
            {
                boolean addToBundle = true;
                // addToBundle never changes, so every region gets a bundle. Only picture regions
                // skip the text. Worked example with a tab separator and region texts "123", ""
                // and "XYZ": the result is "123\t\tXYZ". An empty first region adds no leading
                // separator, because a separator is added only once dataString is non-empty.
                boolean addToString = true;
                String tempData = "";

                // Create bundle for a region and add to regions bundle
                Bundle bundle = new Bundle();
                // Every region bundle carries its id, mode and name. The data key depends on the
                // mode: a mode other than barcode, ocr, omr or picture gets no data key but still
                // adds empty text to the string.
                bundle.putInt(SIMULSCAN_REGION_ID_TAG, region.getElementNumber());
                bundle.putString(SIMULSCAN_REGION_TYPE_TAG, region.getProcessingMode());
                bundle.putString(SIMULSCAN_REGION_NAME_TAG, region.getName());

                // check the form for barcode data
                if(region.getProcessingMode().equalsIgnoreCase("barcode"))
                {
                    if(region.getData() != null) {
                        tempData = region.getData().toString();
                    }
                    bundle.putString(SIMULSCAN_REGION_STRING_DATA, tempData);
                }
                else if(region.getProcessingMode().equalsIgnoreCase("ocr"))
                {
                    // OCR data is cast to String[] and its entries are joined with single spaces;
                    // for example {"AB", "CD"} gives "AB CD". A null array gives empty text.
                    String[] OCRResults = (String[])region.getData();
                    if(OCRResults != null){
                        for (int index = 0; index < OCRResults.length; index++) {
                            // To add a white space between individual OCR reads
                            if (index != 0) tempData = tempData.concat(" ");
                            tempData = tempData.concat(OCRResults[index]);
                        }
                    }
                    bundle.putString(SIMULSCAN_REGION_STRING_DATA, tempData);
                }
                else if(region.getProcessingMode().equalsIgnoreCase("omr"))
                {
                    if(region.getData() != null) {
                        tempData = region.getData().toString();
                    }
                    bundle.putString(SIMULSCAN_REGION_STRING_DATA, tempData);
                }
                else if(region.getProcessingMode().equalsIgnoreCase("picture"))
                {
                    addToString = false;
                    // Picture bytes go only into the region bundle, under the binary key, and
                    // never into the text string.
                    bundle.putByteArray(SIMULSCAN_REGION_BINARY_DATA, (byte[])region.getData());
                }

                // Append the region data in the final string
                if(addToString) {
                    // Regions are separated by the configured separator
                    if (dataString.length() > 0 && !mRegionSeparatorText.isEmpty())
                        dataString.append(mRegionSeparatorText);

                    //Append the data
                    dataString.append(tempData);
                }
                //Append the region to bundle
                if(addToBundle) {
                    regionBundle.add(bundle);
                }
            }

            copyProcessedRegions.clear();

            // check the image captured
            // Get the doc cap form
            final ProcessedRegion docCapForm = processedForm.getFormCapture();
            // When a whole-form image exists, it is compressed to JPEG at quality 100 over its
            // full width and height and added as one more bundle with no region id. If compression
            // throws, the bundle is cleared and never added.
            if (docCapForm != null && docCapForm.getImage() != null) {
                // Create bundle for the form and add to regions bundle
                Bundle bundle = new Bundle();
                ByteArrayOutputStream stream = null;
                try
                {
                    // Set the region type and name
                    bundle.putString(SIMULSCAN_REGION_TYPE_TAG, FORM_REGION_NAME);
                    bundle.putString(SIMULSCAN_REGION_NAME_TAG, FORM_REGION_NAME);

                    // Convert the data to byte array
                    stream = new ByteArrayOutputStream();
                    docCapForm.getImage().compressToJpeg(new Rect(0, 0, docCapForm.getImage().getWidth(), docCapForm.getImage().getHeight()), 100, stream);
                    bundle.putByteArray(SIMULSCAN_REGION_BINARY_DATA, stream.toByteArray());

                    //Append to bundle array
                    regionBundle.add(bundle);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    bundle.clear();
                }
                finally
                {
                    if(stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            // Bundle the data and pass to dwplugin
            Bundle outBundle = new Bundle();
            outBundle.putString("com.symbol.datawedge.source", PLUGIN_SOURCE_NAME);
            outBundle.putString("com.zalvidor.emdk.datawedge.source", PLUGIN_SOURCE_NAME);
            // The data text is stored under two keys at different times. This one gets the text
            // before any timestamp is added; the key set below gets it after.
            outBundle.putString("com.zalvidor.emdk.datawedge.data_string", dataString.toString());
            outBundle.putString(SIMULSCAN_TEMPLATE_NAME_TAG, processedForm.getTemplate().getName());

            // The form time is formatted with SimpleDateFormat in the device's default time zone.
            // It is added to the text using the same separator rule as the regions.
            if(mAppendTimeStamp){
                long tsVal = processedForm.getTimestamp();
                Date d = new Date(tsVal);
                SimpleDateFormat sdf = new SimpleDateFormat(DEFUALT_FORMAT);
                String timeStamp = sdf.format(d);

                outBundle.putLong(SIMULSCAN_FORM_TIMESTAMP, tsVal);
                outBundle.putString(SIMULSCAN_FORM_TIMESTAMP_STRING, timeStamp);

                // Same rule as for regions: a separator is added only if text already exists and
                // the separator is non-empty.
                if (dataString.length() > 0 && !mRegionSeparatorText.isEmpty())
                    dataString.append(mRegionSeparatorText);

                //Append the data
                dataString.append(timeStamp);
            }

            // Set the data string
            outBundle.putString("com.symbol.datawedge.data_string", dataString.toString());

            // The region list holds the template regions in form order, then the optional
            // form-image bundle.
            outBundle.putParcelableArrayList(SIMULSCAN_REGIONS_BUNDLE_TAG, regionBundle);

            // The 500 ms sleep runs on the handler thread, so this form and any queued after it
            // are held back. An interrupt from stopThreadHandler ends the sleep early, is printed,
            // and routing still goes ahead.
            try {
                // Short delay before dispatching the data
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Get the profile and output the data
            ScanningProfile profile = ((ScanningService) mContext).getActiveProfile();

            // The context must be the ScanningService for the cast above to work. Routing is
            // skipped when no profile is active.
            if(profile != null) {
                profile.routeData(this, outBundle);
            }

            /* Dispatching of data is done */
            outBundle.clear();

            // Clears the handed-off form once it has been routed. The early return on an exception
            // skips this step.
            mThreadHandler.setProcessedForm(null);

            // cleanup the regionbundle
            regionBundle.clear();
        }
    }

    /**
     * Only checks that the file exists in the templates directory; whether it is readable or valid
     * XML is found out later in loadTemplate.
     */
    private boolean isTemplateExist() {
        boolean ret = false;
        try {
            File templateFile = new File("/enterprise/device/settings/datawedge/templates", mTemplateName);

            if (templateFile.exists()) {
                ret = true;
            }

        } catch (Exception e) {
            if (DEBUG)
                Log.d(TAG, e.getMessage());
        }
        return ret;
    }

    /**
     * Returns the .xml file names in the templates directory, or an empty list when the directory
     * is missing or cannot be listed. When the process already has read, write and execute rights,
     * the directory is widened to allow those rights for every user. The contains check keeps
     * duplicate names out.
     */
    public static ArrayList<String> getTemplateList() {
        File dir = new File("/enterprise/device/settings/datawedge/templates");
        ArrayList<String> templateArray = new ArrayList<String>();
        File[] filelist = null;

        if(dir != null && dir.exists()){
            if(dir.canExecute() && dir.canRead() && dir.canWrite()){
                dir.setWritable(true,false);
                dir.setReadable(true,false);
                dir.setExecutable(true,false);
            }
            filelist = dir.listFiles();
        }

        if(filelist != null) {
            for (File file : filelist){
                if(file.getName().endsWith(".xml") && !templateArray.contains(file.getName()))
                    templateArray.add(file.getName());
            }
        }

        if (DEBUG) {
            Log.d(TAG, templateArray.size() + " templates found.");
        }

        return templateArray;
    }


    /**
     * Method to copy the default templates from the SimulScan engine to the
     * DataWedge Templates folder.
     *
     * @param context
     */
    public static void copyDefaultTemplates(Context context) {
         try {
            File file = new File("/enterprise/device/settings/datawedge/templates");

            // The directory is created only when it is absent, and is then opened to every user
            // for read, write and execute.
            if (!file.exists() && file.mkdir()) {
                file.setWritable(true, false);
                file.setReadable(true, false);
                file.setExecutable(true, false);

                if (DEBUG) Log.d(TAG, "Create templates folder. /enterprise/device/settings/datawedge/templates");
            }

            if(file.exists()){
                // The engine copies its defaults only into an existing directory. Exceptions are
                // printed and otherwise ignored.
                SimulScanEngine.copyDefaultTemplates(context, file);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * To start the thread handler, used to process form data parallely
     * for in-coming forms.
     */
    private void startThreadHandler() {
        // Start thread handler
        mThreadHandler = new SimulScanThreadHandler("DataThreadHandler");
        // The thread is started before initHandler, because getLooper needs a started thread and
        // waits until its looper is ready.
        mThreadHandler.start();
        // Initialize the handler
        mThreadHandler.initHandler();
    }

    /**
     * To stop thread handler, used to process form data parallely for in-coming forms.
     */
    private void stopThreadHandler(){
        // shutdown nulls the handler so later getHandler calls return null. quit ends the looper
        // and drops pending messages. interrupt wakes a dispatch that is inside its 500 ms sleep.
        if(mThreadHandler != null) {
            // Shutdown the handler
            mThreadHandler.shutdown();
            // Quit the handler thread
            mThreadHandler.quit();

            //Interrupt the thread
            mThreadHandler.interrupt();
            mThreadHandler = null;
        }
    }

    public void handleSwipeAssist(boolean isClicked)
    {
        if(mContext != null){
            // true hides swipe assist and false asks the service to refresh it. Both require the
            // context to be the ScanningService.
            if(isClicked){
                // To Hide SwipeAssist when its in clicked state
                ((ScanningService)mContext).hideSwipeAssist();
            } else {
                ((ScanningService)mContext).updateSwipeAssist();

            }
        }
    }

    // HandlerThread: Handler thread for processing data
    private class SimulScanThreadHandler extends HandlerThread {
        /**
         * Handler bound to this thread's looper, and the single form slot that
         * dispatchSimulScanData reads. initHandler must run after start() before any post.
         */
        public Handler mhandler = null;
        public ProcessedForm processedForm = null;

        public SimulScanThreadHandler(String name) {
            super(name);
        }

        public Handler getHandler(){
            return mhandler;
        }

        public void initHandler() {
            // getLooper returns null if the thread has not started, so call order matters here.
            mhandler = new Handler(getLooper());
        }

        public void setProcessedForm(ProcessedForm pForm){
            this.processedForm = pForm;
        }

        public void shutdown() {
            // Only the handler reference is dropped; the stored form stays until the next
            // setProcessedForm.
            this.mhandler = null;
        }
    }

    /**
     * Stays true from the start of a capture until onSimulScanStop arrives or disable() runs.
     */
    public boolean isEngineStarted(){
        return mSimulScanStarted;
    }

    /**
     * Whether this profile has SimulScan input switched on in its settings (no stored value means
     * off).
     */
    public boolean getPluginState() {
        dwPrefsDbAdapter db = new dwPrefsDbAdapter(PLUGIN_ID, mContext);
        db.open();
        String val = db.getParamValue(mProfileID, "simulscan_input_enabled");
        db.close();
        return Boolean.parseBoolean(val);
    }
}
