/*
 * Builds the soft scan button settings UI for one profile and stores its values in a per-profile
 * parameter table. The constructor opens the database helper, and setDefaultSettings supplies
 * fallback values. addPreferences then reads each stored parameter (writing the default back for
 * missing ones other than ssb_show) and clamps the stored minimum height and width to the current
 * window. It adds a header with a show checkbox and seven detail preferences, which are attached
 * only while the checkbox is checked. One shared listener writes every edit back under the same
 * keys. The public static mappers and reCalculate helpers work without an instance, but they
 * overwrite the static limit and default fields that the listener falls back on.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Gravity;

import com.symbol.datawedge.R;
import com.symbol.datawedge.dwPluginPrefs;
import com.symbol.datawedge.picker.ColorPickerPreference;
import com.symbol.datawedge.picker.NumberPickerPreference;
import com.symbol.epi.MyService;
import com.symbol.epi.SSButtonSettings;

/**
 * @description
 *    Plug-in settings for DW Soft Scan Button (dwSSB) plugin
 */
public class dwSSBPrefs implements dwPluginPrefs{

    private static final String TAG = dwSSBPrefs.class.getSimpleName();
    public static boolean DEBUG = true;

    /* Whether the SSB stays shown while the profile is being configured */
    public static boolean SHOW_SSB_DURING_CONFIGURATION = false;
    /**
     * Static, so the constructor's assignment is shared by every instance and by the listener; the
     * profile id of the most recently constructed instance is the one all database reads and
     * writes use.
     */
    private static Integer pid = -1;

    /* Values for limits for the parameters of the SSB */
    private static int ssb_max_height_max_value;
    /**
     * These limits and defaults are static and are rewritten by addPreferences and by the static
     * reCalculate helpers, so the listener's fallback values reflect whichever computation ran
     * last.
     */
    private static int ssb_max_height_default;
    private static int ssb_min_height_max_value;
    public static int ssb_min_height_min_value;
    /**
     * Starts at -1 so the first reCalculateSSBMinHeight call always replaces it with 160 (when the
     * display is at least that tall); the listener uses it only when a typed min height is not a
     * number.
     */
    private static int ssb_min_height_default = -1;
    private static int ssb_min_width_default = -1;
    private static int ssb_min_width_min_value;
    private static int ssb_min_width_max_value;
    private static int ssb_ypos_max_value;
    private static int ssb_ypos_default;

    /** The default color of SSb */
    public static final int SSB_COLOR_DEFAULT = Color.argb(0x7f, 0xff, 0xc9, 0x0e); // orange, about 50% transparent

    /**
     * Fallback values for every preference; addPreferences reads its height field without a null
     * check, so it has to be set first.
     */
    private SSButtonSettings mDefaultSettings = null;

    private Context mContext = null;

    // Immediate Parent
    PreferenceCategory headerCategory = null;

    // The possible Preferences types for the plug-in
    ListPreference orientation = null;
    ListPreference start_state = null;
    /**
     * The detail preferences are built in addPreferences but attached to headerCategory only by
     * updateOptions, so they appear or disappear as a group with the show checkbox.
     */
    NumberPickerPreference minHeight = null;
    NumberPickerPreference miniWidth = null;
    NumberPickerPreference yPos = null;
    NumberPickerPreference maxHeight = null;
    ColorPickerPreference ssbColor = null;


    // Application database helper class
    private  final dwPrefsDbAdapter dbHelper;

    /*
     * Constructor: dwSSBPrefs
     */
    public dwSSBPrefs(Integer pid, String profileName, Context context) {
        // Assigns the static pid through this, replacing the value for every instance.
        this.pid = pid;

        this.mContext = context;

        // Each array's strings are both the displayed entries and the stored values of their list
        // preference; what goes into the database is the position of the chosen string, and the
        // mapping helpers below read positions 0 and 1.
        this.start_state_options = mContext.getResources().getStringArray(R.array.ssb_start_state_options);
        this.orientation_options = mContext.getResources().getStringArray(R.array.ssb_orientation_options);

        // Allocate a db helper class for the duration of the setting preferences
        dbHelper = new dwPrefsDbAdapter("plugin_input_ssb", context);
        dbHelper.open();
    }


    /**
     * Keeps a new SSButtonSettings built from the argument; must run before addPreferences, which
     * dereferences it unconditionally to derive the minimum height and width limits.
     */
    public void setDefaultSettings(SSButtonSettings ssbSettings) {
        mDefaultSettings = new SSButtonSettings(ssbSettings);
    }

    /**
     * Only logs; the database helper opened in the constructor is left as is.
     */
    @Override
    public void onDestruct() {
        if(DEBUG) Log.d(TAG, "onDestruct()");
    }

    /*
     * Function: addPreferences
     *
     * Inserts custom preference into the specified PreferenceScreen
     *
     * Params:
     *    activity - the parent preference activity
     *    PreferenceScreen - parent preference screen
     */
    @Override
    public void addPreferences(PreferenceActivity activity, PreferenceScreen prefScreen) {
        // The header is added to the screen immediately, and the checkbox goes in next, so the
        // checkbox is always the first child and updateOptions appends the detail preferences
        // after it.
        headerCategory = new PreferenceCategory(activity);
        // Header
        headerCategory.setTitle(mContext.getResources().getString(R.string.ssb_input_settings_title));
        prefScreen.addPreference(headerCategory);

        // The current window size bounds the pickers: heights up to the window height, the y
        // position up to the window height minus the chosen minimum height.
        int displayHeight = MyService.getWindowHeight();
        int displayWidth = MyService.getWindowWidth();
        // Lower bounds come from the default height, e.g. a default height of 300 gives a minimum
        // height of at least 150 and a minimum width of at least 75.
        ssb_min_height_min_value = mDefaultSettings.height/2;
        ssb_min_width_min_value = ssb_min_height_min_value/2;

        boolean enabled = false;
        if(mDefaultSettings != null) {
            enabled = mDefaultSettings.enabled;
        }

        String dbVal ;
        // The listener writes this key as the text "true" or "false", so equals("true") reads it
        // back; any other text counts as hidden.
        dbVal = dbHelper.getParamValue(pid, "ssb_show");
        // A stored value overrides the default, so a stored "false" hides a button whose default
        // is enabled.
        if(dbVal != null) enabled = dbVal.equals("true");

        CheckBoxPreference show = new CheckBoxPreference(activity);
        show.setTitle(mContext.getResources().getString(R.string.ssb_input_settings_show_title));
        show.setSummary(mContext.getResources().getString(R.string.ssb_input_settings_show_summary));
        show.setKey("ssb_show");
        // Not persisted by the framework; the listener alone saves the checked state into the
        // database.
        show.setPersistent(false);
        show.setChecked(enabled);
        show.setOnPreferenceChangeListener(onPreferenceChangeListener);
        headerCategory.addPreference(show);

        // Get from the DB - orientation
        int indexOfMapping = 0; // Default - Left
        if(mDefaultSettings != null) {
            indexOfMapping = getIndexFormAPIVal(mDefaultSettings.orientation);
        }
        // Same pattern for each parameter below: a missing or empty value is written back as the
        // default so the row exists, a stored value replaces the default, and any exception, such
        // as a non-numeric string, is swallowed and leaves the default in place.
        try {
            dbVal = dbHelper.getParamValue(pid, "ssb_orientation");
            if(dbVal == null || dbVal.isEmpty()) {
                dbHelper.setParamValue(pid, "ssb_orientation", indexOfMapping + "");
            }else {
                indexOfMapping = Integer.parseInt(dbVal);
            }
        }catch(Throwable e){
            ;
        }
        orientation = new ListPreference(activity);
        orientation.setTitle(mContext.getResources().getString(R.string.ssb_input_settings_orientation_title));
        orientation.setKey("ssb_orientation");
        orientation.setDialogTitle(mContext.getResources().getString(R.string.ssb_input_settings_orientation_dialog_title));
        orientation.setPersistent(false);
        orientation.setEntries(this.orientation_options);
        orientation.setEntryValues(this.orientation_options);
        // The index picks the displayed string; an index outside 0..1 would throw here, which is
        // why it is derived through the two-way mapping helpers.
        orientation.setValue(this.orientation_options[indexOfMapping]);
        orientation.setSummary(this.orientation_options[indexOfMapping]);
        orientation.setOnPreferenceChangeListener(onPreferenceChangeListener);

        // Get from the DB - state (minimized/maximized)
        indexOfMapping = -1; // Default index
        if(mDefaultSettings != null) {
            // Maps the API state to a list position: STATE_MAXIMIZED gives 1, every other state
            // gives 0.
            indexOfMapping = getStatusIndexByValue(mDefaultSettings.state);
        }
        try {
            dbVal = dbHelper.getParamValue(pid, "ssb_start_state");
            if(dbVal == null || dbVal.isEmpty()) {
                dbHelper.setParamValue(pid, "ssb_start_state", indexOfMapping + "");
            }else {
                indexOfMapping = Integer.parseInt(dbVal);
            }
        }catch(Throwable e){
            ;
        }
        start_state = new ListPreference(activity);
        start_state.setTitle(mContext.getResources().getString(R.string.ssb_input_settings_state_title));
        start_state.setKey("ssb_start_state");
        start_state.setDialogTitle(mContext.getResources().getString(R.string.ssb_input_settings_state_title));
        start_state.setPersistent(false);
        start_state.setEntries(this.start_state_options);
        start_state.setEntryValues(this.start_state_options);
        start_state.setValue(this.start_state_options[indexOfMapping]);
        start_state.setSummary(this.start_state_options[indexOfMapping]);
        start_state.setOnPreferenceChangeListener(onPreferenceChangeListener);

        // SSB min height
        ssb_min_height_max_value = displayHeight;
        // The height range is set just above to [ssb_min_height_min_value, displayHeight].
        indexOfMapping = -1; // Default index
        if(mDefaultSettings != null) {
            indexOfMapping = mDefaultSettings.height;
        }
        try {
            dbVal = dbHelper.getParamValue(pid, "ssb_min_height");
            if(dbVal == null || dbVal.isEmpty()) {
                dbHelper.setParamValue(pid, "ssb_min_height", indexOfMapping + "");
            }else {
                indexOfMapping = Integer.parseInt(dbVal);
                // Only a stored value is clamped: with a display height of 1280, a stored 1500
                // becomes 1280*2/3 = 853, while the default height is used unchanged.
                indexOfMapping = reCalculateSSBMinHeight(displayWidth, displayHeight, indexOfMapping);
            }
        }catch(Throwable e){
            ;
        }
        minHeight = new NumberPickerPreference(activity);
        minHeight.setKey("ssb_min_height");
        minHeight.setTitle(mContext.getResources().getString(R.string.ssb_input_settings_height_title));
        minHeight.setDialogTitle(mContext.getResources().getString(R.string.ssb_input_settings_height_dialog_title));
        minHeight.setSummary(indexOfMapping+"");
        minHeight.setRange(ssb_min_height_min_value, ssb_min_height_max_value);
        minHeight.setCurrentValue(indexOfMapping);
        minHeight.setOnPreferenceChangeListener(onPreferenceChangeListener);

        // The Min Width
        int height = indexOfMapping;
        // The width limit depends on the height just chosen, e.g. a height of 800 allows a width
        // up to 400; the minimum height must therefore be resolved before this step.
        ssb_min_width_max_value = height/2;
        indexOfMapping = -1; // Default index
        if(mDefaultSettings != null) {
            indexOfMapping = mDefaultSettings.width;
        }
        try {
            dbVal = dbHelper.getParamValue(pid, "ssb_min_width");
            if(dbVal == null || dbVal.isEmpty()) {
                dbHelper.setParamValue(pid, "ssb_min_width", indexOfMapping + "");
            }else {
                indexOfMapping = Integer.parseInt(dbVal);
                // Clamps a stored width between ssb_min_width_min_value and half the chosen height
                // (and the display width), replacing an out-of-range value with the midpoint of
                // that range.
                indexOfMapping = reCalculateSSBMinWidth(displayWidth, height, indexOfMapping);
            }
        }catch(Throwable e){
            ;
        }
        miniWidth = new NumberPickerPreference(activity);
        miniWidth.setKey("ssb_min_width");
        miniWidth.setTitle(mContext.getResources().getString(R.string.ssb_input_settings_width_title));
        miniWidth.setDialogTitle(mContext.getResources().getString(R.string.ssb_input_settings_width_dialog_title));
        miniWidth.setSummary(indexOfMapping+"");
        miniWidth.setRange(ssb_min_width_min_value, ssb_min_width_max_value);
        miniWidth.setCurrentValue(indexOfMapping);
        miniWidth.setOnPreferenceChangeListener(onPreferenceChangeListener);

        // yPos on the screen
        ssb_ypos_max_value = displayHeight - height;
        // The y position limit is the window height minus the chosen minimum height (1280 - 400 =
        // 880), so a button at the largest allowed position still fits on screen.
        indexOfMapping = -1; // Default index
        if(mDefaultSettings != null) {
            indexOfMapping = mDefaultSettings.yPos;
        }
        try {
            dbVal = dbHelper.getParamValue(pid, "ssb_ypos");
            if(dbVal == null || dbVal.isEmpty()) {
                dbHelper.setParamValue(pid, "ssb_ypos", indexOfMapping + "");
            }else {
                indexOfMapping = Integer.parseInt(dbVal);
            }
        }catch(Throwable e){
            ;
        }
        yPos = new NumberPickerPreference(activity);
        yPos.setKey("ssb_ypos");
        yPos.setDialogTitle(mContext.getResources().getString(R.string.ssb_input_settings_yPos_dialog_title));
        yPos.setTitle(mContext.getResources().getString(R.string.ssb_input_settings_yPos_title));
        yPos.setSummary(indexOfMapping+"");
        // Positions start at 1; the stored value is passed to the picker without clamping, unlike
        // the minimum height and width.
        yPos.setRange(1, ssb_ypos_max_value);
        yPos.setCurrentValue(indexOfMapping);
        yPos.setOnPreferenceChangeListener(onPreferenceChangeListener);

        // Max height if the SSB is Maximized
        ssb_max_height_max_value = displayHeight;
        // The maximized height may reach the full window height set just above; the picker's lower
        // bound is fixed at 200 below.
        indexOfMapping = -1; // Default index
        if(mDefaultSettings != null) {
            indexOfMapping = mDefaultSettings.maximizedHeight;
        }
        try {
            dbVal = dbHelper.getParamValue(pid, "ssb_max_height");
            if(dbVal == null || dbVal.isEmpty()) {
                dbHelper.setParamValue(pid, "ssb_max_height", indexOfMapping + "");
            }else {
                indexOfMapping = Integer.parseInt(dbVal);
            }
        }catch(Throwable e){
            ;
        }

        maxHeight = new NumberPickerPreference(activity);
        maxHeight.setKey("ssb_max_height");
        maxHeight.setTitle(mContext.getResources().getString(R.string.ssb_input_settings_maximized_height_title));
        maxHeight.setDialogTitle(mContext.getResources().getString(R.string.ssb_input_settings_maximized_height_dialog_title));
        maxHeight.setSummary(indexOfMapping+"");
        maxHeight.setRange(200, ssb_max_height_max_value);  // limit with 200px
        maxHeight.setCurrentValue(indexOfMapping);
        maxHeight.setOnPreferenceChangeListener(onPreferenceChangeListener);

        // The Button color
        indexOfMapping = SSB_COLOR_DEFAULT;
        if(mDefaultSettings != null) {
            indexOfMapping = mDefaultSettings.buttonColor;
        }
        // The color is stored as the signed decimal form of the ARGB int; parseInt accepts
        // negative text, which any color with alpha of 0x80 or more produces.
        try {
            dbVal = dbHelper.getParamValue(pid, "ssb_color");
            if(dbVal == null || dbVal.isEmpty()) {
                dbHelper.setParamValue(pid, "ssb_color", indexOfMapping + "");
            }else {
                indexOfMapping = Integer.parseInt(dbVal);
            }
        }catch(Throwable e){
            ;
        }
        ssbColor = new ColorPickerPreference(activity);
        ssbColor.setKey("ssb_color");
        ssbColor.setTitle(mContext.getResources().getString(R.string.ssb_input_settings_color_title));
        ssbColor.setSummary(mContext.getResources().getString(R.string.ssb_input_settings_color_summary));
        ssbColor.setAlphaSliderEnabled(true);
        ssbColor.setPersistent(false);
        if(DEBUG) {
            Log.d(TAG, "\nSaved Color:" + ColorPickerPreference.convertToARGB(indexOfMapping));
        }
        // The resolved color is handed over as the default value, not through a setter like the
        // number pickers' setCurrentValue.
        ssbColor.setDefaultValue(indexOfMapping);
        ssbColor.setOnPreferenceChangeListener(onPreferenceChangeListener);

        // Attaches the seven detail preferences only when the button is shown; otherwise the
        // header holds just the checkbox until the listener adds them.
        if(enabled) updateOptions(false);
    }

    /**
     * Adds or removes the same seven preferences as a group; the add order sets their display
     * order under the header, and the listener calls this with the inverse of the checkbox state.
     */
    private void updateOptions(boolean remove) {
        if(remove) {
            headerCategory.removePreference(orientation);
            headerCategory.removePreference(start_state);
            headerCategory.removePreference(minHeight);
            headerCategory.removePreference(miniWidth);
            headerCategory.removePreference(yPos);
            headerCategory.removePreference(maxHeight);
            headerCategory.removePreference(ssbColor);
        }else {
            headerCategory.addPreference(orientation);
            headerCategory.addPreference(start_state);
            headerCategory.addPreference(minHeight);
            headerCategory.addPreference(miniWidth);
            headerCategory.addPreference(yPos);
            headerCategory.addPreference(maxHeight);
            headerCategory.addPreference(ssbColor);
        }
    }

    /*
     * Below we have different routines for retrieving and mapping different
     * options, configuration parameters and states
     */
    private int getStatusIndexByValue(int val) {
        return (val==SSButtonSettings.STATE_MAXIMIZED) ? 1 : 0;
    }

    /**
     * Reverse of the list text: returns the position of a matching start-state string, or -1 when
     * the text matches neither entry, and that -1 is then stored as is.
     */
    private int getStatusOptionsIndexByValue(String val) {
        if(start_state_options[0].equals(val)) {
            return 0;
        }else if(start_state_options[1].equals(val)) {
            return 1;
        }
        return -1;
    }

    /**
     * Same as the start-state lookup but over the orientation entries, returning 0, 1 or -1.
     */
    private int getOrientationOptionsIndexByValue(String val) {
        if(orientation_options[0].equals(val)) {
            return 0;
        }else if(orientation_options[1].equals(val)) {
            return 1;
        }
        return -1;
    }

    /**
     * Gravity.END maps to position 1; START and every other value fall to position 0.
     */
    private int getIndexFormAPIVal(int val) {
        return (val==Gravity.END) ? 1 : 0;
    }

    /**
     * Turns a stored start-state position back into the API constant; positions other than 0 and 1
     * give -1.
     */
    public static int getStatusOptionByIndex(int val) {
        return (val==1) ? SSButtonSettings.STATE_MAXIMIZED :
            (val==0) ? SSButtonSettings.STATE_MINIMIZED : -1;
    }

    /**
     * Turns a stored orientation position back into a Gravity constant: 0 is START, 1 is END,
     * anything else -1.
     */
    public static int getOrientationAPIOptionByIndex(int val) {
        return (val==0) ? Gravity.START :
            (val==1) ? Gravity.END : -1;
    }


    // Following functions recalculate the active/current values for the SSB parameters
    // against the given display size
    public static int reCalculateSSBMinHeight(int displayWidth, int displayHeight, int ssbMinHeight) {
        // Also resets the shared height limit, so any caller changes the picker's upper bound used
        // afterwards.
        ssb_min_height_max_value = displayHeight;
        if(ssb_min_height_default < 0 || ssb_min_height_default > displayHeight)
            ssb_min_height_default = 160;
        // The 160 default is kept only for the listener; an out-of-range height returns two thirds
        // of the display instead, e.g. -1 on a 1200 display gives 800.
        return (ssbMinHeight < 0 || ssbMinHeight > displayHeight) ? (ssb_min_height_max_value*2/3) : ssbMinHeight;
    }

    public static int reCalculateSSBMinWidth(int displayWidth, int ssbMinHeight, int ssbMinWidth) {
        // Example: minimum height 500, display width 720 gives a width limit of min(250, 720) =
        // 250; with a minimum width limit of 100, the default becomes 100 + 75 = 175.
        ssb_min_width_max_value = Math.min(ssbMinHeight/2, displayWidth);
        if(ssb_min_width_default < ssb_min_width_min_value || ssb_min_width_default > ssb_min_width_max_value)
            ssb_min_width_default = ssb_min_width_min_value + (ssb_min_width_max_value - ssb_min_width_min_value)/2;

        // A width outside the shared limits returns that default; widths inside them pass through
        // unchanged.
        return (ssbMinWidth < ssb_min_width_min_value || ssbMinWidth > ssb_min_width_max_value) ? ssb_min_width_default : ssbMinWidth;
    }

    public static int reCalculateSSBMaxHeight(int displayWidth, int displayHeight, int ssbMinHeight, int ssbMaxHeight) {
        // Example: display height 1280 gives a default of 200 + 540 = 740, while an out-of-range
        // value such as 150 returns the full 1280, not the default.
        ssb_max_height_max_value = displayHeight;
        if(ssb_max_height_default < 200 || ssb_max_height_default > ssb_max_height_max_value)
            ssb_max_height_default = 200 + (ssb_max_height_max_value - 200)/2;

        return (ssbMaxHeight < 200 || ssbMaxHeight > ssb_max_height_max_value) ? (ssb_max_height_max_value) : ssbMaxHeight;
    }

    public static int reCalculateSSBYPos(int displayHeight, int ssbMinHeight, int ssbYPos) {
        // Example: display 1280 and minimum height 400 give a limit of 880; a position of 0 or 900
        // returns 440, as does the default when it is out of range.
        ssb_ypos_max_value = displayHeight - ssbMinHeight;
        if(ssb_ypos_default < 1 || ssb_ypos_default > ssb_ypos_max_value)
            ssb_ypos_default = ssb_ypos_max_value/2;
        return (ssbYPos < 1 || ssbYPos > ssb_ypos_max_value) ? (ssb_ypos_max_value/2) : ssbYPos;
    }

    // The possible option for the state preference
    final private String[] start_state_options; 

    // The possible option for the orientation preference
    private  final String[] orientation_options; 

    /*
     * Preference Change Listener
     */
    private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener()  {
        // Dispatches on the preference type and then its key, saves the new value under that same
        // key for the shared pid, and reports whether the value was handled.
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if(DEBUG) Log.d(TAG, "onPreferenceChange(..)");
            boolean retVal = false;
            // A null value is rejected before toString is called, leaving the preference
            // unchanged.
            if (null == newValue) 
                return false;
            String value = newValue.toString(); // The value object;

            if(preference instanceof CheckBoxPreference) {
                boolean isChecked = Boolean.parseBoolean(value);
                ((CheckBoxPreference)preference).setChecked(isChecked);
                // Saves the checkbox state before toggling the detail preferences; a failed save
                // is only logged, and the change still counts as accepted.
                boolean ok = dbHelper.setParamValue(pid, "ssb_show", String.valueOf(isChecked)+"");
                updateOptions(!isChecked);
                retVal = true;
                if(DEBUG) if(!ok) Log.d(TAG, "Show/hide is not saved!");
            }else if(preference instanceof ListPreference) {
                String prkey = preference.getKey(); // The key of the preference, which values is changing
                ListPreference lp = ((ListPreference)preference);
                int index;
                if("ssb_orientation".equals(prkey)) {
                    // The list is not persisted by the framework, so value and summary are updated
                    // here, and the position of the chosen text, not the text, is stored.
                    lp.setValue(value);
                    lp.setSummary(value);
                    index = getOrientationOptionsIndexByValue(value) ;
                    boolean ok = dbHelper.setParamValue(pid, "ssb_orientation", index+"");
                    retVal = true;
                    if(DEBUG) if(!ok) Log.d(TAG, "Orientation is not saved!");
                }else if("ssb_start_state".equals(prkey)) {
                    lp.setValue(value);
                    lp.setSummary(value);
                    index = getStatusOptionsIndexByValue(value) ;
                    boolean ok = dbHelper.setParamValue(pid, "ssb_start_state", index+"");
                    retVal = true;
                    if(DEBUG) if(!ok) Log.d(TAG, "Start_state is not saved!");
                }
            }else if(preference instanceof NumberPickerPreference) {
                String prkey = preference.getKey(); // The key of the preference, which values is changing
                NumberPickerPreference npp = ((NumberPickerPreference)preference);
                int number;
                if("ssb_ypos".equals(prkey)) {
                    try{
                        // A value that is not a number falls back to the shared default, which is
                        // stored without any range check.
                        number = Integer.parseInt(value);
                    }catch(Throwable e) {
                        number = ssb_ypos_default;
                    }
                    npp.setCurrentValue(number);
                    npp.setSummary(number+"");
                    boolean ok = dbHelper.setParamValue(pid, "ssb_ypos", number+"");
                    retVal = true;
                    if(DEBUG) if(!ok) Log.d(TAG, "Ypos is not saved!");
                }else if("ssb_max_height".equals(prkey)) {
                    try{
                        number = Integer.parseInt(value);
                    }catch(Throwable e) {
                        number = ssb_max_height_default;
                    }
                    npp.setCurrentValue(number);
                    npp.setSummary(number+"");
                    boolean ok = dbHelper.setParamValue(pid, "ssb_max_height", number+"");
                    retVal = true;
                    if(DEBUG) if(!ok) Log.d(TAG, "Max height is not saved!");
                }else if("ssb_min_height".equals(prkey)) {
                    try{
                        number = Integer.parseInt(value);
                    }catch(Throwable e) {
                        number = ssb_min_height_default;
                    }
                    npp.setCurrentValue(number);
                    npp.setSummary(number+"");
                    boolean ok = dbHelper.setParamValue(pid, "ssb_min_height", number+"");
                    retVal = true;
                    if(DEBUG) if(!ok) Log.d(TAG, "Min height is not saved!");
                }else if("ssb_min_width".equals(prkey)) {
                    try{
                        number = Integer.parseInt(value);
                    }catch(Throwable e) {
                        // Unlike the other pickers, an unparseable width falls back to the current
                        // width limit, not a default.
                        number = ssb_min_width_max_value;
                    }
                    npp.setCurrentValue(number);
                    npp.setSummary(number+"");
                    boolean ok = dbHelper.setParamValue(pid, "ssb_min_width", number+"");
                    retVal = true;
                    if(DEBUG) if(!ok) Log.d(TAG, "Min width is not saved!");
                }
            }else if(preference instanceof ColorPickerPreference) {
                String prkey = preference.getKey(); // The key of the preference, which values is changing
                if(DEBUG) Log.d(TAG, "ColorPickerPreference.key:" + prkey);
                if("ssb_color".equals(prkey)) {
                    int argb_color = SSB_COLOR_DEFAULT;
                    // Unparseable color text is stored as SSB_COLOR_DEFAULT.
                    try { argb_color = Integer.parseInt(value); }catch(Throwable t) {}
                    if(DEBUG) Log.d(TAG, "argb_color:"+argb_color+",pid:"+String.valueOf(pid));
                    boolean ok = dbHelper.setParamValue(pid, "ssb_color", argb_color+"");
                    retVal = true;
                    if(DEBUG) if(!ok) Log.d(TAG, "Color is not saved!");
                } 
            }

            SSButtonSettings ssb = null;
            if( (!SHOW_SSB_DURING_CONFIGURATION) && ssb != null ) {
                ssb.enabled = false;
            }

            // Return true if the value has  been consumed
            if(retVal) {
                // Per Android's change-listener contract, returning true lets the preference take
                // the new value; keys not matched above return false so the change is rejected.
                if(DEBUG) Log.d(TAG, "Configuration is changed!");
                return true;
            }
            else {
                if(DEBUG) Log.d(TAG, "Configuration is not changed!");
                return false;
            }
        }
    };


}
