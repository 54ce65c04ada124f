/*
 * Lists the profiles from the database adapter's fetchAllEditableProfiles in a ListActivity and
 * lets the user create, edit, rename, clone and delete them through an options menu, a long-press
 * context menu and text-entry dialogs. Every change goes to dwProfilesDbAdapter first; when a
 * ScanningService instance exists, its ActivityTracker is then updated so the running service
 * matches the database. After every change fillData rebuilds the list from a fresh cursor. The
 * settings screen is started for a result, and a restore-defaults result wipes and rebuilds the
 * database. AboutDialogBuilder assembles the version and scanner firmware text for the About
 * dialog.
 */
package com.symbol.datawedge;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.symbol.datawedge.dwCommanderStatus.dwStatus;
import com.symbol.datawedge.dwProfilesDbAdapter.profileRow;
import com.symbol.scanning.Scanner;
import com.symbol.scanning.Scanner.ScannerInfo;
import com.symbol.scanning.Scanner.ScannerVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class dwProfiles extends ListActivity {
    private final static String TAG = dwProfiles.class.getSimpleName();
    public static boolean DEBUG = false;
    /**
     * Shared adapter from dwProfilesDbAdapter.getInstance, opened once in onCreate and used by
     * every handler.
     */
    private dwProfilesDbAdapter dbHelper = null;
    /**
     * Cursor behind the current list adapter; it is closed before fillData replaces it and again
     * in onDestroy.
     */
    private Cursor mCursor = null;
    /**
     * Re-read from ScanningService.getInstance() before each use and may be null, so every use is
     * null-checked.
     */
    private ScanningService mService = null;
    private static final String KEY_FIRMWARE_VERSION = "FirmwareVersion";

    /**
     * Request code passed to startActivityForResult for dwSettings and matched again in
     * onActivityResult.
     */
    static final int SETTINGS_REQUEST = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dw_profiles);
        setTitle(R.string.profiles_title);

        if (dbHelper == null) {
            dbHelper = dwProfilesDbAdapter.getInstance(this);
            dbHelper.open();
        }
        // Without this registration, long-pressing a row would never reach onCreateContextMenu.
        registerForContextMenu(getListView());
    }

    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so edits made in dwProfileSettings show up when the
        // user returns.
        fillData();
    }

    private void fillData(){
	    // The old cursor is closed before the new one replaces it, so each refresh leaves only one
	    // cursor open.
	    if(mCursor!=null)
	    	mCursor.close();

	    mCursor = dbHelper.fetchAllEditableProfiles();

		// Only the "name" column is bound, into the text1 view of the stock one-line list item.
		String[] from = new String[]{"name"};
		int[] to = new int[]{android.R.id.text1};

		dwProfileListCursorAdapter profiles = new dwProfileListCursorAdapter(this,android.R.layout.simple_list_item_1,mCursor,from,to);

		setListAdapter(profiles);

    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.dw_menu_profiles, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean retVal = true;
	    switch (item.getItemId()) {
	    case R.id.new_profile:
			createProfile();
	        break;
	    case R.id.settings:
			showSettings();
	        break;
	    case R.id.about:
		try {
		    // create throws NameNotFoundException only when the app's own package info cannot be
		    // read; in that case no dialog is shown.
		    android.app.AlertDialog aboutDialog = AboutDialogBuilder.create(this);
		    aboutDialog.show();
		} catch (NameNotFoundException e) {
		    if (DEBUG) e.printStackTrace();
		}
		break;
	    default:
	        retVal = super.onOptionsItemSelected(item);
	    }

	    return retVal;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	    // The header text is taken from the row view as shown on screen, not from the database.
	    String title = ((TextView) info.targetView).getText().toString();


	     // Menu items are added only for a non-negative row id whose profile row exists; otherwise
	     // the menu stays empty.
	     if (info.id >= 0) {
	    	 dwProfilesDbAdapter.profileRow pr = dbHelper.getProfileById(info.id);
	    	 if (pr!=null){
	    	    // A header appears only when the row is editable or deletable, but clone is always
	    	    // added, so a row that is neither still gets a header-less menu with just the
	    	    // clone item.
	    	    if ((pr.editable) || (pr.deletable))
	    	     	menu.setHeaderTitle(title);

	    	    if (pr.editable)
	    	    	menu.add(0, R.id.edit_profile, 0, getString(R.string.edit_profile));

	    	    if (pr.deletable){

	    	    	// Rename and delete need the row to be deletable and its id to be above 1; a
	    	    	// deletable row with id 1 is offered only clone and, if editable, edit.
	    	    	if(info.id > 1)
	    	    	{
	    	    		menu.add(0, R.id.rename_profile, 0, getString(R.string.rename_profile));
		    	    	menu.add(0, R.id.delete_profile, 0, getString(R.string.delete_profile));
	    	    	}
	    	    }

	    	    menu.add(0, R.id.clone_profile, 0, getString(R.string.clone_profile));
	    	 }
	     }

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    boolean retVal = true;
	    // info.id is the list row id, which the handlers below use as the profile id.
	    AdapterView.AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
	    switch (item.getItemId()) {
	        case R.id.clone_profile:
	        	cloneProfile(info.id);
	            break;
	        case R.id.delete_profile:
	            deleteProfile(info.id);
	            break;
	        case R.id.edit_profile:
	            editProfile(info.id);
	            break;
	        case R.id.rename_profile:
	        	renameProfile(info.id);
	            break;
	        default:
	            retVal = super.onContextItemSelected(item);
	            break;
	    }
	    return retVal;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Tapping a row that is not editable does nothing; only editable rows open the settings
		// screen.
		if (dbHelper.profileEditable(id)){
			editProfile(id);
		}
	}

	private void editProfile(long id) {
		Intent settingsActivity = new Intent(getBaseContext(), dwProfileSettings.class);
		// The settings screen gets the id as an int extra along with the profile name, so it does
		// not have to look the name up itself.
		settingsActivity.putExtra("profile_id", (int)id );
		String pn = dbHelper.getProfileName(id);
		settingsActivity.putExtra("profilename",pn );
        // CLEAR_TOP reuses an existing dwProfileSettings instance in the task instead of stacking
        // another one.
        settingsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(settingsActivity);
	}

	private void deleteProfile(long id) {
		// The id is captured as a final int because the confirm listener runs later and works with
		// int profile ids.
		final int profile_id_to_delete= (int) id;
		String pn = dbHelper.getProfileName(id);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(pn);
		alert.setMessage(R.string.profile_delete_confirm_message);

		alert.setIcon(android.R.drawable.ic_menu_delete);

		alert.setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if(DEBUG) Log.d(TAG, "deleteProfile: profile_id_to_delete = "+profile_id_to_delete);
				// The service's tracker is updated and the list refreshed only when the database
				// delete reports success; a failed delete changes nothing visible.
				if (dbHelper.deleteProfile(profile_id_to_delete)){

					mService = ScanningService.getInstance();

					if (mService != null){

						ActivityTracker at = mService.getTracker();
						if(at != null)
						{
							// The mapping is removed before the current and default ids are read.
							// If the deleted profile was both default and active, only
							// resetDefaultProfile runs because of the else-if.
							at.removeFromProfileMap(profile_id_to_delete);


							int activeProfileId = at.getCurrentProfileID();
							int defaultProfileId = at.getDefaultProfileID();

							// Deleting the default profile resets it using the service's enabled
							// state; deleting the active profile instead tells the service the
							// profile changed, so it stops applying a profile that no longer
							// exists.
							if(profile_id_to_delete == defaultProfileId)
							{
								at.resetDefaultProfile(mService.isDWEnabled());
							}
							else if(profile_id_to_delete == activeProfileId)
							{
									mService.onProfileChanged();
							}
						}

					}

					fillData();
				}
			}
		});

		alert.setNegativeButton(getString(android.R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		alert.show();

	}

	private void createProfile(){


		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(R.string.new_profile);
		alert.setMessage(R.string.enter_profile_name);

		final EditText input = new EditText(this);
		input.setSingleLine();
		alert.setView(input);

		alert.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				// Names made only of whitespace are rejected, but the name is stored untrimmed, so
				// " a " is saved with its spaces.
				if (value.trim().length() > 0){
					// A negative id from getProfileIdByName means no profile uses this exact name;
					// otherwise the in-use alert quotes the name.
					if(dbHelper.getProfileIdByName(value) < 0){
						profileRow pr = new profileRow();
						pr.name = value;
						dbHelper.createProfile(pr);
						fillData();
					} else {
						showAlert(getString(R.string.profile_name_inuse_title), getString(R.string.profile_name_inuse_premessage)+
								value+ getString(R.string.profile_name_inuse_postmessage));
					}
				} else {
					showAlert(getString(R.string.profile_name_empty_title),getString(R.string.profile_name_empty_message));
				}
		    }
		});

		alert.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		  }
		});

	alert.show();
	}

	private void renameProfile(final long id) {
		final long profile_id = id;
		String name = dbHelper.getProfileName(id);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(name);
		alert.setMessage(R.string.enter_new_profile_name);

		final EditText input = new EditText(this);
		input.setSingleLine();
		alert.setView(input);

		alert.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				if (value.trim().length() > 0){
					int pid = dbHelper.getProfileIdByName(value);
					if (pid < 0){
						boolean ret = false;
						// The row is read, its name replaced and the whole row written back. A
						// missing row is only logged and the dialog simply closes.
						profileRow pr = dbHelper.getProfileById(profile_id);
						if (pr != null){
							pr.name= value;
							ret = dbHelper.updateProfile(profile_id,pr);

							mService = ScanningService.getInstance();

	                        // The tracker's cached name is updated only when the database update
	                        // returned true and the service is running.
	                        if (ret && (mService!=null))
	                        {
	                        	ActivityTracker at= mService.getTracker();
	                        	at.updateProfileName(profile_id, value);
	                        	
	                        }

							fillData();
						} else {
							Log.d(TAG,"Unable to read the profile entry from the db.");
						}
					} else {
						showAlert(getString(R.string.profile_name_inuse_title), getString(R.string.profile_name_inuse_premessage)+
								value+ getString(R.string.profile_name_inuse_postmessage));
					}
				} else {
					showAlert(getString(R.string.profile_name_empty_title),getString(R.string.profile_name_empty_message));
				}
			}
		});

		alert.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}

	private void cloneProfile(final long id) {
		String org_name = dbHelper.getProfileName(id);

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(org_name);
		alert.setMessage(R.string.enter_new_profile_name);

		final EditText input = new EditText(this);
		input.setSingleLine();
		alert.setView(input);
		alert.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				if (value.trim().length() > 0){
					int pid = dbHelper.getProfileIdByName(value);
					if (pid < 0){
						// The source row is read only to check that it still exists;
						// dbHelper.cloneProfile does the copy, and its result is just logged in
						// debug mode before the list is refreshed either way.
						profileRow pr = dbHelper.getProfileById(id);
						if (pr != null){
							boolean retVal = dbHelper.cloneProfile(id, value);
							if(DEBUG){
								if(retVal)
									Log.d(TAG,"Cloning succeeded");
								else
									Log.d(TAG,"Cloning failed");
							}
							fillData();
						} else {
							Log.d(TAG,"Unable to read the profile entry from the db.");
						}
					} else {
						showAlert(getString(R.string.profile_name_inuse_title), getString(R.string.profile_name_inuse_premessage)+
								value+ getString(R.string.profile_name_inuse_postmessage));
					}
				} else {
					showAlert(getString(R.string.profile_name_empty_title),getString(R.string.profile_name_empty_message));
				}
			}
		});

		alert.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();

	}

	private void showSettings() {
		Intent settingsActivity = new Intent(getBaseContext(), dwSettings.class);
        settingsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Started for a result so onActivityResult can react when defaults are restored.
		startActivityForResult(settingsActivity, SETTINGS_REQUEST);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SETTINGS_REQUEST:{
			// The result code is compared with the resource id
			// R.id.settings_restore_defaults_clicked, so dwSettings must return exactly that value
			// to trigger the reset.
			if((resultCode)== R.id.settings_restore_defaults_clicked)
			{
				 deleteTables();
			}
			break;
			}
		default:
			break;
		}
	}

	private void deleteTables(){
		// The adapter is closed before dwDatabaseHelper deletes the database, then reopened so
		// fillData and the upgrader work on the recreated database.
		dbHelper.close();
		dwDatabaseHelper dbHlpr = dwDatabaseHelper.getInstance(this);
		dbHlpr.deleteDataBase();
		dbHelper.open();
		fillData();
		// DbUpgrader runs on the reopened database, and the tracker's disabled-app list is
		// refreshed after it.
		DbUpgrader upgrad = new DbUpgrader();
		upgrad.dwDbUpgrade(getApplicationContext(), dbHelper.getDatabase());
		ActivityTracker.refreshDisabledAppList();

		dbHelper.close();
		mService = ScanningService.getInstance();
		if (mService != null){
			// The service status is set again from its current enabled flag, and setScanWedgeState
			// is called with the same flag, so the service follows the rebuilt database.
			boolean enabled = mService.isDWEnabled();
			if(enabled)
				mService.setStatus(dwStatus.dw_enabled_permanently);
			else
				mService.setStatus(dwStatus.dw_disabled_permanently);

			mService.setScanWedgeState(enabled);
		}

	}

	@Override
	protected void onDestroy(){
		// Any exception from closing the cursor is ignored so that super.onDestroy always runs.
		if(mCursor!=null){
			try {
				mCursor.close();
		    } catch (Exception e) {
		    }
		}
		super.onDestroy();

	}

	private void showAlert(String title, String message){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(title);
		alert.setMessage(message);
		alert.setIcon(android.R.drawable.ic_menu_info_details);

		// A null listener means OK just dismisses the dialog.
		alert.setPositiveButton(getString(android.R.string.ok), null);
		alert.show();
	}

	/**
	 * Version strings for the intent API: DATAWEDGE (this app), BARCODE_SCANNING (scanning
	 * framework), DECODER_LIBRARY, SCANNER_FIRMWARE ("name: version" per scanner that reports one),
	 * SIMULSCAN. An unknown key or an unreadable version gives {""}.
	 */
	public static String[] getVersion(String key) {
		ArrayList<String> versions = new ArrayList<String>();
		try {
			Context context = ScanningService.getInstance();
			if (key.equals("DATAWEDGE"))
				versions.add(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			else if (key.equals("BARCODE_SCANNING"))
				versions.add(Scanner.getScannerVersion().ScanningFrameWorkVersion);
			else if (key.equals("DECODER_LIBRARY"))
				versions.add(Scanner.getScannerVersion().DecoderLibVersion);
			else if (key.equals("SCANNER_FIRMWARE")) {
				for (Map.Entry<String, HashMap<String, String>> e : Scanner.getScannerVersion(context).Scanners.entrySet())
					if (e.getValue().containsKey(KEY_FIRMWARE_VERSION))
						versions.add(e.getKey() + ": " + e.getValue().get(KEY_FIRMWARE_VERSION));
				return versions.toArray(new String[versions.size()]);
			}
		} catch (Exception e) {
			if (DEBUG) e.printStackTrace();
		}
		if (versions.isEmpty())
			versions.add("");
		return versions.toArray(new String[versions.size()]);
	}

	/**
	 * Static helper that builds the About dialog from package info, scanning library versions and
	 * per-scanner firmware for any Context, without needing an activity instance.
	 */
	public static class AboutDialogBuilder {
	    private final static String tag = AboutDialogBuilder.class.getSimpleName();

	    public static AlertDialog create(Context context) throws NameNotFoundException {
	        // Only this package lookup can throw NameNotFoundException out of create; scanner
	        // lookups below catch their own failures.
	        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);

	        String versionInfo = pInfo.versionName;
	        String scanningFrmwrkversion = "";
	        String decodelibversion = "";
	        // If the version query fails, both framework and decoder lines stay empty and the
	        // dialog still opens.
	        try {
	            ScannerVersion sv = Scanner.getScannerVersion();
	            scanningFrmwrkversion = String.format(context.getString(R.string.version_scanning_framework),sv.ScanningFrameWorkVersion);
	            decodelibversion = String.format(context.getString(R.string.version_decoder_library),sv.DecoderLibVersion);
	        } catch (Exception e1) {
	            if (dwProfiles.DEBUG) e1.printStackTrace();
	        }

	        String scrFirmwareSection = context.getString(R.string.section_scr_firmware);
	        String firmwareInfoFormat = "\n%s: %s";
	        StringBuilder scannerFirmwareInfo = new StringBuilder();
	        ScannerVersion scannerVersion = null;

	        // Firmware versions keyed by the scanner key from ScannerVersion.Scanners, later
	        // looked up by each scanner's friendlyName.
	        HashMap<String,String> firmWareInfoMap = new HashMap<String,String>();
	        try {
	            scannerVersion = Scanner.getScannerVersion(context);
	        } catch (Throwable t) {
	            if (dwProfiles.DEBUG)
	                Log.d(tag, "Throwable->" + t);
	        }

	        if (scannerVersion != null){
	            Set<Entry<String, HashMap<String, String>>> set = scannerVersion.Scanners.entrySet();
	            Iterator<Entry<String, HashMap<String, String>>> i = set.iterator();
	            while (i.hasNext()) {
	                Map.Entry<String, HashMap<String, String>> s = i.next();
	                final String scannerKey = s.getKey();
	                if (dwProfiles.DEBUG) Log.d(tag, "Scanner:"+scannerKey);
	                final HashMap<String, String> values = s.getValue();
	                // Scanners whose value map has no "FirmwareVersion" entry are left out of the
	                // map, so they never get a firmware line.
	                if (values.containsKey(KEY_FIRMWARE_VERSION)) {
	                    String v = values.get(KEY_FIRMWARE_VERSION);
	                    firmWareInfoMap.put(scannerKey, v);
	                    if (dwProfiles.DEBUG) Log.d(tag, scannerKey + ":" + v);
	                }
	            }
	        }

	        int numOfScanners = ScanningService.getNumberOfScanners();
	        if (dwProfiles.DEBUG) Log.d(tag, "Number of scanners :" + numOfScanners);
	        // For each scanner index, a firmware line is added only when its friendlyName matches
	        // a key in the map and both strings are non-empty; for example, friendlyName "S1" with
	        // map entry S1→"2.0" appends "\nS1: 2.0", while a name with no match only logs a
	        // warning.
	        for (int i = 0; i < numOfScanners; i++){
	              ScannerInfo scannerInfo = null;
	              try {
	                scannerInfo = Scanner.getScannerInfo(i);
	            } catch (Throwable e) {
	                  if (dwProfiles.DEBUG) {
	                      Log.d(tag, "Cannot get scanner info:" + i);
	                      e.printStackTrace();
	                  }
	            }
	            if (scannerVersion != null && scannerInfo != null){
	                String friendlyName = scannerInfo.friendlyName;
	                if (dwProfiles.DEBUG) Log.d(tag, "friendlyName:" + friendlyName);
	                String firmwareVersion = firmWareInfoMap.get(friendlyName);
	                if(null != friendlyName && !friendlyName.isEmpty() && null != firmwareVersion && !firmwareVersion.isEmpty()){
	                    scannerFirmwareInfo.append(String.format(firmwareInfoFormat, friendlyName, firmwareVersion));
	                }else {
	                    if(dwProfiles.DEBUG) Log.w(tag, "Version information is incomplete");
	                }
	            }
	        }

	        // The section heading is added in front only when at least one firmware line was
	        // appended, so with no firmware data there is no empty heading.
	        if (scannerFirmwareInfo.length() > 0){
	            scannerFirmwareInfo.insert(0, scrFirmwareSection);
	        }

	        String aboutTitle = context.getString(R.string.about_title);
	        String versionString = String.format(context.getString(R.string.version_datawedge),versionInfo);
	        String aboutText = context.getString(R.string.about_text);
	        String copyright = context.getString(R.string.about_copyright);
	        String allrights = context.getString(R.string.about_allrights);

	        TextView message = new TextView(context);
	        SpannableString s = new SpannableString(aboutText);
	        message.setPadding(5, 5, 5, 5);

	        String fullText = versionString +  scanningFrmwrkversion + decodelibversion + scannerFirmwareInfo + "\n\n" + s + "\n\n" + copyright + "\n" + allrights;
	        if (dwProfiles.DEBUG)
	            Log.d(tag, fullText);
	        message.setText(fullText);

	        // Wrap the text in a scroll view so long content stays readable
	        ScrollView scrlView = new ScrollView(context);
	        // The message is placed in a ScrollView so text longer than the dialog can be scrolled
	        // instead of cut off.
	        scrlView.addView(message, 0);
	        return new AlertDialog.Builder(context).setTitle(aboutTitle).setCancelable(true).
	                 setIcon(R.drawable.dw_logo).setPositiveButton(context.getString(android.R.string.ok), null).setView(scrlView).create();
	    }

	}
}
