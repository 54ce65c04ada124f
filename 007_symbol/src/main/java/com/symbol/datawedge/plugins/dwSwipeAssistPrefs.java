/*
 * Builds the SwipeAssist section of a profile settings screen and keeps it in step with a
 * per-profile parameter table. The constructor fixes the profile id and opens a database adapter
 * scoped to PLUGIN_ID. addPreferences loads the current Settings from that adapter and the
 * defaults, then builds a show checkbox and five option controls. Every control is non-persistent
 * and shares one change listener. That listener checks and converts each new value, writes it to
 * the database under the profile id, and mirrors accepted values into curSettings. The five
 * options stay in the category only while the show checkbox is checked.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import com.symbol.datawedge.R;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwPluginPrefs;
import com.symbol.datawedge.picker.ColorPickerPreference;
import com.symbol.datawedge.picker.NumberPickerPreference;
import com.symbol.swipeassist.config.Settings;

public class dwSwipeAssistPrefs implements dwPluginPrefs
{
    // Tag for logging
    private static final String TAG = dwSwipeAssistPrefs.class.getSimpleName();
    /**
     * Gates every debug log call in this class, including the "not saved" messages, so database
     * write failures are silent unless it is set.
     */
    public static boolean DEBUG = false;
    public static boolean SHOW_SWIPEASSIST_DURING_CONFIGURATION = false;

    /**
     * Used both as the name of the table created by TABLE_CREATE_SWIPEASSIST_DATA and as the scope
     * passed to the database adapter.
     */
    public static final String PLUGIN_ID = "plugin_input_ssb";
    public static final String PARAM_SHOW = "ssb_show";
    public static final String LEGACY_SSB_START_STATE = "ssb_start_state";
    public static final String PARAM_MODE = "swipeassist_mode";
    public static final String PARAM_DOCK = "swipeassist_dock";
    public static final String PARAM_YPOS = "swipeassist_ypos";
    public static final String PARAM_THEME_COLOR = "swipeassist_color";
    public static final String PARAM_DRAG_DETECT_TIME = "swipeassist_drag_detect_time";

    /**
     * The admin keys double as preference keys and database parameter ids, so the listener can
     * pass a preference key straight to setParamValue.
     */
    public static final String PARAM_ADMIN_MODE = "swipeassist_admin_mode";
    public static final String PARAM_ADMIN_DOCK = "swipeassist_admin_dock";
    public static final String PARAM_ADMIN_Y_MIN = "swipeassist_admin_y_min";
    public static final String PARAM_ADMIN_Y_MAX = "swipeassist_admin_y_max";

    /**
     * Static, so every instance shares it: each construction overwrites it, and all later reads
     * and writes use the most recently supplied profile id.
     */
    private static Integer pid = -1;

    /**
     * The copy taken in setDefaultSettings; it feeds loadConfiguration and the drag-detect parse
     * fallback.
     */
    private Settings defaults = null;
    /**
     * Loaded in addPreferences and updated by the listener after successful writes, so later range
     * checks (yMin against yMax) compare against accepted values rather than the initial load.
     */
    private Settings curSettings = null;

    // The context of current package
    private Context context = null;

    private PreferenceCategory headerCategory = null;

    private ListPreference mode = null;
    private ListPreference dock = null;
    private ColorPickerPreference themeColor = null;
    private NumberPickerPreference dragDetectTime = null;

    private NumberPickerPreference yMin = null;
    private NumberPickerPreference yMax = null;

    /**
     * The database adapter
     */
    private final dwPrefsDbAdapter dbHelper;

    /**
     * Constructor.
     * @param profileId The profile identifier.
     * @param profileName The profile name.
     * @param context The context to use.
     */
    public dwSwipeAssistPrefs(Integer profileId, String profileName, Context context)
    {
        // Assigned before the adapter is opened; every later read and write through dbHelper is
        // keyed by this id.
        pid = profileId;
        this.context = context;

        // Open the database
        dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, context);
        // Opened once here and kept for the instance's lifetime, because addPreferences and the
        // listener both use it.
        dbHelper.open();
    }

    public dwPrefsDbAdapter getDbHelper()
    {
        return dbHelper;
    }

    public void setDefaultSettings(Settings defaults)
    {
        // A null argument is ignored and any earlier defaults stay; a non-null one is copied, so
        // later changes to the caller's object do not reach this class. The drag-detect branch of
        // the listener dereferences defaults, so a non-null call is needed before that path runs.
        if (defaults != null)
            this.defaults = new Settings(defaults);
    }

    public void onConstruct()
    {
        if (DEBUG) { Log.d(TAG, "onConstruct()"); }
    }

    public void onDestruct()
    {
        if (DEBUG) { Log.d(TAG, "onDestruct()"); }
    }

    public void addPreferences(PreferenceActivity activity, PreferenceScreen prefScreen)
    {
        // Reloaded on every call, so a rebuilt screen shows what is stored for pid, with defaults
        // filling any gaps.
        curSettings = SwipeAssistPlugin.loadConfiguration(dbHelper, pid, defaults);

        headerCategory = new PreferenceCategory(activity);
        headerCategory.setTitle(context.getResources().getString(R.string.swipeassist_section_title));
        prefScreen.addPreference(headerCategory);

        // Show SwipeAssist
        CheckBoxPreference show = new CheckBoxPreference(activity);
        show.setTitle(context.getResources().getString(R.string.swipeassist_show_title));
        show.setSummary(context.getResources().getString(R.string.swipeassist_show_summary));
        show.setKey(PARAM_SHOW);
        // None of these controls write to shared preferences; all storage goes through dbHelper in
        // the listener.
        show.setPersistent(false);
        show.setChecked(curSettings.enabled);
        show.setOnPreferenceChangeListener(onPreferenceChangeListener);
        headerCategory.addPreference(show);

        // Docking
        dock = new ListPreference(activity);
        dock.setTitle(context.getResources().getString(R.string.swipeassist_docking_title));
        dock.setKey(PARAM_ADMIN_DOCK);
        dock.setDialogTitle(context.getResources().getString(R.string.swipeassist_docking_title));
        dock.setPersistent(false);
        dock.setEntries(context.getResources().getStringArray(R.array.swipeassist_dock_options));
        dock.setEntryValues(Settings.DOCK.names());
        // The index selects both the shown entry and the entry value, so the order in
        // getDockIndexByValue must match the order of the string array and of
        // Settings.DOCK.names().
        dock.setValueIndex(getDockIndexByValue(curSettings.adminSettings.dockAllowed));
        dock.setSummary(dock.getEntries()[getDockIndexByValue(curSettings.adminSettings.dockAllowed)]);
        dock.setOnPreferenceChangeListener(onPreferenceChangeListener);

        // Mode
        mode = new ListPreference(activity);
        mode.setTitle(context.getResources().getString(R.string.swipeassist_start_mode_title));
        mode.setKey(PARAM_ADMIN_MODE);
        mode.setDialogTitle(context.getResources().getString(R.string.swipeassist_start_mode_title));
        mode.setPersistent(false);
        mode.setEntries(context.getResources().getStringArray(R.array.swipeassist_start_mode_options));
        mode.setEntryValues(Settings.MODE.names());
        mode.setValueIndex(getModeIndexByValue(curSettings.adminSettings.startMode));
        mode.setSummary(mode.getEntries()[getModeIndexByValue(curSettings.adminSettings.startMode)]);
        mode.setOnPreferenceChangeListener(onPreferenceChangeListener);

        // Min height
        yMin = new NumberPickerPreference(activity);
        yMin.setKey(PARAM_ADMIN_Y_MIN);
        yMin.setTitle(context.getResources().getString(R.string.swipeassist_minheight_title));
        yMin.setDialogTitle(context.getResources().getString(R.string.swipeassist_minheight_title));
        yMin.setRange(0, 100);
        // Stored positions are fractions and the picker works in whole percent, so 0.25 becomes
        // 25; the cast truncates toward zero.
        yMin.setCurrentValue((int) (curSettings.adminSettings.yMin * 100));
        yMin.setSummary(verticalPositionToString(yMin.getCurrentValue()));
        yMin.setOnPreferenceChangeListener(onPreferenceChangeListener);
        // The picker is created here but added to the category only in the enabled branch below or
        // when the checkbox is later checked.
        yMin.setShouldDisableView(true);

        // Max height
        yMax = new NumberPickerPreference(activity);
        yMax.setKey(PARAM_ADMIN_Y_MAX);
        yMax.setTitle(context.getResources().getString(R.string.swipeassist_maxheight_title));
        yMax.setDialogTitle(context.getResources().getString(R.string.swipeassist_maxheight_title));
        yMax.setRange(0, 100);
        yMax.setCurrentValue((int) (curSettings.adminSettings.yMax * 100));
        yMax.setSummary(verticalPositionToString(yMax.getCurrentValue()));
        yMax.setOnPreferenceChangeListener(onPreferenceChangeListener);
        yMax.setShouldDisableView(true);

        // Drag detect time
        dragDetectTime = new NumberPickerPreference(activity);
        dragDetectTime.setKey(PARAM_DRAG_DETECT_TIME);
        dragDetectTime.setTitle(context.getResources().getString(R.string.swipeassist_drag_detect_time_title));
        dragDetectTime.setDialogTitle(context.getResources().getString(R.string.swipeassist_drag_detect_time_title));
        dragDetectTime.setRange(0, 1000);
        // Unlike the heights, preScanDelay is already in milliseconds and goes to the 0–1000
        // picker unchanged.
        dragDetectTime.setCurrentValue(curSettings.preScanDelay);
        dragDetectTime.setSummary(millisecondsToString(dragDetectTime.getCurrentValue()));
        dragDetectTime.setOnPreferenceChangeListener(onPreferenceChangeListener);
        dragDetectTime.setShouldDisableView(true);

        // When the profile is disabled the five options are built but never added, so only the
        // header and checkbox appear.
        if (curSettings.enabled)
            updateOptions(false);
    }

    // Removes the option preferences from the category if flag is set, otherwise adds them
    private void updateOptions(boolean flag)
    {
        // true removes all five options and false adds them back in fixed order, so they always
        // reappear as dock, mode, min, max, drag time.
        if (flag)
        {
            headerCategory.removePreference(dock);
            headerCategory.removePreference(mode);
            headerCategory.removePreference(yMin);
            headerCategory.removePreference(yMax);
            headerCategory.removePreference(dragDetectTime);
        }
        else
        {
            headerCategory.addPreference(dock);
            headerCategory.addPreference(mode);
            headerCategory.addPreference(yMin);
            headerCategory.addPreference(yMax);
            headerCategory.addPreference(dragDetectTime);
        }
    }

    //
    // Change listener for the preferences
    //
    private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener()
    {
        public boolean onPreferenceChange(Preference preference, Object newValue)
        {
            if (DEBUG) { Log.d(TAG, "onPreferenceChange(..)"); }

            // Returning false tells the Android preference framework to reject the change and
            // leave the control's own value as it was.
            if (newValue == null)
                return false;

            boolean result = false;

            String key = preference.getKey();
            String strValue = newValue.toString();

            // The branch is chosen by control type and then by key; a list or picker with an
            // unknown key leaves result false.
            if (preference instanceof CheckBoxPreference)
            {
                // A checkbox delivers a Boolean, so its string form "true" or "false" parses back
                // to the same value.
                boolean showSnappingBar = Boolean.parseBoolean(strValue);
                ((CheckBoxPreference) preference).setChecked(showSnappingBar);

                // Stored as the text "true" or "false" under PARAM_SHOW for this profile.
                boolean saved = dbHelper.setParamValue(pid, PARAM_SHOW, showSnappingBar + "");
                if (curSettings != null)
                    curSettings.enabled = showSnappingBar;

                // Unchecking passes true and removes the options; checking passes false and adds
                // them back.
                updateOptions(!showSnappingBar);

                if (DEBUG && !saved) Log.d(TAG, "Show/hide is not saved!");
                result = true;
            }
            else if (preference instanceof ListPreference)
            {
                boolean saved;

                ListPreference lp = (ListPreference) preference;

                if (PARAM_ADMIN_DOCK.equals(key))
                {
                    // The list's entry values are the enum names, so valueOf maps the chosen entry
                    // straight back to a constant.
                    Settings.DOCK newDock = Settings.DOCK.valueOf(strValue);
                    lp.setValueIndex(getDockIndexByValue(newDock));

                    // The database stores the enum's value field as text, not its name, while the
                    // list works with names.
                    saved = dbHelper.setParamValue(pid, PARAM_ADMIN_DOCK, String.valueOf(newDock.value));
                    if (saved) curSettings.adminSettings.dockAllowed = newDock;

                    if (DEBUG && !saved) Log.d(TAG, "Orientation is not saved!");
                    result = true;
                }
                else if (PARAM_ADMIN_MODE.equals(key))
                {
                    Settings.MODE newMode = Settings.MODE.valueOf(strValue);
                    lp.setValueIndex(getModeIndexByValue(newMode));

                    saved = dbHelper.setParamValue(pid, PARAM_ADMIN_MODE, String.valueOf(newMode.value));
                    if (saved) curSettings.adminSettings.startMode = newMode;

                    if (DEBUG && !saved) Log.d(TAG, "Start_state is not saved!");
                    result = true;
                }

                // Set after the value index, so the summary shows the label of the entry just
                // selected.
                lp.setSummary(lp.getEntry());
            }
            else if (preference instanceof NumberPickerPreference)
            {
                boolean saved;

                NumberPickerPreference npp = (NumberPickerPreference) preference;

                if (PARAM_ADMIN_Y_MIN.equals(key))
                {
                    // Starts at the current minimum so that, if parsing throws, the picker and
                    // summary below fall back to it.
                    float newMin = curSettings.adminSettings.yMin;
                    try
                    {
                        // Picker percent to fraction: a choice of 30 gives 0.3f.
                        newMin = Integer.parseInt(strValue) / 100f;

                        // The minimum may equal the maximum but never exceed it; with yMax 0.6,
                        // choosing 70 gives 0.7, which is rejected, shows a toast and keeps the
                        // old minimum.
                        if (newMin <= curSettings.adminSettings.yMax)
                        {
                            saved = dbHelper.setParamValue(pid, key, String.valueOf(newMin));
                            if (DEBUG && !saved) Log.d(TAG, String.format("%s is not saved!", key));
                            if (saved) curSettings.adminSettings.yMin = newMin;
                            result = true;
                        }
                        else
                        {
                            // Restored so the picker and summary below show the last accepted
                            // minimum rather than the rejected choice.
                            newMin = curSettings.adminSettings.yMin;
                            Toast.makeText(ScanningService.getInstance(), R.string.swipeassist_minheight_error, Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                    // Runs on accept, reject and parse failure alike, so the picker always ends up
                    // showing the value held in curSettings or just saved.
                    npp.setCurrentValue((int) (newMin * 100));
                    npp.setSummary(verticalPositionToString((int)(newMin * 100)));
                }
                else if (PARAM_ADMIN_Y_MAX.equals(key))
                {
                    // Mirrors the minimum branch: starting from the current maximum gives the
                    // fallback value when parsing fails.
                    float newMax = curSettings.adminSettings.yMax;
                    try
                    {
                        newMax = Integer.parseInt(strValue) / 100f;
                        
                        // Holds the same rule from the other side: with yMin 0.4, choosing 30
                        // gives 0.3, which is below the minimum, so it is rejected and 0.4 stays
                        // the floor.
                        if (newMax >= curSettings.adminSettings.yMin)
                        {
                            saved = dbHelper.setParamValue(pid, key, String.valueOf(newMax));
                            if (DEBUG && !saved) Log.d(TAG, String.format("%s is not saved!", key));
                            if (saved && curSettings != null)
                                curSettings.adminSettings.yMax = newMax;
                            result = true;
                        }
                        else
                        {
                            newMax = curSettings.adminSettings.yMax;
                            Toast.makeText(ScanningService.getInstance(), R.string.swipeassist_maxheight_error, Toast.LENGTH_LONG).show();
                        }
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                    npp.setCurrentValue((int) (newMax * 100));
                    npp.setSummary(verticalPositionToString((int)(newMax * 100)));
                }
                else if (PARAM_DRAG_DETECT_TIME.equals(key))
                {
                    // If the text does not parse, the default delay is saved and shown instead; a
                    // valid choice such as 250 is saved as "250".
                    int milliseconds = defaults.preScanDelay;
                    try
                    {
                        milliseconds = Integer.parseInt(strValue);
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace();
                    }

                    // result is set to true whether or not the write succeeds, so the framework
                    // keeps the picked value even when it was not stored.
                    npp.setSummary(millisecondsToString(milliseconds));
                    saved = dbHelper.setParamValue(pid, key, String.valueOf(milliseconds));
                    if (DEBUG && !saved) Log.d(TAG, String.format("%s is not saved!", key));

                    result = true;
                }
            }
            // Only a debug log depends on this split; what is saved has already been decided
            // above.
            if (result)
            {
                if (DEBUG) { Log.d(TAG, "Configuration is changed!"); }
            }
            else
            {
                if (DEBUG) { Log.d(TAG, "Configuration is not changed!"); }
            }

            return result;
        }
    };

    /**
     * Maps a start mode to its position in the mode list: FULLSCREEN is 0, BUTTON_ONLY is 2 and
     * any other mode falls to 1. These positions must match the order of
     * swipeassist_start_mode_options and Settings.MODE.names().
     */
    private int getModeIndexByValue(Settings.MODE newMode)
    {
        int result;

        switch (newMode)
        {
            case FULLSCREEN:
                result = 0;
                break;
            case BUTTON_ONLY:
                result = 2;
                break;
            default:
                result = 1;
                break;
        }

        return result;
    }

    /**
     * Maps a dock setting to its list position: LEFT is 1, RIGHT is 2 and any other value is 0,
     * the first entry of swipeassist_dock_options.
     */
    private int getDockIndexByValue(Settings.DOCK newDock)
    {
        int result;
        switch (newDock)
        {
            case LEFT:
                result = 1;
                break;
            case RIGHT:
                result = 2;
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    /**
     * Formats a percent summary, e.g. 25 becomes "25% " followed by the localized
     * vertical-position label; the percent sign is passed as an argument so the format string
     * needs no escaping.
     */
    private String verticalPositionToString(int percentage)
    {
        return String.format("%d%s %s", percentage, "%", context.getString(R.string.swipeassist_vertical_position));
    }

    /**
     * Formats the drag-detect summary, e.g. 300 becomes "300 " followed by the localized delay
     * label.
     */
    private String millisecondsToString(int milliseconds)
    {
        return String.format("%d %s", milliseconds, context.getString(R.string.swipeassist_prescan_delay));
    }

    /**
     * Column names of the per-plugin parameter table; each row holds one value for one parameter
     * of one profile.
     */
    public static final String KEY_ROWID      = "_id";
    public static final String KEY_PROFILE_ID = "profile_id";
    public static final String KEY_PARAM_ID   = "param_id";
    public static final String KEY_PARAM_VALUE= "param_value";
    public static final String KEY_PLUGIN_ID  = "plugin_id";

    // Database creation sql statement
    public static final String TABLE_CREATE_SWIPEASSIST_DATA =
        "CREATE TABLE IF NOT EXISTS " + PLUGIN_ID + " (" +
            KEY_ROWID       + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            KEY_PROFILE_ID  + " TEXT NOT NULL," +
            KEY_PARAM_ID    + " TEXT NOT NULL," +
            KEY_PARAM_VALUE + " TEXT NOT NULL," +
            KEY_PLUGIN_ID   + " TEXT);";
}
