/*
 * Builds the keystroke output settings for one profile and stores each change through a
 * dwPrefsDbAdapter keyed by PLUGIN_ID, pid and parameter name. The constructor opens the database
 * and creates two nested preference groups (dwAdfPrefs, then dwBdfPrefs). addPreferences reads
 * each stored value to set up the widgets and then appends the nested groups under the same
 * category. A single shared listener updates summaries and writes new values. onDestruct must
 * follow to release the nested groups and close the database.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.symbol.datawedge.R;
import com.symbol.datawedge.dwPluginPrefs;
import com.symbol.datawedge.dwProcessPluginPrefs;
import com.symbol.datawedge.picker.NumberPickerPreference;

import java.util.ArrayList;
import java.util.List;

public class dwIMEPrefs implements dwPluginPrefs {
    /**
     * Static, so every instance reads and writes with the pid given to the most recently
     * constructed one.
     */
    private static int pid;
    private final Context context;
    private final dwPrefsDbAdapter dbHelper;
    private List<dwProcessPluginPrefs> processPluginPref = new ArrayList<dwProcessPluginPrefs>();
    private final String profileName;

    public final static String PLUGIN_ID = "plugin_output_keystroke";

    public static final String PLUGIN_ENABLE_PARAM = "ime_output_enabled";
    public static final String PLUGIN_INTERCHARDELAY_PARAM = "ime_output_interchardelay";
    public static final String PLUGIN_ESCAPECHARS_PARAM = "ime_output_escapechars";
    
    public static final String KEYSTROKE_SEND_NEXT_PARAM = "keystroke_send_next";
    public static final String KEYSTROKE_ACTION_CHAR = "keystroke_action_char";
    public static final String KEYSTROKE_DELAY_EXTENDED_ASCII = "keystroke_delay_extended_ascii";
    public static final String KEYSTROKE_DELAY_CONTROL_CHARS = "keystroke_delay_control_chars";

    public static final int DELAY_EXTENDED_ASCII_MIN = 0;
    public static final int DELAY_EXTENDED_ASCII_MAX = 1000;
    public static final int DELAY_EXTENDED_ASCII_DEFAULT = 0;
    
    public static final int DELAY_CONTROL_MIN = 0;
    public static final int DELAY_CONTROL_MAX = 1000;
    public static final int DELAY_CONTROL_DEFAULT = 0;
    
    public static final int ASCII_NO_VALUE = -1;
    public static final int ASCII_TAB_VALUE = 9;
    public static final int ASCII_LF_VALUE = 10; // NewLine
    public static final int ASCII_CR_VALUE = 13; // carriage return

    public static final int OUTPUT_AS_STRING = 0;
    public static final int OUTPUT_AS_KEYCODES = 1;


    /**
     * Display names for the action character; position i must match entry_values[i] and the
     * indexes returned by getActionCharIndex (0 none, 1 tab, 2 LF, 3 CR).
     */
    String[] action_char_entries;

    public dwIMEPrefs(int pid, final String profileName, final Context context) {
        dwIMEPrefs.pid = pid;
        this.profileName = profileName;
        this.context = context;
        // Opened here and kept open for all later reads and writes; closed only in onDestruct.
        dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, context);
        dbHelper.open();
        // Get the entries for action char list.
        action_char_entries = context.getResources().getStringArray(R.array.keystroke_action_char_choices);

        // param configs
        processPluginPref.add(new dwAdfPrefs(pid, PLUGIN_ID, context.getString(R.string.keystroke_output), context));
        // The order here sets both the order in which the nested groups are shown and the order in
        // which they are destroyed.
        processPluginPref.add(new dwBdfPrefs(pid, PLUGIN_ID, context.getString(R.string.keystroke_output), context));
    }

    // Updates the summary of a changed preference and stores the new value
    private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
        // Updates the summary first, then stores the value; the change is accepted only if the
        // database write succeeds. Returning false makes the widget keep its old value. For
        // example, choosing "13" maps to index 3 and shows the CR entry.
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            try {
                // specialise for different types of ime param
                if (preference.getKey().equals("keystroke_action_char")) {
                    int index = getActionCharIndex(Integer.parseInt(newValue.toString()));
                    preference.setSummary(action_char_entries[index]);
                } else if (preference.getKey().equals(KEYSTROKE_DELAY_EXTENDED_ASCII)) {
                    // Shows the value with the millisecond suffix and moves the picker to it, so
                    // for example "250" becomes "250" followed by the abbreviation.
                    preference.setSummary(newValue.toString() + " " + context.getString(R.string.milisecond_abbreviation));
                    ((NumberPickerPreference) preference).setCurrentValue(Integer.parseInt(newValue.toString()));
                } else if (preference.getKey().equals(KEYSTROKE_DELAY_CONTROL_CHARS)) {
                    preference.setSummary(newValue.toString() + " " + context.getString(R.string.milisecond_abbreviation));
                    ((NumberPickerPreference) preference).setCurrentValue(Integer.parseInt(newValue.toString()));
                }

                // Every value is stored as text; the checkbox's Boolean becomes "true" or "false".
                if (dbHelper.setParamValue(pid, preference.getKey(), newValue.toString())) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    /**
     * Adds the keystroke output preferences to the given screen
     **/
    @Override
    public void addPreferences(PreferenceActivity activity, PreferenceScreen root) {
        PreferenceCategory headerCategory = new PreferenceCategory(activity);
        headerCategory.setTitle(R.string.keystroke_output);
        root.addPreference(headerCategory);

        CheckBoxPreference enabled = new CheckBoxPreference(activity);
        enabled.setKey(PLUGIN_ENABLE_PARAM);
        enabled.setTitle(R.string.keystroke_output_enabled);
        enabled.setSummary(R.string.keystroke_output_enabled_summary);
        // With persistence off, the default value acts as the initial checked state and the
        // database holds the real value.
        enabled.setPersistent(false);
        enabled.setOnPreferenceChangeListener(onPreferenceChangeListener);
        // Only an exact stored "false" starts the box unchecked; a missing row or any other text
        // starts it checked.
        String param_value = dbHelper.getParamValue(pid, PLUGIN_ENABLE_PARAM);
        if(param_value!=null && param_value.equals("false")){
            enabled.setDefaultValue(false);
        }
        else {
            enabled.setDefaultValue(true);
        }
        headerCategory.addPreference(enabled);

        final ListPreference action_char_list = new ListPreference(activity);
        // The stored form of each choice, in the same order as action_char_entries.
        final String[] entry_values = {String.valueOf(ASCII_NO_VALUE),
                                       String.valueOf(ASCII_TAB_VALUE),
                                       String.valueOf(ASCII_LF_VALUE),
                                       String.valueOf(ASCII_CR_VALUE)};
        action_char_list.setKey(KEYSTROKE_ACTION_CHAR);
        action_char_list.setTitle(R.string.keystroke_action_char);
        action_char_list.setDialogTitle(R.string.keystroke_action_char_dialogtitle);
        action_char_list.setPersistent(false);
        action_char_list.setEntries(action_char_entries);
        action_char_list.setEntryValues(entry_values);
        action_char_list.setOnPreferenceChangeListener(onPreferenceChangeListener);
        param_value = dbHelper.getParamValue(pid, KEYSTROKE_ACTION_CHAR);
        if (param_value != null) {
            action_char_list.setDefaultValue(param_value);
            // A stored number other than the four choices maps to index 0, so it is shown as the
            // "no value" entry.
            int index = getActionCharIndex(Integer.parseInt(param_value));
            action_char_list.setSummary(action_char_entries[index]);
        } else {
            action_char_list.setDefaultValue(String.valueOf(ASCII_NO_VALUE));
            action_char_list.setSummary(action_char_entries[0]);
            // On first use, writes -1 so that later reads find a stored value.
            dbHelper.setParamValue(pid, KEYSTROKE_ACTION_CHAR, String.valueOf(-1));
        }
        headerCategory.addPreference(action_char_list);

        final NumberPickerPreference delayExtendedASCII = new NumberPickerPreference(activity);
        delayExtendedASCII.setKey(KEYSTROKE_DELAY_EXTENDED_ASCII);
        delayExtendedASCII.setTitle(R.string.keystroke_output_delay_extended_ascii_char);
        delayExtendedASCII.setDialogTitle(R.string.keystroke_output_delay_extended_ascii_char_dialog_title);

        // Starts at the default so that an unparsable stored value leaves 0, because the exception
        // fires before the assignment.
        int delay = DELAY_EXTENDED_ASCII_DEFAULT;
        param_value = dbHelper.getParamValue(pid, KEYSTROKE_DELAY_EXTENDED_ASCII);
        if (param_value != null) {
            try {
                delay = Integer.parseInt(param_value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        delayExtendedASCII.setCurrentValue(delay);
        delayExtendedASCII.setSummary(Integer.toString(delay) + " " + context.getString(R.string.milisecond_abbreviation));
        // The picker is limited to 0..1000 ms.
        delayExtendedASCII.setRange(DELAY_EXTENDED_ASCII_MIN, DELAY_EXTENDED_ASCII_MAX);
        delayExtendedASCII.setOnPreferenceChangeListener(onPreferenceChangeListener);
        headerCategory.addPreference(delayExtendedASCII);

        final NumberPickerPreference delayKeyEvents = new NumberPickerPreference(activity);
        delayKeyEvents.setKey(KEYSTROKE_DELAY_CONTROL_CHARS);
        delayKeyEvents.setTitle(R.string.keystroke_output_delay_control_char);
        delayKeyEvents.setDialogTitle(R.string.keystroke_output_delay_control_char_dialog_title);

        // The local variable is reused; it is reset to this picker's default before its own
        // lookup.
        delay = DELAY_CONTROL_DEFAULT;
        param_value = dbHelper.getParamValue(pid, KEYSTROKE_DELAY_CONTROL_CHARS);
        
        if (param_value != null) {
            try {
                delay = Integer.parseInt(param_value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        delayKeyEvents.setCurrentValue(delay);
        delayKeyEvents.setSummary(Integer.toString(delay) + " " + context.getString(R.string.milisecond_abbreviation));
        // The same 0..1000 ms range as the extended ASCII delay.
        delayKeyEvents.setRange(DELAY_CONTROL_MIN, DELAY_CONTROL_MAX);
        delayKeyEvents.setOnPreferenceChangeListener(onPreferenceChangeListener);
        headerCategory.addPreference(delayKeyEvents);
        
        // add the process plugin prefs
        int ppps = processPluginPref.size();
        // Nested groups are added under headerCategory rather than root, so they appear inside the
        // keystroke output section.
        for (int i = 0; i < ppps; ++i) {
            processPluginPref.get(i).addPreferences(activity, headerCategory);
        }
    }

    @Override
    public void onConstruct() {

    }

    @Override
    public void onDestruct() {
        // Nested groups are released before the shared database helper is closed.
        int ppps = processPluginPref.size();
        for (int i = 0; i < ppps; ++i) {
            processPluginPref.get(i).onDestruct();
        }
        dbHelper.close();
    }

    /**
     * Maps a stored character code to its position in action_char_entries; any unmatched code,
     * including a new one, returns 0.
     */
    private int getActionCharIndex(int action_char) {
        // get the index of the named char from action_char_entries for the given ascii value
        int idx = 0;
        switch (action_char) {
            case ASCII_NO_VALUE:
                // No value :
                idx = 0;
                break;
            case ASCII_TAB_VALUE:
                idx = 1;
                break;
            case ASCII_LF_VALUE:
                idx = 2;
                break;
            case ASCII_CR_VALUE:
                idx = 3;
                break;
            default:
                break;
        }
        return idx;
    }
}
