/*
 * Shows, for one rule, the input sources that the rule's criteria apply to, and opens per-device
 * settings when one is tapped. onStart rebuilds the screen from the device rows stored for the
 * rule. When the rule has no rows yet, one enabled row is first created for every input plugin.
 * Scanner, MSR and SimulScan rows each become a Preference, grayed when disabled, whose click
 * starts dwCriteriaDeviceSettings with the plugin name and rule_id. The rule comes from the
 * launching intent's extras, which onCreate reads before onStart builds the list.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.symbol.datawedge.R;
import com.symbol.datawedge.ScanningService;
import com.symbol.msr.MSR;

public class dwCriteriaDevices extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {
    /**
     * Reads the device rows for the rule and seeds them; it is opened at the start of each rebuild
     * and closed at its end.
     */
    private dwCriteriaDbAdapter dbAdaptor;
    private dwRulesDbAdapter dbRulesAdaptor;
    /**
     * A second criteria adapter, opened and closed around each isDeviceEnabled lookup while
     * dbAdaptor's cursor is still open.
     */
    private dwCriteriaDbAdapter dbCriteriaAdaptor;
    private String rule_name;
    private int rule_id;
    Context context;
    PreferenceCategory deviceCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbAdaptor = new dwCriteriaDbAdapter(this);
        dbRulesAdaptor = new dwRulesDbAdapter(this);
        dbCriteriaAdaptor = new dwCriteriaDbAdapter(this);
        context = this.getApplicationContext();
        // Without extras, rule_id keeps its default of 0, rule_name stays null and the title is
        // left unchanged.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            rule_id = extras.getInt("rule_id");
            rule_name = extras.getString("rule_name");
            // Set the title
            setTitle(getString(R.string.adf_criteria_source_title) + rule_name);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The hierarchy is built here rather than in onCreate, so returning from a device settings
        // screen shows that device's updated enabled or grayed state.
        setPreferenceScreen(createPreferenceHierarchy());
    }

    private PreferenceScreen createPreferenceHierarchy() {

        // Root
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
                this);
        // Kept as a field; the same category object is added to root again after the loop.
        deviceCategory = new PreferenceCategory(this);
        dbRulesAdaptor.open();
        deviceCategory
                .setTitle(getString(R.string.adf_criteria_devices_title));
        deviceCategory.setEnabled(true);
        root.addPreference(deviceCategory);
        dbAdaptor.open();
        Cursor cursorDevice = null;
        try {
            // Rows already stored for this rule; a count of 0 means the rule has never been given
            // its device list.
            cursorDevice = dbAdaptor.getAllDeviceByRule(rule_id);
            boolean dbEntries = true;
            if (cursorDevice.getCount() == 0) {
                // create all entries if not set
                cursorDevice.close();
                // Falls back to every input plugin so the loop can create the missing rows;
                // dbEntries=false tells the loop to insert each one.
                cursorDevice = dbAdaptor.getAllInputPlugins();
                dbEntries = false;
            }

            // Reads from the cursor's current position, so it relies on both adapter queries
            // returning a cursor already on its first row; an empty plugin cursor ends the loop at
            // once.
            while (cursorDevice != null && !cursorDevice.isAfterLast()) {
                // Column 0 holds the plugin name in both queries, so the same read serves stored
                // rows and seeded plugins.
                String pluginName = cursorDevice.getString(
                        0);
                Preference device = new Preference(this);
                // The row is inserted before isDeviceEnabled runs, so a newly seeded rule shows
                // every device as enabled.
                if (dbEntries == false) {
                    // Set all device as enabled
                    dbAdaptor.createDeviceForCriteria(rule_id, pluginName, true, true);
                }
                dbCriteriaAdaptor.open();
                boolean valEnabled = dbCriteriaAdaptor.isDeviceEnabled(rule_id, pluginName);
                dbCriteriaAdaptor.close();
                // scanner info
                if (pluginName
                        .equalsIgnoreCase("plugin_input_scanner"))
                {
                    if (valEnabled) {
                        device.setTitle(getString(R.string.plugin_input_scanner));
                        device.setSummary(getString(R.string.adf_criteria_scanner_summary));
                    } else {

                        // A disabled device keeps its normal text, colored gray across the full
                        // length of both title and summary.
                        Spannable span_text = new SpannableString(getString(R.string.plugin_input_scanner));
                        span_text.setSpan(new ForegroundColorSpan(Color.GRAY), 0, span_text.length(), 0);
                        device.setTitle(span_text);

                        Spannable span_summary = new SpannableString(getString(R.string.adf_criteria_scanner_summary));
                        span_summary.setSpan(new ForegroundColorSpan(Color.GRAY), 0, span_summary.length(), 0);
                        device.setSummary(span_summary);
                    }

                    // pluginName is captured per row, while rule_id is read from the field at
                    // click time.
                    device.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {
                            // Fire Settings activity for that specific action
                            Intent settingsActivity = new Intent(
                                    getBaseContext(),
                                    dwCriteriaDeviceSettings.class);
                            // Pass the current plugin_name
                            settingsActivity.putExtra(
                                    "plugin_name",
                                    pluginName);
                            // pass the rule_id
                            settingsActivity.putExtra("rule_id", rule_id);
                            // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing
                            // dwCriteriaDeviceSettings instead of stacking another one.
                            settingsActivity
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            dwCriteriaDevices.this
                                    .startActivity(settingsActivity);
                            // Returning false leaves the click to default handling, which adds
                            // nothing for a Preference that has no intent set.
                            return false;
                        }
                    });
                    // Add it to the group
                    deviceCategory.addPreference(device);
                } else if (pluginName
                        .equalsIgnoreCase("plugin_input_msr"))
                {   
                	//Check if MSR present  
                   	if (ScanningService.MSRCheck.getMSRHW() && MSR.isMsrConnected()) {

                    if (valEnabled) {
                        device.setTitle(getString(R.string.plugin_input_msr));
                        device.setSummary(getString(R.string.adf_criteria_msr_summary));
                    } else {

                        Spannable span_text = new SpannableString(getString(R.string.plugin_input_msr));
                        span_text.setSpan(new ForegroundColorSpan(Color.GRAY), 0, span_text.length(), 0);
                        device.setTitle(span_text);

                        Spannable span_summary = new SpannableString(getString(R.string.adf_criteria_msr_summary));
                        span_summary.setSpan(new ForegroundColorSpan(Color.GRAY), 0, span_summary.length(), 0);
                        device.setSummary(span_summary);
                    }

                    device.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {
                            // Fire Settings activity for that specific action
                            Intent settingsActivity = new Intent(
                                    getBaseContext(),
                                    dwCriteriaDeviceSettings.class);
                            // Pass the current plugin_name
                            settingsActivity.putExtra(
                                    "plugin_name",
                                    pluginName);
                            // pass the rule_id
                            settingsActivity.putExtra("rule_id", rule_id);
                            settingsActivity
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            dwCriteriaDevices.this
                                    .startActivity(settingsActivity);
                            return false;
                        }
                    });
                    // Add it to the group
                    deviceCategory.addPreference(device);
                   	}
                } // simulscan info
                else if (pluginName
                        .equalsIgnoreCase("plugin_input_simulscan")
                        && SimulScanPlugin.isSimulScanSupported()) {

                    if (valEnabled) {
                        // The resource-id overloads give the same text as the getString calls used
                        // for the gray variant.
                        device.setTitle(R.string.plugin_input_simulscan);
                        device.setSummary(R.string.adf_criteria_simulscan_summery);

                    } else {

                        Spannable span_text = new SpannableString(getString(R.string.plugin_input_simulscan));
                        span_text.setSpan(new ForegroundColorSpan(Color.GRAY), 0, span_text.length(), 0);                   
                        device.setTitle(span_text);

                        Spannable span_summary = new SpannableString(getString(R.string.adf_criteria_simulscan_summery));
                        span_summary.setSpan(new ForegroundColorSpan(Color.GRAY), 0, span_summary.length(), 0);
                        device.setSummary(span_summary);
                    }

                    device.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {
                            // Fire Settings activity for that specific action
                            Intent settingsActivity = new Intent(getBaseContext(), dwCriteriaDeviceSettings.class);
                            // Pass the current plugin_name
                            settingsActivity.putExtra(
                                    "plugin_name",
                                    pluginName);
                            // pass the rule_id
                            settingsActivity.putExtra("rule_id", rule_id);
                            settingsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            dwCriteriaDevices.this.startActivity(settingsActivity);
                            return false;
                        }
                    });
                    // Add it to the group
                    deviceCategory.addPreference(device);
                }

                // Each pass ends on the next row; isAfterLast ends the loop after the last one.
                cursorDevice.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whichever cursor is current, whether that is the stored-row cursor or the
            // plugin cursor.
            if (cursorDevice != null)
                cursorDevice.close();
        }
        // Add the category to the root
        root.addPreference(deviceCategory);
        // Closed after every build; the next onStart opens it again.
        dbAdaptor.close();
        return root;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Accepts every change without storing anything.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs after each build has already closed dbAdaptor, so close must tolerate an
        // adapter that is already closed.
        dbAdaptor.close();
        dbRulesAdaptor.close();
    }
}
