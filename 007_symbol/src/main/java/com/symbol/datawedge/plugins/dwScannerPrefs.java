/*
 * Builds the scanner-input section of a profile's settings screen and keeps it in step with a
 * per-profile database and with scanner connect and disconnect broadcasts. The constructor opens
 * the database adapter, onConstruct registers the status receiver and onDestruct closes and
 * unregisters both, so those calls bracket the object's life. addPreferences reads the stored
 * values, builds the scanner list through createScannerList, and adds the enable checkbox, the
 * scanner selection list, five links that open dwScannerPrefsHelper, and the trigger-wakeup
 * checkbox. The shared change listener writes each edit back to the database. current_device_id,
 * the two list arrays and prefScreen are state shared by the listener, the receiver and
 * enableParamScreens.
 */
package com.symbol.datawedge.plugins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import com.symbol.datawedge.R;
import com.symbol.datawedge.ScanningService;
import com.symbol.datawedge.dwPluginPrefs;
import com.symbol.datawedge.dwProfileSettings;
import com.symbol.scanning.Scanner;
import com.symbol.scanning.Scanner.ScannerInfo;

import java.util.ArrayList;

public class dwScannerPrefs implements dwPluginPrefs {

	/**
	 * Column prefix for inserting a row into plugin_input_scanner: profile, device, parameter name
	 * and value.
	 */
	final static String SQL_INSERT_ROWS =
		"INSERT INTO plugin_input_scanner(profile_id, device_id, param_id, param_value) ";

	public static final String PLUGIN_ID = "plugin_input_scanner";
	public static final String PLUGIN_SCANNER_SELECTION_PARAM = "scanner_selection";
	public static final String PLUGIN_ENABLE_PARAM = "scanner_input_enabled";
	public static final String CURRENT_DEVICE_ID = "current-device-id";
	public static final String SCANNER_DEVICE_AUTO_SELECT = "auto";
	public static final String SCAN_TRIGGER_WAKEUP = "trigger-wakeup";
	public final static String PROFILE_ID = "profile-id";
	public static final String PARAM_TAG = "param-tag";
	public static final String PARAM_TITLE = "param-title";
	public static final String SCANNER_DEVICE_UNKNOWN = "unknown";
	static final int MIN_THRESHOLD = 5;

	private static final String TAG = dwScannerPrefs.class.getSimpleName();
	public static boolean DEBUG = false;
	private final dwScannerDbAdapter dbHelper;
	/**
	 * Profile id passed to every database read and write made here.
	 */
	private final Integer pid;
	private PreferenceActivity prefActivity;
	/**
	 * Entry 0 is always the auto choice; scanner entries follow in index order.
	 */
	private ArrayList<ScannerListObj> mScannerList = null;

	private final Context context;
	/**
	 * Scanner index whose per-device settings are shown, stored and passed to the parameter
	 * screens.
	 */
	private Integer current_device_id = 0;
	private Integer default_index = -1; // no default scanner found
	private ScannerStateReceiver scnStateRecvr = null;
	private Scanner mScanner = null;
	CheckBoxPreference mEnabledPref = null;

	/**
	 * Parallel arrays built from mScannerList: display labels, and values that are either "auto"
	 * or a scanner index as a string.
	 */
	private String scanner_list_entries[];
	private String scanner_list_entry_values[];

	private PreferenceScreen prefScreen;

	public dwScannerPrefs(Integer pid, String profileName, Context context) {
		this.pid = pid;
		this.context = context;
		// default_index is read before the adapter is created; the adapter is opened here and
		// stays open until onDestruct.
		this.default_index = dwScannerDbAdapter.getDefaultScannerIndex();
		dbHelper = new dwScannerDbAdapter(context, pid);
		if(dbHelper != null){
			dbHelper.open();
		}
	}


	@Override
	public void onConstruct()
	{
		//initialize broadcast receiver for scanner status.
		IntentFilter ifilter = new IntentFilter();
		ifilter.addCategory(Intent.CATEGORY_DEFAULT);
		ifilter.addAction("com.symbol.datawedge.scanner_status");
		scnStateRecvr = new ScannerStateReceiver();
		// Registered on the given context, so onDestruct must unregister it on the same context.
		context.registerReceiver(scnStateRecvr, ifilter, Context.RECEIVER_EXPORTED);
	}

	@Override
	public void onDestruct()
	{
		// No dbHelper call is valid after this point.
		dbHelper.close();

		// scnStateRecvr is null only if onConstruct never ran; Android throws when unregistering a
		// receiver that was never registered.
		if (scnStateRecvr != null)
		{
			context.unregisterReceiver(scnStateRecvr);
		}
	}

	/**
	 * Unchecks the box only if the screen was built, but always stores "false", so the state holds
	 * even when addPreferences returned early and no checkbox exists.
	 */
	public void disable()
	{
		if (mEnabledPref != null)
		{
			mEnabledPref.setChecked(false);
		}

		dbHelper.setParamValue(pid.intValue(), PLUGIN_ENABLE_PARAM, String.valueOf(false));
	}

	/**
	 * Linear search by stored value; returns false when nothing matches. For "auto" it returns
	 * entry 0's flag, which createScannerList clears when there is no default scanner.
	 */
	private boolean isCurrentScannerConnected(String val)
	{
		boolean ret=false;

		for(ScannerListObj scnItem:mScannerList)
		{
			if(scnItem.mValue.equals(val))
			{
				ret = scnItem.mConnected;
				break;
			}
		}

		return ret;
	}

	/**
	 * One row of the selection list: label, scanner index (-1 for auto), connected flag, and the
	 * value string stored in the database.
	 */
	class ScannerListObj
	{

		String mFriendlyName=null;
		int mIndex=-1;
		boolean mConnected=true;
		String mValue=null;

		public ScannerListObj(String fname, int index, boolean connected, String value)
		{
			mFriendlyName = fname;
			mIndex = index;
			mConnected = connected;
			mValue = value;
		}

	}



	/**
	 * Example: with two scanners where scanner 1 is the default and disconnected, the list is
	 * [auto label plus " (name1)", name0 with value "0", name1 plus the state text with value
	 * "1"], and the last entry is marked not connected. An index whose info lookup throws is left
	 * out.
	 */
	private ArrayList<ScannerListObj> getScannerList()
	{
		ArrayList<ScannerListObj> scannerList =	new ArrayList<ScannerListObj>();

		scannerList.add(new ScannerListObj(context.getResources().getString(R.string.scanner_auto),-1,true,"auto"));

		int numberOfScanners = ScanningService.getNumberOfScanners();
		for(Integer i=0;i<numberOfScanners;i++ )
		{
			try{
				ScannerInfo si = Scanner.getScannerInfo(i);
				if(si != null)
				{
					if(si.defaultScanner){
						ScannerListObj obj = scannerList.get(0);
						obj.mFriendlyName = obj.mFriendlyName+ " ("+si.friendlyName+")";
						scannerList.set(0,obj);
					}
					String s = "";
					// Defaults to true, so a scanner whose connected flag cannot be read counts as
					// connected.
					boolean  isc=true;
					try{
					s = si.friendlyName;
					try{
					isc = si.isScannerConnected;
					}catch(Throwable t){}
					s = si.friendlyName;
					if(!isc)
					{
						s = si.friendlyName+context.getString(R.string.scanner_state_text);
					}
					}catch (Throwable t)
					{
						if(DEBUG)
							t.printStackTrace();
					}
					// The value is the index as a string, which the selection stores and
					// addPreferences parses back with Integer.parseInt.
					scannerList.add(new ScannerListObj(s,i,isc,Integer.toString(i)));
				}
			}catch(Exception e){
				if(DEBUG) e.printStackTrace();}

		}

		return scannerList;
	}

	private void createScannerList()
	{
		// Refreshed on every rebuild so the auto choice follows the current default scanner after
		// connect changes.
		this.default_index = dwScannerDbAdapter.getDefaultScannerIndex();

		if(mScannerList != null)
		{
			mScannerList.clear();
			mScannerList = null;
		}
		mScannerList = getScannerList();

		if(mScannerList == null || mScannerList.size()==0)
			return;

		// With no default scanner the auto entry is marked not connected, so choosing auto
		// disables the parameter screens.
		if(default_index == -1)
		{
			ScannerListObj lobj = mScannerList.get(0);
			lobj.mConnected = false;
		}

		// The arrays are replaced on each rebuild; callers must hand the new arrays to the
		// ListPreference to show them.
		this.scanner_list_entries = new String[mScannerList.size()];
		this.scanner_list_entry_values = new String[mScannerList.size()];

		for(int j=0;j<mScannerList.size();j++)
		{
			ScannerListObj scnObj = mScannerList.get(j);
			scanner_list_entries[j] = scnObj.mFriendlyName;
			scanner_list_entry_values[j] = scnObj.mValue;
		}


	}

	@Override
	public void addPreferences(PreferenceActivity activity, PreferenceScreen root)
	{
		int numofScanners = ScanningService.getNumberOfScanners();

		// With no scanners the section is not built and mEnabledPref stays null, which disable
		// allows for.
		if(numofScanners < 1)
			return;

		this.prefActivity=activity;
		this.prefScreen = root;

		// Create new header for scanner input settings
		PreferenceCategory headerCategory = new PreferenceCategory(activity);
		headerCategory.setTitle(R.string.scanner_input);
		headerCategory.setOrderingAsAdded(true);
		root.addPreference(headerCategory);

		// Create new preference for scanner enable state
		mEnabledPref = new CheckBoxPreference(activity);
		mEnabledPref.setTitle(R.string.scanner_enabled);
		mEnabledPref.setSummary(R.string.scanner_enabled_summary);
		mEnabledPref.setKey(PLUGIN_ENABLE_PARAM);
		// Not kept in shared preferences; the change listener writes the value to the database
		// instead.
		mEnabledPref.setPersistent(false);
		mEnabledPref.setOnPreferenceChangeListener(onPreferenceChangeListener);
		String param_value = dbHelper.getParamValue(pid.intValue(), PLUGIN_ENABLE_PARAM);
		// Any stored value except exactly "false", including none, shows the box as enabled.
		if((param_value == null)||(!param_value.equals("false")))
			mEnabledPref.setDefaultValue(true);
		else
			mEnabledPref.setDefaultValue(false);

		headerCategory.addPreference(mEnabledPref);

		//get the current parameter value and set that value as the default.
		current_device_id = default_index;

		// The stored selection is "auto" or a scanner index string.
		param_value = dbHelper.getParamValue(pid.intValue(), PLUGIN_SCANNER_SELECTION_PARAM);
		if(param_value == null)	param_value = SCANNER_DEVICE_AUTO_SELECT;
		else
		{
			try{
				if(!param_value.equals(SCANNER_DEVICE_AUTO_SELECT))
				{
					// The device id is stored under its own key; an index past the last scanner
					// falls back to the default, e.g. a stored 3 with two scanners. A value that
					// fails to parse is caught and leaves default_index.
					current_device_id = Integer.valueOf(dbHelper.getParamValue(pid.intValue(), CURRENT_DEVICE_ID));
					if(current_device_id > (numofScanners-1))
					{
						current_device_id = default_index;
					}
				}
			}catch(Exception e){if(DEBUG) e.printStackTrace();}

		}

		createScannerList();
		if(mScannerList == null || mScannerList.size() <=0)
			return;
		// List position: 0 for auto, otherwise scanner index plus one, because the auto entry
		// takes position 0.
		Integer idx = 0;

		// Create new preference for scanner selection
		ListPreference scanner_selection = new ListPreference(activity);
		scanner_selection.setKey(PLUGIN_SCANNER_SELECTION_PARAM);
		scanner_selection.setTitle(R.string.scanner_selection);
		scanner_selection.setDialogTitle(R.string.scanner_selection);
		scanner_selection.setPersistent(false);
		scanner_selection.setEntries(scanner_list_entries);
		scanner_selection.setEntryValues(scanner_list_entry_values);
		scanner_selection.setOnPreferenceChangeListener(onPreferenceChangeListener);

		if(param_value != null)
		{
			if(!param_value.equalsIgnoreCase(SCANNER_DEVICE_AUTO_SELECT))
			{
				// Example: stored "1" with three scanners gives current_device_id 1 and idx 2, the
				// entry for scanner 1.
				current_device_id = Integer.parseInt(param_value);
				if(current_device_id > (numofScanners-1))
				{
					current_device_id = default_index;
				}
				idx = current_device_id+1;
			}else{
				// In auto mode the per-device settings use the default scanner, or scanner 0 when
				// no default exists.
				current_device_id = default_index;
				if(current_device_id == -1)
					current_device_id = 0;
			}
	        scanner_selection.setValueIndex(idx);
	        scanner_selection.setSummary(scanner_list_entries[idx]);
		}
		headerCategory.addPreference(scanner_selection);

		// Add decoders link
		addParamScreen(activity, headerCategory,
			"symbologies", context.getString(R.string.decoders), context.getString(R.string.decoders_summary));

		// Add decoders parameters link
		addParamScreen(activity, headerCategory,
			"decoder_param", context.getString(R.string.decoder_params), context.getString(R.string.decoder_params_summary));

		// Add UPC/EAN parameters link
		addParamScreen(activity, headerCategory,
			"upc_ean_param", context.getString(R.string.upcean_params), context.getString(R.string.upcean_params_summary));

		// add Scanner reader param
		addParamScreen(activity, headerCategory,
			"reader_param", context.getString(R.string.reader_params), context.getString(R.string.reader_params_summary));

		//add Scan Params

		addParamScreen(activity, headerCategory,
				"scan_param",context.getString(R.string.scan_params), context.getString(R.string.scan_params_summary));

		CheckBoxPreference wakeupWithTriggerPref = new CheckBoxPreference(activity);
		wakeupWithTriggerPref.setTitle(R.string.scan_keep_enabled_on_suspend);
		wakeupWithTriggerPref.setSummary(R.string.scan_keep_enabled_on_suspend_summary);
		wakeupWithTriggerPref.setKey(SCAN_TRIGGER_WAKEUP);
		wakeupWithTriggerPref.setPersistent(false);
		wakeupWithTriggerPref.setOnPreferenceChangeListener(onPreferenceChangeListener);
        // Trigger-wakeup is stored per device, so it is read only after current_device_id is
        // settled.
        param_value = dbHelper.getParamValue(pid, PLUGIN_ID, current_device_id.toString(), "trigger-wakeup");
        boolean wakeupWithTrigger = false;
        if ((param_value != null)&&(param_value.equals("true")))
        	wakeupWithTrigger = true;
        wakeupWithTriggerPref.setChecked(wakeupWithTrigger);
		headerCategory.addPreference(wakeupWithTriggerPref);

		// The parameter links follow the connected flag of the selected entry.
		enableParamScreens(mScannerList.get(idx).mConnected);

	}

	/**
	 * Each link opens dwScannerPrefsHelper with the profile id, its key as the parameter tag, its
	 * title, and the device id read at click time, so a later selection change is passed on.
	 */
	private void addParamScreen(PreferenceActivity activity, PreferenceCategory headerCategory,
		String param, String param_name, String desc) {
		Preference pref = new Preference(activity);
		pref.setKey(param);
		pref.setTitle(param_name);
		pref.setPersistent(false);
		pref.setSummary(desc);
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent i = new Intent(context, dwScannerPrefsHelper.class);
				i.putExtra(PROFILE_ID, pid);
				i.putExtra(PARAM_TAG, preference.getKey());
				i.putExtra(PARAM_TITLE, preference.getTitle());
				i.putExtra(CURRENT_DEVICE_ID,current_device_id);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
				return true;
			}
			});
		headerCategory.addPreference(pref);
	}

	/**
	 * Returning true for every key lets the preference accept the new value.
	 */
	private OnPreferenceChangeListener onPreferenceChangeListener = new OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue)
		{
			if(preference.getKey().equals(PLUGIN_ENABLE_PARAM))
			{
				// The hosting context must be a dwProfileSettings for this cast to succeed.
				dbHelper.setParamValue(pid.intValue(), preference.getKey(), newValue.toString());

				//If the scanner is enabled, disable SimulScan.
				if(newValue.toString().equals("true"))
					((dwProfileSettings) context).disableSimulScan();
			}
			else if(preference.getKey().equals(PLUGIN_SCANNER_SELECTION_PARAM))
			{

				if(DEBUG) Log.d(TAG,"onPreferenceChange - "+newValue.toString());
				// "unknown" is accepted without writing anything.
				if(newValue.equals(SCANNER_DEVICE_UNKNOWN))
					return true;

				// The selection is stored first, then the device id derived from it.
				dbHelper.setParamValue(pid.intValue(), preference.getKey(), newValue.toString());
				if(newValue.equals(SCANNER_DEVICE_AUTO_SELECT))
				{
					current_device_id = default_index;
				}
				else if(newValue.equals(SCANNER_DEVICE_UNKNOWN))
				{
					current_device_id =  scanner_list_entry_values.length-1 ;
				}
				else
					current_device_id = Integer.valueOf(newValue.toString());

				dbHelper.setParamValue(pid.intValue(), CURRENT_DEVICE_ID, String.valueOf(current_device_id));

				// Finds the position of the new value among the entry values to show its label;
				// e.g. "0" is at position 1.
				int i=0;
				ListPreference lp = (ListPreference)preference;
				for(CharSequence s:lp.getEntryValues())
				{
					if(((String)s).equalsIgnoreCase((String)newValue))
						break;
					i++;
				}
				String pv = (String)lp.getEntries()[i];
				preference.setSummary(pv);

		        // Reloads trigger-wakeup for the newly selected device so the checkbox shows that
		        // device's setting.
		        String param_value = dbHelper.getParamValue(pid, PLUGIN_ID, current_device_id.toString(), "trigger-wakeup");
		        boolean wakeupWithTrigger = false;
		        if ((param_value != null)&&(param_value.equals("true")))
		        	wakeupWithTrigger = true;
		        Preference prf = prefScreen.findPreference("trigger-wakeup");
		        if(prf != null)
		        {
		        ((CheckBoxPreference)prf).setChecked(wakeupWithTrigger);
		        }

				// The connected flag is looked up in mScannerList by the selected value.
				if(!isCurrentScannerConnected(newValue.toString()))
				{
					enableParamScreens(false);
				}
				else
				{
					enableParamScreens(true);
				}

				((ListPreference)preference).setEntries(scanner_list_entries);
				((ListPreference)preference).setEntryValues(scanner_list_entry_values);


			}else if(preference.getKey().equals(SCAN_TRIGGER_WAKEUP))
			{
				// Written through the per-device form of setParamValue, keyed by the current
				// device id, matching how it is read back.
				dbHelper.setParamValue(pid, "", current_device_id.toString(),
						preference.getKey(),
						newValue.toString());
				if(newValue.toString().equals("true"))
					Toast.makeText(context, R.string.scan_keep_enabled_on_suspend_toast, Toast.LENGTH_LONG).show();
			}
			return true;
		}
	};

	/**
	 * The five link screens follow enable. Trigger-wakeup also needs the current scanner to be
	 * Bluetooth or pluggable according to ScannerPlugin; if reading the scanner info throws, it
	 * stays disabled.
	 */
	private void enableParamScreens(boolean enable)
	{
		Preference pr = prefScreen.findPreference("symbologies");

		if(pr != null)
		  pr.setEnabled(enable);

		pr = prefScreen.findPreference("decoder_param");
		if(pr != null)
		  pr.setEnabled(enable);

		pr = prefScreen.findPreference("upc_ean_param");
		if(pr != null)
		  pr.setEnabled(enable);

		pr = prefScreen.findPreference("reader_param");
		if(pr != null)
		  pr.setEnabled(enable);

		pr = prefScreen.findPreference("scan_param");
		if(pr != null)
		  pr.setEnabled(enable);

		pr = prefScreen.findPreference(SCAN_TRIGGER_WAKEUP);
		if(pr != null)
		{
			boolean enableTriggerWakeup = false;

			try
			{
				ScannerInfo si = Scanner.getScannerInfo(current_device_id);
				if (ScannerPlugin.isBluetoothScanner(si) || ScannerPlugin.isPluggableScanner(si)) enableTriggerWakeup = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		  pr.setEnabled(enable && enableTriggerWakeup);
		}
	}


	/**
	 * Handles only CONNECTED and DISCONNECTED statuses. It reloads the selection and device id
	 * from the database, rebuilds the list, and refreshes the selection preference's entries,
	 * summary and enabled state.
	 */
	class ScannerStateReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(DEBUG) Log.d(TAG,"onReceive(..)");
			if(intent != null){

				String action = intent.getAction();
				if(action != null && action.equals("com.symbol.datawedge.scanner_status"))
				{
					String status = intent.getStringExtra("STATUS");
					if(status != null && (status.equals("CONNECTED")||status.equals("DISCONNECTED")))
					{
						// rebuild the scanner list and update the UI.

						try{
						String param_value;
		    			param_value = dbHelper.getParamValue(pid.intValue(), PLUGIN_SCANNER_SELECTION_PARAM);
		    			if(param_value == null)	param_value = SCANNER_DEVICE_AUTO_SELECT;
		    			else
		    			{
		    				if(!param_value.equals(SCANNER_DEVICE_AUTO_SELECT))
		    				{
		    					// A missing device id falls back to default_index.
		    					String device_id_value = dbHelper.getParamValue(pid.intValue(), CURRENT_DEVICE_ID);
		    					if(device_id_value != null)
		    						current_device_id = Integer.parseInt(device_id_value);
		    					else
		    						current_device_id = default_index;

		    				}
		    			}

						createScannerList();

						// After the rebuild, auto follows default_index, which createScannerList
						// has just refreshed.
						if(param_value.equals(SCANNER_DEVICE_AUTO_SELECT))
						{
							current_device_id = default_index;
						}

						// prefScreen is null when addPreferences has not run or returned early;
						// the list is rebuilt anyway.
						if(prefScreen != null)
		    				{
		    					ListPreference scannerSelectionPref = (ListPreference)prefScreen.findPreference(PLUGIN_SCANNER_SELECTION_PARAM);
		    					if(scannerSelectionPref != null)
		    					{
		    						scannerSelectionPref.setEntries(scanner_list_entries);
		    						scannerSelectionPref.setEntryValues(scanner_list_entry_values);

		    						if(isCurrentScannerConnected(param_value))
		    						{
		    							enableParamScreens(true);
		    						}
		    						else
		    						{
		    							enableParamScreens(false);
		    						}


		    						// Uses the same mapping as addPreferences: auto at position 0,
		    						// otherwise device id plus one.
		    						if(param_value.equals(SCANNER_DEVICE_AUTO_SELECT))
		    							scannerSelectionPref.setSummary(scanner_list_entries[0]);
		    						else
		    							scannerSelectionPref.setSummary(scanner_list_entries[current_device_id+1]);
		    					}
		    				}
						}catch(Exception e){e.printStackTrace();}
					}
				}
			}
		}
	}
}
