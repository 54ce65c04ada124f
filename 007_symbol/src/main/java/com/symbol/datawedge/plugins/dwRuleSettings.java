/*
 * Shows the settings screen for one rule, given by the rule_id and rule_name extras: a checkbox
 * that enables or disables the rule directly in the rules database, and two entries that open the
 * criteria and actions screens for the same rule. The rules adapter is opened in onCreate before
 * the preference hierarchy is built and closed in onDestroy.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.symbol.datawedge.R;

public class dwRuleSettings extends PreferenceActivity {
   
    /**
     * Stays 0, and rule_name stays null, when the activity is started without extras.
     */
    private int rule_id;
    private String rule_name;
    private dwRulesDbAdapter rulesDbAdapter;
    private Context context;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        context = this;
        setContentView(R.layout.rulesettingsview);
        
        // Get parameters
		Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	    	rule_id = extras.getInt("rule_id");
	    	rule_name = extras.getString("rule_name");
	    	setTitle(getString(R.string.adf_rule_title)  + rule_name);
	    }
        
	    // Open DB
        rulesDbAdapter = new dwRulesDbAdapter(this);
        // Must run before createPreferenceHierarchy, which reads the rule's enabled state from
        // this adapter.
        rulesDbAdapter.open();
		    	    	
	    setPreferenceScreen(createPreferenceHierarchy());
    }
    
    private PreferenceScreen createPreferenceHierarchy() {
    	final PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

    	// The checkbox starts from the database value, not from shared preferences.
    	boolean val = rulesDbAdapter.isRuleEnabled(rule_id);
	    
	    CheckBoxPreference enabled = new CheckBoxPreference(this);
	   	enabled.setKey("rule_enabled");
	    enabled.setTitle(getString(R.string.adf_rule_enabled_title));
	    enabled.setSummary(getString(R.string.adf_rule_enabled_summary));
	    enabled.setChecked(val);    
	    // Writes the new state straight to the database; returning true lets the checkbox show the
	    // new value.
	    enabled.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
	      	    	
	    	@Override
	    	public boolean onPreferenceChange(Preference preference, Object newValue) {
		        boolean val = (Boolean)newValue;
		        
		        rulesDbAdapter.setRuleEnabled(rule_id, val);      
		               	
	    		return true;
	    	}
	    });
	    
	    // Not saved to shared preferences, so the database stays the only store and the value is
	    // read from it each time the screen is created.
	    enabled.setPersistent(false);
	    root.addPreference(enabled);
	      
	    // CRITERIA preference
    	PreferenceCategory inlinePrefCat = new PreferenceCategory(this);
        inlinePrefCat.setTitle(getString(R.string.adf_criteria_prefcategory_title));
        root.addPreference(inlinePrefCat);
        
	    Preference criteria = new Preference(this);
	   	criteria.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				// Both entries pass the same rule id and name on, so the next screens work on this
				// rule.
				editCriteria(rule_id, rule_name);
				
				return false;
			}
		});
    	root.addPreference(criteria);
    	criteria.setTitle(getString(R.string.adf_criteria_pref_title));
	    criteria.setSummary(getString(R.string.adf_criteria_pref_summary));
	    
	    // ACTIONS preference
	    PreferenceCategory actionPrefCat = new PreferenceCategory(this);
	    actionPrefCat.setTitle(getString(R.string.adf_action_prefcategory_title));
        root.addPreference(actionPrefCat); 
	    
	    Preference actions = new Preference(this);
	    actions.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference arg0) {
				editActions(rule_id, rule_name);
				
				return false;
			}
		});	    	    

        root.addPreference(actions);
        actions.setTitle(getString(R.string.adf_action_pref_title));
        actions.setSummary(getString(R.string.adf_actions_pref_summary));
        
        return root;
    }
    
    private void editCriteria(int id, String name){
    	 	
    	Intent settingsActivity = new Intent(getBaseContext(), dwCriteriaSettings.class);
    	settingsActivity.putExtra("rule_id", id);
    	settingsActivity.putExtra("rule_name", name);
    	// With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the activities
    	// above it are finished instead of stacking another copy.
    	settingsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 	
 	    startActivity(settingsActivity);	 	    	    	
    }
    
    private void editActions(int id, String name){
    	 	
    	Intent actionsActivity = new Intent(getBaseContext(), dwActionsActivity.class);
    	actionsActivity.putExtra("rule_id", id);
    	actionsActivity.putExtra("rule_name", name);
    	actionsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 	
 	    startActivity(actionsActivity);	 	    	    	
    }
       
    
    /**
     * Closes the adapter opened in onCreate.
     */
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Close DB
    	rulesDbAdapter.close();
    }
    
}
