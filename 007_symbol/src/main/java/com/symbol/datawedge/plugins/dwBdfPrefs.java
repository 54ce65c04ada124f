/*
 * Builds the basic data format settings for one profile and output plugin as a sub-screen. It
 * holds an enable box, prefix and suffix text fields, and boxes for sending data, hex, tab and
 * enter. Each control starts from the value stored in the preferences database and is not
 * persisted by the framework. One shared listener writes every change back, using the control's
 * key as the parameter name. The database opens in the constructor and closes in onDestruct, so
 * the object should not be used after that.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;

import com.symbol.datawedge.R;
import com.symbol.datawedge.dwProcessPluginPrefs;

public class dwBdfPrefs implements dwProcessPluginPrefs
{
	public static final String PLUGIN_ID = "plugin_process_bdf";
	/**
	 * These names serve both as preference keys and as database parameter names, which lets the
	 * shared listener store any change with preference.getKey().
	 */
	static final String PREFIX_PARAM = "bdf_prefix";
	static final String SUFFIX_PARAM = "bdf_suffix";	
	static final String SEND_DATA_PARAM = "bdf_send_data";
	static final String SEND_ENTER_PARAM = "bdf_send_enter";
	static final String SEND_TAB_PARAM = "bdf_send_tab";
	static final String SEND_AS_HEX_PARAM = "bdf_send_hex";
	static final String PLUGIN_ENABLE_PARAM = "bdf_enabled"; 
	
	private Context context = null;
	private int profile_id = 0;
	private String plugin_id = null;
	private String parentName = null;
	/**
	 * Stays open for the whole life of this object and is shared by addPreferences and the
	 * listener.
	 */
	final private dwPrefsDbAdapter dbHelper;

	public dwBdfPrefs(int profile_id, String plugin_id, String parentName, Context context)
	{
		this.profile_id = profile_id;
		this.plugin_id = plugin_id;
		this.parentName = parentName;
		this.context = context;
		
		dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, context);
		dbHelper.open();
	}

	public void addPreferences(PreferenceActivity activity, PreferenceCategory root) {
        PreferenceScreen prefScreen = activity.getPreferenceManager().createPreferenceScreen(activity);
		prefScreen.setTitle(R.string.basic_data_format);
        String summery = context.getResources().getString(R.string.basic_data_format_summary);
        // plugin_id must be non-null. The output plugin's name is appended after a space; ids
        // other than the three listed keep the plain summary.
        if(plugin_id.equals("plugin_output_keystroke"))
        	summery += (" " + context.getResources().getString(R.string.keystroke_output));
        else if(plugin_id.equals("plugin_output_intent"))
        	summery += (" " + context.getResources().getString(R.string.intent_output));
        else if(plugin_id.equals("plugin_output_ip"))
        	summery += (" " + context.getResources().getString(R.string.ip_output));
    	prefScreen.setSummary(summery);	
		root.addPreference(prefScreen);
        PreferenceCategory headerCategory = new PreferenceCategory(activity);
        headerCategory.setTitle(parentName);
        prefScreen.addPreference(headerCategory);
		CheckBoxPreference enabled = new CheckBoxPreference(activity);
		enabled.setKey(PLUGIN_ENABLE_PARAM);
		enabled.setTitle(R.string.bdf_enabled);
    	enabled.setSummary(R.string.bdf_enabled_summary);    	
        // Not persistent, so shared preferences are not used. The default set below becomes the
        // shown state when the box is added, which is why it is set before addPreference.
        enabled.setPersistent(false);
        enabled.setOnPreferenceChangeListener(onPreferenceChangeListener);
        String param_value = dbHelper.getParamValue(profile_id, plugin_id, PLUGIN_ENABLE_PARAM);
        
        // Enabled is on unless the stored text is exactly "false", so a missing value means
        // enabled.
        if(param_value != null && param_value.equals("false"))
        	enabled.setDefaultValue(false);
        else
        	enabled.setDefaultValue(true);
        headerCategory.addPreference(enabled);
        
        EditTextPreference prefix = new EditTextPreference(activity);
    	prefix.setKey(PREFIX_PARAM);
    	prefix.setTitle(R.string.bdf_prefix);
    	prefix.setSummary(R.string.bdf_prefix_summary);
    	prefix.setDialogTitle(R.string.bdf_prefix_dialogtitle);
    	// OR-ing keeps the existing input type flags and only turns off keyboard suggestions.
    	prefix.getEditText().setInputType(prefix.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		prefix.setPersistent(false);
		prefix.setOnPreferenceChangeListener(onPreferenceChangeListener);
        param_value = dbHelper.getParamValue(profile_id, plugin_id, PREFIX_PARAM);
        // A stored value becomes the field's starting text. Only a non-empty value replaces the
        // generic summary, so an empty prefix still shows its description.
        if (param_value != null)
        {
        	prefix.setDefaultValue(param_value);
        	if (param_value.length() > 0)
        		prefix.setSummary(param_value);
        }
        headerCategory.addPreference(prefix);
        
        EditTextPreference suffix = new EditTextPreference(activity);
    	suffix.setKey(SUFFIX_PARAM);
    	suffix.setTitle(R.string.bdf_suffix);
    	suffix.setSummary(R.string.bdf_suffix_summary);
    	suffix.setDialogTitle(R.string.bdf_suffix_dialogtitle);
    	suffix.getEditText().setInputType(suffix.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		suffix.setPersistent(false);
		suffix.setOnPreferenceChangeListener(onPreferenceChangeListener);
        param_value = dbHelper.getParamValue(profile_id, plugin_id, SUFFIX_PARAM);
        if (param_value != null)
        {
        	suffix.setDefaultValue(param_value);
        	if (param_value.length() > 0)
        		suffix.setSummary(param_value);
        }
        headerCategory.addPreference(suffix);
        
        CheckBoxPreference send_data = new CheckBoxPreference(activity);
        send_data.setKey(SEND_DATA_PARAM);
        send_data.setTitle(R.string.bdf_send_data);
        send_data.setSummary(R.string.bdf_send_data_summary);
        send_data.setPersistent(false);
        send_data.setOnPreferenceChangeListener(onPreferenceChangeListener);
        param_value = dbHelper.getParamValue(profile_id, plugin_id, SEND_DATA_PARAM);
        // Like enabled, sending data defaults to on unless "false" is stored.
        if(param_value != null && param_value.equals("false"))
        	send_data.setDefaultValue(false);
        else
        	send_data.setDefaultValue(true);
        headerCategory.addPreference(send_data);
        
        CheckBoxPreference send_hex = new CheckBoxPreference(activity);
        send_hex.setKey(SEND_AS_HEX_PARAM);
        send_hex.setTitle(R.string.bdf_send_hex);
        send_hex.setSummary(R.string.bdf_send_hex_summary);
        send_hex.setPersistent(false);
        send_hex.setOnPreferenceChangeListener(onPreferenceChangeListener);
        param_value = dbHelper.getParamValue(profile_id, plugin_id, SEND_AS_HEX_PARAM);
        // Hex, tab and enter work the other way: each is off unless exactly "true" is stored, so a
        // missing value means off.
        if(param_value != null && param_value.equals("true"))
        	send_hex.setDefaultValue(true);
        else
        	send_hex.setDefaultValue(false);        
        headerCategory.addPreference(send_hex);
        
        CheckBoxPreference send_tab = new CheckBoxPreference(activity);
        send_tab.setKey(SEND_TAB_PARAM);
        send_tab.setTitle(R.string.bdf_send_tab);
        send_tab.setSummary(R.string.bdf_send_tab_summary);
        send_tab.setPersistent(false);
        send_tab.setOnPreferenceChangeListener(onPreferenceChangeListener);
        param_value = dbHelper.getParamValue(profile_id, plugin_id, SEND_TAB_PARAM);
        if(param_value != null && param_value.equals("true"))
        	send_tab.setDefaultValue(true);
        else
        	send_tab.setDefaultValue(false);
        headerCategory.addPreference(send_tab);
        
        CheckBoxPreference send_enter = new CheckBoxPreference(activity);
        send_enter.setKey(SEND_ENTER_PARAM);
        send_enter.setTitle(R.string.bdf_send_enter);
        send_enter.setSummary(R.string.bdf_send_enter_summary);
        send_enter.setPersistent(false);
        send_enter.setOnPreferenceChangeListener(onPreferenceChangeListener);
        param_value = dbHelper.getParamValue(profile_id, plugin_id, SEND_ENTER_PARAM);
        if(param_value != null && param_value.equals("true"))
        	send_enter.setDefaultValue(true);
        else
        	send_enter.setDefaultValue(false);
        headerCategory.addPreference(send_enter);
	}

        /**
         * One listener serves every control. It is a field set at construction, so it exists
         * before addPreferences attaches it.
         */
        private Preference.OnPreferenceChangeListener onPreferenceChangeListener
                = new Preference.OnPreferenceChangeListener() {

		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Text fields show the new value as their summary; clearing one restores its generic
			// summary.
			if (preference instanceof EditTextPreference)
			{
				if (newValue.toString().length() > 0)
				{
					preference.setSummary(newValue.toString());
				}
				else
				{
					String preferenceTitle = preference.getTitle().toString();
					Context preferenceContext = preference.getContext();
					// The cleared field is identified by comparing its title with the prefix and
					// suffix titles, so those titles must stay distinct.
					if (preferenceContext.getString(R.string.bdf_prefix).equals(preferenceTitle))
						preference.setSummary(R.string.bdf_prefix_summary);
					if (preferenceContext.getString(R.string.bdf_suffix).equals(preferenceTitle))	
						preference.setSummary(R.string.bdf_suffix_summary);
				}
			}
			// Boolean values are stored as "true" or "false" and text as typed. The database
			// result is returned, and a false result makes the framework reject the change.
			return dbHelper.setParamValue(profile_id, plugin_id, preference.getKey(), newValue.toString());
		}
	};
	
	public void onConstruct() {

	}

	public void onDestruct() {
		dbHelper.close();
	}
}
