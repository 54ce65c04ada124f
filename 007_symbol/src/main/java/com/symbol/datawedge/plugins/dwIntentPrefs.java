/*
 * Builds the settings-screen entries for the intent output plugin of one profile: an enable
 * checkbox, action and category text fields, a delivery-mechanism list and a receiver-foreground
 * flag. Each value is read from and written to a per-plugin parameter database through a database
 * helper opened in the constructor and closed in onDestruct. The foreground-flag checkbox is
 * enabled only while broadcast delivery is selected, both when the screen is built and when the
 * shared change listener sees a new delivery choice. Nested process-plugin prefs add their own
 * entries under the same category.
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
import android.text.InputType;

import com.symbol.datawedge.R;
import com.symbol.datawedge.dwPluginPrefs;
import com.symbol.datawedge.dwProcessPluginPrefs;

import java.util.ArrayList;
import java.util.List;

public class dwIntentPrefs implements dwPluginPrefs{
	public static final String PLUGIN_ID = "plugin_output_intent";
	public static final String PLUGIN_ENABLE_PARAM = "intent_output_enabled";
	public static final String INTENT_DELIVERY_MECHANISM_PARAM = "intent_delivery";
	public static final String INTENT_ACTION_PARAM = "intent_action";
	public static final String INTENT_CATEGORY_PARAM = "intent_category";
	/**
	 * Its checkbox is looked up by this key on the root screen whenever the delivery mechanism
	 * changes.
	 */
	public static final String INTENT_RECEIVER_FOREGROUND_FLAG = "intent_flag_receiver_foreground";
	/**
	 * Stored as "0", "1" and "2" and used as indexes into delivery_type_entries, so the resource
	 * array must list its labels in this order.
	 */
	static final int INTENT_START_ACTIVITY = 0;
	static final int INTENT_START_SERVICE = 1;
	static final int INTENT_BROADCAST = 2;	
	
	/**
	 * Static, so it is shared by all instances; each constructor call sets the profile that every
	 * listener writes to.
	 */
	private static int profile_id;
    private final Context mContext;
    private final dwPrefsDbAdapter dbHelper;
    private String[] delivery_type_entries;
    private List<dwProcessPluginPrefs> processPluginPref = new ArrayList<dwProcessPluginPrefs>();
    /**
     * Null until addPreferences runs; until then the listener skips toggling the foreground flag.
     */
    private PreferenceScreen preference_screen = null;
    /**
     * Serves all five preferences: it updates the summary, toggles the foreground flag when
     * delivery changes, then returns the result of the database write so a failed save rejects the
     * change.
     */
    private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			if(preference instanceof EditTextPreference){
				preference.setSummary(newValue.toString());
			}
			if(preference.getKey().equals(INTENT_DELIVERY_MECHANISM_PARAM)){
				preference.setSummary(delivery_type_entries[Integer.parseInt(newValue.toString())]);
				// Only value 2 (broadcast) enables the foreground-flag checkbox; 0 and 1 disable
				// it without changing its stored value.
				if(preference_screen!=null)
				{
		            Preference pr = preference_screen.findPreference(dwIntentPrefs.INTENT_RECEIVER_FOREGROUND_FLAG);		            
					if(INTENT_BROADCAST != Integer.parseInt(newValue.toString()))
					{
						pr.setEnabled(false);
					}else{
						pr.setEnabled(true);
					}
				}
			}
	        return dbHelper.setParamValue(profile_id, preference.getKey(), newValue.toString()) ? true : false;
		}
    };

    /**
     * profileName is not used. The database stays open until onDestruct.
     */
    public dwIntentPrefs(int profile_id, String profileName, Context context){
    	dwIntentPrefs.profile_id = profile_id;
    	mContext = context;
    	
    	delivery_type_entries = mContext.getResources().getStringArray(R.array.intent_output_delivery_choices);
    	
    	dbHelper =  new dwPrefsDbAdapter(PLUGIN_ID , context);
    	dbHelper.open();
    	
        //add process plugin's prefs
    	processPluginPref.add(new dwAdfPrefs(profile_id, PLUGIN_ID, context.getString(R.string.intent_output), context));
    	processPluginPref.add(new dwBdfPrefs(profile_id, PLUGIN_ID, context.getString(R.string.intent_output), context));      
    }    
    
	@Override
	public void addPreferences(PreferenceActivity activity, PreferenceScreen root) {
		
		PreferenceCategory headerCategory = new PreferenceCategory (activity);
		// Kept so the listener can find the foreground-flag checkbox later.
		preference_screen = root;
		headerCategory.setTitle(R.string.intent_output);
        root.addPreference(headerCategory);
        
        //checkbox that enables the intent output plugin
        CheckBoxPreference enabled = new CheckBoxPreference(activity);
        enabled.setKey(PLUGIN_ENABLE_PARAM);
        enabled.setTitle(R.string.intent_output_enabled);
        enabled.setSummary(R.string.intent_output_enabled_summary);
        enabled.setPersistent(false);//needed when you want to manage settings yourself.  Default is true, and shared preferences will be written automatically
        enabled.setOnPreferenceChangeListener(onPreferenceChangeListener);
        //use the stored value as default, or false if none is stored
        String param_value = dbHelper.getParamValue(profile_id, PLUGIN_ENABLE_PARAM);
        if(param_value!=null && param_value.equals("true")){
        	enabled.setDefaultValue(true);
        }else{
        	enabled.setDefaultValue(false);
        }
        headerCategory.addPreference(enabled);		
        
        //this is an edittext preference that will get the Action field
        EditTextPreference action = new EditTextPreference(activity);
        action.getEditText().setInputType(action.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        action.setKey(INTENT_ACTION_PARAM);
        action.setTitle(R.string.intent_output_action);
        action.setSummary(R.string.intent_output_action_summary);
        action.setDialogTitle(R.string.intent_output_action_dialogtitle);
        action.setPersistent(false);
        action.setOnPreferenceChangeListener(onPreferenceChangeListener);
        param_value = dbHelper.getParamValue(profile_id, INTENT_ACTION_PARAM);
        // With nothing stored, no default is set and the summary keeps its resource text.
        if(param_value!=null){
        	action.setDefaultValue(param_value);
        	action.setSummary(param_value);
        }
        headerCategory.addPreference(action);
        
        //this is an edittext preference that will get the Category field
        EditTextPreference category = new EditTextPreference(activity);
        category.getEditText().setInputType(category.getEditText().getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        category.setKey(INTENT_CATEGORY_PARAM);
        category.setTitle(R.string.intent_output_category);
        category.setSummary(R.string.intent_output_category_summary);
        category.setDialogTitle(R.string.intent_output_category_dialogtitle);
        category.setPersistent(false);
        category.setOnPreferenceChangeListener(onPreferenceChangeListener);
        param_value = dbHelper.getParamValue(profile_id, INTENT_CATEGORY_PARAM);
        if(param_value!=null){
        	category.setDefaultValue(param_value);
        	category.setSummary(param_value);
        }
        headerCategory.addPreference(category);
        
        //this is a listpreference for selecting an output delivery mechanism
        ListPreference delivery_type = new ListPreference(activity);
        // The entry value at each position is the index of its label, which the listener and the
        // summary code parse back.
        String[] entry_values = new String[] { String.valueOf(INTENT_START_ACTIVITY), String.valueOf(INTENT_START_SERVICE), String.valueOf(INTENT_BROADCAST)};
        delivery_type.setKey(INTENT_DELIVERY_MECHANISM_PARAM);
        delivery_type.setTitle(R.string.intent_output_delivery);
        delivery_type.setDialogTitle(R.string.intent_output_delivery_dialogtitle);
        delivery_type.setPersistent(false);
        delivery_type.setEntries(delivery_type_entries);
        delivery_type.setEntryValues(entry_values);
        delivery_type.setOnPreferenceChangeListener(onPreferenceChangeListener);
        param_value = dbHelper.getParamValue(profile_id, INTENT_DELIVERY_MECHANISM_PARAM);
        if(param_value!=null){
        	delivery_type.setDefaultValue(param_value);
        	// The stored string is used directly as an array index, so it must be "0", "1" or "2".
        	delivery_type.setSummary(delivery_type_entries[Integer.parseInt(param_value)]);
        }else{
        	delivery_type.setDefaultValue(String.valueOf(INTENT_START_ACTIVITY));
        	delivery_type.setSummary(delivery_type_entries[INTENT_START_ACTIVITY]);
        }        
        headerCategory.addPreference(delivery_type); 
        
        // Computed from the delivery value before param_value is reused for the flag below; with
        // no stored delivery the default is start-activity, so the flag starts disabled.
        boolean bEnabledFlag_ReceiverForegroundStatus = false;
        if(param_value != null)
        {
        	 bEnabledFlag_ReceiverForegroundStatus = (INTENT_BROADCAST == Integer.parseInt(param_value));
        }
        
        param_value = dbHelper.getParamValue(profile_id, INTENT_RECEIVER_FOREGROUND_FLAG);
		//this is a checkbox that will add the flag receiver_foreground to the intent
	    CheckBoxPreference flag_receiver_fg = new CheckBoxPreference(activity);
	    flag_receiver_fg.setKey(INTENT_RECEIVER_FOREGROUND_FLAG);
	    flag_receiver_fg.setTitle(R.string.intent_output_flag_receiver_foreground);
	    flag_receiver_fg.setSummary(R.string.intent_output_flag_receiver_foreground_summary);
	    flag_receiver_fg.setPersistent(false);//needed when you want to manage settings yourself.  Default is true, and shared preferences will be written automatically
	    flag_receiver_fg.setOnPreferenceChangeListener(onPreferenceChangeListener);
	    //use the stored value as default, or false if none is stored
	    if(param_value!=null)
	    {
	    	// parseBoolean yields true only for "true" in any letter case; any other stored text
	    	// shows unchecked.
	    	flag_receiver_fg.setDefaultValue(Boolean.parseBoolean(param_value));
	    }
	    else
	    {
	    	flag_receiver_fg.setDefaultValue(false);
	    }
	    
	    //the flag only applies to broadcast delivery
	    flag_receiver_fg.setEnabled(bEnabledFlag_ReceiverForegroundStatus);
	    headerCategory.addPreference(flag_receiver_fg);
		
		// Nested process-plugin entries go into the same category, after the flag checkbox.
		int ppps = processPluginPref.size();
		for(int i=0; i<ppps; i++){
			processPluginPref.get(i).addPreferences(activity, headerCategory);
		}		
	}

	@Override
	public void onConstruct() {
	}

	/**
	 * Nested objects are torn down before the database is closed; addPreferences must not run
	 * after this.
	 */
	@Override
	public void onDestruct() {
		int ppps = processPluginPref.size();
		for(int i=0; i<ppps; i++){
			processPluginPref.get(i).onDestruct();
		}		
		dbHelper.close();
	}

}
