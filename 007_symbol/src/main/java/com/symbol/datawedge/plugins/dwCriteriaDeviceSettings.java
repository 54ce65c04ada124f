/*
 * Shows and edits, for one input source under one rule, whether the source is enabled and, for the
 * scanner source only, whether all decoders or a chosen set of them are enabled. The source name
 * and rule id arrive as intent extras in onCreate. Each onResume rebuilds the screen from the
 * criteria tables when ScanningService has an instance. Every checkbox writes its change straight
 * to the tables through the adapter instead of to shared preferences.
 */
package com.symbol.datawedge.plugins;

import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.symbol.datawedge.R;
import com.symbol.datawedge.ScanningService;
import com.symbol.scanning.Scanner;

public class dwCriteriaDeviceSettings extends PreferenceActivity implements OnPreferenceChangeListener
{
	public static boolean DEBUG = false;

	/**
	 * Holds the per-decoder checkboxes; onPreferenceChange greys it out whenever all decoders are
	 * enabled.
	 */
	PreferenceCategory decoderCategory;
	private dwCriteriaDbAdapter dbCriteriaAdaptor;
	private String plugin_name;
	private int rule_id;
	private ScanningService mService;
	private Scanner mScanner = null;
	private Scanner.Parameters mScanParams = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);		
		
		// A private adapter rather than the shared one from getInstance; createPreferenceHierarchy
		// opens it before any read.
		dbCriteriaAdaptor = new dwCriteriaDbAdapter(dwCriteriaDeviceSettings.this);
	
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			plugin_name =  extras.getString("plugin_name");
			rule_id = extras.getInt("rule_id");			

			String plugin_disp_name = plugin_name;
			
			// Known source names get a translated display name; any other name is shown as it is.
			if(plugin_name.equalsIgnoreCase("plugin_input_scanner"))
				plugin_disp_name = getString(R.string.plugin_input_scanner);
			else if(plugin_name.equalsIgnoreCase("plugin_input_msr"))
				plugin_disp_name = getString(R.string.plugin_input_msr);
			else if(plugin_name.equalsIgnoreCase("plugin_input_simulscan"))
				plugin_disp_name = getString(R.string.plugin_input_simulscan);
			
			setTitle(this.getString(R.string.adf_criteria_source_title)+plugin_disp_name);			
		}

    }

    @Override
    protected void onResume() 
    {
    	super.onResume();
    	
    	// Without a service instance the screen is left as it was.
    	mService = ScanningService.getInstance();
    	
		if(mService != null)
			setPreferenceScreen(createPreferenceHierarchy());

    }	

    
	/**
	 * Builds the screen from the stored rows, so on every resume it reflects the changes the
	 * listeners have written.
	 */
	private PreferenceScreen createPreferenceHierarchy()
	{
		// Root
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		decoderCategory = new PreferenceCategory(this);

		dbCriteriaAdaptor.open();
		// add enabled
		{
			CheckBoxPreference enabled = new CheckBoxPreference(this);
			enabled.setTitle(this.getString(R.string.adf_criteria_source_enabled_title));
			enabled.setSummary(this.getString(R.string.adf_criteria_source_enabled_summary));
			boolean val = dbCriteriaAdaptor.isDeviceEnabled(rule_id, plugin_name);
			enabled.setChecked(val);
			enabled.setPersistent(false); // manually storing in the database

			enabled.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
			{					
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue)
				{
					dbCriteriaAdaptor.setDeviceEnable(rule_id, plugin_name, (Boolean)newValue);
					return true;
				}
			});

			root.addPreference(enabled);
		}
		
		if(plugin_name.equalsIgnoreCase("plugin_input_scanner"))
		{
			// add all enabled
			CheckBoxPreference allDecodersEnabled = new CheckBoxPreference(this);
			allDecodersEnabled.setTitle(this.getString(R.string.adf_criteria_source_all_decoders_title));
			allDecodersEnabled.setSummary(this.getString(R.string.adf_criteria_source_all_decoders_summary));
			boolean allDecoderCheck = dbCriteriaAdaptor.isAllDecodersEnabled(rule_id, plugin_name);
			allDecodersEnabled.setChecked(allDecoderCheck);
			// The activity itself listens here, so its onPreferenceChange handles only this
			// checkbox; the other checkboxes have their own listeners.
			allDecodersEnabled.setOnPreferenceChangeListener(this);
			allDecodersEnabled.setPersistent(false); // manually storing in the database
			root.addPreference(allDecodersEnabled);

			// Decoders
			{
				decoderCategory.setTitle(this.getString(R.string.adf_criteria_decoderscategory_title));
				
				decoderCategory.setEnabled(false);
				root.addPreference(decoderCategory);
						
				Cursor decoderCursor = dbCriteriaAdaptor.getAllDecodersByDevice(rule_id, plugin_name);

				// Every name in the label type array gets a checkbox, whether or not it has a row
				// yet.
				String[] labeltypes = getResources().getStringArray(R.array.adf_label_types);

				boolean addtoDB;
				for(int i = 0 ; i< labeltypes.length ; i++)
				{
					final String decoderName = labeltypes[i];
					CheckBoxPreference decoder = new CheckBoxPreference(this);
					decoder.setTitle(decoderName);

					//	enable decoders that are saved in the database
					boolean checked = false;
					addtoDB = true;//true: no record in DB, needs to be added, false: entry in DB, don't add it again					
					// Rescans the cursor from its first row for each label and compares names
					// ignoring case. Example: label EAN13 meets the row (ean13, 1) and is checked
					// with no insert, while a label with no row stays unchecked.
					if(decoderCursor != null && decoderCursor.getCount() > 0)
					{
						decoderCursor.moveToFirst();
						while(!decoderCursor.isAfterLast())
						{
							if(decoderCursor.getString(0).equalsIgnoreCase(decoderName))
							{
								if(decoderCursor.getInt(1) > 0)
									checked = true;
								else
									checked = false;
								
								addtoDB = false;
								break;
							}
							
							decoderCursor.moveToNext();
						}
						
					}
					decoder.setChecked(checked);
					
					
					decoder.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
					{					
						@Override
						public boolean onPreferenceChange(Preference preference, Object newValue)
						{
							dbCriteriaAdaptor.setDecoderEnable(rule_id, plugin_name, decoderName, (Boolean)newValue);
							return true;
						}
					});

					// A label with no stored row is inserted as disabled, so every listed decoder
					// ends up with an explicit row for this rule and source.
					if(addtoDB)
						dbCriteriaAdaptor.setDecoderEnable(rule_id, plugin_name, decoderName, false);
					
					decoderCategory.addPreference(decoder);
				}

				if(decoderCursor != null)
					decoderCursor.close();
				
				// The decoder list can be edited only while all-decoders is off, the same rule
				// onPreferenceChange applies when the box is toggled.
				if(!allDecodersEnabled.isChecked())
					decoderCategory.setEnabled(true);
				else
					decoderCategory.setEnabled(false);
				
				root.addPreference(decoderCategory);
				
			}
		}
		
		return root;
	}



	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// Returning true lets the checkbox take the new value, and the decoder category's enabled
		// state follows it at once.
		Boolean enabled = (Boolean)newValue;
		dbCriteriaAdaptor.setAllDecodersEnabled(rule_id, plugin_name, enabled);
		
		if(enabled)
			decoderCategory.setEnabled(false);
		else
			decoderCategory.setEnabled(true);

		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		dbCriteriaAdaptor.close();
	}
}
