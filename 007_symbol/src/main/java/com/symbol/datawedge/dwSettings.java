/*
 * Presents the DataWedge global settings as a list of preferences and carries out what each one
 * starts: toggling the wedge and debug logging, opening the disabled-application list, copying the
 * whole working database out or in, exporting or importing one profile, and asking to restore
 * defaults. The two checkboxes are not persisted by the preference framework. Their values live as
 * id/value rows in the settings table of the shared database, read by getParamValue and written by
 * setParamValue through the database field opened in onCreate. Clicks on the other entries go
 * through one click listener into dialogs built here, and the chosen folder or file flows into
 * exportDB, importDB or the two AsyncTask classes that call dwDatabaseHelper off the UI thread. A
 * full import closes the helper's database and pauses the scanning service, so every import path
 * reopens the database and tells ScanningService the profile changed afterwards.
 */
package com.symbol.datawedge;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symbol.datawedge.picker.FilePickerDialog;
import com.symbol.datawedge.plugins.AdvancedFormattingPlugin;
import com.symbol.datawedge.plugins.BasicFormattingPlugin;
import com.symbol.datawedge.plugins.IPOutputPlugin;
import com.symbol.datawedge.plugins.IntentPlugin;
import com.symbol.datawedge.plugins.KeystrokePlugin;
import com.symbol.datawedge.plugins.MSRPlugin;
import com.symbol.datawedge.plugins.ScannerPlugin;
import com.symbol.datawedge.plugins.SimulScanPlugin;
import com.symbol.datawedge.plugins.SwipeAssistPlugin;
import com.symbol.datawedge.plugins.dwActionsDbAdapter;
import com.symbol.datawedge.plugins.dwCriteriaDeviceSettings;
import com.symbol.datawedge.plugins.dwMSRPrefs;
import com.symbol.datawedge.plugins.dwPrefsDbAdapter;
import com.symbol.datawedge.plugins.dwScannerDbAdapter;
import com.symbol.datawedge.plugins.dwScannerPrefs;
import com.symbol.datawedge.plugins.dwScannerPrefsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class dwSettings extends PreferenceActivity 
{
	/**
	 * Column names of the settings table used by getParamValue and setParamValue; each row pairs a
	 * parameter id with its string value, and KEY_ROWID is the row key that updates target.
	 */
	public static final String KEY_PARAM_ID = "param_id";
	public static final String KEY_PARAM_VALUE = "param_value";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_TABLE_NAME = "table_name";
	/**
	 * Table name passed to every query, update and insert in this class.
	 */
	public static final String PLUGIN_ID = "settings";
	/**
	 * Sent to dwAppList under KEY_TABLE_NAME so that screen edits the disabled-application table.
	 */
	public static final String TAB_DISABLED_APP_LIST = "disabled_app_list";
	/**
	 * Preference keys that the click listener compares against to decide which dialog or action to
	 * start.
	 */
	public static final String KEY_RESTORE = "restore_defaults";
	public static final String KEY_IMPORT = "import";
	public static final String KEY_EXPORT = "export";
	public static final String KEY_IMPORT_PROFILE = "import_profile";
	public static final String KEY_EXPORT_PROFILE = "export_profile";
	/**
	 * These keys are both checkbox keys and row ids in the settings table, so a preference key
	 * doubles as the stored parameter id.
	 */
	public static final String SETTINGS_DW_ENABLE = "dw_enabled";
	public static final String SETTINGS_DW_LOGGING_ENABLE = "dw_logging_enabled";
	public static final String SETTINGS_DW_DISABLED_LIST = "dw_disabled_list";
	public static final String SETTINGS_DW_EXCLUDED_LIST = "dw_excluded_list";

	/**
	 * Left mutable so setDebugLoggingEnabled can switch it at run time; it gates every stack trace
	 * and Log.d call in this class.
	 */
	public static boolean DEBUG = false;
	private static final String TAG = dwSettings.class.getSimpleName();

	/**
	 * Substituted for the chosen location in exportDB and importDB when that location equals the
	 * settings_export_location_enterprise string.
	 */
	public static final String enterprisePath        = "/enterprise/datawedge/";
	public static final String dbExtention           = ".db";
	public static final String journalFileExtension  = ".db-journal";
	public static final String profileFilePrefix     = "dwprofile_";	
	public static final String profileFileExtension  = ".db";
	public static final String sdCardPath            = "/sdcard/";
	public static final String DATABASE_JOURNAL_NAME = "datawedge.db-journal";
	public static String DW_FOLDER = "/datawedge";
	public static String DW_SANDBOX_FOLDER = "/Android/data/com.symbol.datawedge/files";
	/**
	 * Built once in onCreate and shown only while exportProfileToFileAS runs.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Opened in onCreate; importDB closes the helper's database in its finally block, so the
	 * import paths assign a freshly opened one back here before using it again.
	 */
	private SQLiteDatabase database = null;
	private dwDatabaseHelper dbHelper = null;
	/**
	 * Not reset between calls, so a second profile export preselects the profile chosen last time;
	 * exportLocListIndex is -1 while no export folder has been picked.
	 */
	private int exportProfileListIndex = 0;
	private int exportLocListIndex = 0; 
	
	/**
	 * Fetched in onResume, so the listeners and import paths that call it rely on the activity
	 * having been resumed first.
	 */
	ScanningService mService = null;

	private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() 
	{
		@Override
		public boolean onPreferenceChange (Preference preference, Object newValue)
		{
			boolean ret = false;
			// Returning true lets the checkbox take the new value; any other key returns false,
			// and the preference keeps its old state.
			if (preference.getKey().equals(SETTINGS_DW_ENABLE))
			{
				// The permanent status is set before setScanWedgeState is called. Then the boolean
				// text, 'true' or 'false', is stored so createPreferenceHierarchy shows it next
				// time.
				if((Boolean)newValue)
				{
					mService.setStatus(dwCommanderStatus.dwStatus.dw_enabled_permanently);
				}
				else
				{
					mService.setStatus(dwCommanderStatus.dwStatus.dw_disabled_permanently);
				}
				mService.setScanWedgeState((Boolean)newValue);
				setParamValue(preference.getKey(), newValue.toString());
				ret = true;
			}				
			else if (preference.getKey().equals(SETTINGS_DW_LOGGING_ENABLE))
			{				
				// The value is stored first, then the flag in every class is switched at once
				// through setDebugLoggingEnabled.
				setParamValue(preference.getKey(), newValue.toString());
				if(Boolean.parseBoolean(newValue.toString()))
				{
					setDebugLoggingEnabled(true);
				}
				else
				{
					setDebugLoggingEnabled(false);
				}

				ret = true;				
			}

			return ret;
		}
	};
	
	private Preference.OnPreferenceClickListener OnPreferenceClickListener = new Preference.OnPreferenceClickListener() 
	{
		@Override
		public boolean onPreferenceClick (Preference preference)
		{
			// Keys are tested one after another without else, but each entry has its own key, so a
			// click starts one action only; returning false leaves the click unconsumed.
			if (preference.getKey().equals(KEY_RESTORE))
				confirmRestore();

			if (preference.getKey().equals(SETTINGS_DW_DISABLED_LIST))
            {
                launchDisableAppList();
            }
			
			if (preference.getKey().equals(KEY_IMPORT))
            {
				importDialog();
            }
			
			if (preference.getKey().equals(KEY_EXPORT))
            {
				exportDialog();
            }

            if (preference.getKey().equals(KEY_IMPORT_PROFILE))
            {
            	importProfileDialog();
            }

            if (preference.getKey().equals(KEY_EXPORT_PROFILE))
            {
            	exportProfileDialog();
            }
			return false;
		}
	};	
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.dw_settings));
		// The helper is a singleton; this activity's database handle comes from the same helper
		// whose static methods the profile tasks call.
		dbHelper = dwDatabaseHelper.getInstance(this);
		database = dbHelper.openDataBase();
		
		// One indeterminate, non-cancelable dialog, reused for every profile export.
		progressDialog = new ProgressDialog(this); 
		progressDialog.setTitle(getString(R.string.settings_export_profile_exporting));
		progressDialog.setMessage(getString(R.string.settings_export_profile_pleasewait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
	}

	@Override
	protected void onResume ()
	{
		super.onResume();
		// The service reference and the whole preference tree are rebuilt on every resume, so the
		// checkbox states are re-read from the database, for example after coming back from
		// dwAppList.
		mService = ScanningService.getInstance();
		setPreferenceScreen(createPreferenceHierarchy());
	}


	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Dismissed here so a dialog still showing when the activity ends does not outlive its
		// window.
		progressDialog.dismiss();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}	
	
	private PreferenceScreen createPreferenceHierarchy ()
	{
		// Root PreferenceScreen
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		//
		//  ENABLE DW
		//
		CheckBoxPreference enabled = new CheckBoxPreference(this);
		enabled.setKey(SETTINGS_DW_ENABLE);
		enabled.setTitle(R.string.settings_dw_enabled);
		enabled.setSummary(R.string.settings_dw_enabled_summary);
		// Non-persistent, so the framework never writes its own storage for this key, and the
		// default value set below is the box's only initial state.
		enabled.setPersistent(false);
		enabled.setOnPreferenceChangeListener(onPreferenceChangeListener);
		String param_value = getParamValue(SETTINGS_DW_ENABLE);
		// Only the exact text 'true' checks the box; a missing row (null) or any other text leaves
		// it unchecked.
		if (param_value != null && param_value.equals("true"))
			enabled.setDefaultValue(true);
		else
			enabled.setDefaultValue(false);
                
		root.addPreference(enabled);
		
		//
		//  LOGGING
		//
		CheckBoxPreference loggingEnabled = new CheckBoxPreference(this);
		loggingEnabled.setKey(SETTINGS_DW_LOGGING_ENABLE);
		loggingEnabled.setTitle(R.string.settings_dw_logging_enabled);
		loggingEnabled.setSummary(R.string.settings_dw_logging_enabled_summary);
		loggingEnabled.setPersistent(false);
		loggingEnabled.setOnPreferenceChangeListener(onPreferenceChangeListener);
		param_value = getParamValue(SETTINGS_DW_LOGGING_ENABLE);
		boolean bVal = false;
		// parseBoolean ignores case, so 'TRUE' also counts here, unlike the exact comparison used
		// for the enable flag.
		if (param_value != null && Boolean.parseBoolean(param_value) == true)
		{
			bVal = true;
		}
		loggingEnabled.setDefaultValue(bVal);
		// Applying the stored flag while building the screen re-syncs every class's DEBUG flag
		// with the database each time settings open.
		setDebugLoggingEnabled(bVal);
		root.addPreference(loggingEnabled);
		
		//
		//  DISABLED LIST
		//
        PreferenceScreen disabledListPref = getPreferenceManager().createPreferenceScreen(this);
        disabledListPref.setKey(SETTINGS_DW_DISABLED_LIST);
        disabledListPref.setTitle(R.string.settings_disabled);
        disabledListPref.setSummary(R.string.settings_disabled_summary);
        disabledListPref.setOnPreferenceClickListener(OnPreferenceClickListener);
        root.addPreference(disabledListPref);
        
		//		
		//  IMPORT DB
		//
        PreferenceScreen importPref = getPreferenceManager().createPreferenceScreen(this);
        importPref.setKey(KEY_IMPORT);
        importPref.setTitle(R.string.settings_import);
        importPref.setSummary(R.string.settings_import_summary);
        importPref.setOnPreferenceClickListener(OnPreferenceClickListener);
        root.addPreference(importPref);

        //
        //  EXPORT DB
        //
        PreferenceScreen exportPref = getPreferenceManager().createPreferenceScreen(this);
        exportPref.setKey(KEY_EXPORT);
        exportPref.setTitle(R.string.settings_export);
        exportPref.setSummary(R.string.settings_export_summary);
        exportPref.setOnPreferenceClickListener(OnPreferenceClickListener);
        root.addPreference(exportPref);
        
        //
        //  IMPORT PROFILE
        //
        PreferenceScreen importProfilePref = getPreferenceManager().createPreferenceScreen(this);
        importProfilePref.setKey(KEY_IMPORT_PROFILE);
        importProfilePref.setTitle(R.string.settings_import_profile);
        importProfilePref.setSummary(R.string.settings_import_profile_summary);
        importProfilePref.setOnPreferenceClickListener(OnPreferenceClickListener);
        root.addPreference(importProfilePref);

        //
        //  EXPORT PROFILE
        //
        PreferenceScreen exportProfilePref = getPreferenceManager().createPreferenceScreen(this);
        exportProfilePref.setKey(KEY_EXPORT_PROFILE);
        exportProfilePref.setTitle(R.string.settings_export_profile);
        exportProfilePref.setSummary(R.string.settings_export_profile_summary);
        exportProfilePref.setOnPreferenceClickListener(OnPreferenceClickListener);
        root.addPreference(exportProfilePref);
		
		//
		//	RESTORE
		//
		PreferenceScreen prefScreen = getPreferenceManager().createPreferenceScreen(this);
		prefScreen.setKey(KEY_RESTORE);
		prefScreen.setTitle(R.string.settings_restore);
		prefScreen.setSummary(R.string.settings_restore_summary);
		prefScreen.setOnPreferenceClickListener(OnPreferenceClickListener);
		root.addPreference(prefScreen);
		
	    return root;
	}

	
	//
	//  Before actually performing a restore, we will prompt the user with a confirmation dialog.
	//
	private void confirmRestore ()
	{
		// No restore happens in this class. Yes returns the settings_restore_defaults_clicked id
		// as the result code to the starting activity and closes this screen; No only dismisses
		// the dialog.
		AlertDialog.Builder confirm = new AlertDialog.Builder(this);
		confirm.setTitle(R.string.settings_restore);
		confirm.setMessage(R.string.settings_restore_ru_sure);
		confirm.setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener()
		{
			public void onClick (DialogInterface dialog, int whichButton)
			{
				/* User clicked OK so do some stuff */
				setResult(R.id.settings_restore_defaults_clicked);
				finish();
			}
		});
		confirm.setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener()
		{
			public void onClick (DialogInterface dialog, int whichButton)
			{
				/* User clicked Cancel */
			}
		});
		confirm.show();
	}
   
	//
	//  Dialog prompting user to select a file for import
	//
	 private void importProfileDialog ()
	 {
		 // Opens a file picker for a profile file; work starts only from the OK callback, and only
		 // when the chosen path is an existing regular file.
		 String title = getString(R.string.settings_import_profile_from);
         FilePickerDialog filePicker = 
                      new FilePickerDialog(this, title, 
                      new FilePickerDialog.FileDialogListener()
                      {
			              public void onChosenDir(String chosenFile)
			              {
			                  // The code in this function will be executed when the dialog OK button is pushed
			                  File file = new File(chosenFile);
							  if(file != null && file.exists() && file.isFile())
			                  {
				                 // Passing two arguments selects the importProfileFromFilePath
				                 // branch of importProfileFileAS; the import runs off the UI
				                 // thread, and onPostExecute shows the result.
				                 new importProfileFileAS().execute(file.getParent(), file.getName());
			                  }
			              }
			          });
         
         filePicker.setFileFilter(dwDatabaseHelper.profileNameFilter);
         // Cutting at the last slash drops the trailing one, so the excluded entry is
         // '/enterprise/device/settings/datawedge/autoimport' with no final slash.
         filePicker.addToExcludeList("/enterprise/device/settings/datawedge/autoimport/".substring(0, "/enterprise/device/settings/datawedge/autoimport/".lastIndexOf("/")));
         String defaultFolder = getDefaultExportImportLocation();
         File importFolder = new File(defaultFolder);
         // A missing default folder is first handed to setExportFolder. exists() is then asked
         // again on the same File, and if it is still false the picker starts at the external
         // storage root.
         if(!importFolder.exists()) //If directory doesn't exist.
			dwDatabaseHelper.setExportFolder(defaultFolder);
         
         if(importFolder != null && importFolder.exists() && importFolder.isDirectory())
             filePicker.chooseFile(defaultFolder);          
         else
        	 filePicker.chooseFile(Environment.getExternalStorageDirectory().getAbsolutePath());

	 }

	/**
	 * Returns the first app-specific external files directory. It falls back to the data directory
	 * when the array is empty, its first entry is null, or the path is empty.
	 */
	private String getDefaultExportImportLocation() 
	{
		String ret = "";
		File[] fileDirs = getExternalFilesDirs(null);
		if( fileDirs.length > 0)
		{	
			if( fileDirs[0]!= null)
				ret = fileDirs[0].getAbsolutePath();
			
			if( !ret.isEmpty()) 
				return ret;
		}
		
		ret = Environment.getDataDirectory().getAbsolutePath();
		return ret;
	}
	
	/**
	 * Collects every non-null app-specific external files directory, one per storage volume, in
	 * the order the platform returns them.
	 */
	private ArrayList<String> getExportFolders()
	{
		ArrayList<String> locs = new ArrayList<String>();
		File[] fileDirs = getExternalFilesDirs(null);
		for(int i =0; i < fileDirs.length; ++i)
		{
			String path = "";
			if( fileDirs[i] != null)
				path = fileDirs[i].getAbsolutePath();
			
			if( !path.isEmpty() ) 
				locs.add(path);
		}

		// The list is never returned empty: the external storage root is added when no directory
		// qualified.
		if( locs.size() == 0 ) 
			locs.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		
		return locs;
	}
	
	private void exportProfileDialog()
	{
	   // Reset on every open so the Change dialog picks its default folder lazily the first time
	   // it is shown, while exportProfileListIndex keeps its earlier value.
	   exportLocListIndex = -1;
       AlertDialog.Builder dlg = new AlertDialog.Builder(this);
       dwProfilesDbAdapter dbHelper = dwProfilesDbAdapter.getInstance(this); 
	   dbHelper.open();
	   // Column 1 of each row is taken as the profile name; items keeps cursor order, and the
	   // selected index maps back into it when Export is pressed.
	   Cursor cursor = dbHelper.fetchAllEditableProfiles();
	   final String[] items = new String[cursor.getCount()];
	   cursor.moveToFirst();
	   for(int i=0; i< cursor.getCount(); i++ )
	   {
		   items[i] = cursor.getString(1);
		   cursor.moveToNext();
	   }
	   cursor.close();
	   
	   dlg.setSingleChoiceItems(items, exportProfileListIndex, new DialogInterface.OnClickListener() 
	   {
           public void onClick(DialogInterface dialogInterface, int item) 
           {
           	exportProfileListIndex = item;
           }
       });
       
       LinearLayout titleLayout1 = new LinearLayout(this);
       titleLayout1.setOrientation(LinearLayout.VERTICAL);
       String title = getString(R.string.settings_export_profile_to);

       TextView titleView = new TextView(this);
       titleView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
       titleView.setTextAppearance(this, android.R.style.TextAppearance_Large);
       titleView.setText(title);
       titleLayout1.addView(titleView);
       
       // Holds the target folder and is its only record. It starts at
       // getDefaultExportImportLocation, Change writes the picked folder into it, and Export reads
       // it back.
       final TextView pathView = new TextView(this);
       pathView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
       pathView.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
       pathView.setTextAppearance(this, android.R.style.TextAppearance_Large);
       pathView.setTextColor(getResources().getColor(android.R.color.black));
       pathView.setGravity(Gravity.CENTER_VERTICAL);
       pathView.setText(getDefaultExportImportLocation());
       titleLayout1.addView(pathView);

       //
       // Change button
       //
       Button newDirButton = new Button(this);
       newDirButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
       newDirButton.setText(R.string.settings_change_text);
       newDirButton.setOnClickListener(new View.OnClickListener() 
       {
       	public void onClick(View v) 
       	{
       	    // The nested dialog lists the export folders; exportLocListIndex carries over between
       	    // openings within one export, so the last pick stays checked.
       	    AlertDialog.Builder dlg2 = new AlertDialog.Builder(dlg.getContext());
       	    dlg2.setTitle(R.string.settings_export_to);
       	    final ArrayList<String> locs = getExportFolders();
       	    final String[] items = getExportFolderItems(locs);
       	    if (locs != null && locs.size() > 0 && items != null)
       	    {
       	        // Computed only on the first opening; it may still be -1 when no folder lies under
       	        // the external storage root, and then no item is shown checked.
       	        if (exportLocListIndex == -1)
       	        	exportLocListIndex = getDefaultExportIndex(locs);
       	    	
       	        dlg2.setSingleChoiceItems(items, exportLocListIndex, new DialogInterface.OnClickListener() 
       	        {
       	            public void onClick(DialogInterface dialogInterface, int item) 
       	            {
       	            	exportLocListIndex = item;
       	            }
       	        });
       	        dlg2.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
       	        {
       	            public void onClick(DialogInterface dialog, int whichButton) 
       	            {
       	            	// OK with nothing checked leaves the path view unchanged.
       	            	if(exportLocListIndex > -1 && exportLocListIndex < locs.size())
       	            	{
       	            	   String exportDir = locs.get(exportLocListIndex);
       	            	   pathView.setText(exportDir);
       	            	}
       	            }
       	        });
       	        dlg2.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() 
       	        {
       	            public void onClick(DialogInterface dialog, int whichButton) 
       			    {
       			        // Canceled
       			    }
       			});
       	    }
       	    else
       	    {
           	    dlg2.setMessage(R.string.settings_export_location_none);
           	    dlg2.setNegativeButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() 
           	    {
           	        public void onClick(DialogInterface dialog, int whichButton) 
           			{
           			    // Canceled
           			}
           		});       	    	
       	    }
       	    dlg2.show();	
       	}});
    	titleLayout1.addView(newDirButton);

    	dlg.setCustomTitle(titleLayout1);

		dlg.setPositiveButton(R.string.alert_dialogbtn_export, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// The folder comes from the view rather than from locs, so the default path is
				// used when Change was never pressed; the task gets (folder, profile name).
				String exportDir = pathView.getText().toString();
				dialog.dismiss();
                new exportProfileToFileAS().execute(exportDir, items[exportProfileListIndex]);
			}
		});
		dlg.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// Canceled
			}
		});
		dlg.show();
	}

	private void importDialog ()
	{
		// Full-database import uses only the folder of the picked file, because importDB always
		// reads 'datawedge.db' there; picking /a/b/datawedge.db imports /a/b/datawedge.db.
		String title = getString(R.string.settings_import) + " datawedge.db " + getString(R.string.settings_from_text);
		FilePickerDialog filePicker = 
                      new FilePickerDialog(this, title, 
                      new FilePickerDialog.FileDialogListener()
                      {
			              public void onChosenDir(String chosenFile)
			              {
			                  // The code in this function will be executed when the dialog OK button is pushed
			                  File file = new File(chosenFile);
							  String location = file.getParent();
			                  boolean status = false;
			                  // canRead is checked first, so importDB is never tried on an
			                  // unreadable pick.
			                  if( file.canRead() && importDB(location)) 
			                  {
								    // importDB closed the helper's database in its finally block,
								    // so it is reopened here before the scanner plugin table is
								    // corrected on the imported data.
								    database = dbHelper.openDataBase();
									try
									{
										dbHelper.correctScannerPluginTable(database);
									}
									catch(Exception e)
									{
										if( DEBUG ) e.printStackTrace();
									}
            				// Tells the scanning service that profile data changed so it picks up
            				// the imported tables.
            				mService.onProfileChanged();
               		Toast.makeText(getApplicationContext(), getString(R.string.settings_import_message_done) + " " + chosenFile, Toast.LENGTH_SHORT).show();
                status = true;
		}
		// status stays false when the file is unreadable or importDB returns false, which leads to
		// the long failure toast.
		if(!status)
		{
           Toast.makeText(getApplicationContext(), getString(R.string.settings_import_message_fail) + " " + chosenFile, Toast.LENGTH_LONG).show();
		}
			              }
		});

		// Same start-folder rules as importProfileDialog, but with a filter for full database
		// files instead of profile files.
		filePicker.setFileFilter(dwDatabaseHelper.dwdbNameFilter);
		filePicker.addToExcludeList("/enterprise/device/settings/datawedge/autoimport/".substring(0, "/enterprise/device/settings/datawedge/autoimport/".lastIndexOf("/")));
		String defaultFolder = getDefaultExportImportLocation();
        File importFolder = new File(defaultFolder);
        if(!importFolder.exists()) //If directory doesn't exist.
			dwDatabaseHelper.setExportFolder(defaultFolder);

        if(importFolder != null && importFolder.exists() && importFolder.isDirectory())
            filePicker.chooseFile(defaultFolder);
        else
			filePicker.chooseFile(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	private void launchDisableAppList()
	{
		String listName = getString(R.string.settings_disabled);
		Context ctx = getApplicationContext();
        // Starts dwAppList on the disabled-application table. NEW_TASK is needed because the
        // intent is started from the application context, not from this activity.
        Intent appList = new Intent(ctx, dwAppList.class);
        appList.putExtra(dwAppList.GLOBAL_LIST_NAME, listName);
        appList.putExtra(KEY_TABLE_NAME, TAB_DISABLED_APP_LIST);
        appList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(appList);
	}
	
	private static File getRemovableStorage()
	{
		// Reads SECONDARY_STORAGE as a colon-separated path list and returns the first entry that
		// is an existing directory. For '/a:/storage/sdcard1' with no /a directory it returns
		// /storage/sdcard1, and null when the variable is unset, empty or matches nothing.
		String value = System.getenv("SECONDARY_STORAGE"); 
		if( value != null && !value.isEmpty())
		{
			String[] paths = value.split(":");
			for( String path : paths)
			{
				File file  =  new File(path);
				if( file.isDirectory())
					return file;
			}
					
		}
		return null;
	}

	private String[] getExportFolderItems(ArrayList<String> locs)
	{
        // One label per folder, in the same order as locs. A single folder is shown as the bare
        // path; with several, each gets an internal or external label plus its path on a second
        // line. Null or empty input gives null.
        String[] items = null;
        if (locs != null && locs.size() > 0)
        {
        	items = new String[locs.size()];
        	if (locs.size() > 1) 
        	{
        		File remStorage = getRemovableStorage();
	        	for(int i =0; i < locs.size(); i++)
	        	{
	        		// Three ways to label: a prefix match on the removable storage directory when
	        		// one was found; otherwise, if primary external storage is removable, paths
	        		// under it are external; otherwise paths under it are internal and the rest
	        		// external.
	        		if(remStorage != null )
	        		{
	        			if(locs.get(i).startsWith(remStorage.getAbsolutePath())) //External
		        			items[i] = getString(R.string.settings_external_storage_text) + "\n(" + locs.get(i) + ")";
		        		else
		        			items[i] = getString(R.string.settings_internal_storage_text) + "\n(" + locs.get(i) + ")";
	        		}
	        		else if( Environment.isExternalStorageRemovable() )
		        	{
		        		if(locs.get(i).startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) //External
		        			items[i] = getString(R.string.settings_external_storage_text) + "\n(" + locs.get(i) + ")";
		        		else
		        			items[i] = getString(R.string.settings_internal_storage_text) + "\n(" + locs.get(i) + ")";
		        	}
		        	else 
		        	{
		        	   if(locs.get(i).startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) //Internal
		        		   items[i] = getString(R.string.settings_internal_storage_text) + "\n(" + locs.get(i) + ")";
		        	   else
		        		   items[i] = getString(R.string.settings_external_storage_text) + "\n(" + locs.get(i) + ")";
		        	}
	        	}
        	}
        	else
        		items[0] = locs.get(0); 
        }
	    return items;
	}
	
	private int getDefaultExportIndex(ArrayList<String> locs)
	{
        // Returns the index of the first folder under the primary external storage directory, or
        // -1 when none matches; the choice dialogs show -1 as nothing checked.
        if (locs != null && locs.size() > 0)
        {
        	for(int i =0; i < locs.size(); i++)
	        	if(locs.get(i).startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) //Internal
	  		        return i;
		}
		return -1; 
	}

	private void exportDialog ()
	{
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(R.string.settings_export_to);
		final ArrayList<String> locs = getExportFolders();
		final String[] items = getExportFolderItems(locs);
        if (locs != null && locs.size() > 0 && items != null)
        {
        	// Unlike the profile export, the default is recomputed every time this dialog opens.
        	exportLocListIndex = getDefaultExportIndex(locs);
		    dlg.setSingleChoiceItems(items, exportLocListIndex, new DialogInterface.OnClickListener() 
		    {
		        public void onClick(DialogInterface dialogInterface, int item) 
		        {
		            exportLocListIndex = item;
		        }
		    });
			dlg.setPositiveButton(R.string.alert_dialogbtn_export, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					// The range check runs before exportDB, so an index of -1 never reaches
					// locs.get and goes straight to the failure toast.
					if(exportLocListIndex > -1 && exportLocListIndex < locs.size()
						&& exportDB(locs.get(exportLocListIndex)))
					{
						Toast.makeText(getApplicationContext(), getString(R.string.settings_export_message_done) + " " + locs.get(exportLocListIndex), Toast.LENGTH_SHORT).show();
					}
					else
					{
						// No location may be selected here
						String location = (exportLocListIndex > -1 && exportLocListIndex < locs.size()) ? locs.get(exportLocListIndex) : "";
						Toast.makeText(getApplicationContext(), getString(R.string.settings_export_message_fail) + " " + location, Toast.LENGTH_SHORT).show();
					}
				}
			});
			dlg.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					// Canceled
				}
			});
		}
		else
		{
    	    dlg.setMessage(R.string.settings_export_location_none);
    	    dlg.setNegativeButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() 
    	    {
    	        public void onClick(DialogInterface dialog, int whichButton) 
    			{
    			    // Canceled
    			}
    		});       	    	
		}
		dlg.show();
	}
	
	private boolean exportDB(String location)
	{
		boolean ret = false;
		FileInputStream srcFis = null;
		FileOutputStream dstFos = null;
		FileChannel src = null;
		FileChannel dst = null;

		// Copies the live datawedge.db from the working folder to location/datawedge.db, creating
		// the target when it is missing. It returns true only when the copy moved at least one
		// byte and threw nothing.
		String currentDBPath = dwDatabaseHelper.DATAWEDGE_WORKING_FOLDER;
		final String dbFileName = "datawedge.db";
	    if (location.equals(getString(R.string.settings_export_location_enterprise)))
			location = enterprisePath;                        
	    // The export folder is recorded before the copy, so it stays set even if the copy then
	    // fails.
	    dwDatabaseHelper.setExportFolder(location);
	    File exportDB = new File(location, dbFileName);
	    try 
        {
	    	File currentDB = new File(currentDBPath, dbFileName);
	    	if (!exportDB.exists())
	    		exportDB.createNewFile();
	    	srcFis = new FileInputStream(currentDB);
	    	src = srcFis.getChannel(); 
	    	dstFos = new FileOutputStream(exportDB);
	    	dst = dstFos.getChannel(); 
            // transferFrom writes src.size() bytes starting at position 0 of the target; a return
            // of zero, as with an empty source, counts as failure.
            if(dst.transferFrom(src, 0, src.size()) > 0)
            {
            	// The second argument false applies these bits to all users, not just the owner.
            	exportDB.setExecutable(true, false);
        		exportDB.setReadable(true, false);
        		exportDB.setWritable(true, false);
				ret = true;
            }
        } 
        catch (Exception e) 
        {
        	if( DEBUG ) e.printStackTrace();
        } 
        finally 
        {
			// Runs on every path, including after an exception part-way through opening the
			// streams.
			dwMiscMethod.closeFileChannel(src);
			dwMiscMethod.closeFileInputStream(srcFis);
			dwMiscMethod.closeFileChannel(dst);
			dwMiscMethod.closeFileOutputStream(dstFos);
        }
	    return ret;
	}
	
	private boolean importDB(String location)
	{
		// Overwrites the working datawedge.db with location/datawedge.db once
		// dwMiscMethod.isValidDataWedgeDB accepts it. It returns false when the file is missing or
		// invalid, or when an exception is thrown.
		final String currentDBPath = dwDatabaseHelper.DATAWEDGE_WORKING_FOLDER; 
		final String dbFileName = "datawedge.db";
        boolean ret = false;

	    FileInputStream fisSrc = null;
		FileOutputStream fosDst = null;
	    FileChannel src = null;
	    FileChannel dst = null;
		boolean trackerStopped = false;
        if (location.equals(getString(R.string.settings_export_location_enterprise)))
              location = enterprisePath;          
        try 
        {
	    	File currentDB = new File(currentDBPath, dbFileName);
	    	File importDB = new File(location, dbFileName);
			if( importDB.exists() )
			{
				if(dwMiscMethod.isValidDataWedgeDB(importDB.getParent(), importDB.getName()))
				{
					fisSrc = new FileInputStream(importDB);
					src = fisSrc.getChannel();
					fosDst = new FileOutputStream(currentDB);
					dst = fosDst.getChannel(); 
					long fileSize = src.size();

  				    // The wedge is stopped right before the copy, and trackerStopped records that,
  				    // so the finally block restores the state only when it was actually stopped.
  				    mService.setScanWedgeState(false);
  				    trackerStopped = true;
					long startTime = System.currentTimeMillis();
					long copiedCount = dst.transferFrom(src, 0, fileSize);
					// The elapsed time is used only for the debug log.
					startTime = System.currentTimeMillis() - startTime;
					if(DEBUG) Log.d(TAG, "took " + startTime + " ms to copy file");
					if(copiedCount != fileSize)
					{
						String msg = "File importing was unsuccessful";
						if(DEBUG) Log.d(TAG, msg);
					}
					else
					{
						if( DEBUG ) Log.d(TAG, "File importing was successful");
						// The copied file gets its own handle so DbUpgrader can bring its schema
						// up to date and the disabled-app list can be refreshed before that handle
						// is closed.
						SQLiteDatabase databaseNew = SQLiteDatabase.openDatabase(currentDB.getAbsolutePath(), null, 0);
						DbUpgrader dbUpgrader = new DbUpgrader();
						dbUpgrader.dwDbUpgrade(getApplicationContext(), databaseNew);
						ActivityTracker.refreshDisabledAppList();
						dwMiscMethod.closeSQLiteDatabase(databaseNew);
					}
						
					ret = true;
				}
				else
				{
					String msg = "File is not a valid DataWedge db.";
					if(DEBUG) Log.d(TAG, msg);
				}
			}
	    } 
        catch (Exception e) 
        {
        	if( DEBUG ) e.printStackTrace();
        } 
        finally 
        {
			dwMiscMethod.closeFileChannel(src);
			dwMiscMethod.closeFileInputStream(fisSrc);
			dwMiscMethod.closeFileChannel(dst);
			dwMiscMethod.closeFileOutputStream(fosDst);
			// The helper's database is closed on every path, success or not, which is why callers
			// reopen it afterwards.
			dbHelper.closeDataBase();
			if(trackerStopped)
			{
				// The running state is restored from isDWEnabled: the matching permanent status is
				// set first, then the wedge is switched on or left off.
				Boolean enabled = mService.isDWEnabled();
			    if(enabled)
					mService.setStatus(dwCommanderStatus.dwStatus.dw_enabled_permanently);
			    else
			    	mService.setStatus(dwCommanderStatus.dwStatus.dw_disabled_permanently);
			    
			    mService.setScanWedgeState(enabled);
			}	
        }		
		return ret;
	}

	private String getParamValue (String param_id)
	{
		// Returns the value text for param_id, or null when no row exists or the query throws.
		String val = null;
		Cursor cursor = null;
		try
		{
			// If several rows share the id with different values, only the first returned value is
			// used.
			cursor = database.query(true, PLUGIN_ID, new String[] { KEY_PARAM_VALUE }, KEY_PARAM_ID + "=?", new String[] { param_id }, null, null, null, null);
			if ((cursor != null) && (cursor.getCount() > 0))
			{
				cursor.moveToFirst();
				val = cursor.getString(0);
			}
		}
		catch (Exception exc)
		{
			if( DEBUG ) exc.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return val;
	}
	
	private Boolean setParamValue (String param_id, String param_value)
	{
		// Upserts: it updates the existing row for param_id by its _id, or inserts a new one. It
		// returns true when a row changed or was added, and false on exception.
		Boolean ret = false;
		ContentValues content = new ContentValues();
		content.put(KEY_PARAM_ID, param_id);
		content.put(KEY_PARAM_VALUE, param_value);
		Cursor cursor = null;
		try
		{
			cursor = database.query(true, PLUGIN_ID, new String[] { KEY_ROWID }, KEY_PARAM_ID + "=?", new String[] { param_id }, null, null, null, null);                    
			if ((cursor != null) && (cursor.getCount() > 0))
			{
				cursor.moveToFirst();
				// Only the first matching row is updated, since the update targets that single
				// _id.
				ret = (database.update(PLUGIN_ID, content, KEY_ROWID + "=" + cursor.getInt(0), null) > 0);
			}
			else
			{
				// insert returns -1 on failure, so a result of 0 or more means a row was added.
				ret = (database.insert(PLUGIN_ID, null, content) >= 0);
			}
		}
		catch (Exception exc)
		{
			if( DEBUG ) exc.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return ret;
	}

	//enables debug logging
	static void setDebugLoggingEnabled(boolean enabled)
	{
		// Static so it can be applied without an instance; every listed class gets the same value,
		// and the shared logger goes to VERBOSE when on and WARN when off.
		dwSettings.DEBUG = enabled;
		ActivityTracker.DEBUG = enabled;
		BootCompleteReceiver.DEBUG = enabled;
		dwDatabaseHelper.DEBUG = enabled;
		DWDemoActivity.DEBUG = enabled;
		ScanningService.DEBUG = enabled;
		ScanningProfile.DEBUG = enabled;
		dwActionsDbAdapter.DEBUG = enabled;
		dwAppList.DEBUG = enabled;
		dwAppListDbAdapter.DEBUG = enabled;
		dwCriteriaDeviceSettings.DEBUG = enabled;
		dwPrefsDbAdapter.DEBUG = enabled;
		dwProfiles.DEBUG = enabled;
		dwScannerDbAdapter.DEBUG = enabled;
		dwProfilesDbAdapter.DEBUG = enabled;
		dwScannerPrefs.DEBUG = enabled;
		dwScannerPrefsHelper.DEBUG = enabled;
		IntentPlugin.DEBUG = enabled;
		IPOutputPlugin.DEBUG = enabled;
		KeystrokePlugin.DEBUG = enabled;
		MSRPlugin.DEBUG = enabled;
		dwMSRPrefs.DEBUG = enabled;
		ScannerPlugin.DEBUG = enabled;
		SwipeAssistPlugin.DEBUG = enabled;
		dwProfileSettings.DEBUG = enabled;
		dwMiscData.DEBUG = enabled;
		dwMiscMethod.DEBUG = enabled;
		DbUpgrader.DEBUG = enabled;
		dwInfo.DEBUG = enabled;
		SimulScanPlugin.DEBUG = enabled;
		BasicFormattingPlugin.DEBUG = enabled;
        AdvancedFormattingPlugin.DEBUG = enabled;
        com.symbol.util.Log.init(enabled ? Log.VERBOSE : Log.WARN);
	}

	/**
	 * Runs a profile import in the background. Two params (folder, file name) use
	 * importProfileFromFilePath, and one param (file name) uses importProfileFromSDCard; dir and
	 * fileName are set in doInBackground and read in onPostExecute to build the message.
	 */
	private class importProfileFileAS extends AsyncTask<String, Void, Boolean> 
	{
		private String dir = "";
		private String fileName = "";
		
	    @Override
	    protected Boolean doInBackground(String... params) 
	    {
		   Boolean b = false;
		   if(params.length > 1)
		   {
			  dir = params[0];
			  fileName = params[1];
			  b = dwDatabaseHelper.importProfileFromFilePath(dir, fileName);
		   }
		   else
		   {
			   fileName = params[0];
		       b = dwDatabaseHelper.importProfileFromSDCard(fileName);
		   }
		   return b;
	    }
	    
	    protected void onPostExecute(Boolean result) 
	    {
		   String msg;
	       if(result == true)
	       {
    			// Same reopen-and-correct steps as the full-database import, run on the UI thread
    			// after the background import succeeded.
    			database = dbHelper.openDataBase();
    			try
    			{
    			   dbHelper.correctScannerPluginTable(database);
    			}
    			catch(Exception e)
    			{
    				if( DEBUG ) e.printStackTrace();
    			}
   				mService.onProfileChanged();
			    msg = getString(R.string.settings_import_message_done);
		   }
		   else
		   {
			    msg = getString(R.string.settings_import_message_fail);
		   }
		   // dir stays empty in the one-argument case, so only the file name is shown.
		   if(dir.length() > 0)
		   {
			   msg = msg + "\n" + dir + "/" + fileName;
		   }
		   else
			   msg = msg + "\n" + fileName;
	       Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
       }
	}
	
	/**
	 * Exports one profile in the background while the shared progress dialog is showing, then
	 * reports the result with the file name it expects.
	 */
	private class exportProfileToFileAS extends AsyncTask<String, Void, Boolean> 
	{
		String profileName = "", exportDir = "";
		
	    @Override
	    protected Boolean doInBackground(String... params) 
	    {
	       Boolean b;
	       // Two params give (folder, profile name); one param exports by profile name alone
	       // through the other exportProfileDB overload.
	       if(params.length > 1)
	       {
	    	   exportDir = params[0]; 
	    	   profileName =  params[1];
	    	   b = dwDatabaseHelper.exportProfileDB(exportDir, profileName);
	       }
	       else
	       {  
	    	   profileName = params[0];
	    	   b = dwDatabaseHelper.exportProfileDB(profileName);
	       }
	       return b;
	    }
	    
	    @Override
	    protected void onPreExecute () 
	    {
	       // Shown on the UI thread before doInBackground starts; the dialog cannot be cancelled,
	       // so it stays up until onPostExecute.
	       progressDialog.show();     
	    }

        @Override
	    protected void onPostExecute(Boolean result) 
	    {
	       // hide rather than dismiss keeps the dialog for the next export; onDestroy dismisses
	       // it.
	       progressDialog.hide();     
		   String msg;
	       if(result == true)
	    	   msg = getString(R.string.settings_export_message_done);
	       else
	    	   msg = getString(R.string.settings_export_message_fail);
	       // Rebuilds the expected file name for the message only. Profile 'Profile0' exported to
	       // '/sdcard/x' shows '/sdcard/x/dwprofile_Profile0.db', and with no folder just
	       // 'dwprofile_Profile0.db'.
	       String fileName = profileFilePrefix + profileName + profileFileExtension;
	       if(exportDir.length() > 0)
	       {
	    	   File file = new File(exportDir, fileName);
	    	   msg = msg + "\n" + file.getPath();
	       }
	       else
	    	   msg = msg + "\n" + fileName;
		   
	       Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
	}
}
