/*
 * Edits a rule's string criteria, namely the text to look for, its position and its length, and
 * links to the rule's device chooser. The rule comes from the intent extras; each field's initial
 * value is read from dwRulesDbAdapter when the screen is built. Every change listener writes its
 * new value straight back through that adapter, which is why the adapter stays open from onCreate
 * until onDestroy. The screen is built once in onCreate and is not rebuilt when the activity
 * restarts.
 */
package com.symbol.datawedge.plugins;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.InputType;

import com.symbol.datawedge.R;
import com.symbol.datawedge.picker.NumberPickerPreference;

public class dwCriteriaSettings extends PreferenceActivity {
	private dwRulesDbAdapter dbRulesAdapter;
	private String rule_name;
	private int rule_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbRulesAdapter = new dwRulesDbAdapter(this);
		// Opened for the activity's lifetime because the change listeners below write through it
		// long after creation.
		dbRulesAdapter.open();

		Bundle extras = getIntent().getExtras();
		// Without extras, rule_id stays 0 and every read and write below uses rule 0.
		if (extras != null) {
			rule_id = extras.getInt("rule_id");
			rule_name = extras.getString("rule_name");
			// Set the title
			setTitle(getString(R.string.adf_criteria_title) + rule_name);
		}
		// Built only here, so values are loaded from the database once per activity instance.
		setPreferenceScreen(createPreferenceHierarchy());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbRulesAdapter.close();
	}

	private PreferenceScreen createPreferenceHierarchy() {

		// Root
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
				this);

		// EditText Preference (for String source matching)
		final EditTextPreference stringPreference = new EditTextPreference(this);
		// Disable suggestions for the string preference
		stringPreference.getEditText().setInputType(
				(stringPreference.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS));
		// Set the title
		stringPreference
				.setTitle(getString(R.string.adf_criteria_stringtocheckfor_title));
		// Set default summary
		stringPreference.setSummary(getString(R.string.adf_criteria_string_summary));
		// Get the last value from the db
		String data = dbRulesAdapter.getCriteriaStringData(rule_id);
		// A null result leaves the default summary and no text. An empty string also shows the
		// default summary but still sets empty text.
		if (data != null) {
			// If there was a value, set it as summary
			if (!data.isEmpty()) {
				stringPreference.setSummary(data);
			} else {
				stringPreference.setSummary(getString(R.string.adf_criteria_string_summary));
			}
			// set the existing value
			stringPreference.setText(data);
		}
		stringPreference
				.setDialogTitle(getString(R.string.adf_criteria_stringtocheckfor_stringdialogtitle));
		// Not persisted to shared preferences; the rules database is the only store, written by
		// the listener below.
		stringPreference.setPersistent(false);
		stringPreference
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						final EditTextPreference textPref = (EditTextPreference) preference;
						// Stores the new text on the preference so that the dialog reopens with
						// it.
						textPref.setText(newValue.toString());
						// If the string was entered empty, set default summary
						if (newValue.toString().isEmpty()) {
							// An empty entry falls back to the default summary, which matches how
							// an empty stored value is shown on load.
							preference
									.setSummary(getString(R.string.adf_criteria_string_summary));
						} else {
							preference.setSummary(newValue.toString());
						}
						// Written immediately on every accepted change; there is no separate save
						// step.
						dbRulesAdapter.setCriteriaStringData(rule_id,
								newValue.toString());
						return true;
					}
				});
		root.addPreference(stringPreference);

		// Number Picker preference (for String source Position)
		final NumberPickerPreference positionPreference = new NumberPickerPreference(
				this);
		positionPreference
				.setTitle(getString(R.string.adf_criteria_stringposition_title));
		positionPreference
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						NumberPickerPreference npp = (NumberPickerPreference) preference;
						// newValue is expected to be numeric text; it is parsed into an int for
						// the picker and again for the database.
						npp.saveValue(Integer.parseInt(newValue.toString()));
						npp.setSummary(newValue.toString());
						// Stored per rule, so for example picking 5 sets this rule's position to 5
						// and shows "5" as the summary.
						dbRulesAdapter.setCriteriaStringPosition(rule_id, Integer.parseInt(newValue
								.toString()));
						return true;
					}
				});
		// Get the last value from the db
		int pos = dbRulesAdapter.getCriteriaStringPosition(rule_id);
		// Unlike the keystroke delay pickers, no range is set here, so the picker keeps its own
		// default bounds.
		positionPreference.setSummary(String.valueOf(pos));
		positionPreference.setCurrentValue(pos);
		root.addPreference(positionPreference);

		// Number Picker preference (for String source Length)
		final NumberPickerPreference length = new NumberPickerPreference(this);
		length.setTitle(getString(R.string.adf_criteria_stringlength_title));
		length.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				NumberPickerPreference npp = (NumberPickerPreference) preference;
				// The same parse, save and store sequence as the position picker, applied to the
				// length column.
				npp.saveValue(Integer.parseInt(newValue.toString()));
				npp.setSummary(newValue.toString());
				dbRulesAdapter.setCriteriaStringLength(rule_id, Integer.parseInt(newValue
						.toString()));
				return true;
			}
		});
		// Get the last value from the db
		int len = dbRulesAdapter.getCriteriaStringLength(rule_id);
		// Shows the stored length as plain digits, with no unit.
		length.setSummary(String.valueOf(len));
		length.setCurrentValue(len);
		root.addPreference(length);

		// String source Action
		// Preference Launch the String source chooser
		Preference device = new Preference(this);
		device.setTitle(getString(R.string.adf_criteria_source_preftitle));
		device.setSummary(getString(R.string.adf_criteria_source_prefsummary));
		device.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Fire Settings activity for devices.
				Intent settingsActivity = new Intent(getBaseContext(),
						dwCriteriaDevices.class);
				// dwCriteriaDevices uses rule_id to query and seed device rows and rule_name to
				// build its title.
				settingsActivity.putExtra("rule_id", rule_id);
				settingsActivity.putExtra("rule_name", rule_name);
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing device screen for this task instead
				// of stacking another one.
				settingsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				dwCriteriaSettings.this.startActivity(settingsActivity);
				return false;
			}
		});

		root.addPreference(device);

		return root;
	}
}
