/*
 * Loads a profile's button settings from the plugin_input_ssb parameter table and hands them to
 * the hosting scanning service. A caller first supplies defaults with setDefaultSSBSettings.
 * enable then runs loadParameters, which opens the database and lets getSSBConfiguration overlay
 * the stored values on a copy of those defaults through getParamValues. It closes the database
 * again before the result is posted to the service. The context given to the constructor must be a
 * ScanningService, since every load and enable casts it to one.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.symbol.datawedge.DWPlugin;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwMiscMethod;
import com.symbol.epi.MyService;
import com.symbol.epi.SSButtonSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class SSBPlugin extends DWPlugin  {
    
    public static String TAG = SSBPlugin.class.getSimpleName();
    public static boolean DEBUG = false;
    /**
     * Open only inside loadParameters, and getParamValues reads through it, so it is null at any
     * other time.
     */
    private dwPrefsDbAdapter dbHelper = null;
    /**
     * Kept as a private copy so each later load starts from the same base values.
     */
    private SSButtonSettings mDefaultSettings = null;
    public enum SSBEvent {
        SSB_EVENT_DOWN,
        SSB_EVENT_UP
    }

    /**
     * Last loaded settings. It is null until the first load and is left unchanged when a load is
     * skipped.
     */
    SSButtonSettings mSSBSettings = null;
    private boolean mIsEnable = false;

    public SSBPlugin(Integer profileID,String pluginID,Context context){
        super(profileID,pluginID,context);
        if (DEBUG)
            Log.d(TAG, "SSBPlugin(...)");
        // Filled by setOutput. Every call appends, so adding the same plugin twice stores it
        // twice.
        mNextPluginList = new ArrayList<DWPlugin>();
    }

    public void setDefaultSSBSettings(SSButtonSettings ssbSettings){
        // A null argument is ignored and any earlier defaults stay in place.
        if (ssbSettings != null) {
            mDefaultSettings = new SSButtonSettings(ssbSettings);
        }
    }

    synchronized void loadParameters(){
        if (DEBUG)
            Log.d(TAG, "loadParameters()");
        dbHelper = new dwPrefsDbAdapter("plugin_input_ssb", mContext);
        dbHelper.open();
        ScanningService serviceInstance = (ScanningService) mContext;
        boolean enabledSSB = serviceInstance.getStateSSBEnabled();
        // The adapter was just created, so the service flag is the check that decides. When that
        // flag is off, mSSBSettings keeps whatever an earlier load left in it.
        if (dbHelper != null && enabledSSB) {
            mSSBSettings = getSSBConfiguration(dbHelper,mProfileID, mDefaultSettings);
        }
        if (dbHelper != null) {
            // Closed and cleared so the connection is held only for the length of one load.
            dbHelper.close();
            dbHelper = null;
        }
    }

    @Override
    public void setOutput(DWPlugin next){
        mNextPluginList.add(next);
    }

    @Override
    public void enable(){
        super.enable();
        loadParameters();
        // Settings are posted even when their show flag is false, so the service also receives a
        // hidden-button configuration. Only the local enabled flag depends on that show flag.
        if (mSSBSettings != null){
            if (mSSBSettings.enabled) {
                mIsEnable = true;
            }
            // Pass the settings on to the scanning service
            ScanningService serviceInstance = (ScanningService) mContext;
            serviceInstance.sendSSBOutgoingMessage(mSSBSettings);
            if (DEBUG)
                Log.d(TAG, "SSB config is posted for profile " + mProfileID);
        }
        else {
            if (DEBUG)
                Log.d(TAG, "SSB config is not loaded for profile " + mProfileID);
        }
    }

    @Override
    public void disable(){
        super.disable();
        // Only the flag is cleared. The stored settings stay as they are, and nothing is sent to
        // the service.
        mIsEnable =false;
    }

    public SSButtonSettings getSSBConfiguration(dwPrefsDbAdapter helper,Integer pid,SSButtonSettings ssbDefaults){
        // Values are written into a copy of ssbDefaults, so mDefaultSettings keeps its own
        // values for later loads. A null default yields null, and an empty
        // parameter map leaves every field as it was.
        SSButtonSettings ssbButtonSettings = (ssbDefaults != null) ? new SSButtonSettings(ssbDefaults) : null;
        if (ssbButtonSettings != null) {
            // getParamValues reads through the dbHelper field for mProfileID, so this works only
            // while loadParameters has the adapter open. The helper argument is not read, and pid
            // only appears in the log.
            HashMap<String, String> results = getParamValues(pid);
            if (results != null) {
                if (results.size() > 0) {
                    if (DEBUG)
                        Log.d(TAG, results.size() + " SSB parameters for profile " + pid);
                    int displayWidth = MyService.getWindowWidth();
                    int displayHeight = MyService.getWindowHeight();
                    // Each field is parsed in its own guard. A missing key makes get return null
                    // and isEmpty throw, and a non-number throws NumberFormatException. In either
                    // case the field keeps its default. parseBoolean never throws: "TRUE" gives
                    // true and "yes" gives false.
                    try {
                        if (!results.get("ssb_show").isEmpty())
                            ssbButtonSettings.enabled = Boolean.parseBoolean(results.get("ssb_show"));
                    }catch (Throwable th){

                    }
                    try {
                        if (!results.get("ssb_orientation").isEmpty())
                            ssbButtonSettings.orientation = Integer.parseInt(results.get("ssb_orientation"));
                    }catch (Throwable th){
                    }
                    // Mapped whether or not a value was parsed, so the default orientation is also
                    // run through the index lookup.
                    ssbButtonSettings.orientation = dwSSBPrefs.getOrientationAPIOptionByIndex(ssbButtonSettings.orientation);
                    try {
                        if (!results.get("ssb_min_height").isEmpty())
                            ssbButtonSettings.height = Integer.parseInt(results.get("ssb_min_height"));
                    }catch (Throwable th){
                    }
                    // Height is settled first because the width, y-position and maximized height
                    // below are each recalculated from it against the screen size.
                    ssbButtonSettings.height = dwSSBPrefs.reCalculateSSBMinHeight(displayWidth,displayHeight,ssbButtonSettings.height);
                    try {
                        if (!results.get("ssb_min_width").isEmpty())
                            ssbButtonSettings.width = Integer.parseInt(results.get("ssb_min_width"));
                    }catch (Throwable th){
                    }
                    ssbButtonSettings.width = dwSSBPrefs.reCalculateSSBMinWidth(displayWidth,ssbButtonSettings.height,ssbButtonSettings.width);
                    try {
                        if (!results.get("ssb_ypos").isEmpty())
                            ssbButtonSettings.yPos = Integer.parseInt(results.get("ssb_ypos"));
                    }catch (Throwable th){
                    }
                    ssbButtonSettings.yPos = dwSSBPrefs.reCalculateSSBYPos(displayHeight,ssbButtonSettings.height,ssbButtonSettings.yPos);
                    try {
                        if (!results.get("ssb_max_height").isEmpty())
                            ssbButtonSettings.maximizedHeight = Integer.parseInt(results.get("ssb_max_height"));
                    }catch (Throwable th){
                    }
                    ssbButtonSettings.maximizedHeight = dwSSBPrefs.reCalculateSSBMaxHeight(displayWidth,displayHeight,ssbButtonSettings.height,ssbButtonSettings.maximizedHeight);
                    try {
                        if (!results.get("ssb_color").isEmpty())
                            ssbButtonSettings.buttonColor = Integer.parseInt(results.get("ssb_color"));
                    }catch (Throwable th){

                    }
                    try {
                        if (!results.get("ssb_start_state").isEmpty())
                            ssbButtonSettings.state = Integer.parseInt(results.get("ssb_start_state"));
                    }catch (Throwable th){
                    }
                    // Like orientation, the start state is passed through the index lookup even
                    // when it keeps its default.
                    ssbButtonSettings.state = dwSSBPrefs.getStatusOptionByIndex(ssbButtonSettings.state);
                }
            }
        }
        return ssbButtonSettings;
    }

    /**
     * Builds a map from param_id to param_value for mProfileID, and the argument is only logged. A
     * later row with the same param_id overwrites an earlier one.
     */
    public synchronized HashMap<String, String> getParamValues(Integer profile_id) {
        if (DEBUG)
            Log.d(TAG, "getParamValues(.)");
        Cursor mCursor = null;
        HashMap<String, String> resultsMap = new HashMap<String, String>();

        try {
            mCursor = dbHelper.getAllParams(mProfileID);
            if (mCursor != null) {
                String key = "";
                String val = "";
                // A missing column throws here. The catch below turns that, or a null adapter,
                // into an empty map, while an error inside the loop returns the rows read so far.
                int ipprmid = mCursor.getColumnIndexOrThrow("param_id");
                int ipprmvl = mCursor.getColumnIndexOrThrow("param_value");
                if ((mCursor.getCount() > 0) && mCursor.moveToFirst()) {
                    do {
                        key = mCursor.getString(ipprmid);
                        val = mCursor.getString(ipprmvl);
                        resultsMap.put(key, val);
                        if (DEBUG)
                            Log.d(TAG, "(" + key + "," + val + ")");
                    }
                    while (mCursor.moveToNext());
                } else {
                    if (DEBUG)
                        Log.d(TAG, "No records found");
                }

            } else {
                if (DEBUG)
                    Log.d(TAG, "Database access error!");
            }
        } catch (Exception e) {
            if (DEBUG)
                Log.d(TAG, e.toString());
        } finally {
            // need to close the cursor
            dwMiscMethod.closeCursor(mCursor);
        }
        return resultsMap;
    }


    /**
     * True only after an enable whose loaded settings had the show flag set, and false again after
     * disable.
     */
    public boolean isEnabled(){
        return mIsEnable;
    }
}
