/*
 * Base type for plugin configurations that holds the plugin name and profile id and writes a
 * plugin's parameters into its per-profile table. updateSettings uses RESET_CONFIG to decide
 * whether the profile's existing rows for the plugin are deleted first. It then stores each
 * PARAM_LIST entry as its string form.
 */
package com.symbol.datawedge.api;

import android.os.Bundle;
import android.util.Log;

import com.symbol.datawedge.ActivityTracker;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.plugins.dwPrefsDbAdapter;

public class PluginConfiguration
{
	private static final String TAG = PluginConfiguration.class.getSimpleName();
	public static boolean DEBUG = false;
	
	protected String pluginName = "";
	protected long profileID = ActivityTracker.INVALID_PROFILE_ID;
	public PluginConfiguration(String pluginName, long profileID)
	{
		this.pluginName = pluginName;
		this.profileID = profileID;
	}
	
	/**
	 * Returns PLUGIN_BUNDLE_INVALID when PARAM_LIST is missing, and in that case nothing is
	 * deleted.
	 */
	protected ResultInfo updateSettings(String tableName, Bundle bundle)
	{
		String profileName = "";
		if(ScanningService.getInstance().getDbHelper() != null)
		{
			profileName = ScanningService.getInstance().getDbHelper().getProfileName(profileID);
		}
		ResultInfo resultInfo = new ResultInfo(true, "", profileName);
		boolean resetConfig = getReplaceConfig(bundle); 
		Bundle paramBundle = bundle.getBundle("PARAM_LIST");
		if(resetConfig && paramBundle != null)
		{
		        dwPrefsDbAdapter.deletePluginDataInProfile(tableName, profileID);
		}
		if(paramBundle != null)
		{
			dwPrefsDbAdapter dpf = new dwPrefsDbAdapter(tableName, ScanningService.getInstance());
			dpf.open();
			if(dpf != null)
			{
				for (String paramID : paramBundle.keySet()) 
				{
					try
					{
			            // A failing entry, such as a null value whose toString throws, is logged
			            // and skipped while the other keys are still written.
			            String paramValue = paramBundle.get(paramID).toString();
			            dpf.setParamValue((int)profileID, null, paramID,paramValue);
		        	}
			        catch (Exception exception)
			        {
			        	Log.d(TAG, exception.getMessage());
			        }
		        }
			}
		}
		else
		{
			resultInfo = new ResultInfo(false, "PLUGIN_BUNDLE_INVALID", profileName);
		}
		return resultInfo;
	}
	
	/**
	 * A non-empty bundle without RESET_CONFIG parses as false. "TRUE" gives true, "yes" gives
	 * false, and only a null or empty bundle defaults to true.
	 */
	protected boolean getReplaceConfig(Bundle bundle)
	{
		boolean replaceConfig = true;
		if(bundle != null && !bundle.isEmpty())
		{
			replaceConfig = Boolean.parseBoolean(bundle.getString("RESET_CONFIG"));
		}
		else
		{
			if(DEBUG)
			{
				Log.d(TAG, "Bundle is empty.");
			}
		}
		return replaceConfig;
	}
}
