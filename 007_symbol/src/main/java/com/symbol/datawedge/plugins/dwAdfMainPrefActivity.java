/*
 * Shows and edits the ADF rules of one profile and plugin. A reorderable rule list from
 * dwRulesDbAdapter sits under a preference screen that holds the ADF enable checkbox. The profile,
 * plugin and parent name arrive as intent extras and key every read and write to both databases.
 * On the first visit, detected by a missing adf_enabled value, it stores false and creates a
 * default rule before the list adapter loads. The options menu adds rules through a name dialog,
 * the context menu renames or deletes them, a tap opens dwRuleSettings, and closing the activity
 * sets adf_configChanged.
 */
package com.symbol.datawedge.plugins;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.symbol.datawedge.R;

public class dwAdfMainPrefActivity extends PreferenceActivity implements AdapterView.OnItemClickListener, View.OnCreateContextMenuListener
{

	/**
	 * The list adapter also reads and writes rules. It backs both the list view and its item
	 * moves, and is closed in onDestroy.
	 */
	private dwRulesDbAdapter rulesDbAdaptor;
	private dwRulesListView mlv;
	private int activeProfile;
	private String parentName;
	/**
	 * Opened under dwAdfPrefs.PLUGIN_ID, the same store dwAdfPrefs uses, and closed only in
	 * onDestroy.
	 */
	private dwPrefsDbAdapter dbHelper;
	private String activePlugin = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movablelistview);

        // Without extras, the profile stays 0, the plugin stays an empty string and the title is
        // not set.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	parentName = extras.getString("parent_name");
        	activeProfile = extras.getInt("profile_id");
        	activePlugin = extras.getString("plugin_id");
            setTitle(getString(R.string.adf_title));
        }
	
        mlv = (dwRulesListView) findViewById(R.id.list1);

		dbHelper = new dwPrefsDbAdapter(dwAdfPrefs.PLUGIN_ID, this);
		dbHelper.open();
		
		// A null value means ADF was never set up for this profile and plugin, so this also serves
		// as a first-visit check.
		String param_value = dbHelper.getParamValue(activeProfile, activePlugin, "adf_enabled");
		if(param_value == null)
		{
			// The flag is written first, so the default rule is created only once; later visits
			// find the value and skip this block.
			dbHelper.setParamValue(activeProfile, activePlugin, "adf_enabled", String.valueOf(false));
			
			//create Default Rule
            dwRulesDbAdapter ruledb = new dwRulesDbAdapter(this);
            ruledb.open();
            // The default rule is enabled, has priority 0, covers all devices and carries an empty
            // string with position and length 0.
            dwRulesDbAdapter.ruleRow newRule = new dwRulesDbAdapter.ruleRow();
            newRule.profile_id = activeProfile;
            newRule.plugin_id = activePlugin;
            newRule.name = getString(R.string.default_rule);
            newRule.priority = 0;
            newRule.enabled = true;
            newRule.alldevice = true;
            newRule.string = "";
            newRule.string_pos = 0;
            newRule.string_len = 0;
            // A separate adapter is opened only for this insert and closed at once, before the
            // list adapter below reads the rules.
            ruledb.createRule(newRule);
            ruledb.close();
		}

        // Built after the default rule exists, so its first load already includes that rule.
        rulesDbAdaptor = new dwRulesDbAdapter(this, new int[]{R.layout.moveitem}, new int[]{R.id.TextView01}, activePlugin, activeProfile);
        rulesDbAdaptor.activity = this;
        
        mlv.setAdapter(rulesDbAdaptor);
        // The same adapter is the move handler, so dragging rows in the list goes through it.
        mlv.setMoveItemAdapter(rulesDbAdaptor);
        mlv.setOnItemClickListener(this);
        mlv.setOnCreateContextMenuListener(this);
        
        setPreferenceScreen(createPreferenceHierarchy());
	}
	
	/**
	 * Builds the screen shown above the list: a category titled with the parent name that holds
	 * the enable checkbox, then a rules category.
	 */
	private PreferenceScreen createPreferenceHierarchy()
	{
        PreferenceScreen prefScreen = getPreferenceManager().createPreferenceScreen(this);

        PreferenceCategory headerCategory = new PreferenceCategory(this);
        headerCategory.setTitle(parentName);
        prefScreen.addPreference(headerCategory);
        
		CheckBoxPreference enabled = new CheckBoxPreference(this);
        // Only the exact text "true" checks the box; any other stored value shows it unchecked.
        String param_value = dbHelper.getParamValue(activeProfile, activePlugin, "adf_enabled");
        if(param_value != null)
        {
        	if(param_value.equals("true"))
        		enabled.setChecked(true);
        	else
        		enabled.setChecked(false);
        }
        else
        {
        	// A missing value is stored as false so the checkbox and the database agree.
        	dbHelper.setParamValue(activeProfile, activePlugin, "adf_enabled", String.valueOf(false));
        	enabled.setChecked(false);
        }
        enabled.setTitle(getString(R.string.enable_menu));
        enabled.setSummary(getString(R.string.adf_enable_summary));
        // Not persistent, so the checkbox state lives only in this database and not in shared
        // preferences.
        enabled.setPersistent(false);
        enabled.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// newValue is the checkbox's Boolean, so "true" or "false" is stored. Returning
				// true lets the box change.
				dbHelper.setParamValue(activeProfile, activePlugin, "adf_enabled", newValue.toString());
				return true;
			}
		});
        headerCategory.addPreference(enabled);
        
        // This second category gets no children, so only its title shows, above the rule list.
        headerCategory = new PreferenceCategory(this);
        headerCategory.setTitle(getString(R.string.adf_rules_title));
        prefScreen.addPreference(headerCategory);
        
        return prefScreen;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.dw_menu_adf, menu);
        return true;
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = true;
	                    
	    switch (item.getItemId()) {
	    case R.id.new_rule:
        	createRule();
	        break;
	        
	    default:
	    	result = super.onOptionsItemSelected(item);
	    }
	    
	    return result;
	}

	/**
	 * Asks for a rule name and adds the rule only if the name is not blank and no rule already
	 * uses it, then reloads the list.
	 */
	private void createRule()
	{	
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getString(R.string.adf_rules_newruletitle));  
        alert.setMessage(getString(R.string.adf_rules_newrulemessage));
        
        // Set an EditText view to get user input   
        final EditText input = new EditText(this);     
        input.setSingleLine();
        alert.setView(input);

        alert.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {   
        public void onClick(DialogInterface dialog, int whichButton) {   
	        String value = input.getText().toString();   
	        // The blank check uses the trimmed text, but the name is stored untrimmed. For
	        // example, "  " is rejected, while " A" is stored with its leading space.
	        if (value.trim().length() > 0)
	        {
	        	// A negative id means no rule with this name exists yet.
	        	if (rulesDbAdaptor.getRuleIdByName(value) < 0)
	        	{
		        	// Only the name, plugin and profile are set; the other fields keep the ruleRow
		        	// defaults.
		        	dwRulesDbAdapter.ruleRow newRule = new dwRulesDbAdapter.ruleRow();
		        	newRule.name = value;
		        	newRule.plugin_id = activePlugin;
		        	newRule.profile_id = activeProfile;
		        	rulesDbAdaptor.createRule(newRule);
				    // Reload first, then notify, so the list redraws from fresh rows.
				    rulesDbAdaptor.refreshContents();
				    rulesDbAdaptor.notifyDataSetChanged();
	        	}
	        	else
	        	{
	                // The message is built from the prefix text, the typed name, then the suffix
	                // text.
	                showAlert(getString(R.string.adf_rule_name_inuse_title), getString(R.string.adf_rule_name_inuse_premessage) + value + getString(R.string.adf_rule_name_inuse_postmessage));
	        	}
	        }
	        else
	        	showAlert(getString(R.string.adf_rule_name_empty_title), getString(R.string.adf_rule_name_empty_message));
	        }   
        });   
        		                   
        alert.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {   
        public void onClick(DialogInterface dialog, int whichButton) {   
                // Canceled.   
            }   
        });   
        alert.show(); 
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		rulesDbAdaptor.close();
		// Set on every exit, even without an edit. It is written before dbHelper closes because it
		// goes through that connection.
		dbHelper.setParamValue(activeProfile, activePlugin, "adf_configChanged", String.valueOf(true));
		dbHelper.close();
	}	
	
	private void showAlert(String title, String message)
	{
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
	
	    alert.setTitle(title);
	    alert.setMessage(message);
	    alert.setIcon(android.R.drawable.ic_menu_info_details);
	    alert.setPositiveButton(getString(android.R.string.ok), null);
	    alert.show();		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        // The cast relies on the menu coming from the list's context menu, which is registered in
        // onCreate.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        if (rulesDbAdaptor != null)
        {
        	dwRulesDbAdapter.ruleRow rule = rulesDbAdaptor.getItem(info.position);
        	if (rule != null)
        	{
            	switch (item.getItemId()) {
            	
                case R.id.adf_rename_rule:
                	// The adapter handles the rename itself; no list reload follows here.
                	rulesDbAdaptor.renameRule(rule.rule_id);
                	break;
                	
                case R.id.adf_delete_rule:
                	rulesDbAdaptor.deleteRule(rule.rule_id);
                	// The priority update takes the deleted row's list position and runs before
                	// refreshContents, while positions still match the list on screen.
                	rulesDbAdaptor.updatePrioritiesAfterDeletion(info.position);
					rulesDbAdaptor.refreshContents();
					rulesDbAdaptor.notifyDataSetChanged();
	                break;		                		                	
            	}
        	}
        }
		// Returns true for any item, so the event never reaches super.
		return true;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        if (rulesDbAdaptor != null)
        {
        	dwRulesDbAdapter.ruleRow rule = rulesDbAdaptor.getItem(position);
        	if (rule != null)
        	{
	    		// Only the rule id and name are passed on.
	    		Intent settingsActivity = new Intent(this, dwRuleSettings.class);
	    		settingsActivity.putExtra("rule_id", rule.rule_id);
	    		settingsActivity.putExtra("rule_name", rule.name);
			    // If dwRuleSettings is already in the task, CLEAR_TOP clears the activities above
			    // it and brings it forward.
			    settingsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    										    		    
	    		startActivity(settingsActivity);        		
        	}
        }
	}
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.dw_context_menu_rules, menu);
    }
}
