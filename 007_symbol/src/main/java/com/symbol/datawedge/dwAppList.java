/*
 * Shows a list of app/activity entries stored in a database table and lets the user add or remove
 * them, either linking them to a profile by its pid or keeping them in a named list table.
 * onCreate reads the pid, profile name and list name from the intent extras, which decide the
 * mode. It then opens the shared db adapters and calls fillData, which reloads the cursor into
 * CustomAdapter. Adding an entry takes two dialogs: selectApp2 picks an installed package, then
 * selectActivity2 picks "*" or one of that package's activities and checks for conflicts before
 * inserting. The mode flag, tableName and the db helpers are read by every step.
 */
package com.symbol.datawedge;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class dwAppList extends ListActivity {	
	/**
	 * Set only when a global list name opens the screen; it stays null in profile mode and names
	 * the table for the table-specific adapter calls.
	 */
	private String tableName;
	/**
	 * Cursor behind the list; fillData closes the old one before fetching a new one, and onDestroy
	 * closes the last.
	 */
	private Cursor mCursor = null;
	private CustomAdapter adapter = null;
	private static final String TAG = dwAppList.class.getSimpleName();
	/**
	 * Both helpers are obtained and opened the same way in onCreate; dbHelper2 is used only for
	 * the disabled_app_list lookup in profile mode.
	 */
	private static dwAppListDbAdapter dbHelper = null;
	private static dwAppListDbAdapter dbHelper2 = null;
	private static dwProfilesDbAdapter profdbHelper = null;
	/**
	 * Static, so every instance shares these; when an intent has no extras, the values left by an
	 * earlier instance are still used.
	 */
	private static int pid;
    private static String profilename;
    private static String globalListName;
	/**
	 * Becomes false only when the extras carry no profile name but do carry a global list name.
	 */
	private boolean isProfileAssociation = true;
	public static boolean DEBUG = false;
	
	static String PID = "pid";
	static String PROFILE_NAME = "profilename";
	static String GLOBAL_LIST_NAME = "globalListName";
	/**
	 * Filled from string resources in onCreate and null until then.
	 */
	static String ASSOCIATION_DIALOG_TITLE = null;
	static String OK_TEXT = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ASSOCIATION_DIALOG_TITLE=getApplicationContext().getString(R.string.association_dialog_title);
		OK_TEXT=getApplicationContext().getString(R.string.ok_text_disable_dialog);
		Bundle extras = getIntent().getExtras(); 
	    if(extras !=null) {
	    	this.pid = extras.getInt(PID);
	    	this.profilename  = extras.getString(PROFILE_NAME);
	    	this.globalListName  = extras.getString(GLOBAL_LIST_NAME);
	    	// A profile name wins when both names are present; with neither, the screen stays in
	    	// profile mode and keeps its default title.
	    	if (profilename != null) {
	    		this.setTitle(profilename + " " + ASSOCIATION_DIALOG_TITLE);
	    	}
	    	else {
		    	if (globalListName != null) {
		    		this.setTitle(globalListName + " " + ASSOCIATION_DIALOG_TITLE);
		    		tableName = extras.getString("table_name");
		    		isProfileAssociation = false;
		    		}
	    	}
	    }
	    
		setContentView(R.layout.dw_applist);
		if ( DEBUG ) Log.d(TAG, "pid:" + this.pid + ",profilename:" + this.profilename);
		// The helpers must be set up before fillData, which returns without loading anything while
		// dbHelper is null.
		dbHelper = dwAppListDbAdapter.getInstance(this);
		dbHelper.open();
		dbHelper2 = dwAppListDbAdapter.getInstance(this);
		dbHelper2.open();
		profdbHelper = dwProfilesDbAdapter.getInstance(this);
		fillData();
		registerForContextMenu(getListView());
	}

	/**
	 * Fetches rows by pid in profile mode, or by table and pid in list mode, and attaches a fresh
	 * CustomAdapter; called after every insert or delete so the list matches the table.
	 */
	private void fillData() {
		if ( mCursor != null ) {
			mCursor.close();
		}
		if ( dbHelper != null ) {
			if (isProfileAssociation) {
				mCursor= dbHelper.fetchAllApps(this.pid);
				}
			else {
				mCursor= dbHelper.fetchAllApps(this.tableName, this.pid);
			}
			if ( mCursor != null ) {
				adapter = new CustomAdapter(this, mCursor);
				setListAdapter(adapter);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.dw_menu_applist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean retval = true;
	    switch (item.getItemId()) {
	    	// Starts the two-dialog add flow.
	    	case R.id.new_app:
	    		this.selectApp2();
	    		break;		        
	    	default:
	    		retval = super.onOptionsItemSelected(item);
	    		break;
	    }
	    return retval;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.dw_context_menu_applist, menu);	    
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean retval = true;
	    switch (item.getItemId()) {	        
	        case R.id.delete_app:
	        	if ( dbHelper != null && info != null ) {
					if (isProfileAssociation) {
						// info.id is the row id of the long-pressed entry, narrowed to int for the
						// adapter's delete call.
						dbHelper.deleteApp((int)info.id);
					}
					else {
						dbHelper.deleteApp(this.tableName, (int)info.id);
					}
				}
				fillData();
				// If an app has just been deleted, tell the 'ActivityTracker' to refresh the disabled app list.
				if (isProfileAssociation == false) {				    	
										ActivityTracker.refreshDisabledAppList();
									}
	        	break;
	        default:
	            retval = super.onContextItemSelected(item);
	            break;
	    }
	    return retval;
	}
	
	/**
	 * Collects the package name of every installed application and sorts them without regard to
	 * case, so "com.b" and "Com.a" become "Com.a", "com.b". Icons are loaded per row only as rows
	 * are drawn.
	 */
	private void selectApp2() {
		final PackageManager pm = getApplicationContext().getPackageManager();
		List<ApplicationInfo> appinfo = pm.getInstalledApplications(PackageManager.GET_ACTIVITIES);
		final String[] apps = new String[appinfo.size()];
		for (int i = 0; i < appinfo.size(); i++) {
			apps[i] = appinfo.get(i).packageName;
		}
		Arrays.sort(apps, String.CASE_INSENSITIVE_ORDER);
		ListAdapter adapter = new ArrayAdapter<String>(this,
			android.R.layout.select_dialog_item, android.R.id.text1,
			apps) {
			@Override
	        public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);				
				TextView tv = (TextView)v.findViewById(android.R.id.text1);
				Drawable d = null;
				try {					
					d = pm.getApplicationIcon(apps[position]);
					// setCompoundDrawables draws a drawable only within the bounds it already has,
					// so the icon is given a 64 by 64 pixel box; if the icon lookup throws, d
					// stays null and the row shows text only.
					d.setBounds(0, 0, 64, 64);
				} catch (Exception e) {
					if ( DEBUG ) e.printStackTrace();
				}
				tv.setCompoundDrawables(d, null, null, null);
				
				final float scale = getResources().getDisplayMetrics().density;
				// Converts 5 dp to pixels with rounding: at density 1.5, 5 * 1.5 + 0.5 = 8.0,
				// giving 8 px; at density 2.0 it gives 10 px.
				int dp5 = (int) (5 * scale + 0.5f);
				tv.setCompoundDrawablePadding(dp5);
				
				return v;
			}
		};
		new AlertDialog.Builder(this)
			.setTitle(R.string.select_app)
			.setAdapter(adapter, 
				new DialogInterface.OnClickListener() {					
					public void onClick(DialogInterface dialog, int which) {
						// which indexes the same sorted array that backs the adapter, so it maps
						// straight to the chosen package.
						selectActivity2(apps[which]);
					}
				})
			.show();		
	}

	/**
	 * Builds the choices as "*" at index 0, standing for the whole package, followed by each
	 * declared activity name; a package with 2 activities gives 3 choices. A package that reports
	 * no activities gets a message box instead.
	 */
	private void selectActivity2(final String packageName) {
		final PackageManager pm = getApplicationContext().getPackageManager();
		try {
			PackageInfo pkginfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			ActivityInfo[] ai = pkginfo.activities;
			if (ai != null) {
				final String[] activity = new String[ai.length+1];
				activity[0] = "*";
				for (int j = 0; j < ai.length; j++) {
					activity[j+1] = ai[j].name;	
				}
				
				ListAdapter adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, android.R.id.text1,
					activity) {
					@Override
			        public View getView(int position, View convertView, ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						
						TextView tv = (TextView)v.findViewById(android.R.id.text1);
						
						Drawable d = null;
						// Built for every row, but it is only used when the row is a real activity
						// rather than "*".
						ComponentName cn = new ComponentName(packageName, activity[position]);
						try {
							if (activity[position].equals("*")) 
								d = pm.getApplicationIcon(packageName);
							else 
								d = pm.getActivityIcon(cn);
							d.setBounds(0, 0, 64, 64);
						} catch (Exception e) {
							if ( DEBUG ) Log.d(TAG, "Icon not found for p=" + packageName + ", a=" + activity[position]);
							if ( DEBUG ) Log.d(TAG, e.toString());
						}
						
						tv.setCompoundDrawables(d, null, null, null);
						
						final float scale = getResources().getDisplayMetrics().density;
						int dp5 = (int) (5 * scale + 0.5f);
						tv.setCompoundDrawablePadding(dp5);
						
						return v;
					}
				};
				AlertDialog.Builder newdialogBuilder;
				if (isProfileAssociation)    {
					newdialogBuilder = new AlertDialog.Builder(this)
				// Associate program with profile
					.setTitle(R.string.select_activity)
					.setAdapter(adapter, 
						new DialogInterface.OnClickListener() {					
							public void onClick(DialogInterface dialog, int which) {
								try {
									// Profile mode looks the choice up both in the default
									// association table and in "disabled_app_list"; the insert
									// happens only when both lookups return a negative id.
									int p_id = dbHelper.getAssociatedProfileId2(activity[which], packageName);
									int pidDisabled = dbHelper2.getAssociatedProfileId2("disabled_app_list", activity[which], packageName);
									if (p_id < 0 && pidDisabled < 0) {
										dbHelper.createApp(pid, activity[which], packageName);
										fillData();
									} else {
										String msg = packageName + "/" + activity[which] + "\n";
										// Picks the message in order: already linked to this
										// profile, then present in the disabled list, otherwise
										// linked to another profile whose name is read with
										// profdbHelper opened and closed around the lookup.
										if (p_id == pid) {
											msg = msg
											+ getString(R.string.app_already_associated_message2);
										} else if (pidDisabled >= 0) {
											msg = msg
											+ getString(R.string.app_already_associated_message5);
										} else {
											profdbHelper.open();
											String pn = profdbHelper
											.getProfileName(p_id);
											profdbHelper.close();
											msg = msg
											+ getString(R.string.app_already_associated_message)
											+ "\n\n" + pn;
										}
										messageBox(
											getString(R.string.app_already_associated_title),
											msg);
									}
								} catch (Exception e) {
									if (DEBUG) e.printStackTrace();
								}
							}
						});
				} else {
					// Disable association. Refuse applications already associated with a profile or already disabled.
					newdialogBuilder = new AlertDialog.Builder(this)
					.setTitle(R.string.select_activity)
					.setAdapter(adapter, 
							
						new DialogInterface.OnClickListener() {					
							public void onClick(DialogInterface dialog, int which) {
									try {
										// List mode checks three things: a profile association in
										// "applist", a "*" entry for the whole package in this
										// table, and the exact activity in this table. All three
										// must be negative before the row is inserted.
										Integer pidProfile = dbHelper.getAssociatedProfileId2("applist", activity[which], packageName);
										Integer pidDisabledPkg=dbHelper.getAssociatedProfileId2(tableName, "*", packageName);
										Integer pidDisabled=dbHelper.getAssociatedProfileId2(tableName, activity[which], packageName);
										if (pidProfile < 0 && pidDisabled < 0 && pidDisabledPkg < 0) {
											dbHelper.createApp(tableName, pid, activity[which], packageName);
											fillData();
											
											// If an app has just been added to the disabled app list, tell the 'ActivityTracker' to refresh the disabled app list.
											ActivityTracker.refreshDisabledAppList();
										} else {
											String msg = packageName + "/" + activity[which] + "\n";
											// An exact-activity match with id 0 is reported first,
											// then a whole-package match with id 0; any other
											// conflict is reported as a profile association.
											if (pidDisabled==0) {
												msg = msg
												+ getString(R.string.app_already_associated_message3);
											} else if (pidDisabledPkg==0) {
												// Unlike the other branches, this replaces the
												// package/activity prefix instead of appending to
												// it.
												msg = getString(R.string.app_already_associated_message4);
											} else {
												profdbHelper.open();
												String pn = profdbHelper
												.getProfileName(pidProfile);
												profdbHelper.close();
												msg = msg
												+ getString(R.string.app_already_associated_message)
												+ "\n\n" + pn;
											}
											messageBox(
												getString(R.string.app_already_associated_title),
												msg);
										}
									} catch (Exception e) {
										if (DEBUG) e.printStackTrace();
									}
								}								
						});
					
				}
				// Whichever mode built the dialog, it is shown here.
				newdialogBuilder.show();
			}
			else {
				String mssg = getString(R.string.no_activities_message) + "\n\n" + packageName;
				messageBox(getString(R.string.no_activities_title), mssg);
			}
		} catch (Exception e) {
			// Any failure while reading the package, for example when it has been uninstalled, is
			// swallowed and no dialog appears.
			if ( DEBUG ) e.printStackTrace();
		}
	}

	/**
	 * Shows a one-button notice labelled with OK_TEXT; the listener does no work, so the button
	 * only closes the dialog.
	 */
	private void messageBox(String title, String msg) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which){
				case DialogInterface.BUTTON_POSITIVE:
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(OK_TEXT, dialogClickListener);
		builder.show();
	}

	@Override
	protected void onDestroy() {
		// Release the Cursor
		if (mCursor != null) {
			// A failure while closing is ignored, and the field is cleared either way so the
			// cursor is never closed twice.
			try {
			    mCursor.close();
			} catch (Exception e) {
			} finally { 
				mCursor = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * Binds each cursor row to the dw_list layout; the indices of the "activity" and "packagename"
	 * columns are looked up once in the constructor and reused for every row.
	 */
	private class CustomAdapter extends CursorAdapter {  

		private LayoutInflater mInflater;
		private int ciActivity;
		private int ciPackageName;
		private PackageManager pm;
		
		public CustomAdapter(Context context, Cursor c) {
			super(context, c);
			ciActivity = c.getColumnIndex("activity");
			ciPackageName = c.getColumnIndex("packagename");
			mInflater = LayoutInflater.from(context);
			pm = context.getPackageManager();
		}
		
		    @Override  
		    public void bindView(View view, Context context, Cursor cursor) {  
		    	TextView activity = (TextView) view.findViewById(R.id.activity);
				TextView packageName = (TextView) view.findViewById(R.id.packageName);
				ImageView logo = (ImageView) view.findViewById(R.id.img);
				String sActivity = cursor.getString(ciActivity);
				String sPackageName  = cursor.getString(ciPackageName);
				activity.setText(sActivity);
				packageName.setText(sPackageName);
				Drawable d = null;
				try {					
					// A "*" row shows the application icon and any other row shows its activity
					// icon; when neither is found, the ImageView keeps whatever it held before.
					if (sActivity.contentEquals("*")) 
						d = pm.getApplicationIcon(sPackageName);
					else {
						ComponentName cn = new ComponentName(sPackageName, sActivity);
						d = pm.getActivityIcon(cn);
					}
				} catch (Exception e) {
					if ( DEBUG ) e.printStackTrace();
				}
				if (d != null)
					logo.setImageDrawable(d);
		    }  
		  
		    @Override  
		    public View newView(Context context, Cursor cursor, ViewGroup parent) {  
		    	// Inflated without a parent; bindView fills it in afterwards.
		    	View v = mInflater.inflate(R.layout.dw_list, null);
		    	return v;
		    }  
	}
}
