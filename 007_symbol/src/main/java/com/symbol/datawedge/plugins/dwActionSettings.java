/*
 * Builds the screen for editing the parameters of one formatting action and stores them in a
 * database through dwActionsDbAdapter. onCreate reads the action row id and action name from the
 * launching intent, opens the adapter and builds the screen. onDestroy closes the adapter, so
 * every read and write happens between those two calls. createPreferenceHierarchy turns the action
 * name into a numeric id and picks the widgets for that id: text entries, number pickers or a
 * list. No widget persists to SharedPreferences. Each change listener writes its value into the
 * action_param_1..3 column of the action row, and any column that is still missing gets a default
 * when the screen is built.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.Toast;

import com.symbol.datawedge.R;
import com.symbol.datawedge.picker.NumberPickerPreference;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance edits exactly one action row. Every listener created here captures this activity's
 * action_id and dbAdapter, so the values it writes always go to the row the activity was opened
 * for.
 */
public class dwActionSettings extends PreferenceActivity {
    /**
     * Numeric default written for number-picker parameters that have no stored value. The skip
     * branches store DEFAULT_VALUE + 1, that is 1, instead.
     */
    private final int DEFAULT_VALUE = 0;
    private final char DEFAULT_CHAR = '0';
    /**
     * Set to this activity in onCreate. The Send Char change listener uses it to show its toast.
     */
    private Context context = null;
    /**
     * Opened in onCreate before the screen is built and closed in onDestroy. Every getParamValue
     * and setParamValue call, including those in the listeners, relies on it being open.
     */
    private dwActionsDbAdapter dbAdapter = null;
    /**
     * Row key for all parameter reads and writes. It stays 0 when the intent carries no extras.
     */
    private int action_id;
    /**
     * Action name from the intent. It is appended to the title and is also the lookup key into the
     * adf_actions name list, so it must match one of those strings exactly or the screen stays
     * empty.
     */
    private String action_type;

    /**
     * Upper bound that the Send Char input filter applies to the typed decimal value; 1114111 is
     * 0x10FFFF.
     */
    private static final int MAX_UNICODE_VALUE = 1114111;
    /**
     * These values are stored in action_param_1 for the remove action, serve as the list's entry
     * values, and index into remove_type_entries. Their order must therefore match the
     * remove_chars_pos_choices array: the value 2 shows label [2].
     */
    public static final int REMOVE_FROM_FRONT = 0;
    public static final int REMOVE_FROM_MID = 1;
    public static final int REMOVE_FROM_END = 2;
    public static final int REMOVE_FROM_CENTER = 3;
    /**
     * Display labels for the removal positions. They are loaded in onCreate before
     * createPreferenceHierarchy indexes into them with a stored position.
     */
    private String[] remove_type_entries;

    /**
     * setPreferenceScreen and getPreferenceManager belong to the deprecated PreferenceActivity
     * API. The order of the steps below matters: the extras, the label array and the opened
     * adapter must all be in place before createPreferenceHierarchy runs, because it reads each of
     * them.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        //Retrieving data which was passed through intent
        Bundle extras = getIntent().getExtras();
        // Without extras, action_type stays null and action_id stays 0. The title is then left
        // unchanged and createPreferenceHierarchy returns an empty screen.
        if (extras != null) {
            action_id = extras.getInt("action_id");
            action_type = extras.getString("action_type");
            setTitle(getString(R.string.adf_action_title) + action_type);
        }

        remove_type_entries = context.getResources().getStringArray(R.array.remove_chars_pos_choices);
        dbAdapter = new dwActionsDbAdapter(this);
        dbAdapter.open();
        setPreferenceScreen(createPreferenceHierarchy());
    }

    /**
     * Closes the database connection opened in onCreate. The preference listeners all write
     * through dbAdapter, so they rely on it being open.
     */
    protected void onDestroy() {
        super.onDestroy();
        dbAdapter.close();
    }

    /**
     * Returns a root screen holding the widgets for action_type, or an empty root when the name is
     * missing or unknown. Every branch follows the same pattern: create the widget, attach a
     * listener that updates the widget's value and summary and then writes the value to the
     * database, then load the stored value. When a column is null, a default is written to the
     * database at once, so the row is complete even if the user changes nothing.
     */
    private PreferenceScreen createPreferenceHierarchy() {
        // Root
        PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this);

        // Names and ids are paired by position: the name at index i maps to ACTIONIDARRAY[i].
        String[] arrActions = getResources().getStringArray(R.array.adf_actions);
        Map<String, Integer> mapActions = new HashMap<String, Integer>();
        // A null action_type, which comes from an intent without extras, yields an empty screen.
        if (mapActions == null || action_type == null)
            return root;

        //Map above created to store action constants by action name
        //NumberPickerPreference addded if number field is required otherwise,
        //EditTextPreference added if string values are required
        for (int i = 0; i < arrActions.length && i < AdvancedFormattingPlugin.ACTIONIDARRAY.length; i++) {
            // The loop stops at the shorter of the two arrays, so names past the end of the id
            // array are never mapped. If a name appears twice, the later index overwrites the
            // earlier one.
            mapActions.put(arrActions[i], AdvancedFormattingPlugin.ACTIONIDARRAY[i]);
        }
        // A name missing from the map gives null, and the screen is returned with no widgets.
        Integer iCmd = mapActions.get(action_type);
        if (iCmd == null)
            return root;

        NumberPickerPreference np;
        EditTextPreference textPref;

        // Each case adds widgets only for the parameters that action uses. An id with no case
        // leaves the root empty.
        switch (iCmd) {
            case 0x43: {
                //Preference Category to set the Send String Action
                textPref = new EditTextPreference(this);
                // OR-ing the flag into the current input type keeps the EditText's existing text
                // class while turning suggestions off.
                textPref.getEditText().setInputType(textPref.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                textPref.setTitle(getString(R.string.adf_action_sendstring_stringtitle));
                textPref.setSummary("");
                textPref.setDialogTitle(getString(R.string.adf_action_sendstring_stringdialogtitle));
                // Persistence is off, so the value is never kept in SharedPreferences. The
                // database row is the only store, and the widget is filled from it below.
                textPref.setPersistent(false);
                // The listener calls setText so the dialog reopens with the latest value.
                // Returning true lets the preference accept the change.
                textPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        EditTextPreference etp = (EditTextPreference) preference;

                        etp.setText(newValue.toString());
                        preference.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());
                        return true;
                    }
                });
                // A null result means the column was never set. In that case an empty string is
                // written back, so later reads return "" instead of null. The default value fills
                // the widget when it is added to root.
                String param_value = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value != null) {
                    textPref.setText(param_value);
                    textPref.setSummary(param_value);
                } else {
                    param_value = "";
                    dbAdapter.setParamValue(action_id, "action_param_1", param_value);
                    textPref.setDefaultValue(param_value);
                    textPref.setSummary(param_value);
                }
                root.addPreference(textPref);

                break;
            }

            case 0x03: {
                //Preference Category to set the Move To Action
                textPref = new EditTextPreference(this);
                // Same single-text pattern as the branch above, with its own titles; its value
                // also lives in action_param_1.
                textPref.getEditText().setInputType(textPref.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                textPref.setTitle(getString(R.string.adf_action_moveto_stringtitle));
                textPref.setDialogTitle(getString(R.string.adf_action_moveto_stringdialogtitle));
                textPref.setPersistent(false);
                textPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        EditTextPreference etp = (EditTextPreference) preference;

                        etp.setText(newValue.toString());
                        preference.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());
                        return true;
                    }
                });
                // Both branches set the summary, so the row always shows the stored text or ""
                // after the first visit.
                String param_value = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value != null) {
                    textPref.setText(param_value);
                    textPref.setSummary(param_value);
                } else {
                    param_value = "";
                    dbAdapter.setParamValue(action_id, "action_param_1", param_value);
                    textPref.setDefaultValue(param_value);
                    textPref.setSummary(param_value);
                }
                root.addPreference(textPref);

                break;
            }

            case 0x06: {
                // Preference Category to set the Move Past Action
                textPref = new EditTextPreference(this);
                textPref.getEditText().setInputType(textPref.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                // Another single-text branch writing action_param_1, built exactly like the two
                // before it.
                textPref.setTitle(getString(R.string.adf_action_movepasta_stringtitle));
                textPref.setDialogTitle(getString(R.string.adf_action_movepasta_stringdialogtitle));
                textPref.setPersistent(false);

                textPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        EditTextPreference etp = (EditTextPreference) preference;

                        etp.setText(newValue.toString());
                        preference.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());
                        return true;
                    }
                });
                // A missing value is seeded with "" in the row, as in the other text branches.
                String param_value = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value != null) {
                    textPref.setText(param_value);
                    textPref.setSummary(param_value);
                } else {
                    param_value = "";
                    dbAdapter.setParamValue(action_id, "action_param_1", param_value);
                    textPref.setDefaultValue(param_value);
                    textPref.setSummary(param_value);
                }
                root.addPreference(textPref);

                break;
            }

            case 0x41: {
                //Preference Category to set the Send Next Action
                np = new NumberPickerPreference(this);
                // Number picker for a count. Its listener saves the picked number inside the
                // picker and writes the decimal text to action_param_1.
                np.setTitle(getString(R.string.adf_action_sendnext_howmanychars));
                np.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        NumberPickerPreference npp = (NumberPickerPreference) preference;
                        // parseInt expects the picker to deliver a plain decimal. The same text is
                        // then stored, so picking 5 saves "5".
                        npp.saveValue(Integer.parseInt(newValue.toString()));
                        npp.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());

                        return true;
                    }
                });
                // A stored value must parse as an int, because setCurrentValue receives
                // Integer.parseInt of it. A missing value is seeded with "0".
                String param_value = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value != null) {
                    np.setCurrentValue(Integer.parseInt(param_value));
                    np.setSummary(param_value);
                } else {
                    dbAdapter.setParamValue(action_id, "action_param_1", String.valueOf(DEFAULT_VALUE));
                    np.setDefaultValue(DEFAULT_VALUE);
                    np.setSummary("0");
                }
                root.addPreference(np);

                break;
            }

            case 0x42: {
                //Preference Category to set the Send Only Up To Action
                textPref = new EditTextPreference(this);
                textPref.getEditText().setInputType(textPref.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                // Single-text branch storing its text in action_param_1, with the same
                // load-or-seed steps as Send String.
                textPref.setTitle(getString(R.string.adf_action_sendupto_stringtitle));
                textPref.setDialogTitle(getString(R.string.adf_action_sendupto_stringdialogtitle));
                textPref.setPersistent(false);
                textPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        EditTextPreference etp = (EditTextPreference) preference;

                        etp.setText(newValue.toString());
                        preference.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());
                        return true;
                    }
                });
                String param_value = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value != null) {
                    textPref.setText(param_value);
                    textPref.setSummary(param_value);
                } else {
                    param_value = "";
                    dbAdapter.setParamValue(action_id, "action_param_1", param_value);
                    textPref.setDefaultValue(param_value);
                    textPref.setSummary(param_value);
                }
                root.addPreference(textPref);

                break;
            }

            case 0x44: {
                //Preference Category to set the Send Pause Action
                np = new NumberPickerPreference(this);
                np.setTitle(getString(R.string.adf_action_sendpause_timetitle));
                // Limits the picker to the range 0 through 120000.
                np.setRange(0, 120000);
                np.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        NumberPickerPreference npp = (NumberPickerPreference) preference;
                        npp.saveValue(Integer.parseInt(newValue.toString()));
                        npp.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());
                        return true;
                    }
                });
                String param_value = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value != null) {
                    // Loads the stored number. When none exists, the branch below writes "0" and
                    // also sets the picker's current value, so it opens at 0.
                    np.setCurrentValue(Integer.parseInt(param_value));
                    np.setSummary(param_value);
                } else {
                    dbAdapter.setParamValue(action_id, "action_param_1", String.valueOf(DEFAULT_VALUE));
                    np.setDefaultValue(DEFAULT_VALUE);
                    np.setSummary(String.valueOf(DEFAULT_VALUE));
                    np.setCurrentValue(DEFAULT_VALUE);
                }
                root.addPreference(np);
                break;
            }

            case 0x8f: {
                //Remove characters action
                final NumberPickerPreference midIndexPref = new NumberPickerPreference(this);

                // The start-index picker is created before this position list so the list's
                // listener can enable or disable it; being final lets the anonymous listener
                // capture it.
                final ListPreference removeCharsListPref = new ListPreference(this);
                // Entry values "0".."3" come from the REMOVE_ constants. The chosen string is what
                // the listener receives and stores.
                String[] entry_values = new String[]{String.valueOf(REMOVE_FROM_FRONT), String.valueOf(REMOVE_FROM_MID),
                        String.valueOf(REMOVE_FROM_END), String.valueOf(REMOVE_FROM_CENTER)};

                // The key is set, but persistence is off, so nothing is saved under it in
                // SharedPreferences.
                removeCharsListPref.setKey("action_param_1");
                removeCharsListPref.setTitle(R.string.remove_chars_pos);
                removeCharsListPref.setDialogTitle(R.string.remove_chars_dialogtitle);
                removeCharsListPref.setPersistent(false);
                removeCharsListPref.setEntries(remove_type_entries);
                removeCharsListPref.setEntryValues(entry_values);
                removeCharsListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        ListPreference lpp = (ListPreference) preference;
                        // Parses the chosen entry value as an index into the labels: choosing "2"
                        // shows remove_type_entries[2].
                        lpp.setSummary(remove_type_entries[Integer.parseInt(newValue.toString())]);
                        if (midIndexPref != null) {
                            // Among "0".."3", only "1" (REMOVE_FROM_MID) contains the digit 1. The
                            // start-index picker is therefore enabled for that position alone, and
                            // any other choice disables it.
                            if (newValue.toString().contains(String.valueOf(REMOVE_FROM_MID)))
                                midIndexPref.setEnabled(true);
                            else
                                midIndexPref.setEnabled(false);
                        }
                        // The position is written only after the summary and the picker state have
                        // been updated.
                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());
                        return true;
                    }
                });

                // The stored position must be a digit within the label array's range, because it
                // is parsed and used as an index for the summary.
                String pos = dbAdapter.getParamValue(action_id, "action_param_1");
                if (pos != null) {
                    // With persistence off, this default becomes the list's selected value when
                    // the preference is added to root below.
                    removeCharsListPref.setDefaultValue(pos);
                    removeCharsListPref.setSummary(remove_type_entries[Integer.parseInt(pos)]);
                    if (pos.contains(String.valueOf(REMOVE_FROM_MID)) && midIndexPref != null)
                        midIndexPref.setEnabled(true);
                    else
                        midIndexPref.setEnabled(false);
                } else {
                    // With no stored position, front removal is chosen: label [0] is shown, "0" is
                    // written to the row, and the start-index picker is disabled because only the
                    // middle position uses it.
                    removeCharsListPref.setDefaultValue(String.valueOf(REMOVE_FROM_FRONT));
                    removeCharsListPref.setSummary(remove_type_entries[0]);
                    dbAdapter.setParamValue(action_id, "action_param_1", String.valueOf(REMOVE_FROM_FRONT));
                    midIndexPref.setEnabled(false);
                }

                // Widgets are added in this order, so the screen lists the position, then the
                // start index, then the count.
                root.addPreference(removeCharsListPref);

                // The start index is kept in action_param_2, separate from the position in
                // action_param_1.
                midIndexPref.setTitle(getString(R.string.adf_action_remove_characters_start_index));
                midIndexPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        NumberPickerPreference npp = (NumberPickerPreference) preference;
                        npp.saveValue(Integer.parseInt(newValue.toString()));
                        npp.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_2", newValue.toString());
                        return true;
                    }
                });

                // A missing start index writes "0" and opens the picker at 0. Its enabled state
                // was already set above from the position.
                String param_value = dbAdapter.getParamValue(action_id, "action_param_2");
                if (param_value != null) {
                    midIndexPref.setCurrentValue(Integer.parseInt(param_value));
                    midIndexPref.setSummary(param_value);
                } else {
                    dbAdapter.setParamValue(action_id, "action_param_2", String.valueOf(DEFAULT_VALUE));
                    midIndexPref.setDefaultValue(DEFAULT_VALUE);
                    midIndexPref.setSummary(String.valueOf(DEFAULT_VALUE));
                    midIndexPref.setCurrentValue(DEFAULT_VALUE);
                }
                root.addPreference(midIndexPref);

                //Preference to set how many characters to remove
                np = new NumberPickerPreference(this);
                // The count of characters to remove lives in action_param_3. The lookup below
                // reuses param_value from the start-index lookup.
                np.setTitle(getString(R.string.adf_action_remove_characters_how_many_chars));
                np.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        NumberPickerPreference npp = (NumberPickerPreference) preference;
                        npp.saveValue(Integer.parseInt(newValue.toString()));
                        npp.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_3", newValue.toString());
                        return true;
                    }
                });
                // A missing count also writes "0", so all three columns of the row are filled
                // after the screen has been opened once.
                param_value = dbAdapter.getParamValue(action_id, "action_param_3");
                if (param_value != null) {
                    np.setCurrentValue(Integer.parseInt(param_value));
                    np.setSummary(param_value);
                } else {
                    dbAdapter.setParamValue(action_id, "action_param_3", String.valueOf(DEFAULT_VALUE));
                    np.setDefaultValue(DEFAULT_VALUE);
                    np.setSummary(String.valueOf(DEFAULT_VALUE));
                    np.setCurrentValue(DEFAULT_VALUE);
                }
                root.addPreference(np);
                break;
            }

            case 0x8e: {
                // Preference Category to set the Pad Left With Zeros Action
                np = new NumberPickerPreference(this);
                // Count picker for this action, stored in action_param_1. A missing value is
                // seeded with "0" in both the row and the picker.
                np.setTitle(getString(R.string.adf_action_padleftzeros_howmany));
                np.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        NumberPickerPreference npp = (NumberPickerPreference) preference;
                        npp.saveValue(Integer.parseInt(newValue.toString()));
                        npp.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());
                        return true;
                    }
                });
                // The stored text must parse as an int, because it is passed to setCurrentValue.
                final String param_value1 = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value1 != null) {
                    np.setCurrentValue(Integer.parseInt(param_value1));
                    np.setSummary(param_value1);
                } else {
                    dbAdapter.setParamValue(action_id, "action_param_1", String.valueOf(DEFAULT_VALUE));
                    np.setDefaultValue(DEFAULT_VALUE);
                    np.setSummary(String.valueOf(DEFAULT_VALUE));
                    np.setCurrentValue(DEFAULT_VALUE);
                }
                root.addPreference(np);
                break;
            }

            case 0x8d: {
                // Preference Category to set the Pad Left With Spaces Action
                np = new NumberPickerPreference(this);
                // Same count-picker pattern as the branch above, writing action_param_1 with a
                // default of 0.
                np.setTitle(getString(R.string.adf_action_padleftspaces_howmany));
                np.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        NumberPickerPreference npp = (NumberPickerPreference) preference;
                        npp.saveValue(Integer.parseInt(newValue.toString()));
                        npp.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());
                        return true;
                    }
                });
                // The stored text must parse as an int for setCurrentValue. Otherwise "0" is
                // written and shown.
                final String param_value2 = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value2 != null) {
                    np.setCurrentValue(Integer.parseInt(param_value2));
                    np.setSummary(param_value2);
                } else {
                    dbAdapter.setParamValue(action_id, "action_param_1", String.valueOf(DEFAULT_VALUE));
                    np.setDefaultValue(DEFAULT_VALUE);
                    np.setSummary(String.valueOf(DEFAULT_VALUE));
                    np.setCurrentValue(DEFAULT_VALUE);
                }
                root.addPreference(np);
                break;
            }

            case 0x85: {
                // Preference Category to set the Replace String Action
                EditTextPreference findStr = new EditTextPreference(this);
                // This branch has two text entries. The find text goes to action_param_1 and the
                // replacement goes to action_param_2, and each listener writes only its own
                // column.
                findStr.getEditText().setInputType(findStr.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                findStr.setTitle(getString(R.string.adf_action_replacestring_findstringtitle));
                findStr.setDialogTitle(R.string.adf_action_replacestring_findstringdialogtitle);
                findStr.setPersistent(false);
                findStr.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        EditTextPreference etp = (EditTextPreference) preference;

                        etp.setText(newValue.toString());
                        preference.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());
                        return true;
                    }
                });
                // A missing find text is stored as "", the same as a missing replacement below.
                String param_value = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value != null) {
                    findStr.setText(param_value);
                    findStr.setSummary(param_value);
                } else {
                    param_value = "";
                    dbAdapter.setParamValue(action_id, "action_param_1", param_value);
                    findStr.setDefaultValue(param_value);
                    findStr.setSummary(param_value);
                }
                root.addPreference(findStr);

                textPref = new EditTextPreference(this);
                textPref.getEditText().setInputType(textPref.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                textPref.setTitle(getString(R.string.adf_action_replacestring_replacestringtitle));
                textPref.setDialogTitle(getString(R.string.adf_action_replacestring_replacestringdialogtitle));
                textPref.setPersistent(false);
                textPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        EditTextPreference etp = (EditTextPreference) preference;

                        etp.setText(newValue.toString());
                        preference.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_2", newValue.toString());
                        return true;
                    }
                });
                // param_value is reused for the second column, and a missing replacement is also
                // seeded with "".
                param_value = dbAdapter.getParamValue(action_id, "action_param_2");
                if (param_value != null) {
                    textPref.setText(param_value);
                    textPref.setSummary(param_value);
                } else {
                    param_value = "";
                    dbAdapter.setParamValue(action_id, "action_param_2", param_value);
                    textPref.setDefaultValue(param_value);
                    textPref.setSummary(param_value);
                }
                root.addPreference(textPref);
                break;
            }

            case 0x45: {
                // Preference Category to set the Send Char Action
                textPref = new EditTextPreference(this);
                // The no-suggestions flag set here is overwritten by the setRawInputType call a
                // few lines down.
                textPref.getEditText().setInputType(textPref.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                textPref.setTitle(getString(R.string.adf_action_sendchar_chartitle));
                textPref.setDialogTitle(getString(R.string.adf_action_sendchar_chardialogtitle));
                textPref.setPersistent(false);
                // setRawInputType replaces the whole input type with the number class, so the
                // keyboard offers digits.
                textPref.getEditText().setRawInputType(InputType.TYPE_CLASS_NUMBER);

                // Accepts only digits forming a value up to the largest Unicode code point
                InputFilter mInputFilter = new InputFilter() {
                    // Called for each edit, with source[start,end) as the new text and
                    // dest[dstart,dend) as the span being replaced. Returning "" drops the edit,
                    // and returning the source slice keeps it unchanged.
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        CharSequence result = "";
                        // A single non-digit rejects the whole insertion, so pasting "12a" inserts
                        // nothing.
                        for (int i = start; i < end; i++) {
                            if (!Character.isDigit(source.charAt(i)))
                                return result;
                        }

                        result = source.subSequence(start, end);
                        // Builds the text as it would look after the edit: the part before the
                        // edit, the new characters, then the rest of dest. For example, dest
                        // "11141" plus source "2" at the end gives 111412, which is kept. Dest
                        // "111411" plus "2" gives 1114112, which is above MAX_UNICODE_VALUE, so
                        // that digit is dropped.
                        String str = "" + dest.subSequence(0, dstart) + result + dest.subSequence(dend, dest.length());

                        // A deletion that empties the field builds an empty string. The check
                        // skips parseInt for it, and the deletion goes ahead.
                        if (!str.isEmpty()) {
                            int x = Integer.parseInt(str);
                            if (x > MAX_UNICODE_VALUE)
                                result = "";
                        }

                        return result;
                    }
                };

                // setFilters replaces any filters the EditText had, so this filter is the only one
                // applied.
                textPref.getEditText().setFilters(new InputFilter[]{mInputFilter});
                textPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        EditTextPreference etp;
                        // An empty value is refused: the toast says why, returning false keeps the
                        // preference's old text, and nothing is written to the database.
                        String num = newValue.toString();

                        if (!(num.equalsIgnoreCase(""))) {
                            etp = (EditTextPreference) preference;
                            // The digit string is stored exactly as typed, for example "65".
                            StringBuilder str = new StringBuilder();
                            str.append(num);

                            etp.setText(str.toString());
                            preference.setSummary(newValue.toString());

                            dbAdapter.setParamValue(action_id, "action_param_1", str.toString());
                            return true;
                        } else {
                            Toast.makeText(context, getString(R.string.adf_action_sendchar_empty), Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                });

                // A stored value is shown as it is. Otherwise the branch below seeds a default.
                String param_value = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value != null) {
                    textPref.setText(param_value);
                    textPref.setSummary(param_value);
                } else {
                    // Default is the character code of a space
                    param_value = String.valueOf((int) ' ');
                    // (int) ' ' is 32, so the row receives the text "32", and setText shows it in
                    // the field at once.
                    dbAdapter.setParamValue(action_id, "action_param_1", param_value);
                    textPref.setText(param_value);
                    textPref.setSummary(param_value);
                }
                root.addPreference(textPref);

                break;
            }

            case 0x01: {
                //Skip ahead Action
                np = new NumberPickerPreference(this);
                // Count picker whose value is stored in action_param_1.
                np.setTitle(getString(R.string.adf_action_skipahead_howmanychars));
                np.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        NumberPickerPreference npp = (NumberPickerPreference) preference;
                        npp.saveValue(Integer.parseInt(newValue.toString()));
                        npp.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());
                        return true;
                    }
                });
                String param_value = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value != null) {
                    np.setCurrentValue(Integer.parseInt(param_value));
                    np.setSummary(param_value);
                } else {
                    // A missing value is seeded with DEFAULT_VALUE + 1, that is "1", rather than
                    // 0, in both the row and the picker.
                    dbAdapter.setParamValue(action_id, "action_param_1", String.valueOf(DEFAULT_VALUE + 1));
                    np.setDefaultValue(DEFAULT_VALUE + 1);
                    np.setSummary(String.valueOf(DEFAULT_VALUE + 1));
                    np.setCurrentValue(DEFAULT_VALUE + 1);
                }
                root.addPreference(np);
                break;
            }

            case 0x02: {
                //Skip back Action
                np = new NumberPickerPreference(this);
                // Same as the branch above, with its own title and the same action_param_1 column.
                np.setTitle(getString(R.string.adf_action_skipback_howmanychars));
                np.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        NumberPickerPreference npp = (NumberPickerPreference) preference;
                        npp.saveValue(Integer.parseInt(newValue.toString()));
                        npp.setSummary(newValue.toString());

                        dbAdapter.setParamValue(action_id, "action_param_1", newValue.toString());
                        return true;
                    }
                });
                String param_value = dbAdapter.getParamValue(action_id, "action_param_1");
                if (param_value != null) {
                    np.setCurrentValue(Integer.parseInt(param_value));
                    np.setSummary(param_value);
                } else {
                    // The default here is also 1 rather than 0.
                    dbAdapter.setParamValue(action_id, "action_param_1", String.valueOf(DEFAULT_VALUE + 1));
                    np.setDefaultValue(DEFAULT_VALUE + 1);
                    np.setSummary(String.valueOf(DEFAULT_VALUE + 1));
                    np.setCurrentValue(DEFAULT_VALUE + 1);
                }
                root.addPreference(np);
                break;
            }
        }

        // Every handled case reaches this point. The root holds the widgets added above, in the
        // order they were added.
        return root;
    }
}
