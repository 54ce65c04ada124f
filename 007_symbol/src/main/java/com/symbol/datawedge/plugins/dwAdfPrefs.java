/*
 * Adds an ADF entry to a host preference activity and, when tapped, opens dwAdfMainPrefActivity
 * for the same profile and plugin. The constructor opens the preferences database and onDestruct
 * closes it. addPreferences must run before goToAdfMainView, because it stores the activity used
 * to start the new one.
 */
package com.symbol.datawedge.plugins;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.symbol.datawedge.R;
import com.symbol.datawedge.dwProcessPluginPrefs;

public class dwAdfPrefs implements dwProcessPluginPrefs
{
	/**
	 * Store name for the database adapter; dwAdfMainPrefActivity opens its adapter with the same
	 * id.
	 */
	public static final String PLUGIN_ID = "plugin_process_adf";
	private static final String TAG = dwAdfPrefs.class.getSimpleName();  
    public static boolean DEBUG = false;	
	private Context context = null;
	private int profile_id = 0;
	private String plugin_id = null;
	private String parentName = null;
	private final dwPrefsDbAdapter dbHelper;
	/**
	 * Null until addPreferences runs.
	 */
	private PreferenceActivity baseActivity;
	
	public dwAdfPrefs(int profile_id, String plugin_id, String parentName, Context context)
	{
		this.profile_id = profile_id;
		this.plugin_id = plugin_id;
		this.parentName = parentName;
		this.context = context;
		
		dbHelper = new dwPrefsDbAdapter(PLUGIN_ID, context);
		dbHelper.open();		
	}
	
	public void addPreferences(PreferenceActivity activity , PreferenceCategory root)
	{
		baseActivity = activity;
		
        PreferenceScreen prefScreen = activity.getPreferenceManager().createPreferenceScreen(activity);
		prefScreen.setTitle(context.getString(R.string.adf_title));
        String summery = context.getResources().getString(R.string.adf_summary);
        // plugin_id must be non-null here. The output plugin's name is appended after a space; for
        // example, plugin_output_ip gives the ADF summary, a space, then the ip_output text. Other
        // ids keep the plain summary.
        if(plugin_id.equals("plugin_output_keystroke"))
        	summery += (" " + context.getResources().getString(R.string.keystroke_output));
        else if(plugin_id.equals("plugin_output_intent"))
        	summery += (" " + context.getResources().getString(R.string.intent_output));
        else if(plugin_id.equals("plugin_output_ip"))
        	summery += (" " + context.getResources().getString(R.string.ip_output));
    	prefScreen.setSummary(summery);
    	prefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			public boolean onPreferenceClick(Preference preference) {
				goToAdfMainView();
		        // False reports the click as unhandled, so the framework's own handling of the
		        // screen still follows.
		        return false;
			}
		});
		
		root.addPreference(prefScreen);
	}
	
	
	public void onConstruct()
	{
	}

	
	public void onDestruct()
	{
		dbHelper.close();
        
        if (DEBUG)
        	Log.d(TAG, "onDestruct() called!");
	}
	
	public void goToAdfMainView()
	{
		// The extra keys match the ones dwAdfMainPrefActivity reads in onCreate.
		Intent settingsActivity = new Intent(baseActivity.getBaseContext(), dwAdfMainPrefActivity.class);
	    settingsActivity.putExtra("parent_name", parentName);
	    settingsActivity.putExtra("profile_id", profile_id);
	    settingsActivity.putExtra("plugin_id", plugin_id);
	    settingsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    										    		    
		baseActivity.startActivity(settingsActivity);
	}
}
