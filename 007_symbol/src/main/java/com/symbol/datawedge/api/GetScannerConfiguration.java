/*
 * Builds the configuration bundle for the barcode scanner of one profile. getConfigBundle stores
 * the profile id and calls readScannerParams. That method opens the scanner database, fills the
 * selection fields, picks a device index, fetches that scanner's default parameters and overwrites
 * them with stored rows grouped by getParamsHashMap. getConfigBundle then copies the collected
 * parameter ids and values into a PARAM_LIST bundle, wrapped with the plugin name and connection
 * status. The fields carry state between these steps, so readScannerParams must run before the
 * bundle is assembled.
 */
package com.symbol.datawedge.api;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.symbol.datawedge.ActivityTracker;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.config.ScannersTable;
import com.symbol.datawedge.plugins.ScannerPlugin;
import com.symbol.datawedge.plugins.dwScannerDbAdapter;
import com.symbol.scanning.Scanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GetScannerConfiguration {
	
	protected static final String TAG = GetScannerConfiguration.class.getSimpleName();


	public static boolean DEBUG = false;

	private dwScannerDbAdapter dbScannerHelper = null;
	private Cursor cursor = null;

	private int profileId	= ActivityTracker.INVALID_PROFILE_ID;
	
	/**
	 * Stays "true" unless the database holds exactly "false"; any other stored value is ignored.
	 */
	private String scannerInputEnabled 	= Boolean.toString(true);
	/**
	 * Replaced only by a stored value made entirely of digits, so it stays "auto" otherwise.
	 */
	private String scannerSelection		= "auto";
	private int deviceId 			= -1;
	/**
	 * Stays empty, and is left out of the bundle, unless the chosen scanner is Bluetooth or
	 * pluggable.
	 */
	private String scanTriggerWakeup	= "";
	
	//Scanner and related information
	private Scanner mScanner = null;
	private Scanner.Parameters mScanParams = null;
	/**
	 * Ordered list of parameter ids to report; readScannerParams builds it and getConfigBundle
	 * drops it after each use.
	 */
	private ArrayList<String> mScanParamsList = null;

	
	public Bundle getConfigBundle(long profileID)
	{
		this.profileId = (int) profileID;
		// readScannerParams fills every field read below and swallows its own exceptions, so a
		// failed read shows up as missing entries rather than as an error.
		readScannerParams();
		
		Bundle bParams = new Bundle();		

		// Empty strings are left out of the bundle rather than stored as empty values.
		if (scannerInputEnabled != null && !scannerInputEnabled.isEmpty()) 
		{
			bParams.putString("scanner_input_enabled", scannerInputEnabled);
		}
		
		if (scannerSelection != null && !scannerSelection.isEmpty()) 
		{
			bParams.putString("scanner_selection", scannerSelection);
		}
		
		if(scanTriggerWakeup != null && !scanTriggerWakeup.isEmpty())
		{
			bParams.putString("trigger-wakeup", scanTriggerWakeup);
		}

		//default param list
		if (mScanParams!=null && mScanParamsList !=null) {
			// Each id is read back from mScanParams, which by now holds stored values over the
			// scanner defaults; an id whose lookup throws is skipped and the rest still go in.
			Iterator multiKey = mScanParamsList.iterator();
			String param_value = "";
	        while (multiKey.hasNext()) {
	        	String param_id = (String) multiKey.next();
	        	try {
					param_value = mScanParams.getValueAsString(param_id);
					bParams.putString(param_id, param_value);
				} catch (Scanner.ScannerExceptions e) {
					e.printStackTrace();
				}
	        }
			// Clearing and nulling the list means a later call reports parameters only if
			// readScannerParams builds it again.
			mScanParamsList.clear();
			mScanParamsList=null;
		}
		else
		{
			if(DEBUG) Log.d(TAG, "getConfigBundle - mScanner or mScanParamsList is null");
		}


		// put into common bundle format to allow for application settings
		Bundle bPluginConfig = new Bundle();

		//set the base bundle data
		bPluginConfig.putString("PLUGIN_NAME", "BARCODE");

		//determine if the scanner is currently connected
		if(ScannerPlugin.isScannerConnected(deviceId)){
			bPluginConfig.putString("SCANNER_STATUS", "CONNECTED");
		}else
		{
			bPluginConfig.putString("SCANNER_STATUS", "DISCONNECTED");
		}

		//put in param_list bundle
		bPluginConfig.putBundle("PARAM_LIST", bParams);
		return bPluginConfig;
	}
	
	//Method which loads parameter values from database based on current settings
	private void readScannerParams()
	{
		
		// Any exception inside aborts the rest of the read and is logged only in debug mode; the
		// finally block still closes the cursor and adapter.
		try{
			
			dbScannerHelper = new dwScannerDbAdapter(ScanningService.getInstance(), profileId);
			if(dbScannerHelper != null){
				dbScannerHelper.open();
				
				String paramval;
				//pull scanner_input_enabled from db-scanner
				paramval = dbScannerHelper.getParamValue(profileId, "scanner_input_enabled");
				if(paramval != null && !paramval.isEmpty())
				{
					if(paramval.equals("false")){
						scannerInputEnabled = paramval;
					}
				}
				
				//pull scanner_selection from db-scanner
				paramval = dbScannerHelper.getParamValue(profileId, "scanner_selection");
				if(paramval != null && !paramval.isEmpty()){
					if(paramval.matches("[0-9]+")){
						scannerSelection = paramval;
					}
				}

				//obtain current scanner
				String scannerType = dbScannerHelper.getCurrentDeviceType(profileId);

				//if auto select built-in imager by default if exist
				ScannersTable scannersTable = new ScannersTable();
				
				// A missing stored device type or an "auto" selection falls back to the default
				// scanner index and its type; otherwise the index comes from the stored device
				// type, not from the numeric selection string.
				if(scannerType == null || scannerType.isEmpty() || scannerSelection == null || scannerSelection.isEmpty() || scannerSelection.equals("auto"))
				{
					deviceId = dwScannerDbAdapter.getDefaultScannerIndex();
					scannerType = scannersTable.getScannerTypeByIndex(deviceId);
				}else{
					deviceId = scannersTable.getIndexByType(scannerType);
				}

				if(DEBUG) Log.d(TAG, "readScannerParams - deviceId = " + deviceId);
				Scanner.ScannerInfo si = Scanner.getScannerInfo(deviceId);
				if(ScannerPlugin.isBluetoothScanner(si) || ScannerPlugin.isPluggableScanner(si))
				{
					// trigger-wakeup is stored per scanner type, so it is looked up with the type
					// resolved above.
					scanTriggerWakeup = dbScannerHelper.getParamValue(profileId, scannerType, "trigger-wakeup");

				}
				
				if(deviceId > -1){
					mScanner = ScanningService.getInstance().getScanner(deviceId);
				}
				else
				{
					if(DEBUG) Log.d(TAG, "readScannerParams - deviceId is invalid");
				}

				
				if(mScanner != null){
					mScanParams = mScanner.getDefaultParameters();
					if(mScanParams != null){
						// The list order is symbologies, then each symbology's own decoder
						// parameters, then UPC/EAN, reader, scan and UDI parameters;
						// getConfigBundle emits ids in this order.
						List<String> symbolList=mScanParams.getSupportedParameters("symbologies");
						List<String> upceanList=mScanParams.getSupportedParameters("upc_ean_param");
						List<String> readerList=mScanParams.getSupportedParameters("reader_param");
						List<String> scanList=mScanParams.getSupportedParameters("scan_param");
						List<String> udiList=mScanParams.getSupportedParameters("udi_scanning_param");

						mScanParamsList = new ArrayList<String>();
						mScanParamsList.addAll(symbolList);
						
						//add the decoder specific parameters of each symbology
						for(String id:symbolList){
							List<String> decParams = mScanParams.getSupportedParameters(id);
							if(decParams!=null && decParams.size()>0){
								mScanParamsList.addAll(decParams);
							}
						}						
						
						mScanParamsList.addAll(upceanList);
						mScanParamsList.addAll(readerList);
						mScanParamsList.addAll(scanList);
						mScanParamsList.addAll(udiList);
					}
					else
					{
						if(DEBUG) Log.d(TAG, "readScannerParams - mScanParams is null");
					}
				}else
				{
					if(DEBUG) Log.d(TAG, "readScannerParams - mScanner is null");
				}
				
				// Read scanner parameter values
				
				cursor = dbScannerHelper.getAllParams(String.valueOf(deviceId));
				if(cursor!=null && cursor.getCount()>0){
					HashMap<String, ArrayList<String>> paramsList = getParamsHashMap(cursor);
					if (paramsList != null) {
						for (Map.Entry<String, ArrayList<String>> entry : paramsList.entrySet()) {
							try{
								final String id = entry.getKey();
								// Only ids the current scanner supports are applied; the rest are
								// skipped.
								if (mScanParams.isParameterSupported(id)) {
									ArrayList<String> valList = entry.getValue();
									if(valList!=null){
										if(valList.size()>0){
											// An id can have one stored value per device, picked
											// by device index. With deviceId 2, values [a,b,c]
											// give c and [a,b] give b, the last one; with deviceId
											// 0 the first value is used.
											String val = valList.get(0);// take default always
											if(deviceId<valList.size()){
												val = valList.get(deviceId);
											}else if(deviceId>0){
												val = valList.get(valList.size()-1);
											}
											mScanParams.setValueAsString(id, val);
										}
									}
								}
							}catch(Scanner.ScannerExceptions e){
								if(DEBUG) e.printStackTrace();
							}
						}//for							
					}//params list not null
				}else
				{
					if(DEBUG) Log.d(TAG, "readScannerParams - cursor is null");
				}
			}//if db helper 
			
		}
		catch(Exception e){
			if(DEBUG) Log.d(TAG, e.toString());
		}
		finally{
			// Runs on success and failure alike; nulling the helper makes the next call create a
			// new adapter.
			if(cursor!=null){
				cursor.close();
			}
			
			if(dbScannerHelper!=null){				
				dbScannerHelper.close();
				dbScannerHelper=null;
			}
		}
	}//method

	/**
	 * Groups cursor rows by column 0 and appends each column 1 value in cursor order, so rows
	 * (x,1),(x,2),(y,3) give x→[1,2] and y→[3]. Returns null for a null or empty cursor, and
	 * leaves the cursor past its last row.
	 */
	private HashMap<String, ArrayList<String>> getParamsHashMap(Cursor c){
		HashMap<String, ArrayList<String>> paramsHash = null;
		if(c!=null){
			if(c.getCount()>0){
				paramsHash = new HashMap<String, ArrayList<String>>();
				if(paramsHash!=null){
					paramsHash.clear();
					c.moveToFirst();
					while (c.isAfterLast() == false) {
						String  id = c.getString(0);
						ArrayList<String> values = null;
						if (paramsHash.containsKey(id)) {
							values = paramsHash.get(id);
						}else{
							values = new ArrayList<String>();
						}
						
						if (values!=null) {							
							values.add(c.getString(1));
							paramsHash.put(id, values);
						}
						c.moveToNext();
					}
				}
			}
		}//if cursor not null
		return paramsHash;
	}

}//class
