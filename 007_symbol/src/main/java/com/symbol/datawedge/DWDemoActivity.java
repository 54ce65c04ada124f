/*
 * Shows scan data that DataWedge delivers by intent, appending each payload to a capped, scrolling
 * text log. A button bar lets the user trigger soft scans, toggle illumination and picklist mode,
 * pick the scanner and open settings. Scanner state (selected device, illumination, picklist) is
 * read from the DataWedge scanner database for the demo profile and applied live through the
 * ScanningService active profile. When a live change succeeds, it is written back to the database.
 * Button refreshes always go through updateButtonBarRunnable, which reloads database state and
 * redraws the bar on the UI thread; this happens on resume, after a scanner is chosen, and when
 * scanner status or change broadcasts arrive. Scanning is stopped by broadcast whenever the
 * activity stops.
 */
package com.symbol.datawedge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.symbol.datawedge.plugins.ScannerPlugin;
import com.symbol.datawedge.plugins.dwScannerDbAdapter;
import com.symbol.scanning.Scanner;
import com.symbol.scanning.SupportedValueDiscrete;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class DWDemoActivity extends Activity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener
{
	private static final String TAG 			= DWDemoActivity.class.getSimpleName();
	/**
	 * Public mutable switch that gates every log call and stack trace in this class; when false,
	 * failures caught here leave no trace.
	 */
	public static boolean   	DEBUG  			= false;
	/**
	 * Bundle key under which a not-yet-handled data intent is kept across activity recreation.
	 */
	private static final String DATA_INTENT             = "StartingIntent";

	// Data intent extras
	private static final String SOURCE_TAG 		= "com.symbol.datawedge.source";
	/**
	 * Extra holding the decoded text; at launch, its presence is what marks the starting intent as
	 * a data intent worth keeping.
	 */
	private static final String DATA_STRING_TAG = "com.symbol.datawedge.data_string";
	/**
	 * Raw byte extra for MSR reads; only its presence is checked, and its bytes are never shown.
	 */
	private static final String MSR_DATA_TAG 	= "com.symbol.datawedge.msr_data";
	/**
	 * Extra key whose value is one of the DWAPI_* command strings sent with
	 * ACTION_SOFTSCANTRIGGER.
	 */
	public static final String EXTRA_PARAM 		= "com.symbol.datawedge.api.EXTRA_PARAMETER";

	/**
	 * Worked example: if the log holds 4090 characters and a 10-character scan arrives, the
	 * newline and data bring it to 4101, so the oldest 5 characters are dropped.
	 */
	public static final int MAX_OUTPUT_SIZE = 4096; // MAX Size of the textview on the main screen of the app.
	
	/**
	 * Whole output log. It is not saved in the bundle, so a recreated activity starts with an
	 * empty log.
	 */
	private String tvText = "";
	
	// Interface to the scanning service
	private ScanningService mService;   

	/**
	 * Registered for clicks in onCreate; onClick tells the buttons apart by equality with these
	 * fields.
	 */
	private ImageButton 	softScanTrigger;

	/**
	 * actionButton1 toggles illumination, actionButton2 opens the scanner menu, actionButton3
	 * toggles picklist and actionButton4 opens the settings menu.
	 */
	private ImageButton actionButton1;		
	private ImageButton actionButton2;
	private ImageButton actionButton3;
	private ImageButton actionButton4;

	/**
	 * Type codes passed to showPopupMenu to choose between the settings menu and the scanner menu.
	 */
	private static int DW_DEMO_POPUP_MENU_SETTINGS = 1;
	private static int DW_DEMO_POPUP_MENU_SCANNERS = 2;

	// Used to store/retrieve the selected scanner.
	private String scanner_selection 	= null;
	/**
	 * Scanner index of the selected device; -1 means none is selected, which greys out the
	 * scanner, illumination and picklist buttons and blocks scanner menu and picklist enabling.
	 */
	private int current_device_id   	= -1;
	/**
	 * Null when the scanner does not support illumination or it could not be read, which disables
	 * actionButton1; otherwise "off" or any other value, which is treated as on.
	 */
	private String illumination_mode 	= null;
	/**
	 * "0" means picklist off, any other string means on, and null means unsupported or unreadable.
	 */
	private String picklist 		 	= null;
	
	// DataWedge api commands
	public static final String 		ACTION_SOFTSCANTRIGGER		  = "com.symbol.datawedge.api.ACTION_SOFTSCANTRIGGER";
	/**
	 * Only TOGGLE_SCANNING and STOP_SCANNING are sent by toggleSoftScanTrigger.
	 */
	public static final String 		DWAPI_TOGGLE_SCANNING         = "TOGGLE_SCANNING";
	public static final String 		DWAPI_START_SCANNING          = "START_SCANNING";
	public static final String 		DWAPI_STOP_SCANNING           = "STOP_SCANNING";
	
	// Database options
	private static final String SCANNER_SELECTION 		  = "scanner_selection";
	private static final String SCANNER_INPUT_ENABLED 	  = "scanner_input_enabled";
	/**
	 * Stored as a string and read back with Integer.parseInt, so a missing or non-numeric value
	 * throws inside getDbData.
	 */
	private static final String SCANNER_CURRENT_DEVICE_ID = "current-device-id";
	private static final String SCANNER_ILLUMINATION_MODE = "illumination_mode";
	/**
	 * Value written when illumination is switched on from the button.
	 */
	private static final String SCANNER_ILLUMINATION_MODE_ON  = "torch";
	private static final String SCANNER_ILLUMINATION_MODE_OFF = "off";
	private static final String SCANNER_PICKLIST 		  = "picklist";
	/**
	 * Picklist value meaning off; turning picklist on writes picklistEnabled instead.
	 */
	private static final String SCANNER_PICKLIST_DISABLED = "0";
	private static final String SCNANNER_PLUGIN_ID   	  = "plugin_input_scanner";

	// DataWedge profile id of this demo
	private static final int DWDEMO_PROFILE_ID = 9;
	
	/**
	 * Opened lazily by whichever DB method runs first, and closed in onDestroy.
	 */
	private dwScannerDbAdapter dbHelper = null;
	
	/**
	 * The scanner and its default parameters for the current device, refreshed by
	 * getDbDataForDeviceId and used to test which parameters are supported.
	 */
	private Scanner mScanner = null;
	private Scanner.Parameters mScanParams = null;
	/**
	 * Set by fillScannerList when any Bluetooth scanner is found. The scanner menu then adds a
	 * placeholder Bluetooth entry if no Bluetooth or pluggable item was listed.
	 */
	private boolean isBluetoothSupported = false;

	/**
	 * Entries are appended in scanner-index order. A scanner whose info lookup throws is left out,
	 * and menu item ids are positions in this list.
	 */
	ArrayList<ScannerDevice> mSupportedScanners = new ArrayList<ScannerDevice>(); 

	/**
	 * Value written to turn picklist on; getDbDataForDeviceId replaces the default 1 with the last
	 * supported value.
	 */
	private int picklistEnabled  = 1;
	
	// Broadcast recievers.
	private ScannerChangedReceiver scnChngRecvr = null;

	// Data Intent
	private Intent mDataIntent = null;
	
	// Used for enabling and disabling the scan button.
	boolean mIsScanningEnabled = true;
	Handler mHandler = new Handler();  

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Data intent selection: a fresh start keeps the launching intent only if it carries a
		// data string, while recreation restores whatever was still unhandled.
		super.onCreate(savedInstanceState);

		// If we have savedInstanceState restore.
		if(savedInstanceState == null)
		{
			// Try to see if we have intent data.
			Intent i = getIntent();
			if(i != null)
			{
				//Obtain the data 
				String data = i.getStringExtra(DATA_STRING_TAG);
				// A plain launch intent without data is not kept, so onResume will not treat it as
				// a scan result.
				if(data != null)
					mDataIntent = i;
			}
		}
		else
		{
			// Null when the saved state had no unhandled data intent.
			mDataIntent = savedInstanceState.getParcelable(DATA_INTENT);
		}

		setContentView(R.layout.dwdemo_main);
		// Locks the orientation so rotation does not recreate the activity and clear the log.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		setMainBackground();

		TextView tv = (TextView)findViewById(R.id.output_view);
		tv.setText(tvText);

		// Runs once after the layout is set, keeping the log view at its bottom.
		scrollDown();

		// Get the database data, and then the data for the stored device id.
		getDbData();

		// Get the supported devices.
		fillScannerList();
		
		softScanTrigger = (ImageButton)findViewById(R.id.softscanbutton);		
		softScanTrigger.setOnClickListener(this);

		actionButton1 = (ImageButton)findViewById(R.id.actionButton1);		
		actionButton1.setOnClickListener(this);
		
		actionButton2 = (ImageButton)findViewById(R.id.actionButton2);		
		// The scanner menu is only offered when more than one scanner was found; otherwise the
		// button stays inert with the internal scanner icon.
		if( mSupportedScanners.size() > 1 )
		{
			actionButton2.setOnClickListener(this);
		}
		else
		{
			actionButton2.setImageResource(R.drawable.ic_dw_barcode_scanner);
			actionButton2.setEnabled(false);
		}

		actionButton3 = (ImageButton)findViewById(R.id.actionButton3);		
		actionButton3.setOnClickListener(this);
		
		actionButton4 = (ImageButton)findViewById(R.id.actionButton4);		
		actionButton4.setOnClickListener(this);
	}

	/**
	 * Saved only while handleDecodeData has not consumed it, so a payload is shown once even
	 * across recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
    {
		// Save the data intent.
		if(mDataIntent != null)
			savedInstanceState.putParcelable(DATA_INTENT, mDataIntent);

		// Always call the superclass to save the view state.
		super.onSaveInstanceState(savedInstanceState);
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (DEBUG) Log.d(TAG, "onResume");

		// Fetched on every resume; every use elsewhere checks it for null.
		mService = ScanningService.getInstance();
		
		// Handle the data of the launching or saved intent.
		Intent i = getIntent();
		// A saved or launch data intent wins over getIntent. Because handleDecodeData calls
		// setIntent(null) and clears mDataIntent, the same payload is not appended again on a
		// later resume.
		if(mDataIntent != null)
			i = mDataIntent;
		
		if(i != null)
			handleDecodeData(i);
		
		// Reloads database state and redraws the button bar now that mService is set.
		updateButtonBarRunnable(true);
		
		// Register broadcase listeners.
		if (scnChngRecvr==null)
		{
			IntentFilter ifilter = new IntentFilter();
			ifilter.addCategory(Intent.CATEGORY_DEFAULT);  
			ifilter.addAction("com.symbol.datawedge.scanner_status");
			ifilter.addAction("com.symbol.datawedge.scanner.change");
			scnChngRecvr = new ScannerChangedReceiver();
			registerReceiver(scnChngRecvr, ifilter, RECEIVER_EXPORTED);
		}
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		if (DEBUG) Log.d(TAG, "onStart");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (DEBUG) Log.d(TAG, "onPause");

	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Stop scanning when the app leaves the front.
		toggleSoftScanTrigger(true);

		if (DEBUG) Log.d(TAG, "onStop");

		System.gc();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if (DEBUG) Log.d(TAG, "onDestroy");
		
		if(dbHelper != null) dbHelper.close();
		
		if(scnChngRecvr!=null)
		{
			// Clearing the field keeps the registration check in onResume consistent with the
			// actual state.
			unregisterReceiver(scnChngRecvr);
			scnChngRecvr=null;
		}
		
		System.gc();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		  // About and settings return true; any other item goes to the superclass.
		  switch (item.getItemId()) 
		  {
		    case R.id.action_about:
		    {
		        // Show the about dialog.
		    	try
		    	{
	       	        // A failure building or showing the dialog is only logged, and the item still
	       	        // counts as handled.
	       	        AlertDialog builder = AboutDialogBuilder.create(this);
	    	        builder.show();
	    	        break;
		    	}
		    	catch(Exception e)
		    	{
		    		Log.d(TAG,e.toString());
		    	}
		    	break;
		    }
		    case R.id.action_settings:
		    {
		        launchDWDemoProfile();
		    	break;
		    }
		    default:
		    {
		        // If we got here, the user's action was not recognized.
		        // Invoke the superclass to handle it.
		        return super.onOptionsItemSelected(item);
		    }
		  }
		  // Return true when its the about or settings item, if we get here return true.
		  return true;
	}

	@Override
	public boolean onKeyUp( int keyCode, android.view.KeyEvent event )
	{
		// Menu opens the settings popup anchored on actionButton4, and back either stops an active
		// capture or finishes the activity. Every other key is reported as not consumed.
		boolean consumed = true;

		// Menu Button
		if( keyCode == 82 )
		{
			// Menu Button
			View v = findViewById(R.id.actionButton4);		
			showPopupMenu(v, DW_DEMO_POPUP_MENU_SETTINGS);
		}
		else if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// While capturing, back only stops scanning and reports the key as not consumed
			// instead of finishing.
			if(mService != null && mService.isCapturingStarted())
			{
				// When the back button is pressed and in capturing state we stop scanning.
				toggleSoftScanTrigger(true);
				consumed = false;
			}
			else
				finish();
		}
		else
			consumed = false;
		
		return consumed;
	}

	@Override
	public void onClick( View v )
	{
		// The cast holds because only ImageButtons are registered with this listener.
		ImageButton button = (ImageButton)v;

		if( button.equals(softScanTrigger) )
		{
			// Flip the soft trigger button state.
			toggleSoftScanTrigger(false);
		}
		else if( button.equals(actionButton1) ) // Illumination mode
		{
			// Null means illumination is unsupported, so the click does nothing.
			if( illumination_mode != null )
			{
				// Only "off" switches on; any other stored value, such as "torch", switches off.
				// Local state, icon and database change only when the live update succeeds, so
				// they stay in step with the scanner.
				if( illumination_mode.equalsIgnoreCase(SCANNER_ILLUMINATION_MODE_OFF) )
				{
					// Try to update the illumination settings.
					if( true == updateScannerparameters(SCANNER_ILLUMINATION_MODE, SCANNER_ILLUMINATION_MODE_ON) )
					{
						illumination_mode = SCANNER_ILLUMINATION_MODE_ON;		

						actionButton1.setImageResource(R.drawable.ic_dw_lumin_on);
						updateScannerParamInDB(SCANNER_ILLUMINATION_MODE, illumination_mode );
					}
				}
				else
				{
					// Try to update the illumination mode.
					if( true == updateScannerparameters(SCANNER_ILLUMINATION_MODE, SCANNER_ILLUMINATION_MODE_OFF) )
					{
						illumination_mode = SCANNER_ILLUMINATION_MODE_OFF;
						
						actionButton1.setImageResource(R.drawable.ic_dw_lumin_off);
						updateScannerParamInDB( SCANNER_ILLUMINATION_MODE, illumination_mode );
					}
				}
			}
		}  
		else if( button.equals(actionButton2) ) // Popup scanners selection
		{
			// Without a selected scanner the menu is not shown.
			if( current_device_id != -1 )
			{
				showPopupMenu(v, DW_DEMO_POPUP_MENU_SCANNERS);
			}
		}
		else if( button.equals(actionButton3) ) // Picklist mode
		{
			if( picklist != null )
			{
				// Check if picklist is disabled.
				if( picklist.equalsIgnoreCase(SCANNER_PICKLIST_DISABLED) )
				{
					// Try to enable picklist.
					// Set the default picklist if we are enabling button
					if( current_device_id != -1 )
					{
						// Writes picklistEnabled, for example "2" when the scanner's supported
						// picklist values end with 2.
						if( true == updateScannerparameters(SCANNER_PICKLIST, String.valueOf(picklistEnabled)) )
						{
							picklist = String.valueOf(picklistEnabled);						
	
							actionButton3.setImageResource(R.drawable.ic_dw_picklist_mode);
							updateScannerParamInDB( SCANNER_PICKLIST,  picklist);
						}
					}
				}
				else
				{
					// Try to disable picklist.
					if( true == updateScannerparameters(SCANNER_PICKLIST, SCANNER_PICKLIST_DISABLED) )
					{
						picklist = SCANNER_PICKLIST_DISABLED;
						
						actionButton3.setImageResource(R.drawable.ic_dw_picklist_disabled);
						updateScannerParamInDB( SCANNER_PICKLIST,  picklist );	
					}
				}
			}
		} 
		else if( button.equals(actionButton4) )
		{
			showPopupMenu(v, DW_DEMO_POPUP_MENU_SETTINGS);
		}
	}
	
	/**
	 * Returns true only when the service and its active profile exist and the profile accepts the
	 * value. The value goes to whichever profile is active, which may not be the demo profile.
	 */
	public boolean updateScannerparameters(String paramId, String paramValue)
	{
		boolean bRet = false;
		
		if(mService != null)
		{
			ScanningProfile ActiveProfile = mService.getActiveProfile();
			if (ActiveProfile != null )
			{
				if (true == ActiveProfile.setScannerparameters(paramId, paramValue))
				{
					bRet = true;
				}
			}
		}
		
		return bRet;
	}

	public void showPopupMenu(View v, int type)
	{
		// Two independent checks, so an unknown type shows nothing. The theme is set before the
		// menu is built so the popup picks it up.
		if( type == DW_DEMO_POPUP_MENU_SETTINGS )
		{
			setTheme(R.style.DWDemoTheme);
			PopupMenu popup = new PopupMenu(this, v);
			popup.setOnMenuItemClickListener(this);
			popup.inflate(R.menu.dwdemo_menu);
			popup.show();
		}

		if(type == DW_DEMO_POPUP_MENU_SCANNERS)
		{
			// Apply the theme.
			setTheme(R.style.DWDemoTheme2);
			popupScannersMenu(v);
		}
	}

	private void popupScannersMenu(View v)
	{
		PopupMenu popScanners = new PopupMenu(this, v);
		
		// Enable icons in the popup menu.
		try
		{ 
			// Forces icons on by finding PopupMenu's private mPopup field and calling its
			// setForceShowIcon through reflection. Any failure is only printed, and the menu then
			// shows without icons.
			Field[] fields = popScanners.getClass().getDeclaredFields(); 
			for (Field field : fields) 
			{ 
				if ("mPopup".equals(field.getName())) 
				{ 
					field.setAccessible(true); 
					Object menuPopupHelper = field.get(popScanners); 
					Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName()); 
					Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class); 
					setForceIcons.invoke(menuPopupHelper, true); 
					break; 
				} 
			} 
		} 
		catch(Exception e) 
		{ 
			e.printStackTrace(); 
		}

		// Fill up the popup menu with the items we found, and set the icons.
		boolean	btMenuItemAdded = false;
		Menu menu = popScanners.getMenu();
		MenuItem mi;
		int i = 0;
		for(i=0; i < mSupportedScanners.size();i++)
		{
			ScannerDevice sd = mSupportedScanners.get(i);			
			// The item id is the list position i, which the click handler uses to look the device
			// up again. Internal and camera items get no title, so they show as icon only.
			mi = menu.add(0, i, 0, "");
			if( sd.IsInternal )
			{
				mi.setIcon(R.drawable.ic_dw_barcode_scanner);
			} 
			else if( sd.IsCamera )
			{
				mi.setIcon(R.drawable.ic_dw_camera);
			}
			else if(sd.IsBT)
			{
				// Bluetooth entry: if reading isScannerConnected throws, it is shown as connected;
				// if the info lookup itself throws, it is shown as disconnected.
				btMenuItemAdded = true;
				
				try 
				{
					Scanner.ScannerInfo si = Scanner.getScannerInfo(sd.ScannerIndex);
					try
					{
						if( si.isScannerConnected )
						{
							mi.setIcon(R.drawable.ic_dw_bt_scn_con);
							mi.setTitle(R.string.scan_bt_scanner_status_connected);
						}
						else
						{
							mi.setIcon(R.drawable.ic_dw_bt_scn_dis);
							mi.setTitle(R.string.scan_bt_scanner_status_disconnected);
						}
					}
					catch(Throwable e)
					{
						mi.setIcon(R.drawable.ic_dw_bt_scn_con);
						mi.setTitle(R.string.scan_bt_scanner_status_connected);
					}
				}
				catch(Throwable e )
				{
					mi.setIcon(R.drawable.ic_dw_bt_scn_dis);
					mi.setTitle(R.string.scan_bt_scanner_status_disconnected);
				}				
			}					
			else if(sd.IsPluggableSSI)
			{
				// Pluggable SSI entry, following the same rules as Bluetooth but with its own
				// icons; a failed info lookup falls back to the Bluetooth disconnected icon.
				btMenuItemAdded = true;
				
				try 
				{
					Scanner.ScannerInfo si = Scanner.getScannerInfo(sd.ScannerIndex);
					try
					{
						if( si.isScannerConnected )
						{
							mi.setIcon(R.drawable.ic_dw_plg_ssi_scn_con);
							mi.setTitle(R.string.scan_bt_scanner_status_connected);
						}
						else
						{
							mi.setIcon(R.drawable.ic_dw_plg_ssi_scn_discon);
							mi.setTitle(R.string.scan_bt_scanner_status_disconnected);
						}
					}
					catch(Throwable e)
					{
						mi.setIcon(R.drawable.ic_dw_plg_ssi_scn_con);
						mi.setTitle(R.string.scan_bt_scanner_status_connected);
					}
				}
				catch(Throwable e )
				{
					mi.setIcon(R.drawable.ic_dw_bt_scn_dis);
					mi.setTitle(R.string.scan_bt_scanner_status_disconnected);
				}
			}
			else if(sd.IsPluggableSSI)
			{
				btMenuItemAdded = true;
				try	
				{ 
					Scanner.ScannerInfo si = Scanner.getScannerInfo(sd.ScannerIndex);
					try	
					{
						if( si.isScannerConnected )	
						{
							mi.setIcon(R.drawable.ic_dw_plg_ssi_scn_con);
							mi.setTitle(R.string.scan_bt_scanner_status_connected);
						}
						else
						{
							mi.setIcon(R.drawable.ic_dw_plg_ssi_scn_discon);
							mi.setTitle(R.string.scan_bt_scanner_status_disconnected);
						}
					}
					catch(Throwable e) 
					{
						mi.setIcon(R.drawable.ic_dw_plg_ssi_scn_con);
						mi.setTitle(R.string.scan_bt_scanner_status_connected);
					}
				} 
				catch(Throwable e ) 
				{
					mi.setIcon(R.drawable.ic_dw_bt_scn_dis);
					mi.setTitle(R.string.scan_bt_scanner_status_disconnected);
				}				
			}
		}
		
		// When no Bluetooth or pluggable item was listed but a Bluetooth scanner exists, an extra
		// item with the disconnected icon is added with id equal to the list size.
		if( btMenuItemAdded == false )
		{
			if( true == isBluetoothSupported	)
			{
				mi = menu.add(0, i, 0, "");
				mi.setIcon(R.drawable.ic_dw_bt_scn_dis);
				mi.setTitle(R.string.scan_bt_scanner_status_connected);
			}
		}

		popScanners.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener () 
		{
			@Override
			public boolean onMenuItemClick( MenuItem item )
			{
				// Maps the menu position back to its device. The new device's settings are loaded,
				// the choice is persisted (replacing "auto"), and the bar is refreshed with a
				// fresh database read.
				ScannerDevice sd = mSupportedScanners.get(item.getItemId());
				current_device_id = sd.ScannerIndex;				
				// Update the illumination mode and picklist mode.
				getDbDataForDeviceId(current_device_id);
				setScannerSelection();
				updateButtonBarRunnable(true);
				
				return false;
			}

		});	
		popScanners.show();		
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// Popup counterpart of onOptionsItemSelected; unknown items are reported as not consumed.
		boolean consumed = true;
		
		switch( item.getItemId() )
		{
		case R.id.action_about:
			// Show the about dialog.
			try
			{
				AlertDialog ad = AboutDialogBuilder.create(this);
				ad.show();
			}
			catch(Exception e)
			{
				Log.d(TAG,e.toString());
			}
			break;
		case R.id.action_settings:
			launchDWDemoProfile();
			break;
		default:
	        // If we got here, the user's action was not recognized.
			consumed = false;
			break;
		}

		return consumed;
	}

	private void scrollDown()
	{
		// The handler is bound to the calling thread, the UI thread when called from onCreate, so
		// the fullScroll runs there. The worker thread only waits 100 ms before posting it.
		final Handler handler = new Handler();

		Thread scollViewUpdateThread = new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(100);
				}
				catch (Exception e)
				{
					if (DEBUG) e.printStackTrace();
				}

				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						final ScrollView sv = (ScrollView)findViewById(R.id.scrollView1);
						sv.fullScroll(ScrollView.FOCUS_DOWN);						
					}
				});
			}
		});

		scollViewUpdateThread.setName("DWDenoscollViewUpdateThread");
		scollViewUpdateThread.start();
	}

	private void setMainBackground()
	{
		// Two stacked layers: an opaque solid colour underneath and a tiled pattern drawn at alpha
		// 20 of 255 (about 8%) on top.
		Drawable[] layers = new Drawable[2];
		Resources res = getResources();

		ShapeDrawable rect = new ShapeDrawable();
		rect.getPaint().setColor(0xffbfc7cc);
		layers[0] = rect;

		Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.bg_dw_linearpattern);
		BitmapDrawable bd = new BitmapDrawable(bmp);
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bd.setAlpha(20);
		layers[1] = bd;

		LayerDrawable ld = new LayerDrawable(layers);
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.relativeLayout1);
		rl.setBackgroundDrawable(ld);
	}

	private void toggleSoftScanTrigger(boolean stop)
	{
		// Toggle scanning.
		Intent i = new Intent();
		i.setAction(ACTION_SOFTSCANTRIGGER);
		// Stop sends STOP_SCANNING; otherwise TOGGLE_SCANNING lets the same button both start and
		// stop a scan.
		if(stop)
			i.putExtra(EXTRA_PARAM, DWAPI_STOP_SCANNING);
		else
			i.putExtra(EXTRA_PARAM, DWAPI_TOGGLE_SCANNING);
		sendBroadcast(i);
	}

	 private void launchDWDemoProfile()
	 {
		Intent i = new Intent();
		// Opens the profile settings screen by explicit component in the DataWedge package,
		// passing the demo profile's fixed id and name.
		i.setClassName("com.symbol.datawedge", "com.symbol.datawedge.dwProfileSettings");
		i.putExtra("profile_id", DWDEMO_PROFILE_ID);
		i.putExtra("profilename", "DWDemo");
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	 }
	
	
	
	@Override
	public void onNewIntent(Intent intent)
	{
		// New data arriving while the activity exists is shown directly; getIntent is not
		// replaced.
		handleDecodeData(intent);
	}

	private void handleDecodeData(Intent i)
	{
		if (i != null)
		{
			if( DEBUG )
			{
				// Delivery latency is computed only in debug builds, and only when the sender
				// included a dispatch time.
				long dispatchedTime = i.getLongExtra("com.symbol.datawedge.data_dispatch_time", -1);
				if( dispatchedTime != -1 )
				{				
					Log.d(TAG, "Time to receive the data intent " + (System.currentTimeMillis() - dispatchedTime) + "ms");
				}
			}
			
			// Get the decoded data.
			String data = i.getStringExtra(DATA_STRING_TAG);
			String source = i.getStringExtra(SOURCE_TAG);
			// A missing source counts as "scanner", so the MSR fallback applies only when the
			// source says "msr".
			if( source == null ) source = "scanner";
			
			int data_len = 0;
			if( data != null )
			{
				data_len = data.length();
			}
			
			if( data_len == 0 )
			{
				// An MSR read with no text but raw bytes is shown as a fixed placeholder rather
				// than the bytes.
				if( source.equalsIgnoreCase("msr") )
				{
					byte[] rawData = i.getByteArrayExtra(MSR_DATA_TAG);
					if( rawData != null )
					{
						data = "[encrypted MSR data]";
						data_len = data.length();
					}
				}
			}
			
			if( data_len > 0 )
			{
				String output = "";

				// Update the display with the results.
				TextView tv = (TextView) findViewById(R.id.output_view);
				// A newline separates entries, so the log neither starts nor ends with one.
				if( tvText.length() > 0 )
				{
					tvText += "\n";
				}
				output += data;
				tvText += output;

				if( tvText.length() > MAX_OUTPUT_SIZE )
				{
					tvText = tvText.substring(tvText.length()-MAX_OUTPUT_SIZE);
				}
				tv.setText(tvText);

				// Set focus to the bottom of the output text view.
				final ScrollView sv = (ScrollView)findViewById(R.id.scrollView1);
				// Posted so the scroll happens after the new text has been laid out.
				sv.post(new Runnable()
				{
					public void run()
					{
						sv.fullScroll(ScrollView.FOCUS_DOWN);						
					}
				});
			}
			// Clear the intent data.
			setIntent(null);
			// Both intent sources are cleared even when nothing was shown.
			mDataIntent = null;
		}
	}

	private void getDbData()
	{
		if( DEBUG ) Log.d(TAG, "getDbData");
		
		try
		{
			// The database is opened lazily. The scanner selection and the input-enabled flag are
			// then read with device column "0", while per-device values elsewhere use the device
			// index as a string.
			if( dbHelper == null )
			{
				dbHelper = new dwScannerDbAdapter(this, DWDEMO_PROFILE_ID);
				if( dbHelper != null )
				{
					dbHelper.open();
				}
			}
			
			if( dbHelper != null )
			{
				scanner_selection = dbHelper.getParamValue(DWDEMO_PROFILE_ID, "", "0", SCANNER_SELECTION);

				// Get the state of the input scanner plugin.
				String enableState = dbHelper.getParamValue(DWDEMO_PROFILE_ID, SCANNER_INPUT_ENABLED);
				// A missing flag means scanning is enabled. Any stored text other than "true"
				// (ignoring case) disables it.
				if( enableState == null )
					mIsScanningEnabled = true;
				else
				{
					mIsScanningEnabled = Boolean.parseBoolean(enableState);
				}

				// Check if auto scanner is selected.
				if( scanner_selection != null && scanner_selection.equalsIgnoreCase("auto") )
				{
					if(  mService != null )
					{
						int activeProfileID = -1;

						ScanningProfile sp = mService.getActiveProfile();
						if( sp != null )
						{
							// Check if DWDemo is the active profile, if it is, then get the current
							// active scanner index.  If the current profile ID is different
							// then get the current device id from the Database.
							activeProfileID = sp.getProfileID();
						}

						if( sp != null && activeProfileID == DWDEMO_PROFILE_ID && sp.getScannerPlugin() != null )
						{
							// If we get here, DW Demo is the active profile.
							current_device_id = sp.getScannerPlugin().getScannerIndex();
						}
						else
						{
							// Get the current device.
							current_device_id = Integer.parseInt(dbHelper.getParamValue(DWDEMO_PROFILE_ID, "", "0", SCANNER_CURRENT_DEVICE_ID));
						}

						if( current_device_id == -1 )
						{
							current_device_id = dwScannerDbAdapter.getDefaultScannerIndex();
						}
					}
				}
				else
				{
					// Get the current device.
					current_device_id = Integer.parseInt(dbHelper.getParamValue(DWDEMO_PROFILE_ID, "", "0", SCANNER_CURRENT_DEVICE_ID));
				}

				// Update the currently selected scanner settings.
				getDbDataForDeviceId(current_device_id);
			}
		}
		catch( Exception e )
		{
			// Any failure, such as a null or non-numeric stored device id, abandons the rest,
			// leaving current_device_id unchanged and skipping the per-device reload.
			if( DEBUG ) Log.d(TAG, e.toString());
		}
	}

	private void getDbDataForDeviceId(Integer device_id)
	{
		try
		{
			// If mService is null, mScanner keeps the previous device's scanner.
			int cdid = device_id.intValue(); 

			if(mService != null)
			{
				mScanner = mService.getScanner(cdid);
			}
						
			if(mScanner != null)
			{
				mScanParams = mScanner.getDefaultParameters();
				try
				{
					// picklistEnabled becomes the last supported value, for example 2 from [0, 1,
					// 2]. Errors other than ScannerExceptions here jump to the outer catch,
					// skipping the illumination and picklist reads.
					SupportedValueDiscrete svd = (SupportedValueDiscrete)mScanParams.getSupportedValues("picklist");
					ArrayList<Integer> vals = svd.getList();
					if(vals != null)
					{
						picklistEnabled = vals.get(vals.size()-1);
					}
				}
				catch(Scanner.ScannerExceptions se)
				{
					if( DEBUG ) se.printStackTrace();
				}

				// Reset first, so an unsupported or unreadable parameter ends up null and its
				// button is greyed out.
				illumination_mode = null;
				picklist  = null;
							
				// Get the current picklist mode and illumination mode.
				try
				{
					String imVal = null;
					// A value stored for this device in the database overrides the scanner's
					// default. The default is read only when nothing is stored.
					if( mScanParams.isParameterSupported(SCANNER_ILLUMINATION_MODE) )
					{
						if( dbHelper != null )
						{
							imVal = dbHelper.getParamValue(DWDEMO_PROFILE_ID, "", Integer.toString(cdid), SCANNER_ILLUMINATION_MODE);
						}
						if( imVal == null )
						{
							imVal = mScanParams.getValueAsString(SCANNER_ILLUMINATION_MODE);
						}
						illumination_mode = imVal;
					}
				}
				catch(Exception e )
				{
					if( DEBUG ) Log.d(TAG, e.toString());
				}
							
				try
				{
					String plVal = null;
					if( mScanParams.isParameterSupported(SCANNER_PICKLIST) )
					{
						if( dbHelper != null )
						{	
							plVal = dbHelper.getParamValue(DWDEMO_PROFILE_ID, "", Integer.toString(cdid), SCANNER_PICKLIST);
						}
						if( plVal == null )
						{
							plVal = mScanParams.getValueAsString(SCANNER_PICKLIST);
						}
						picklist = plVal;
					}
				}
				catch(Exception e )
				{
					if( DEBUG ) Log.d(TAG, e.toString());
				}
			}
			else
			{
				// With no scanner, both toggles become unsupported.
				illumination_mode = null;
				picklist 		  = null;				
			}
		}
		catch( Exception e )
		{
			if( DEBUG ) Log.d(TAG, e.toString());
		}
	}

	private void setScannerSelection()
	{
		try
		{
			if( dbHelper == null )
			{
				dbHelper = new dwScannerDbAdapter(this, DWDEMO_PROFILE_ID);
				if( dbHelper != null )
				{
					dbHelper.open();
				}
			}
			
			if( dbHelper != null )
			{	
				try
				{
					if( dbHelper != null && current_device_id != -1  )
					{
							// Stores the chosen index both as the selection and as the current
							// device, so a later getDbData no longer takes the "auto" path.
							dbHelper.setParamValue(DWDEMO_PROFILE_ID, "", "0", SCANNER_SELECTION, Integer.toString(current_device_id));
							dbHelper.setParamValue(DWDEMO_PROFILE_ID, "", "0", SCANNER_CURRENT_DEVICE_ID, Integer.toString(current_device_id));
					}
				}
				catch(Exception e )
				{
					if( DEBUG ) Log.d(TAG, e.toString());
				}
			}		
			// Called even when nothing was written. An exception here, including when mService is
			// null, is only logged.
			mService.resetProfile();
		}
		catch( Exception e )
		{
			if( DEBUG ) Log.d(TAG, e.toString());
		}		
	}

	private void updateScannerParamInDB(String scannerParam, String paramValue)
	{
		try
		{
			if( dbHelper == null )
			{
				dbHelper = new dwScannerDbAdapter(this, DWDEMO_PROFILE_ID);
				if( dbHelper != null )
				{
					dbHelper.open();
				}
			}
			
			try
			{
				// Values are stored per device under the current index; nothing is stored while no
				// device is selected.
				if( scannerParam != null && paramValue != null && current_device_id != -1  )
				{
					dbHelper.setParamValue(DWDEMO_PROFILE_ID, "", Integer.toString(current_device_id), scannerParam, paramValue);
				}		
			}
			catch(Exception e )
			{
				if( DEBUG ) Log.d(TAG, e.toString());
			}
		}
		catch( Exception e )
		{
			if( DEBUG ) Log.d(TAG, e.toString());
		}		
	}
		
	/**
	 * Enable and disable the button bar based on what scanner is selected.
	 */
	private void updateButtonBar()
	{
		// No selection greys out all three scanner-related buttons with their off icons.
		if(current_device_id == -1)
		{
			// No valid scanner selected.
			setImageButtonEnabled(this, false, actionButton2, R.drawable.ic_dw_barcode_scanner);
			setImageButtonEnabled(this, false, actionButton1, R.drawable.ic_dw_lumin_off);
			setImageButtonEnabled(this, false, actionButton3, R.drawable.ic_dw_picklist_disabled);	
		}
		else
		{
			boolean isScannerConnected = false;
			ScannerDevice sd = null;
			int iconID = R.drawable.ic_dw_barcode_scanner;

			int devIndex = current_device_id;
			if((current_device_id == -1) && (mSupportedScanners.size() > 0))
			{
				sd = mSupportedScanners.get(0);
				devIndex = 0; //This is for auto
			}
			else if(mSupportedScanners.size() > current_device_id)
			{
				sd = mSupportedScanners.get(current_device_id);				
			}
			
			if( sd != null )
			{
				Scanner.ScannerInfo si = null;
				try
				{
					si = Scanner.getScannerInfo(devIndex);
				} catch (Scanner.ScannerExceptions se){
					if( DEBUG ) se.printStackTrace();
			    }
				
				// A failed info lookup leaves the default icon and a disconnected state.
				if( si != null )
				{
					isScannerConnected = si.isScannerConnected;
					actionButton2.setEnabled(true);
					
					if( sd.IsCamera )
					{
						iconID = R.drawable.ic_dw_camera;
					}
					else if( sd.IsBT )
					{
						if( si.isScannerConnected ) 
							iconID = R.drawable.ic_dw_bt_scn_con;
						else
							iconID = R.drawable.ic_dw_bt_scn_dis;
					}
					else if(sd.IsPluggableSSI)
					{
						if( si.isScannerConnected )
						{
							iconID = R.drawable.ic_dw_plg_ssi_scn_con;
						}
						else
						{
							iconID = R.drawable.ic_dw_plg_ssi_scn_discon;
						}
					}
				}
			}

			// The scanner button is enabled whenever scanning is enabled and any scanner exists,
			// even with only one scanner.
			if( mIsScanningEnabled && (mSupportedScanners.size() > 0))
			{
				setImageButtonEnabled(this, true, actionButton2, iconID);
			}
			else
			{
				setImageButtonEnabled(this, false, actionButton2, iconID);
			}
				
			// Illumination and picklist buttons are usable only when the scanner is connected and
			// scanning is enabled. Their icons always show the stored state, greyed out when
			// unusable.
			if( illumination_mode == null )
			{
				setImageButtonEnabled(this, false, actionButton1, R.drawable.ic_dw_lumin_off);
			}
			else if( illumination_mode.equalsIgnoreCase(SCANNER_ILLUMINATION_MODE_OFF) )
			{
				setImageButtonEnabled(this, isScannerConnected && mIsScanningEnabled, actionButton1, R.drawable.ic_dw_lumin_off);
			}
			else
			{
				setImageButtonEnabled(this, isScannerConnected && mIsScanningEnabled, actionButton1, R.drawable.ic_dw_lumin_on);
			}
				
			if( picklist == null )
			{
				setImageButtonEnabled(this, false, actionButton3, R.drawable.ic_dw_picklist_disabled);
			}
			else if( picklist.equals(SCANNER_PICKLIST_DISABLED) )
			{
				setImageButtonEnabled(this, isScannerConnected && mIsScanningEnabled, actionButton3, R.drawable.ic_dw_picklist_disabled);
			}
			else
			{
				setImageButtonEnabled(this, isScannerConnected && mIsScanningEnabled, actionButton3, R.drawable.ic_dw_picklist_mode);
			}
		}
	}
	
	private void updateButtonBarRunnable(boolean refreshdata)
	{
		// The handler is bound to the calling thread, so this must be called on a looper thread;
		// here that is the UI thread or the receiver's onReceive. The worker thread only posts, so
		// the database reload and redraw run on the UI thread after the current message.
		final Handler handler = new Handler();
		final boolean rf = refreshdata;

		Thread updateButtonThread = new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(rf)
						{
							getDbData();
						}
						updateButtonBar();
					}
				});
			}
		});

		updateButtonThread.setName("DWDemoUpdateButtonThread");
		updateButtonThread.start();
	}

	public static void setImageButtonEnabled(Context ctxt, boolean enabled, ImageButton item, int iconResId)
	{
	    // A fresh drawable is loaded on each call; a disabled button gets its greyed-out version.
	    item.setEnabled(enabled);
	    Drawable originalIcon = ctxt.getResources().getDrawable(iconResId);
	    Drawable icon = enabled ? originalIcon : convertDrawableToGrayScale(originalIcon);        
	    item.setImageDrawable(icon);
	}

	public static Drawable convertDrawableToGrayScale(Drawable drawable)
	{
	    if (drawable == null)
	        return null;

	    // Mutating first keeps the grey filter off other drawables loaded from the same resource.
	    // SRC_IN with grey turns every non-transparent pixel grey while keeping its alpha, giving
	    // a flat silhouette.
	    Drawable res = drawable.mutate();
	    
	    res.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
	   
	    return res;
	}
	
	public static class AboutDialogBuilder
	{
		public static AlertDialog create(Context context)
		{
			String aboutTitle   = context.getString(R.string.dwdemo2_about_title);
			// The version string resource is a format template that receives the version value.
			String versionString = String.format(context.getString(R.string.dwdemo2_about_version), context.getString(R.string.dwdemo2_version));
			String aboutText    = context.getString(R.string.dwdemo2_about_text);
			String copyright    = context.getString(R.string.dwdemo2_about_copyright);
			String allrights    = context.getString(R.string.dwdemo2_about_allrights);
			
			TextView message = new TextView(context);
			SpannableString s = new SpannableString(aboutText);
			message.setPadding(5, 5, 5, 5);
	        message.setText( versionString + "\n\n" + s + "\n\n" + copyright + "\n" +allrights); 
	        message.setTextColor(context.getResources().getColor(R.color.white2));
			
			ScrollView scrollView = new ScrollView(context);
			// Wrapped in a ScrollView so long about text can scroll inside the dialog.
			scrollView.addView(message,0);
			
			AlertDialog.Builder adb = new AlertDialog.Builder(context);
			adb.setTitle(aboutTitle);
			adb.setCancelable(true);
			adb.setIcon(R.drawable.ic_header_dwdemo);
			adb.setPositiveButton(context.getString(android.R.string.ok), null);
			adb.setView(scrollView);
					
			return adb.create();
		}
	}

	private void fillScannerList()
	{
		// Cleared first so repeated calls do not duplicate entries.
		mSupportedScanners.clear();
		int scannerCount = ScanningService.getNumberOfScanners();
		for(int i = 0; i < scannerCount; i++)
		{
			try
			{
				Scanner.ScannerInfo si = Scanner.getScannerInfo(i);
				boolean btScn			= ScannerPlugin.isBluetoothScanner(si);
				boolean cameraScn 		= ScannerPlugin.isCameraScanner(si);
				boolean pluggableSSI 	= ScannerPlugin.isPluggableScanner(si);
				
				ScannerDevice sd = new ScannerDevice(i);
				// Types are checked in order camera, Bluetooth, pluggable, then internal. For
				// example, a scanner reported as both Bluetooth and pluggable is marked Bluetooth
				// only.
				if( cameraScn )
				{
					sd.IsCamera = true;
				}
				else if(btScn)
				{
					sd.IsBT = true;
					isBluetoothSupported = true;
				}
				else if(pluggableSSI)   
				{
					sd.IsPluggableSSI = true;
				}
				else
				{
					sd.IsInternal = true;
				}
				mSupportedScanners.add(sd);
			}
			catch(Scanner.ScannerExceptions se)
			{
				if( DEBUG ) Log.e(TAG, se.toString());
			}
		}	
	}
	
	/**
	 * Private class used for building up the target scanners lists.
	 */
	private class ScannerDevice
	{
		/**
		 * Exactly one of the type flags is set by fillScannerList; ScannerIndex is the index
		 * passed to getScannerInfo.
		 */
		public int     ScannerIndex      = -1;
		public boolean IsBT              = false;
		public boolean IsCamera          = false;
		public boolean IsInternal        = false;
		public boolean IsPluggableSSI    = false;

		public ScannerDevice(int index) 
		{
			ScannerIndex = index;
			IsBT = false;
			IsCamera = false;
			IsInternal = false;
			IsPluggableSSI = false;
		}
	}

	// Broadcast Receiver to handle the Scanner Changed action
	class ScannerChangedReceiver extends BroadcastReceiver
	{
		/**
		 * The previous status starts as "DISABLED", so the first differing status triggers a full
		 * refresh.
		 */
		private String currentScannerStatus  = null;
		private String previousScannerStatus = "DISABLED";
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(DEBUG) Log.d(TAG, "onReceive(..)");
			
        	if(intent!=null)
        	{
				String action = intent.getAction(); 
				if(action != null)
				{
		        	// Scanner staus change.				
					if(action.equals("com.symbol.datawedge.scanner_status"))
					{
        	        	String status = intent.getStringExtra("STATUS");
        	        	if(status!=null)
        	        	{
        	        		currentScannerStatus = status;
        	        		// A changed status refreshes with a database reload. CONNECTED or
        	        		// DISCONNECTED then queues another refresh, which reloads only when no
        	        		// device is selected, so a change to CONNECTED redraws the bar twice.
        	        		if(currentScannerStatus.equals(previousScannerStatus)==false)
        	        		{
        	     				updateButtonBarRunnable(true);
        		        	}
        	        		previousScannerStatus = currentScannerStatus;
							
        	        		if(status.equals("CONNECTED") || status.equals("DISCONNECTED") )
        	        		{
        	        			if(current_device_id == -1)
        	        				updateButtonBarRunnable(true);
        	        			else
        	        				updateButtonBarRunnable(false);
        	        		}
        	        	}
        			 }

        	         // Scanner changed
        	         if(action.equals("com.symbol.datawedge.scanner.change"))
        	         {
        	        	 // Any scanner change triggers a refresh with a database reload.
        	        	 updateButtonBarRunnable(true);
        	         }
				}
			}
        }
	}
}
