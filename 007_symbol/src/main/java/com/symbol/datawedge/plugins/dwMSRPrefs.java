/*
 * Builds the magnetic stripe reader section of a profile's preference screen and writes each
 * changed setting to a per-plugin database table. The constructor opens a dwPrefsDbAdapter under
 * PLUGIN_ID and loads string-array resources that the change listener later uses to map titles
 * back to default summaries. addPreferences adds a header category with one enable checkbox, and
 * only when a reader is connected or the connection check may be skipped. A shared listener stores
 * every edit under the static pid, so the most recently constructed instance's pid applies to all
 * instances.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.symbol.datawedge.R;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwPluginPrefs;
import com.symbol.msr.MSR;

import java.util.Arrays;

public class dwMSRPrefs implements dwPluginPrefs {

	// define constants for db id
	public static final String PLUGIN_ID = "plugin_input_msr";

	/**
	 * Each key serves both as the Preference key and as the parameter name in the database, since
	 * the listener passes getKey() straight to setParamValue.
	 */
	public static final String PLUGIN_ENABLE_PARAM = "msr_input_enabled";

	public static final String PLUGIN_MSR_PREPANID_PARAM = "msr_prepanid";
	public static final String PLUGIN_MSR_POSTPANID_PARAM = "msr_postpanid";
	public static final String PLUGIN_MSR_MASKCHARID_PARAM = "msr_maskcharid";
	public static final String PLUGIN_MSR_DISPLAYEXPIRATIONDATAID_PARAM = "msr_displayexpirationdataid";
	public static final String PLUGIN_MSR_TRACK_SELECTION_PARAM = "msr_track_selection";
    public static final String PLUGIN_MSR_TRACK_SENTINEL_PARAM = "msr_track_sentinel";
    public static final String PLUGIN_MSR_TRACK_SEPARATOR_PARAM = "msr_track_separator";
    public static final String PLUGIN_MSR_TERMINATOR_PARAM = "msr_terminator";

    public static final String PLUGIN_MSR_PREAMBLE_PARAM = "msr_preamble_title";
    public static final String PLUGIN_MSR_POSTAMBLE_PARAM = "msr_postamble_title";

    public static final String PLUGIN_MSR_TRACK_PREFIX_PARAM = "msr_prefix_title_track";
    public static final String PLUGIN_MSR_TRACK_SUFFIX_PARAM = "msr_suffix_title_track";

    /**
     * Number of track prefix and suffix entries the listener scans; the prefix and suffix title
     * and summary arrays must hold at least this many items or the loop overruns them.
     */
    private static final int PLUGIN_MSR_ENCRYPT_LEVELS = 3;

    // define static logging parameters
    private static final String TAG = dwMSRPrefs.class.getSimpleName();
    /**
     * Gates every Log.d call in this class.
     */
    public static boolean DEBUG = false;

    // class variables
    private static int pid;
    private final String profileName;
	private final Context context;
	private final dwPrefsDbAdapter dbHelper;

	// array contents for msr track settings
	private String[] track_terminator_entries;
	private String[] track_selection_entries;
	private String[] track_separator_entries;
	private String[] track_sentinel_entries;
	private String[] mask_char_entries;

	// array contents for track prefixes and suffixes
    private String[] prefixTitle;
    private String[] prefixSummary;
    private String[] prefixDialogTitle;
    private String[] suffixTitle;
    private String[] suffixSummary;
    private String[] suffixDialogTitle;

	// constructor
	public dwMSRPrefs(int pid, String profileName, Context context) {

		// save values for local use
		dwMSRPrefs.pid = pid;
		this.profileName = profileName;
		this.context = context;

		// get a database instance
		dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, context);
		// Must run before any getParamValue or setParamValue call; onDestruct closes it again.
		dbHelper.open();

		// get a list of the track settings
        track_terminator_entries  = context.getResources().getStringArray(R.array.ASCII);
        track_selection_entries   = context.getResources().getStringArray(R.array.msr_track_selection_array);
        track_separator_entries   = context.getResources().getStringArray(R.array.ASCII);
        track_sentinel_entries    = context.getResources().getStringArray(R.array.msr_track_sentinel_array);
        // copyOfRange excludes index 127, so this holds the 95 entries at ASCII-array indices 32
        // through 126, which is why the listener adds 0x20 back to a mask list index.
        mask_char_entries         = Arrays.copyOfRange(context.getResources().getStringArray(R.array.ASCII), 32, 127);

        // get a list of the prefix and suffix text settings
        prefixTitle       = context.getResources().getStringArray(R.array.msr_track_prefix_title);
        prefixSummary     = context.getResources().getStringArray(R.array.msr_track_prefix_summary);
        prefixDialogTitle = context.getResources().getStringArray(R.array.msr_track_prefix_dialogtitle);
        suffixTitle       = context.getResources().getStringArray(R.array.msr_track_suffix_title);
        suffixSummary     = context.getResources().getStringArray(R.array.msr_track_suffix_summary);
        suffixDialogTitle = context.getResources().getStringArray(R.array.msr_track_suffix_dialogtitle);
	}

	// interface implementations
	public void onConstruct() {}
	/**
	 * Should follow the last change event, because the listener writes through this same adapter.
	 */
	public void onDestruct() {
		dbHelper.close();
	}

	// add category of settings for this plugin
	public void addPreferences(PreferenceActivity activity, PreferenceScreen prefScreen) {

        // Stays false when the connection check is skipped, so the header then shows the
        // unencrypted title.
        boolean encryptionState = false;

		// check for required msr connectivity
		if(ScanningService.MSRCheck.canIgnoreConnection()) {
            if (DEBUG) {
                Log.d(TAG, "Ignore MSR connectivity and proceed.");
            }
        }
        else {
            if(!MSR.isMsrConnected()) {
                if (DEBUG) {
                    Log.d(TAG, "No MSR found. MSR.isMsrConnected() returned false");
                }
                // Leaves the screen with no MSR category at all.
                return;
            }

            if (DEBUG) {
                Log.d(TAG, "MSR found... adding MSR preferences. MSR.isMsrConnected() returned true");
            }

            /* Determine if the MSR is encrypted */
            encryptionState = MSRPlugin.isMSREncrypted();
            if (DEBUG) {
                Log.d(TAG, " DW encryptionState -> " + encryptionState);
            }
        }

		// add msr plugin entry to the category list
		PreferenceCategory headerCategory = new PreferenceCategory(activity);
		headerCategory.setTitle(R.string.msr_input);

		if (encryptionState) {
			// Replaces the title set just above.
			headerCategory.setTitle(R.string.msr_input_encrypted);
		}

		prefScreen.addPreference(headerCategory);

		// create enable/disable checkbox
		CheckBoxPreference enabled = new CheckBoxPreference(activity);
		enabled.setKey(PLUGIN_ENABLE_PARAM);
		enabled.setTitle(R.string.msr_input_enabled);
		enabled.setSummary(R.string.msr_input_enabled_summary);
		// Keeps the value out of SharedPreferences, so the database row is its only store, written
		// by the listener.
		enabled.setPersistent(false);
		enabled.setOnPreferenceChangeListener(onPreferenceChangeListener);

		// check if plugin is enabled or disabled
		String param_value = dbHelper.getParamValue(pid, PLUGIN_ENABLE_PARAM);
		// Anything other than the exact string "true" shows unchecked, including null when the
		// value was never saved.
		if( (param_value != null) && (param_value.equals("true")) ) {
			enabled.setDefaultValue(true);
		}
		else {
			enabled.setDefaultValue(false);
		}

		// add this checkbox to the category
		headerCategory.addPreference(enabled);
	}

	// method that will be fired when a parameter changes
	private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			// For the checkbox newValue is a Boolean, so this stores "true" or "false", matching
			// the check in addPreferences.
			String val = newValue.toString();

			// if a string based parameter was changed, update the summary area in the display
			if (preference instanceof EditTextPreference) {
				// When the text is cleared, the default summary is restored by matching the
				// preference's title against known titles.
				if (newValue.toString().length() > 0) {
					preference.setSummary(newValue.toString());
				}
				else {
					String pt = preference.getTitle().toString();
					Context pc = preference.getContext();

					if (pc.getString(R.string.msr_preamble_title).equals(pt))
						preference.setSummary(R.string.msr_preamble_summary);
					else if (pc.getString(R.string.msr_postamble_title).equals(pt))
						preference.setSummary(R.string.msr_postamble_summary);
					else {
                        /* See if it's one of the track prefixes or suffixes */
                        for (int i = 0; i < PLUGIN_MSR_ENCRYPT_LEVELS; i++) {
                            // The loop does not stop on a match; each track index is compared
                            // against both its prefix and its suffix title.
                            if (pt.equals(prefixTitle[i]))
                                preference.setSummary(prefixSummary[i]);
                            else if (pt.equals(suffixTitle[i]))
                                preference.setSummary(suffixSummary[i]);
                        }
					}
				}
			}
			// The summary shows the chosen value, but the database gets its list index as a
			// string: the sixth entry is stored as "5", and for the mask key index 0 becomes "32".
			// A value not found yields -1, stored as "-1", or "31" for the mask key.
			if (preference instanceof ListPreference) {

                /* Update the display */
                preference.setSummary(val);

                /* Convert this value to a zero-based index */
                int idx = ((ListPreference) preference).findIndexOfValue(val);

				// mask character entries start at ASCII 0x20
                if(preference.getKey().equals(PLUGIN_MSR_MASKCHARID_PARAM))
                    idx += 0x20;

                val = Integer.toString(idx);
			}
			// The adapter's result is returned as the listener's verdict, so a failed write makes
			// Android reject the new preference value.
			return dbHelper.setParamValue(pid, preference.getKey(), val);
		}
	};
}
