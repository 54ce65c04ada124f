/*
 * Loads, holds and saves one profile's SwipeAssist settings, which are stored as string parameters
 * in the prefs database under the "plugin_input_ssb" id. enable() calls loadParameters(). That
 * reads the rows only when the scanning service reports SwipeAssist as available and lays them
 * over a copy of the defaults given through setDefaultSettings. When the result is enabled,
 * enable() passes it to the service through sendDCPSettings. saveConfiguration writes the same
 * keys back, one row per field, and reports success only if every write succeeded. The context is
 * cast to ScanningService, so any other context type throws ClassCastException.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.symbol.datawedge.DWPlugin;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.api.ResultInfo;
import com.symbol.datawedge.dwMiscMethod;
import com.symbol.swipeassist.config.Settings;

import java.util.ArrayList;
import java.util.HashMap;

public class SwipeAssistPlugin extends DWPlugin {

    public enum SwipeAssistEvent {
        EVENT_DOWN, EVENT_UP
    }

    public static String TAG = SwipeAssistPlugin.class.getSimpleName();
    /**
     * Guards every debug log call in the class; while false, none of them log.
     */
    public static boolean DEBUG = false;

    /**
     * Adapter for the prefs table; loadParameters and the instance saveConfiguration each open a
     * new one and close and null it when they finish.
     */
    private dwPrefsDbAdapter dbHelper = null;

    /**
     * Base that loadConfiguration copies before it applies stored values; stays null until
     * setDefaultSettings gets a non-null argument.
     */
    private Settings mDefaultSettings = null;
    /**
     * Settings from the last successful load; null until a load runs while SwipeAssist is
     * available, and isEnabled and getSettings read it.
     */
    Settings mSettings = null;
    /**
     * Set in enable() only when the loaded settings are enabled, and cleared in disable().
     */
    private boolean mIsEnable = false;
    /**
     * When true, the loaded settings are forced to enabled whatever ssb_show holds.
     */
    private boolean mCameraStagingEnabled = false;

    public SwipeAssistPlugin(int profileID, String pluginID, Context context) {
        super(profileID, pluginID, context);

        if (DEBUG) Log.d(TAG, "SwipeAssistPlugin(...)");
        mNextPluginList = new ArrayList<DWPlugin>();
        dbHelper = new dwPrefsDbAdapter("plugin_input_ssb", mContext);
        dbHelper.open();
    }

    public void setDefaultSettings(Settings settings) {
        if (settings != null) {
            // A null argument leaves the earlier defaults in place.
            mDefaultSettings = new Settings(settings);
        }
    }
    
    public void setCameraStagingEnabled(boolean enabled) {
        mCameraStagingEnabled = enabled;
    }

    /**
     * Holds the instance lock while it replaces, uses and closes the shared adapter field. If the
     * service reports SwipeAssist as unavailable, mSettings is not touched, so the result of an
     * earlier load stays in effect.
     */
    synchronized void loadParameters() {
        if (DEBUG) Log.d(TAG, "loadParameters()");
        
        // A new adapter is opened on each load because the one used before is closed and nulled at
        // the end.
        dbHelper = new dwPrefsDbAdapter("plugin_input_ssb", mContext);
        dbHelper.open();
        ScanningService serviceInstance = (ScanningService) mContext;
        boolean swipeAssistEnabled = serviceInstance.isSwipeAssistEnabled();

        if (dbHelper != null && swipeAssistEnabled) {
            mSettings = loadConfiguration(dbHelper, mProfileID, mDefaultSettings);
            // Camera staging overrides the stored flag only after the stored values have been
            // applied.
            if(mCameraStagingEnabled){
            	mSettings.enabled = true;
            }
        }
        
        // Runs whether or not settings were loaded, so the adapter never stays open past this
        // method.
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    @Override
    public void setOutput(DWPlugin next) {
        mNextPluginList.add(next);
    }


    @Override
    public void enable() {
        super.enable();
        ResultInfo resultInfo = new ResultInfo();

        loadParameters();

        // The service gets settings only when they loaded and are enabled; otherwise a failed
        // ResultInfo records the reason.
        if (mSettings != null) {
            if (mSettings.enabled) {
                mIsEnable = true;
            }
            if(((ScanningService) mContext)!= null && mSettings.enabled) {
                ((ScanningService) mContext).sendDCPSettings(mSettings);
                if (DEBUG) Log.d(TAG, String.format("SwipeAssist config is posted for profile %s, {%s}", mProfileID, mSettings));
            } else {
                if (DEBUG) Log.d(TAG, "SwipeAssist not initialized");
                resultInfo = new ResultInfo(false, "SwipeAssist not initialized");
            }
        } else {
            if (DEBUG) Log.d(TAG, "SwipeAssist config is not loaded for profile " + mProfileID);
            resultInfo = new ResultInfo(false, "SwipeAssist config is not loaded for profile " + mProfileID);
        }
    }

    @Override
    public void disable() {
        super.disable();
        ResultInfo resultInfo = new ResultInfo();
        // Only the flag is cleared; mSettings stays, so isEnabled still reports the loaded enabled
        // value after disable().
        mIsEnable = false;
    }

    /**
     * Starts from a copy of the defaults with enabled forced to false, then applies each stored
     * key that is present and not empty. Each key is parsed in its own try block, so a bad value
     * leaves that field at its default and the other keys still load. For example,
     * swipeassist_drag_detect_time "abc" throws NumberFormatException and preScanDelay is reset to
     * defaults.preScanDelay. With no rows the result is the defaults with enabled false.
     */
    public static Settings loadConfiguration(dwPrefsDbAdapter dbHelper, int pid, Settings defaults) {
        Settings settings = new Settings(defaults);
        settings.enabled = false; // SwipeAssist should be enabled explicitly

        HashMap<String, String> results = getParamValues(dbHelper, pid);
        if (results == null || results.size() <= 0) {
            return settings;
        }

        if (DEBUG) Log.d(TAG, results.size() + " SSB parameters for profile " + pid);

        try {
            String val = results.get("ssb_show");
            if (val != null && !val.isEmpty()) {
                // parseBoolean gives true only for "true" in any letter case; any other text
                // leaves SwipeAssist disabled.
                settings.enabled = Boolean.parseBoolean(val);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            String val = results.get("swipeassist_drag_detect_time");
            if (val != null && !val.isEmpty()) {
                settings.preScanDelay = Integer.parseInt(val);
            }
        } catch (Throwable t) {
            settings.preScanDelay = defaults.preScanDelay;
            t.printStackTrace();
        }

        try {
            String val = results.get("swipeassist_color");
            if (val != null && !val.isEmpty()) {
                settings.themeColor = Integer.parseInt(val);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            String val = results.get("swipeassist_mode");
            if (val != null && !val.isEmpty()) {
                settings.userState.mode = Settings.MODE.findFromInt(Integer.parseInt(val));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            String val = results.get("swipeassist_dock");
            if (val != null && !val.isEmpty()) {
                settings.userState.dock = Settings.DOCK.findFromInt(Integer.parseInt(val));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            String val = results.get("swipeassist_ypos");
            if (val != null && !val.isEmpty()) {
                settings.userState.y = Integer.parseInt(val);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            String val = results.get("swipeassist_admin_mode");
            if (val != null && !val.isEmpty()) {
                // Mode ints are turned back into enum constants with findFromInt, matching the
                // .value ints that saveConfiguration writes.
                settings.adminSettings.startMode = Settings.MODE.findFromInt(Integer.parseInt(val));
            } else {
                // Make backward compatibility
                val = dbHelper.getParamValue(pid, "ssb_start_state");
                // Legacy key read straight from the database: "1" maps to FULLSCREEN, any other
                // value keeps the default start mode, and text that is not a number is caught
                // below.
                if (val != null && !val.isEmpty() && Integer.parseInt(val) == 1) {
                    settings.adminSettings.startMode = Settings.MODE.FULLSCREEN;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            String val = results.get("swipeassist_admin_dock");
            if (val != null && !val.isEmpty()) {
                settings.adminSettings.dockAllowed = Settings.DOCK.findFromInt(Integer.parseInt(val));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            String val = results.get("swipeassist_admin_y_min");
            if (val != null && !val.isEmpty()) {
                // The y bounds are parsed as floats, while the user y position above is an int.
                settings.adminSettings.yMin = Float.parseFloat(val);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            String val = results.get("swipeassist_admin_y_max");
            if (val != null && !val.isEmpty()) {
                settings.adminSettings.yMax = Float.parseFloat(val);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return settings;
    }

    /**
     * Opens its own adapter and hands off to the static overload; the finally block closes it, and
     * any exception while opening yields false.
     */
    public boolean saveConfiguration(Settings settings) {
        try {
            dbHelper = new dwPrefsDbAdapter("plugin_input_ssb", mContext);
            dbHelper.open();
            return saveConfiguration(dbHelper, mProfileID, settings);
        } catch (Exception e) {
            if (DEBUG) Log.w(TAG, e);
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
        }

        return false;
    }

    /**
     * Writes nine keys in order, and saveParam's exception stops at the first write that fails.
     * Keys written before that stay stored, and false is returned. The enabled flag (ssb_show) is
     * not among them. Null settings return false without touching the database.
     */
    public static boolean saveConfiguration(dwPrefsDbAdapter dbHelper, int pid, Settings settings) {
        boolean saved = false;

        if (settings != null) {
            if (DEBUG) Log.d(TAG, String.format("Saving configuration %s for profile %s...", settings, pid));

            try {
                long t0 = System.currentTimeMillis();
                saveParam(dbHelper, pid, "swipeassist_drag_detect_time", String.valueOf(settings.preScanDelay));
                saveParam(dbHelper, pid, "swipeassist_color", String.valueOf(settings.themeColor));
                // Enums are stored as their .value ints so loadConfiguration can map them back
                // with findFromInt.
                saveParam(dbHelper, pid, "swipeassist_dock", String.valueOf(settings.userState.dock.value));
                saveParam(dbHelper, pid, "swipeassist_mode", String.valueOf(settings.userState.mode.value));
                saveParam(dbHelper, pid, "swipeassist_ypos", String.valueOf(settings.userState.y));
                saveParam(dbHelper, pid, "swipeassist_admin_dock", String.valueOf(settings.adminSettings.dockAllowed.value));
                saveParam(dbHelper, pid, "swipeassist_admin_mode", String.valueOf(settings.adminSettings.startMode.value));
                saveParam(dbHelper, pid, "swipeassist_admin_y_min", String.valueOf(settings.adminSettings.yMin));
                saveParam(dbHelper, pid, "swipeassist_admin_y_max", String.valueOf(settings.adminSettings.yMax));
                if (DEBUG) Log.d(TAG, String.format("Saved configuration %s for profile %s successfully within %d ms", settings, pid, (System.currentTimeMillis()-t0)));
                saved = true;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return saved;
    }

    /**
     * Turns a false return from setParamValue into an exception, so the caller's single try block
     * ends the whole save.
     */
    private static void saveParam(dwPrefsDbAdapter dbHelper, int pid, String paramName, String paramValue) throws Exception {
        if (!dbHelper.setParamValue(pid, paramName, paramValue)) {
            throw new Exception(String.format("Cannot save %s -> %s", paramName, paramValue));
        }
    }

    /**
     * Maps param_id to param_value for every row of the profile; if an id appears more than once,
     * the last row read wins. An empty map, never null, comes back when there are no rows, the
     * cursor is null or anything throws. The cursor is closed in finally. Static synchronized, so
     * it locks on the class.
     */
    private synchronized static HashMap<String, String> getParamValues(dwPrefsDbAdapter dbHelper, int profile_id) {
        if (DEBUG) Log.d(TAG, "getParamValues(.)");
        Cursor mCursor = null;
        HashMap<String, String> resultsMap = new HashMap<String, String>();

        try {
            mCursor = dbHelper.getAllParams(profile_id);

            if (mCursor != null) {
                int ipprmid = mCursor.getColumnIndexOrThrow("param_id");
                int ipprmvl = mCursor.getColumnIndexOrThrow("param_value");

                if ((mCursor.getCount() > 0) && mCursor.moveToFirst()) {
                    do {
                        String key = mCursor.getString(ipprmid);
                        String val = mCursor.getString(ipprmvl);
                        resultsMap.put(key, val);

                        if (DEBUG) {
                            Log.d(TAG, "(" + key + "," + val + ")");
                        }

                    } while (mCursor.moveToNext());
                } else {
                    if (DEBUG) Log.d(TAG, "No records found");
                }
            }  else {
                if (DEBUG) Log.d(TAG, "Database access error!");
            }
        } catch (Exception ex) {
            if (DEBUG) Log.d(TAG, ex.toString());
        } finally {
            dwMiscMethod.closeCursor(mCursor);
        }

        return resultsMap;
    }

    @Override
    public boolean isEnabled() {
        // Reports the loaded settings' flag rather than mIsEnable, and false before any load.
        return mSettings != null ? mSettings.enabled : false;
    }

    public Settings getSettings() {
        return mSettings;
    }
}
