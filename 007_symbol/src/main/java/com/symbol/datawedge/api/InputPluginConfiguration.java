/*
 * Applies and reads input plugin settings for one profile. setPluginConfiguration maps the plugin
 * name to a settings table and sends BARCODE bundles to updateScannerSettings. That method
 * validates the scanner selection, resolves a device index through getDeviceIndex, and writes
 * profile-level and per-device values through the scanner database adapter. getPluginConfiguration
 * returns a bundle only for BARCODE, built by GetScannerConfiguration.
 */
package com.symbol.datawedge.api;

import android.os.Bundle;

import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.config.ScannersTable;
import com.symbol.datawedge.plugins.ScannerPlugin;
import com.symbol.datawedge.plugins.dwScannerDbAdapter;

import java.util.Iterator;

public class InputPluginConfiguration extends PluginConfiguration {
	private static final String TAG = InputPluginConfiguration.class.getSimpleName();
	public static boolean DEBUG = false;
	
	public InputPluginConfiguration(String pluginName, long profileID) {
		super(pluginName,profileID);

	}
	
	//returns the status result
	public ResultInfo setPluginConfiguration(Bundle bundle)
	{
		String tableName = "";
		String profileName = "";
		// The profile name is empty when the service has no database helper; it only labels the
		// result.
		if(ScanningService.getInstance().getDbHelper() != null)
			profileName = ScanningService.getInstance().getDbHelper().getProfileName(this.profileID);
		
		ResultInfo resultInfo = new ResultInfo(true, "", profileName);
		
		tableName = ProfileSettings.getTableNameByPluginName(this.pluginName);
		// A plugin with no settings table is rejected with PLUGIN_NOT_SUPPORTED before anything is
		// written.
		if(!tableName.isEmpty())
		{
			switch(pluginName)
			{
			case "BARCODE":
				resultInfo = this.updateScannerSettings(tableName, bundle);
				break;
		
			//updates values in db for non-scan related settings..
			default:
				resultInfo = this.updateSettings(tableName, bundle);
				break;
			}//switch
		}//if table name
		else
		{
			resultInfo = new ResultInfo(false, "PLUGIN_NOT_SUPPORTED", profileName);
		}
		
		return resultInfo;
	}//method
	
	
	private ResultInfo updateScannerSettings(String tableName, Bundle bundle)
	{
		int deviceID;
		int numberOfScanners;
		String profileName = "";
		if(ScanningService.getInstance().getDbHelper() != null)
			profileName = ScanningService.getInstance().getDbHelper().getProfileName(this.profileID);
		
		ResultInfo resultInfo = new ResultInfo(true, "", profileName);
		boolean replaceConfig = this.getReplaceConfig(bundle);
		Bundle paramBundle = bundle.getBundle("PARAM_LIST");
		String scannerSelection = "";
		
		deviceID = -1;
		numberOfScanners = ScanningService.getNumberOfScanners();
		
		if (paramBundle != null) {
			scannerSelection = paramBundle.getString("scanner_selection");
			
			// A non-auto selection must parse to an index in [0, numberOfScanners); with three
			// scanners, "3" or "x" returns PARAMETER_INVALID before anything is written.
			if (scannerSelection != null && !scannerSelection.isEmpty() && !scannerSelection.equalsIgnoreCase("auto")) {
				try{
					int scannerSelectionIndex = Integer.parseInt(scannerSelection);						
					if(scannerSelectionIndex <= -1 || scannerSelectionIndex >= numberOfScanners)
					{
						resultInfo = new ResultInfo(false, "PARAMETER_INVALID", profileName);
						return resultInfo;
					}
				}
				catch(Exception ex){
					if(DEBUG) ex.printStackTrace();
					
					resultInfo = new ResultInfo(false, "PARAMETER_INVALID", profileName);
					return resultInfo;					
				}				
			}
			
			deviceID = getDeviceIndex(paramBundle, scannerSelection);
			
			// When a device index was resolved and the selection is not "auto", the stored
			// selection becomes that index, so a current-device-id of "1" with selection "0"
			// stores "1".
			if(deviceID != -1 && (scannerSelection == null || !scannerSelection.equals("auto")))
				scannerSelection = "" + deviceID;	
		}
		
		boolean canContinue = false;
		
		String enabled = null;
		if(paramBundle != null)
			enabled = paramBundle.getString("scanner_input_enabled");
		
		if(enabled != null){
			// Only true or false, in any case, is accepted and lowercased; other text is dropped,
			// so it neither allows continuing nor gets written.
			if(!enabled.isEmpty() && (enabled.equalsIgnoreCase(Boolean.TRUE.toString()) || enabled.equalsIgnoreCase(Boolean.FALSE.toString()))){
				enabled = enabled.toLowerCase();	
				canContinue = true;
			}
			else
				enabled = null;
		}
		
		if(deviceID > -1 && deviceID < numberOfScanners)
		{
			canContinue = true;
		}
		
		// Proceeds if either a valid enable flag or an in-range device index was given; with
		// neither the result is PARAMETER_INVALID.
		if(canContinue)
		{
			// With replace set, existing rows for this plugin in the profile are deleted before
			// the new values go in.
			if(replaceConfig){
				dwScannerDbAdapter.deletePluginDataInProfile(tableName, profileID);				
			}
			
			dwScannerDbAdapter scnDBAdapter = dwScannerDbAdapter.getInstance(ScanningService.getInstance(), Integer.valueOf((int) profileID));
			scnDBAdapter.open();
			
			if (enabled != null) {
				scnDBAdapter.setParamValue((int)profileID, "scanner_input_enabled", enabled);
			}
			
			// Removed here and below so the loop does not write these keys again as per-device
			// parameters.
			if(paramBundle != null)
				paramBundle.remove("scanner_input_enabled");
			
			if(deviceID > -1 && deviceID < numberOfScanners)
			{
				if(scannerSelection != null && !scannerSelection.isEmpty())
				{
					if(scannerSelection.equalsIgnoreCase("auto") || scannerSelection.matches("[0-9]+")){
						scannerSelection = scannerSelection.toString();
						scnDBAdapter.setParamValue((int)profileID, "scanner_selection", scannerSelection);						
					}
				}
				
				if(paramBundle != null)
				{
					paramBundle.remove("scanner_selection");
					
					ScannersTable st = new ScannersTable();
					String scannerType = st.getScannerTypeByIndex(deviceID);
					
					scnDBAdapter.setCurrentDeviceType((int)profileID, deviceID, scannerType);
					paramBundle.remove("current-device-id");
					
					// Every remaining non-null entry is stored as text under the device index; the
					// removals above also change the caller's bundle.
					Iterator keySetIt = paramBundle.keySet().iterator();
					while(keySetIt.hasNext())
					{
						String paramID = (String)keySetIt.next();
						Object paramObj = paramBundle.get(paramID);
						if(paramObj == null)
							continue;
						String paramValue = paramObj.toString();
						scnDBAdapter.setParamValue((int)profileID, ScannerPlugin.PLUGIN_ID, ""+deviceID, paramID, paramValue);
					}
				}
			}
			else if(paramBundle != null && !paramBundle.isEmpty())
			{
				// Reached when no usable device index exists but other parameters were sent; the
				// enable flag may already have been written.
				resultInfo = new ResultInfo(false, "PLUGIN_BUNDLE_INVALID", profileName);
			}
		}
		else
		{
			resultInfo = new ResultInfo(false, "PARAMETER_INVALID", profileName);
		}
		
		return resultInfo;
	}
	
	/**
	 * Returns -1 for a null or empty bundle. A non-empty current-device-id wins and is parsed
	 * directly, giving -1 if it does not parse. Otherwise a lowercase "auto" yields the default
	 * scanner index, and a digit string is used only if ScannerPlugin accepts it.
	 */
	private int getDeviceIndex(Bundle bundle, String scannerSelection)
	{
		int deviceID = -1;
		
		//use current-device-id
		if(bundle != null && !bundle.isEmpty())
		{
			if(bundle.getString("current-device-id") == null || bundle.getString("current-device-id").isEmpty())
			{
				if(scannerSelection != null && scannerSelection.equals("auto"))
				{
					if(deviceID == -1)
						deviceID = dwScannerDbAdapter.getDefaultScannerIndex();
				}
				else if(scannerSelection != null && scannerSelection.matches("[0-9]+"))
				{
					deviceID = Integer.parseInt(scannerSelection);
					
					if(!ScannerPlugin.isScannerValid(deviceID))
						deviceID = -1;//not a valid scanner
				}
			}
			else
			{
				try{
					deviceID = Integer.parseInt(bundle.getString("current-device-id"));
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		return deviceID;
	}
	
	//returns a bundle with the full list of settings...
	public Bundle getPluginConfiguration()
	{
		// Stays null for any plugin but BARCODE, or for a name with no settings table.
		Bundle resultBundle = null;		
		String tableName = "";
		tableName = ProfileSettings.getTableNameByPluginName(this.pluginName);
		if(!tableName.isEmpty())
		{			
			switch(pluginName)
			{
			case "BARCODE":
				GetScannerConfiguration scannerConfig = new GetScannerConfiguration();
				resultBundle = scannerConfig.getConfigBundle(profileID);
				break;
		
			default:
				
				break;
				
				
			}//switch
		}//if table name
		

		return  resultBundle;
	}
	
}//class
