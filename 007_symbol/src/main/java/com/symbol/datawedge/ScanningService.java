/*
 * Runs as a sticky Android service that owns the opened Scanner objects, the settings database and
 * the routing of keys, triggers and power events to the active profile held by an ActivityTracker.
 * onCreate imports and upgrades the database, reads the dw_enabled and logging flags from the
 * "settings" table, registers the scanner and MSR callbacks, starts the tracker when enabled, and
 * watches the auto-import folder for a replacement database and for profile files; onDestroy
 * undoes these steps. Hardware keys arrive through ScanningBinder, and screen on/off broadcasts
 * disable and re-enable the scanner plugin under suspendResumelock. Before acting, most routing
 * checks that the tracker has an active, enabled profile and an enabled status; keys that fail the
 * check go to mDWServiceBinder instead. A static instance, published in onCreate and cleared in
 * onDestroy, lets other classes reach the running service.
 */
package com.symbol.datawedge;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;

import com.symbol.datawedge.ScanningProfile.SOFT_TRIGGER;
import com.symbol.datawedge.dwCommanderEnableDW.dwDisableMode;
import com.symbol.datawedge.dwCommanderEnableDW.dwEnableCommandReturnVal;
import com.symbol.datawedge.dwCommanderEnableDW.dwEnableMode;
import com.symbol.datawedge.dwCommanderStatus.dwStatus;
import com.symbol.datawedge.api.APINotificationManager;
import com.symbol.datawedge.api.IntentAPIManager;
import com.symbol.datawedge.api.ResultInfo;
import com.symbol.datawedge.config.ScannersTable;
import com.symbol.datawedge.plugins.ScannerPlugin;
import com.symbol.datawedge.plugins.SimulScanPlugin;
import com.symbol.datawedge.plugins.SwipeAssistPlugin;
import com.symbol.datawedge.plugins.SwipeAssistPlugin.SwipeAssistEvent;
import com.symbol.msr.MSR;
import com.symbol.scanning.Scanner;
import com.symbol.scanning.Scanner.ScanStatus;
import com.symbol.scanning.Scanner.ScannerConnection;
import com.symbol.scanning.Scanner.ScannerExceptions;
import com.symbol.scanning.Scanner.ScannerInfo;
import com.symbol.swipeassist.Client;
import com.symbol.swipeassist.Client.OnConnectionListener;
import com.symbol.swipeassist.comm.proto.Protocol;
import com.symbol.swipeassist.comm.proto.SetSettings;
import com.symbol.swipeassist.config.Error;
import com.symbol.swipeassist.config.Settings;
import com.symbol.swipeassist.config.Settings.AdminSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ScanningService extends Service
{
    /**
     * START_SCANNING, STOP_SCANNING and TOGGLE_SCANNING are the accepted EXTRA_PARAM values of a
     * soft trigger; mSoftScanReceiver maps each one to the SOFT_TRIGGER value of the same name.
     */
    public static final String DWAPI_START_SCANNING = "START_SCANNING";

    public static final String DWAPI_STOP_SCANNING = "STOP_SCANNING";

    public static final String DWAPI_TOGGLE_SCANNING = "TOGGLE_SCANNING";

    /**
     * ENABLE_PLUGIN and DISABLE_PLUGIN are the accepted EXTRA_PARAM values of the scanner input
     * plugin action handled in mDWAPIReceiver.
     */
    public static final String DWAPI_ENABLE_PLUGIN = "ENABLE_PLUGIN";

    public static final String DWAPI_DISABLE_PLUGIN = "DISABLE_PLUGIN";
    
	private static final String TAG = ScanningService.class.getSimpleName();
	
	public static final String MSR_SUPPORT_PROP_SYM = "ro.symbol.hwconfig.msr";	// system property to check the MSR implementation in Symbol devices.
	public static final String MSR_SUPPORT_PROP_MOT = "ro.motosln.hwconfig.msr";	// system property to check the MSR implementation in Moto devices.

	/**
	 * Gates nearly all logging and stack traces in this class, so with it false many caught
	 * failures leave no trace.
	 */
	public static boolean DEBUG = false;
	
	/**
	 * Written under lock in onCreate and onDestroy, and read by getInstance, so it is null before
	 * creation and after destruction.
	 */
	private static ScanningService instance = null;	
	private static final Object lock = new Object();
	
	/**
	 * Shared by the screen on/off handlers, the background disable thread and the scanner connect
	 * callback, so a resume, a suspend and a hot-plugged scanner never change the scanner plugin
	 * at the same time; dontDisableScanner and dontEnableScanner are only read and written while
	 * it is held.
	 */
	static final Object suspendResumelock = new Object();
	
	/**
	 * Position i holds the opened Scanner for scanner index i, or null when it is not opened or
	 * has been released; getScanner(int) pads the list with nulls so that positions and indices
	 * line up.
	 */
	private List<Scanner> mScannerList = new ArrayList<Scanner>();
	private dwDatabaseHelper mdbHelper = null;
	private FileObserver mFileObserver = null;

	private static final String TAG_DWAPI = "DWAPI"; 
	public static final String ACTION = "com.symbol.datawedge.api.ACTION";
	public static final String ACTION_SETDEFAULTPROFILE = "com.symbol.datawedge.api.ACTION_SETDEFAULTPROFILE";
	public static final String ACTION_SWITCHTOPROFILE = "com.symbol.datawedge.api.ACTION_SWITCHTOPROFILE";
	public static final String ACTION_RESETDEFAULTPROFILE = "com.symbol.datawedge.api.ACTION_RESETDEFAULTPROFILE";
	public static final String ACTION_SCANNERINPUTPLUGIN = "com.symbol.datawedge.api.ACTION_SCANNERINPUTPLUGIN";	
	public static final String ACTION_ENUMERATESCANNERS = "com.symbol.datawedge.api.ACTION_ENUMERATESCANNERS";
	public static final String ACTION_ENUMERATEDSCANNERLIST = "com.symbol.datawedge.api.ACTION_ENUMERATEDSCANNERLIST";
	public static final String ACTION_SOFTSCANTRIGGER = "com.symbol.datawedge.api.ACTION_SOFTSCANTRIGGER";	
	public static final String ACTION_SCANNER_CHANGED = "com.symbol.datawedge.scanner.change";
	public static final String KEY_BT_SCANNER_CHANGE_EXTRA = "com.symbol.datawedge.scanner.status";
	public static final String VALUE_BT_SCANNER_CONNECTED = "connected";
	public static final String VALUE_BT_SCANNER_DISCONNECTED = "disconnected";
	public static final String ACTION_GET_SCANNER_STATUS = "com.symbol.datawedge.api.ACTION_GET_SCANNER_STATUS";
			
	
	public static final String ACTION_EXTRA_GET_PROFILES_LIST = "com.symbol.datawedge.api.GET_PROFILES_LIST";
	public static final String ACTION_EXTRA_DELETE_PROFILE = "com.symbol.datawedge.api.DELETE_PROFILE";
	public static final String ACTION_EXTRA_CLONE_PROFILE = "com.symbol.datawedge.api.CLONE_PROFILE";
	public static final String ACTION_EXTRA_GET_ACTIVE_PROFILE = "com.symbol.datawedge.api.GET_ACTIVE_PROFILE";
	public static final String RESULT_ACTION = "com.symbol.datawedge.api.RESULT_ACTION";
	public static final String RESULT_ACTION_EXTRA_GET_PROFILES_LIST = "com.symbol.datawedge.api.RESULT_GET_PROFILES_LIST";
	public static final String RESULT_ACTION_EXTRA_GET_ACTIVE_PROFILE = "com.symbol.datawedge.api.RESULT_GET_ACTIVE_PROFILE";
	
	public static final String ACTION_EXTRA_RENAME_PROFILE = "com.symbol.datawedge.api.RENAME_PROFILE";
	public static final String ACTION_EXTRA_RESULT_CATEGORY = "com.symbol.datawedge.api.RESULT_CATEGORY";
	public static final String ACTION_EXTRA_ENABLE_DATAWEDGE = "com.symbol.datawedge.api.ENABLE_DATAWEDGE";	
	public static final String EXTRA_PARAM = "com.symbol.datawedge.api.EXTRA_PARAMETER";
	public static final String EXTRA_PROFILENAME = "com.symbol.datawedge.api.EXTRA_PROFILENAME";
	public static final String ACTION_ENUMERATESCANNERS_EXTRA_SUPPORTEDSCANNERS = "SUPPORTED_SCANNERS";
	public static final String KEY_ENUMERATEDSCANNERLIST = "DWAPI_KEY_ENUMERATEDSCANNERLIST";
	
	private static final String ACTION_SCANNER_FRAMEWORK_READY = "com.symbol.scanning.action.READY";
	
	public static final String ACTION_ENUMERATESCANNERS_EXTRA_SCNNAME = "SCANNER_NAME";
	public static final String ACTION_ENUMERATESCANNERS_EXTRA_SCNCONNECTION = "SCANNER_CONNECTION_STATE";
	
	public static final String DW_DEFAULT_CONFI_FILE_SYS_PROP = "ro.symbol.datawedge.config";
	
	public static String DW_BIND_KEY_EVENT_ACTION = "com.datawedge.DWServiceBinder";
	
	// Legacy API Constant
	public static final String ACTION_SCANNERINPUTPLUGIN_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_SCANNERINPUTPLUGIN";
	public static final String ACTION_RESETDEFAULTPROFILE_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_RESETDEFAULTPROFILE";
	public static final String ACTION_SOFTSCANTRIGGER_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_SOFTSCANTRIGGER";
	public static final String ACTION_SWITCHTOPROFILE_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_SWITCHTOPROFILE";
	public static final String ACTION_ENUMERATESCANNERS_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_ENUMERATESCANNERS";
	public static final String ACTION_ENUMERATEDSCANNERLIST_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_ENUMERATEDSCANNERLIST";
	public static final String ACTION_SETDEFAULTPROFILE_LEGACY = "com.zalvidor.emdk.datawedge.api.ACTION_SETDEFAULTPROFILE";
	public static final String EXTRA_PROFILENAME_LEGACY = "com.zalvidor.emdk.datawedge.api.EXTRA_PROFILENAME";
	public static final String EXTRA_PARAM_LEGACY = "com.zalvidor.emdk.datawedge.api.EXTRA_PARAMETER";
		
	private Client swipeAssistClient = null;

	ScanningService mService;
	
	/**
	 * Moves through SUSPENDING to SUSPENDED on screen off and through RESUMING to RESUMED on
	 * screen on; the connect callback enables the scanner plugin only in RESUMED or DEVICE_UNKNOW,
	 * so a scanner that connects while the screen is off stays disabled until resume.
	 */
	public static DevicePowerState mDevicePowerState = DevicePowerState.DEVICE_UNKNOW;
	private ActivityTracker mTracker;

	/**
	 * Both flags are set once by the static initialiser: isMSRAvailable is true when the first
	 * non-empty property value is anything other than "none" (any case), and ignoreConnection is
	 * true only for the one model value tested below.
	 */
	public static class MSRCheck
	{
		public static boolean isMSRAvailable = false;
		public static boolean ignoreConnection = false;
		
		/**
		 * The second property is read only when the first is null or empty; a Throwable from the
		 * first lookup leaves msr_hw empty, so it still falls through to the second lookup.
		 * Example: first value "" and second "none" gives both flags false.
		 */
		public static void determineMSR()
		{	
			String msr_hw = "";
			
			// check for Symbol MSR support property
			try
			{
				msr_hw = SystemProperties.get(MSR_SUPPORT_PROP_SYM);
				if(DEBUG && msr_hw != null)
					Log.d(TAG, MSR_SUPPORT_PROP_SYM + "=" + msr_hw);
			}
			catch(Throwable t)
			{
				t.printStackTrace();
			}
			
			// check for Moto MSR support property
			if(msr_hw == null || msr_hw.isEmpty())
			{
				try
				{
					msr_hw = SystemProperties.get(MSR_SUPPORT_PROP_MOT);
					if(DEBUG && msr_hw != null)
						Log.d(TAG, MSR_SUPPORT_PROP_MOT + "=" + msr_hw);
				}
				catch(Throwable t)
				{
					t.printStackTrace();
				}
			}
			
			// if MSR is present, check which MSR is present.
			if(msr_hw != null && !msr_hw.isEmpty())
			{
				// if MSR is present on this device
				if(!msr_hw.equalsIgnoreCase("none"))
				{
					isMSRAvailable = true;
					
					// on MSR HW, do we need to ignore the connection - special handling.
					if(msr_hw.equalsIgnoreCase("MSR3000"))
					{
						ignoreConnection = true;
					}
				}
			}
		}
		
		public static boolean getMSRHW()
		{
			return isMSRAvailable;
		}
		
		public static boolean canIgnoreConnection()
		{
			return ignoreConnection;
		}
	}
	
	/**
	 * registerNotification must run before any connection change is delivered, because it hands
	 * the MSR library this context and mMSRNotifier; onDestroy calls unregisterNotification only
	 * when the object was created.
	 */
	class MSRNotificationCallback 
	{
		private Context mContext = null;
		
		public MSRNotificationCallback(Context context)
		{
			mContext = context;
		}

		public void registerNotification()
		{
			MSR.MsrRegisterRecv(mContext);
			MSR.setNotificationCallback(mMSRNotifier);
		}
		
		public void unregisterNotification()
		{
			MSR.MsrUnRegisterRecv();
		}
		
		private MSR.NotificationCallback mMSRNotifier = new MSR.NotificationCallback()
		{
			@Override
			public void onConnectionChange(boolean bConnected)
			{
				// Connection changes that arrive with no tracker or no active profile are dropped,
				// so after a reconnect the reader stays disabled until a profile next enables it.
				if (mTracker != null && mTracker.getActiveProfile() != null) {				
					if(bConnected) {
						if(DEBUG)
							Log.d(TAG, "MSR reconnected... Call enableMSR,");
	                    mTracker.getActiveProfile().enableMSR();					                   
					} else {
						if(DEBUG)
							Log.d(TAG, "MSR disconencted... Call disableMSR()");
	                    mTracker.getActiveProfile().disableMSR();					                    
					}
				}
			}
		};
	}
	
	private MSRNotificationCallback mMSRNotificationCallback = null;
	
	/**
	 * Runs determineMSR once at class load, so the MSRCheck flags are set before onCreate calls
	 * getMSRHW.
	 */
	static 
	{
		MSRCheck.determineMSR();
	}	
	
	/**
	 * Returns reference to the Service application
	 */
	public static ScanningService getInstance()
	{
        // A non-null field is returned without locking; otherwise the field is read again under
        // lock, so a reference published by onCreate on another thread is seen. The result is null
        // when the service is not running.
        ScanningService i = null;
        
        if(instance != null)
        {
            i = instance;
        }
        else
        {
            synchronized(lock)
            {
                if(instance != null)
                {
                    i = instance;
                }
            }
        }
        
		return i;
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; prevScannerIndex indexes both
	 * mScannerList and the plugin's scanner slots.
	 */
	private Scanner.ScanEventCallback mScanEventCallback = new Scanner.ScanEventCallback()
	{
		@Override
		public void onConnectionChange(Scanner scanner, ScannerConnection connection, ScannerInfo si, int prevScannerIndex)
		{
			if(DEBUG)
				Log.d(TAG, "onConnectionChange > " + scanner + "," + connection + "," + (si != null ? si.friendlyName : "null") + ",prevScannerIndex:" + prevScannerIndex);
			Scanner scr = null;
			int scannerListSize = mScannerList.size();
			
			if(connection == ScannerConnection.SCANNER_DISCONNECTED)
	        {
				try
				{
					if(DEBUG)
						Log.d(TAG, "Updating scanner list on disconnect");
					// A disconnect for an index that was never opened, or that lies outside the
					// list, releases nothing but still sends the disconnect broadcast below.
					if (prevScannerIndex >= 0 && prevScannerIndex < scannerListSize)
						scr = mScannerList.get(prevScannerIndex);
					if(scr != null)
					{
						if (mTracker != null && mTracker.getActiveProfile() != null) {
							ScannerPlugin sp = mTracker.getActiveProfile().getScannerPlugin();
							// The plugin lets go of the scanner at this index before the Scanner
							// object is released and its slot set to null, so a later
							// getScanner(i) opens a new object instead of returning the released
							// one.
							sp.uninitializeScanner(prevScannerIndex);
						}
						scr.release();
						mScannerList.set(prevScannerIndex, null);
					}	
				}catch(Exception e)
				{
					if(DEBUG)
						Log.e(TAG, e.toString());					
				}
				
				broadcastScannerEvent(si, false);
	        }
			
			if(connection == ScannerConnection.SCANNER_CONNECTED)
	        {
				boolean updated = false;
				
				// Synchronized with suspend/resume handling of the active profile
				synchronized(suspendResumelock){
					if (mTracker != null && mTracker.getActiveProfile() != null) {
						ScannerPlugin sp = mTracker.getActiveProfile().getScannerPlugin();
						// A true result means the profile's scanner choice changed, and only then
						// is ACTION_SCANNER_CHANGED broadcast after the lock is released.
						updated = sp.onDynamicScannerConnect(getApplicationContext(), mTracker.getActiveProfile(), prevScannerIndex);
						
						if ((mDevicePowerState == DevicePowerState.DEVICE_RESUMED) || (mDevicePowerState == DevicePowerState.DEVICE_UNKNOW)) {
							mTracker.getActiveProfile().enableScannerPlugin(si);
						}
					}
				}
				
				if(updated)
				{
					broadcastScannerChange();
				}
				
				broadcastScannerEvent(si, true);
	        }
		}

		@Override
		public void onScanEvent(Scanner scanner, ScanStatus scanStatus)
		{
			if(scanner == null)
			{
				if(DEBUG)
					Log.d(TAG, "Null scanner pointer");
				return;
			}

			try
			{
				Scanner.Parameters p = scanner.getCurrentParameters();
				if(p.isParameterSupported("viewfinder_mode"))
				{
					// A value that is not an Integer throws ClassCastException, which the last
					// catch absorbs.
					int vfmode = (Integer)p.getValue("viewfinder_mode");
					if(vfmode != 0) // only when the viewfinder mode is not off
					{
						if(mClientCallback != null)
						{
							mClientCallback.setVFRunning(scanStatus == ScanStatus.SCAN_STATUS_SCANNING);
						}
					}
				}
			}
			
			catch (RemoteException e)
			{
				if(ScanningService.DEBUG)
					e.printStackTrace();
			}

			catch (Scanner.ScannerExceptions e)
			{
				if(ScanningService.DEBUG)
					e.printStackTrace();
			}
			
			catch (Exception e)
			{
				if(ScanningService.DEBUG)
					e.printStackTrace();
			}
		}
	};	
	
	/**
	 * The status broadcast carries the active profile's name, or a null name when no profile is
	 * loaded.
	 */
	void broadcastScannerEvent(ScannerInfo si, boolean isConnectEvent)
	{
		String profileName = null;
		if (mTracker != null && mTracker.getActiveProfile() != null) {
			profileName = mTracker.getActiveProfile().getProfileName();
		}
		if (DEBUG)
			Log.d(TAG_DWAPI, "broadcastScannerEvent(..)");
		if(isConnectEvent)
		{
			ScannerPlugin.broadcastScannerStatus(ScanningService.this, Scanner.ScannerConnection.SCANNER_CONNECTED, profileName);
			if(DEBUG)
				Log.d(TAG_DWAPI, "SCANNER_CONNECTED broadcast");
		}
		else
		{
			ScannerPlugin.broadcastScannerStatus(ScanningService.this, Scanner.ScannerConnection.SCANNER_DISCONNECTED, profileName);
			if(DEBUG)
				Log.d(TAG_DWAPI, "SCANNER_DISCONNECTED broadcast");
		}
	}

	public static DevicePowerState getDevicePowerState() {
		return mDevicePowerState;
	}
	
	public enum DevicePowerState{
		DEVICE_UNKNOW,
		DEVICE_SUSPENDING,
		DEVICE_SUSPENDED,
		DEVICE_RESUMING,
		DEVICE_RESUMED,
	}	

	/**
	 * Set by registerCallback and cleared by unregisterCallback and by MyDeathRecipient, each
	 * under IIMSCallbackLock.
	 */
	private IIMSCallback mClientCallback = null;
	/** The intent API's receiver (api/): every API action, the soft scan trigger included, goes there. */
	private IntentAPIManager mIntentAPIManager = null;
	private dwProfilesDbAdapter dbHelper=null;	
	
	/**
	 * onBind returns this binder for intents whose action is null or empty.
	 */
	public class ScanningBinder extends IKeyEventNotification.Stub
	{
		public ScanningService getService()
		{
			return ScanningService.this;
		}

		@Override
		public void registerCallback(IIMSCallback decCallback) throws RemoteException
		{			
			Log.e(TAG, "DataWedge registering IMS callback, current callback reference:" + (null == mClientCallback?"(null)":mClientCallback));
			synchronized (IIMSCallbackLock)
			{
				mClientCallback = decCallback;
				// Linking to death lets binderDied clear mClientCallback if the client process
				// goes away without calling unregisterCallback.
				mClientCallback.asBinder().linkToDeath(mDeathRecipient, 0);
			}
			
		}

		@Override
		public void unregisterCallback() throws RemoteException
		{
			Log.e(TAG, "DataWedge deregistering callback, current callback reference:" + (null == mClientCallback?"(null)":mClientCallback));
			
			synchronized (IIMSCallbackLock)
			{
				if (mClientCallback!=null)
				{
					// The same recipient that was linked must be unlinked, or a later death of the
					// old client would still clear the callback.
					mClientCallback.asBinder().unlinkToDeath(mDeathRecipient, 0);
				}
				mClientCallback = null;
			}
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) throws RemoteException
		{			
			boolean consumeKey = false;	
			if(DEBUG)
			{
				Log.d(TAG, "onKeyUp " + keyCode);								
				Log.d(TAG, "Repeat count " + event.getRepeatCount());
			}
			
			dwStatus status = mTracker != null ? mTracker.getStatus() : null;
			
			// Only L1, R1 and BACK reach the profile while the wedge is active; any other key
			// returns false. When the profile is missing or disabled, or the status is not an
			// enabled one, every key goes to mDWServiceBinder.
			if (mTracker != null && mTracker.getActiveProfile() != null && mTracker.getActiveProfile().mProfileEnabled && (status.equals(dwStatus.dw_enabled_permanently) || status.equals(dwStatus.dw_enabled_temporally))) {
				if(keyCode == KeyEvent.KEYCODE_BUTTON_L1 || keyCode == KeyEvent.KEYCODE_BUTTON_R1 || keyCode == KeyEvent.KEYCODE_BACK)
				{				
					consumeKey = mTracker.getActiveProfile().onKeyUp(keyCode, event);
				}
			} else if (mDWServiceBinder != null) {
				consumeKey = mDWServiceBinder.onKeyUp(keyCode, event);
			}
			
			return consumeKey;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
				throws RemoteException
		{
			
			boolean consumeKey = false;
			if(DEBUG)
			{
				Log.d(TAG, "onKeyDown " + keyCode);
				Log.d(TAG, "Repeat count " + event.getRepeatCount());
			}
			
			dwStatus status = mTracker != null ? mTracker.getStatus() : null;
			
			if (mTracker != null && mTracker.getActiveProfile() != null && mTracker.getActiveProfile().mProfileEnabled && (status.equals(dwStatus.dw_enabled_permanently) || status.equals(dwStatus.dw_enabled_temporally))) {				
				// Trigger keys reach the profile only on the first event of a press (repeat count
				// 0), so holding R1 and producing repeats 0, 1, 2 sends one key down.
				// mDeviceJustResumed, set on screen on, lets one repeat through after resume and
				// is cleared at once.
				if((keyCode == KeyEvent.KEYCODE_BUTTON_L1 || keyCode == KeyEvent.KEYCODE_BUTTON_R1)
						&& (event.getRepeatCount() == 0 || mDeviceJustResumed)){
					mDeviceJustResumed = false;
                    consumeKey = mTracker.getActiveProfile().onKeyDown(keyCode, event);
				}else if(keyCode == KeyEvent.KEYCODE_BACK && mTracker != null && mTracker.getActiveProfile() != null) {
					consumeKey = mTracker.getActiveProfile().onKeyDown(keyCode, event);
				}
			} else if (mDWServiceBinder != null) {
				consumeKey = mDWServiceBinder.onKeyDown(keyCode, event);
			}
			
			return consumeKey;
		}
	}
	
	private boolean mSwipeAssistEnabled = true;
	private boolean mDeviceJustResumed = false;
	private ArrayList<Integer> mModifiedProfileList = new ArrayList<Integer>();

	/**
	 * Returns the opened scanner for the first index whose info has defaultScanner set, or null
	 * when none has it; an index whose info lookup throws is skipped.
	 */
	public Scanner getScanner()
	{
		int n = getNumberOfScanners();
		
		for(int i=0; i<n; i++)
		{
			ScannerInfo si = null;
			
			try 
			{
				si = Scanner.getScannerInfo(i);
			} 
			catch (ScannerExceptions e)
			{
				if(DEBUG)
					e.printStackTrace();
			}
			
			if(si != null && si.defaultScanner) //Default scanner flag
			{
				return getScanner(i);
			}
		}
		return null;
	}
	
	/**
	 * -1 signals a failed query; callers treat any count of 0 or less as no scanners.
	 */
	public static int getNumberOfScanners()
	{
		try
		{
			return Scanner.getNumberOfScanners();
			
		}catch (ScannerExceptions se) {
			if(DEBUG)
				se.printStackTrace();
		}catch (Exception e) {
			if(DEBUG)
				e.printStackTrace();
		}
		
		return -1;
	}
	
	/**
	 * Only a null extra adds connected scanners, so for n > 0 any non-null extra yields an empty
	 * list. When n is 0 or -1 the list is the single entry "None". Example: 3 scanners, 2
	 * connected, extra null gives 2 names.
	 */
	private ArrayList<String> getScannerList(String extra)
	{
		ArrayList<String> scanners = new ArrayList<String>();
		
		int n = getNumberOfScanners();
		
		if(n > 0)
		{
			for(int i=0; i<n; i++)
			{
				boolean add = false;
				try 
				{
					ScannerInfo si = Scanner.getScannerInfo(i);
					
					if(extra == null && si.isScannerConnected) // list only connected scanners
						add = true;
					
					if(add)
						scanners.add(si.friendlyName);
					
					if(DEBUG)
					{
						if(add)
							Log.d(TAG_DWAPI, "Added scanner to the list. Scanner " + i + " = " + si.friendlyName);
						else
							Log.d(TAG_DWAPI, "Not Added scanner to the list (not connected). Scanner " + i + " = " + si.friendlyName);
					}
				} 
				
				catch (ScannerExceptions e)
				{
					if(DEBUG)
						e.printStackTrace();
				}
			}
		}
		else
		{
			scanners.add("None");	// if no scanner is present, added 'None' to the scanner list
		}
		
		return scanners;
	}
	
	/**
	 * Returns null when n is 0 or less, so broadcastScannerList sends nothing in that case; an
	 * index whose info lookup throws is skipped, so list positions can differ from scanner
	 * indices.
	 */
	private ArrayList<Bundle> getScannerList2(String extra)
	{
		ArrayList<Bundle> scanners = null;
		
		int n = getNumberOfScanners();
		
		if(n > 0)
		{
			scanners = new ArrayList<Bundle>();
			
			for(int i=0; i<n; i++)
			{
				try 
				{
					ScannerInfo si = Scanner.getScannerInfo(i);
					
					Bundle scanner = new Bundle();
					scanner.putString(ACTION_ENUMERATESCANNERS_EXTRA_SCNNAME, si.friendlyName);
					scanner.putBoolean(ACTION_ENUMERATESCANNERS_EXTRA_SCNCONNECTION, si.isScannerConnected);
					scanners.add(scanner);
					
					if(DEBUG)
						Log.d(TAG_DWAPI, "Added scanner to the list. Scanner " + i + " = " + si.friendlyName);
				} 
				
				catch (ScannerExceptions e)
				{
					if(DEBUG)
						e.printStackTrace();
				}
			}
		}

		return scanners;
	}
	
	/**
	 * Drops the list's reference without calling release; indices at or past the list size are
	 * ignored.
	 */
	public void setScannerNull(int i)
	{	
		if(mScannerList.size() > i)
			mScannerList.set(i, null);
		return;
	}

	/**
	 * The order matters: the instance is published first, the folders exist before the database
	 * and file observer use them, the enterprise import runs before the database is opened, and
	 * the upgrade runs only when opening succeeded.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.e(TAG, "onCreate");

		synchronized (lock)
		{
			instance = this;
		}
		
		createNonStorageDirectories();
		
		// The swipe-assist client is connected here only once boot has completed; otherwise
		// onCreate leaves it unconnected.
		if(BootCompleteReceiver.bootCompleted)
		{
			Log.d(TAG, "Boot completed. Try to connect to SwipeAssist");
			connectToSwipeAssist();
		}

		mdbHelper = dwDatabaseHelper.getInstance(this);		
		SQLiteDatabase database = null;
		
		// Import Enterprise DB
		try 
		{
			dwDatabaseHelper.importFromEnterprise();
		} 
		catch (Exception e3)
		{
			if (DEBUG)
				e3.printStackTrace();
		}

		try 
		{
			database = mdbHelper.openDataBase();			
			mdbHelper.correctScannerPluginTable(database);
			new ScannersTable().init(database);
		} 
		catch (Exception e3) {
			e3.printStackTrace();
		}
		
		if (database != null)
		{
			new DbUpgrader().dwDbUpgrade(this, database);			
		}

		// A missing or non-"true" value turns debug logging off.
		String logging_enable = getParamValue("dw_logging_enabled");
		if(logging_enable != null && Boolean.parseBoolean(logging_enable))
		{
			dwSettings.setDebugLoggingEnabled(true);			
		}
		else
		{
			dwSettings.setDebugLoggingEnabled(false);			
		}

		// Scanner connect and scan events are registered before the tracker starts, so a scanner
		// that connects during startup is handled.
		Scanner.registerScanEventCallback(mScanEventCallback, null);
		
		//do this only is MSR HW is there
		try
		{
			// Any Throwable while registering leaves mMSRNotificationCallback null, and onDestroy
			// then skips unregistering.
			if(MSRCheck.getMSRHW())
			{
				Log.d(TAG, "Register for MSR connection notification callback");
				mMSRNotificationCallback = new MSRNotificationCallback(this);
				mMSRNotificationCallback.registerNotification();
			}
			else
			{
				Log.d(TAG, "NOT Registered for MSR connection notification callback");
			}
		}
		catch(Throwable t)
		{
			mMSRNotificationCallback = null;
			t.printStackTrace();
		}
		
		// Default templates are copied only when SimulScan is supported and no template exists
		// yet, so templates a user has added are never overwritten.
		if (SimulScanPlugin.isSimulScanSupported()) {

			if (SimulScanPlugin.getTemplateList().size() == 0) {
				
					SimulScanPlugin.copyDefaultTemplates(this);
			}
		}
		
		// A scanner count of 0 or less, including a failed query, is treated as not ready;
		// mWasScannerNotReady then lets mScannerReadyReceiver enable the plugin once the READY
		// broadcast arrives.
		if(!isScannerFrameworkReady())
		{
			Log.d(TAG, "************Scanner Framework is NOT ready. ****************");
			mWasScannerNotReady = true;
			registerForScannerReady();
		}
		else
		{
			Log.d(TAG, "************Scanner Framework is ready. ****************");			
		}
		
		// Created after the database is ready because isDWEnabled reads the settings table; when
		// dw_enabled is false the tracker is not started and only its status is set.
		mTracker = new ActivityTracker(this);
		
		if (isDWEnabled())
		{
			mTracker.start();
		}
		else
		{
			setStatus(dwCommanderStatus.dwStatus.dw_disabled_permanently);
		}
		
		String db = "/enterprise/device/settings/datawedge/autoimport/";
		File dbDirectory = new File(db);
	    // mkdirs makes sure the watched folder exists before the FileObserver starts, since
	    // watching reports nothing for a folder that is missing.
	    dbDirectory.mkdirs();
	    
	    /**
	     * Init FileObserver
	     */
	    mFileObserver = new FileObserver(db, FileObserver.CLOSE_WRITE | 
	    								    FileObserver.ATTRIB | 
	    								    FileObserver.MOVED_TO )
		{
			public void onEvent(int event, String path) 
			{
				SQLiteDatabase database = null;
				
				switch(event)
				{
					case FileObserver.CLOSE_WRITE:
					case FileObserver.ATTRIB:
					case FileObserver.MOVED_TO:
					{
						if (DEBUG) {
							Log.d(TAG, "File Observer change received : " + event);
						}
						// Names that do not end in ".db", such as a temporary file written during
						// a copy, are ignored.
						if (path == null || !path.endsWith(".db")) {
							if (DEBUG)
								Log.d(TAG, "Ignoring the file notification for " + path);
							break;
						}
						boolean canOpenDB = false;
						database=null;
						File dbFile=  new File("/enterprise/device/settings/datawedge/autoimport/", path);
						int count =0;
						if (!dbFile.exists()) {
							break;
						}
						// After a 300 ms pause each try opens the file read-write and closes it at
						// once in finally; a successful open only shows the writer has finished
						// and the file is a readable SQLite database.
						try {
							Thread.sleep(300);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						
						// Retry until the copied db file can be opened
						while (true) {
							count++;
							try 
							{
								if(dbFile.exists()) {
									database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
									if (database != null) {
										canOpenDB = true;
										if (DEBUG) {
											Log.d(TAG, "DB Open successfull : " + path);
											Log.d(TAG, "Retry count : " + count);
										}
										break;
									}
								} else {
									if (DEBUG) {
										Log.d(TAG, "File does not exist. No point retrying. " + path);
									}
									break;
								}
								
							} catch (Exception e2) {
								if (DEBUG) {
									Log.d(TAG, "Exception occured when try to open the DB file. Retry count " + count);
								}
								e2.printStackTrace();
								if (database != null) {
									database.close();
									database = null;
								}
							} finally {
								if (database != null) {
									database.close();
									database = null;
								}
							}
							// At most ten tries run, 200 ms apart: the check below breaks at count
							// 10 before the count of 50 here is reached.
							if (canOpenDB || count >= 50) {
								break;
							} else {
								try {
									if (DEBUG) {
										Log.d(TAG, "Sleep before try to open again." + count);
									}
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							if (canOpenDB || count >= 10) {
								break;
							}
						}
						
						// Watching stops during a datawedge.db import so that the import's own
						// rename and delete in this folder raise no events part-way through; it
						// resumes after the branch.
						if (canOpenDB) {
							if (path != null && path.equalsIgnoreCase("datawedge.db")) {
								
								if (DEBUG)
									Log.d(TAG, "FileObserver event: " + Integer.toString(event) + " - " + path);
								
								File dwdbfile = new File("/enterprise/device/settings/datawedge/autoimport/", path);
								if (dwdbfile.canRead()) {
									if (DEBUG)
										Log.d(TAG, "Auto importing datawedge.db in progress. DataWedge will be goes to disable state.");
									mFileObserver.stopWatching();
									// validateImportingDB renames the file to datawedge_tmp.db and
									// checks that it holds a profiles sequence row; an invalid
									// file leaves the working database untouched.
									if (validateImportingDB()) {
										// Disable DW
										setScanWedgeState(false);
										try {
											if (importDbFileFromAutoImport()) {
												if (DEBUG)
													Log.d(TAG, "Successfully imported the db from auto impoer folder.");
												// Close and reopen database
												if (mdbHelper != null)
													mdbHelper.closeDataBase();
											}
										} catch (Exception e) {
											if (DEBUG)
												e.printStackTrace();
										}
										// The database is reopened even when the copy failed; the
										// status is then recomputed from the dw_enabled value now
										// stored in it.
										try {
											mdbHelper.openDataBase();
											
											if (isDWEnabled())
											{
												setStatus(dwStatus.dw_enabled_permanently);
											}
											else
											{
												setStatus(dwStatus.dw_disabled_permanently);
											}
											// Profile files waiting in the folder are merged into
											// the new database before onProfileChanged restarts
											// the tracker.
											importProfilesFromAutoImport();
											// Update tracker for new profile/db
											// Enable DW
											onProfileChanged();
											Thread.sleep(500);
											
										} catch (Exception e2) {
											if (DEBUG)
												e2.printStackTrace();
										}
									} else {
										if (DEBUG)
											Log.d(TAG, "Invalid db file. Cancelled db importing.");
									}
									// Resume watching the auto import folder
									mFileObserver.startWatching();								
								} // Can read check								
							}
							
							// Profile file check
							if (path != null && path.startsWith("dwprofile_") &&
									path.endsWith(".db") && path.length() > 13) {
								File profileFile = new File("/enterprise/device/settings/datawedge/autoimport/", path);
								if (profileFile.canRead()) {
									boolean ret = false;
									mFileObserver.stopWatching();
									ret = importProfilesFromAutoImport();
									mFileObserver.startWatching();
									
									if (ret) {
										// Update profile parameters
										try {
											database = mdbHelper.openDataBase();
											mdbHelper.correctScannerPluginTable(database);
											boolean restartTracker = false;
											boolean reloadProfile = false;
											int nextProfileID = -1;
											// A restart happens when the profile that now matches
											// the foreground activity differs from both the
											// default and the current one, or when a non-default
											// current profile falls back to the default. Example:
											// current 3, default 0, next 5 restarts; current 0 and
											// next 0 does nothing.
											nextProfileID = mTracker.getProfileForCurrentActivity();
											if (mTracker != null) {											
												if (nextProfileID != mTracker.getDefaultProfileID() && nextProfileID != mTracker.getCurrentProfileID()) {
													restartTracker = true;
												} else if (mTracker.getCurrentProfileID() != mTracker.getDefaultProfileID() && nextProfileID == mTracker.getDefaultProfileID()) {
													restartTracker = true;
												}
											}
											
											// When the current profile was among those imported it
											// is reloaded in place, unless it has an associated
											// app, in which case the tracker restarts so the app
											// mapping is rebuilt.
											if (mModifiedProfileList != null && mTracker != null) {
												reloadProfile = mModifiedProfileList.contains(mTracker.getCurrentProfileID());
												if(reloadProfile && mTracker != null && mTracker.isCurrentProfileHasApp()){
													reloadProfile = false;
													restartTracker = true;
												}
											}
											 {
												if (reloadProfile) {
													if (DEBUG)
														Log.d(ActivityTracker.class.getCanonicalName(), "Reloading the current profile due to auto profile update");
													mTracker.loadActiveProfile(mTracker.getCurrentProfileID());
												} else if (restartTracker) {
													if (DEBUG)
														Log.d(ActivityTracker.class.getCanonicalName(), "Restarting the activity  tracker due to auto profile update.");
													// Update tracker for new profile/db
													onProfileChanged();
													Thread.sleep(500);
												} else {
													if (DEBUG)
														Log.d(TAG, "Do nothing for profile import");
												}
											}
										} catch (Exception e) {
											if (DEBUG)
												e.printStackTrace();
										}
									}
								}								
							}
							
						}	//DB OK - Profile File Check						
					}
					break;
					
					default:
					break;
				}

			}
		}; //End File Observer
		
		// FileObserver reports only later events, so files already in the folder at startup are
		// consumed before watching begins.
		consumeFilesInAutoImport();
		
		mFileObserver.startWatching();
		
		// The receivers, the key-event binder and the profiles adapter are set up last; onBind and
		// the API handlers depend on them.
		registerSoftScanReceiver();
		mIntentAPIManager = new IntentAPIManager();
		mIntentAPIManager.registerIntentReceiver();
		mDWServiceBinder = new DWServiceBinder(this);
		dbHelper = dwProfilesDbAdapter.getInstance(this);
		dbHelper.open();
	}	
	
	/**
	 * A datawedge.db present at startup is copied over the working database without
	 * validateImportingDB; afterwards any dwprofile_ files are merged in.
	 */
	private void consumeFilesInAutoImport() {
		Log.d(TAG, "Consume file in autoimport before starting the FileObserver at startup");
		File dwDBFile = new File("/enterprise/device/settings/datawedge/autoimport/", "datawedge.db");
		if(dwDBFile.exists()) {
			Log.d(TAG, "consumeFilesInAutoImport : datawedge.db file exists in the autoimport.");
			importDbFileFromAutoImport();	
		}
		
		File autoImportDir = new File("/enterprise/device/settings/datawedge/autoimport/");
		File[] profileFiles = autoImportDir.listFiles(dwDatabaseHelper.profileNameFilter);
		if(profileFiles != null && profileFiles.length > 0) {
			Log.d(TAG, "consumeFilesInAutoImport : Profile files exist in the autoimport.");
			importProfilesFromAutoImport();
		}
	}

	/**
	 * Teardown roughly reverses onCreate: setScanWedgeState(false) stops the tracker and hides the
	 * swipe bar before the database closes, and the scanners are released only after the profile
	 * has stopped using them.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "onDestroy");
		
		unregisterReceiver(mSoftScanReceiver);
		mIntentAPIManager.unregisterIntentReceiver();
		
		// Unregistering a receiver that was never registered throws IllegalArgumentException,
		// hence the flag check.
		if (mRegisteredForScannerReadyIntent)
		{
			unregisterReceiver(mScannerReadyReceiver);
			mRegisteredForScannerReadyIntent = false;
		}

		setScanWedgeState(false);  
		
		if (mdbHelper != null) {
			mdbHelper.close();
		}
		
		// Null slots are scanners that were never opened or were already released on disconnect.
		for(Scanner s:mScannerList)
		{
			if(DEBUG)
				Log.d(TAG, "Closing scanner object");
			
			if(s != null)
				s.release();
		}
		
		if(mScanEventCallback != null)
		{
			Scanner.unRegisterScanEventCallback(mScanEventCallback);
		}

		//do this only is MSR HW is there
		if(MSRCheck.getMSRHW())
		{
			if(mMSRNotificationCallback != null)
			{
				mMSRNotificationCallback.unregisterNotification();
			}
		}
		
		if (mFileObserver != null) {
			mFileObserver.stopWatching();
			mFileObserver = null;
		}
		
		if(swipeAssistClient != null)
		{
			swipeAssistClient.disconnect();
			mLatestSettings = null;
			swipeAssistClient = null;
		}
		
		synchronized (lock)
		{
			instance = null;
		}
		
        // The binding is undone only when onServiceConnected has run.
        if(mBound) 
        {
            unbindService(mConnection);
            mBound = false;
        }
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service after it is killed; the start
		// intent itself is not used.
		return START_STICKY;
	}
    
	/**
	 * Class for interacting with the main interface of the service.
	 */
	private ServiceConnection mConnection = new ServiceConnection()
	{
		
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			ScanningBinder binder = (ScanningBinder) service;
			mService = binder.getService();
			mBound = true;
			
			if(mService != null)
			{	
				Log.d(TAG, "Bind successfull");

			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0)
		{
			mBound = false;
			Log.d(TAG, "Unbounded");
		}
	};

	ScanningBinder mBinder = new ScanningBinder();
	
	/**
	 * An action equal to DW_BIND_KEY_EVENT_ACTION gets mDWServiceBinder, a null or empty action
	 * gets mBinder, and any other action gets null, which refuses the bind.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		String intentAction = intent.getAction();
		if (null != intentAction && !intentAction.isEmpty()) {
			if (intentAction.equals(DW_BIND_KEY_EVENT_ACTION))
				return mDWServiceBinder;
		} else
			return mBinder;
		return null;
	}
	
	/**
	 * The tracker is always stopped first, so enabling restarts it and reloads the profile;
	 * disabling also hides the swipe bar when swipe-assist is on.
	 */
	public void setScanWedgeState(boolean enable)
	{
		if(DEBUG)
			Log.d(TAG, "setScanWedgeState " + enable);
		mTracker.stop();				
		if (enable)
		{			
			mTracker.start();	
 		}
		
		if ((!enable) && isSwipeAssistEnabled())
		{
			hideSSB();
		}
	}

	/**
	 * Skipped while the status is disabled for an activity or package or enabled temporarily, so
	 * those overrides survive a profile change; otherwise the tracker restarts or stays stopped
	 * according to dw_enabled.
	 */
	public void onProfileChanged()
	{
		if (DEBUG) {
			Log.d(TAG, "Resetting scan wedge");
		}
		
		dwStatus status = mTracker.getStatus();
		
		if (!(status.equals(dwStatus.dw_disabled_for_activity) || 
			status.equals(dwStatus.dw_disabled_for_package) || 
			status.equals(dwStatus.dw_enabled_temporally)))
		{		
			boolean isEnabled = isDWEnabled();
			setScanWedgeState(isEnabled);
		}
	}
	
	public void resetProfile()
	{
		mTracker.resetActivityParams();
		onProfileChanged();
	}
	
	public ScanningProfile getActiveProfile(){		
		return mTracker.getActiveProfile();
	}
	
	/**
	 * Returns the first param_value stored for the id in the settings table, or null when there is
	 * no row or any error occurs; isDWEnabled reads a null as enabled.
	 */
	private String getParamValue(String param_id)
	{
		String val = null;
        SQLiteDatabase database;
		Cursor mCursor = null;

		try
		{
			database =  mdbHelper.openDataBase();
	        mCursor = database.query(true, "settings", new String[] {"param_value"}, "param_id" + "=" + "'" + param_id + "'", 
	        			null, null, null, null, null);
	        
	        if (mCursor != null && mCursor.getCount() > 0)
	        {	
	        	mCursor.moveToFirst();
	        	val = mCursor.getString(0);
	        }
	    }
		
		catch (Exception e) {
			if(DEBUG)
				Log.d(TAG, e.toString());
		}
		
		finally
		{
			if (mCursor != null) mCursor.close();
		}
		
		return val;
	}
	
	/**
	 * Handles messages from the swipe-assist client; it is created through connectToSwipeAssist,
	 * so it runs on the looper of the thread that called it.
	 */
	class IncomingHandler extends Handler 
	{
		public String TAG = IncomingHandler.class.getSimpleName();
		
	    @Override
	    public void handleMessage(Message msg) {
			if(DEBUG)
	    		Log.d(TAG, String.format("received: %d (%s)", msg.what, msg.getData()));
	        switch (msg.what) {
	            case Protocol.SETTINGS_CURRENT:
	            {
	            	Bundle bundle = msg.getData();
	            	bundle.setClassLoader(Settings.class.getClassLoader());
	            	// The settings the client reports are kept, and when the active profile has
	            	// swipe-assist settings, that profile's admin settings are copied into them
	            	// before they are saved back to the profile, so the admin part always comes
	            	// from the profile.
	            	mLatestSettings = (Settings)bundle.getParcelable(Protocol.SETTINGS_KEY);
	            	
	            	if((mTracker != null) && (mTracker.getActiveProfile() != null))
	    			{
	            		if((mTracker != null) && (mTracker.getActiveProfile().getSwipeAssistPlugin() != null))
	            		{
		            		if(mTracker.getActiveProfile().getSwipeAssistPlugin().getSettings() != null)
		            		{
		            			mLatestSettings.adminSettings = new AdminSettings(mTracker.getActiveProfile().getSwipeAssistPlugin().getSettings().adminSettings);
		            			mTracker.getActiveProfile().getSwipeAssistPlugin().saveConfiguration(mLatestSettings);
		            		}
	            		}
	    			}
	            	
	            	break;
	            }
	            case Protocol.SET_SETTINGS_ACK:
	            {
	            	Bundle bundle = msg.getData();
	            	bundle.setClassLoader(Settings.class.getClassLoader());
	            	// An acknowledgement only records the settings the client now holds; nothing
	            	// is pushed back.
	            	mLatestSettings = (Settings)bundle.getParcelable(Protocol.SETTINGS_KEY);
	            	break;
	            	
	            }
	            case Protocol.SETTINGS_ERROR:
	            {
                	Bundle bundle = msg.getData();
                	bundle.setClassLoader(Error.class.getClassLoader());
                	Error error = (Error)bundle.getParcelable(Protocol.ERROR_KEY);
                	if(DEBUG)
                		Log.d(TAG, "Received error " + error.getErrorCode() + ": " + error.getDescription());
                	break;
	            }

                case Protocol.BUTTON_DOWN:
                {
                    // Swipe-bar button presses take the same route as hardware triggers, through
                    // onSwipeAssistEvent's enabled checks.
                    onSwipeAssistEvent(SwipeAssistEvent.EVENT_DOWN);
                    break;
                }
                
                case Protocol.BUTTON_UP:
                {
                    onSwipeAssistEvent(SwipeAssistEvent.EVENT_UP);
                    break;
                }
                
                default:
                	if(DEBUG)
                		Log.d(TAG, "Received Message " + msg.what + "\n");
                    break;
            }
        }
	}	
	
	public IIMSCallback getIIMSCallback() {
		return mClientCallback;
	}
	
	/**
	 * Returns false for a null event, a missing or disabled profile, or a status other than
	 * enabled permanently or temporarily; otherwise the profile's result.
	 */
	public boolean onSwipeAssistEvent(SwipeAssistEvent event)
	{
		if(event != null)
		{
			// Check if the state of the DW is disabled
			dwStatus status = mTracker != null ? mTracker.getStatus() : null;
			
			if (mTracker != null && mTracker.getActiveProfile()!= null && mTracker.getActiveProfile().mProfileEnabled && (status.equals(dwStatus.dw_enabled_permanently) || status.equals(dwStatus.dw_enabled_temporally)))
			{
				return mTracker.getActiveProfile().onSwipeAssistEvent(event);
			}
		}
		
		return false;
	}
	
	/**
	 * isDWEnabled reads the database on every broadcast, so a change to dw_enabled takes effect
	 * without re-registering.
	 */
	private BroadcastReceiver mSoftScanReceiver = new BroadcastReceiver()
	{	

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			String param = null;
			
			if(DEBUG)
				Log.d(TAG, "Intent received." + intent);
			
			if(action == null)
			{
				if(DEBUG)
					Log.e(TAG_DWAPI, "INVALID intent: ");
				return;
			}
			
			boolean isEnabled = isDWEnabled();
			
			if( (action.equals(ACTION_SOFTSCANTRIGGER)) || (action.equals(ACTION_SOFTSCANTRIGGER_LEGACY)) )
			{
				if (!isEnabled) {
					if (DEBUG) {
						Log.d(TAG, "Soft scan intent ignored. DataWedge is disabled.");
					}
					return;
				}
				param = intent.getStringExtra(EXTRA_PARAM);
				
				// The legacy extra is read only when the current extra is absent.
				if(param == null)
				{
					param = intent.getStringExtra(EXTRA_PARAM_LEGACY);
				}
				
				if(param == null || (param != null && param.length() <= 0))
				{
					if(DEBUG)
						Log.e(TAG_DWAPI, "INVALID PARAM: NULL or empty");
					return;
				}
				
				if(DEBUG)
					Log.d(TAG, "Param received " + param);
				
				// Check if the state of the DW is disabled
				dwStatus status = mTracker != null ? mTracker.getStatus() : null;
				
				if (mTracker != null && mTracker.getActiveProfile()!= null && mTracker.getActiveProfile().mProfileEnabled && (status.equals(dwStatus.dw_enabled_permanently) || status.equals(dwStatus.dw_enabled_temporally)))
				{
					if(param.equals(DWAPI_START_SCANNING))
					{
						if(DEBUG)
							Log.d(TAG, "Soft trigger - start scanning");
						mTracker.getActiveProfile().triggerScanner(SOFT_TRIGGER.START_SCANNING);
					}
					else if(param.equals(DWAPI_STOP_SCANNING))
					{
						if(DEBUG)
							Log.d(TAG, "Soft trigger - stop scanning");
						mTracker.getActiveProfile().triggerScanner(SOFT_TRIGGER.STOP_SCANNING);
					}
					else if(param.equals(DWAPI_TOGGLE_SCANNING))
					{
						if(DEBUG)
							Log.d(TAG, "Soft trigger - toggle scanning");
						mTracker.getActiveProfile().triggerScanner(SOFT_TRIGGER.TOGGLE_SCANNING);
					}
					else
					{
						if(DEBUG)
							Log.e(TAG_DWAPI, "INVALID PARAM: " + param);
					}
				}
			
			}
			else if (action.equals(Intent.ACTION_SCREEN_ON)) {
				// Wake-on-trigger profiles keep the scanner enabled through suspend, so it is not
				// re-enabled here. dontEnableScanner still being true means the screen-off thread
				// has not disabled the scanner yet, so enabling is skipped.
				if (DEBUG)
					Log.d(TAG, "Screen powered on");
				synchronized (suspendResumelock) {
										
					if (DEBUG)
						Log.d(TAG, Thread.currentThread().getId() + "Entered S3");
					mDevicePowerState = DevicePowerState.DEVICE_RESUMING;
					if(isEnabled && mTracker != null && mTracker.getActiveProfile() != null && mTracker.getActiveProfile().isEnabled())
					{
						if(!mTracker.getActiveProfile().getScannerPlugin().isWakeOnTriggerEnabled())						
						{
							if(!dontEnableScanner)
							{
								mTracker.getActiveProfile().enableScannerPlugin();
							}
							else
							{
								Log.d(TAG,"Not enabling the scanner from resume. Scanner did not get disabled before suspend.");
							}
						}
						mTracker.getActiveProfile().enableSimulScanPlugin();
						updateSwipeAssist();
					}
					
					mDeviceJustResumed = true;
					mDevicePowerState = DevicePowerState.DEVICE_RESUMED;
					if (DEBUG)
						Log.d(TAG, Thread.currentThread().getId() + "Exiting S3");
					// Trace: screen off sets dontEnableScanner and starts the thread; if screen on
					// takes the lock first, enabling is skipped above and dontDisableScanner set
					// here makes the late thread skip its disable, leaving the scanner on as
					// before.
					dontDisableScanner = true;
					dontEnableScanner = false;
					
					
					Log.d(TAG,"Flaged to stop disabling scanner incase it is still not disabled.");
				}
			}
			else if (action.equals(Intent.ACTION_SCREEN_OFF)){
				synchronized (suspendResumelock) {
					
					dontDisableScanner = false;
					dontEnableScanner = true;
					if (DEBUG)
						Log.d(TAG, Thread.currentThread().getId() + "Entered S4" );
					mDevicePowerState = DevicePowerState.DEVICE_SUSPENDING;
					if (DEBUG)
						Log.d(TAG, "Screen powered off");
					if(isEnabled && mTracker != null && mTracker.getActiveProfile() != null)
					{
						// Disable scanner plugin from a separate thread
						Thread screenOffScanDisableThread = new Thread(new Runnable() {
							
							@Override
							public void run() {
								
								synchronized (suspendResumelock) {
									if ((mTracker.getActiveProfile().isEnabled()) && (!mTracker.getActiveProfile().getScannerPlugin().isWakeOnTriggerEnabled()))
									{
										if(!dontDisableScanner)
										{
											mTracker.getActiveProfile().disableScannerPlugin();
											dontEnableScanner = false;
											if(DEBUG)
												Log.d(TAG, "Scanner disabled from device suspend");
										}
										else
										{
											if(DEBUG)
												Log.d(TAG,"Not disabling the scanner since device is already resumed.");
										}
									}
								}
							}
						});
						
						screenOffScanDisableThread.setName("screenOffScanDisableThread");
						screenOffScanDisableThread.start();
						
						// SimulScan is disabled on the receiver thread, unlike the scanner plugin.
						mTracker.getActiveProfile().disableSimulScanPlugin();
						
					}
					mDevicePowerState = DevicePowerState.DEVICE_SUSPENDED;
					if (DEBUG)
						Log.d(TAG, Thread.currentThread().getId() + "Exiting S4" );
				}
			}
			else
			{
				if(DEBUG)
					Log.e(TAG_DWAPI, "INVALID ACTION: " + action);
			}
		}
	};
	
	/**
	 * Cleared on screen off and set on screen on; it tells a pending screen-off thread that the
	 * device has already resumed.
	 */
	boolean dontDisableScanner = false;
	/**
	 * Set on screen off and cleared once the thread has disabled the scanner or the screen comes
	 * on; while set, resume skips enabling a scanner that was never disabled.
	 */
	boolean dontEnableScanner = false;
	
    /**
     * Clears the IMS callback when its process dies, taking the same lock as register and
     * unregister.
     */
    private class MyDeathRecipient implements IBinder.DeathRecipient 
    { 
		@Override
        public void binderDied() 
		{
			synchronized (IIMSCallbackLock) 
			{		            
	            mClientCallback = null;
	            Log.e(TAG, "IMS binder has died");
			}
        }
    } 
    
    // Instance of mDeathRecipient to recieve notifications on binder death.
    MyDeathRecipient mDeathRecipient = new MyDeathRecipient();
    public static final Object IIMSCallbackLock = new Object();
    private boolean mRegisteredForScannerReadyIntent = false;
	private boolean mWasScannerNotReady = false;

	/**
	 * Makes mScannerReadyReceiver act on the first READY broadcast only.
	 */
	private boolean mSFReadyReceived = false;
    
    public void connectToSwipeAssist()
    {
    	// Synchronized on the service, so two callers cannot each create a client; later calls
    	// only log.
    	synchronized (this)
        {
	    	if(swipeAssistClient == null)
	    	{
	    		Log.d(TAG, "************Starting SwipeAssist. ****************");
		        swipeAssistClient = new Client(this);
		        swipeAssistClient.connect(new Messenger(new IncomingHandler()), new String[]{getPackageName()}, new OnConnectionListener()
		        {
					
					@Override
					public void onDisconnected()
					{
						Log.d(TAG, "SwipeAssist: onDisconnected");
					}
					
					@Override
					public void onConnected(String pack)
					{
						Log.d(TAG, String.format("SwipeAssist: onConnected in %s", pack));
						
						// Update the SSB settings when SSB is disconnected and connected back.
						if((mTracker != null) && (mTracker.getActiveProfile() != null))
		    			{
							// After a reconnect the active profile's settings are sent again so
							// the swipe bar matches the profile.
							sendDCPSettings(mTracker.getActiveProfile().getSwipeAssistPlugin().getSettings());
		    			}						
					}
				});
	        }
	    	else
	    	{
	    		Log.d(TAG, "************SwipeAssist already started. ****************");
	    	}
    	}
    }

    private boolean mBound = false;

    private Settings mLastSetSettings = null;
    public Client getSwipeAssistClient()
    {
    	return swipeAssistClient;
    }
    
    /**
     * Synchronized so concurrent callers share one opened object per index. Example: n = 3, list
     * size 1, i = 2 adds two nulls, opens scanner 2 and stores it at index 2. An index out of
     * range, including any index when n is -1, returns null.
     */
    public synchronized Scanner getScanner(int i)
	{
		Scanner scanner = null;
				
		int n = ScanningService.getNumberOfScanners();
		
		if(i < 0 || i >= n)
			return scanner;
		else
		{
			if(mScannerList.size() < n)
			{	
				//Need to add dummy scanners or scanner list size will not match scanner id
				int resize = n - mScannerList.size();
				
				for(int x=0; x<resize; x++)
				{
					if(DEBUG)
						Log.d(TAG, "Adding null Scanner");
					mScannerList.add(null);
				}
			}
			
			scanner = mScannerList.get(i);
			
			if(scanner == null)
			{	
				try
				{
					scanner = Scanner.open(this, i);					
				} 
				catch (ScannerExceptions e)
				{
					scanner = null;

					if(DEBUG)
						e.printStackTrace();
				}
				
				// A failed open stores null, so the next call tries to open that scanner again.
				mScannerList.set(i, scanner);
			}
		}
		
		return scanner;
	}
    
    public boolean isSwipeAssistEnabled()
    {
    	return mSwipeAssistEnabled;
    }
    
    private static Settings mDefaultSettings = null;
    
    /**
     * Created lazily and kept in a static field, so every caller gets the same object.
     */
    public Settings getDefaultSwipeAssistSettings()
    {
        if(mDefaultSettings == null)
        {
        	mDefaultSettings = new Settings();
        }
        
        return mDefaultSettings;
    }
    
    /**
     * Synchronized with connectToSwipeAssist. The settings go out when nothing was sent before or
     * the enabled flag changed, and otherwise only when enabled. Example: last disabled and new
     * disabled sends nothing; last enabled and new disabled sends.
     */
    public synchronized void sendDCPSettings(Settings settings)
    {
    	if(swipeAssistClient != null)
		{    
	    	Settings newSettings = new Settings(settings);
	    	
	    	if(settings == null)
	    		newSettings.enabled = false;
	    	
			if(mLastSetSettings == null || (mLastSetSettings != null && (mLastSetSettings.enabled != newSettings.enabled)))
				swipeAssistClient.send(new SetSettings(newSettings));
			else if(newSettings.enabled)
			{
				swipeAssistClient.send(new SetSettings(newSettings));
			}
			
			// The copy sent is kept as mLastSetSettings, which hideSSB and the change test above
			// compare against.
			mLastSetSettings = new Settings(newSettings);
		}
    }
    
	private static Settings mLatestSettings = null;
	
    /**
     * Resends the last settings with enabled cleared; does nothing when none have been sent yet.
     */
    public void hideSSB()
    {
    	if(mLastSetSettings != null)
		{
    		Settings tempSettings = new Settings(mLastSetSettings);
			tempSettings.enabled = false;
			
	    	sendDCPSettings(tempSettings);
		}
    }
    
    public Settings getLatestSASettings()
    {
    	return mLatestSettings;
    }
    
    public ActivityTracker getTracker()
    {
    	return mTracker;
    }
    
    /**
     * Hides the bar only when swipe-assist is on and the active profile's own settings have it
     * enabled.
     */
    public void hideSwipeAssist()
    {
    	if((mTracker != null) && (mTracker.getActiveProfile() != null) && isSwipeAssistEnabled())
		{
    		SwipeAssistPlugin swipeAssistPlugin = mTracker.getActiveProfile().getSwipeAssistPlugin();
    		if(swipeAssistPlugin != null)
    		{
    			Settings profileSettings = swipeAssistPlugin.getSettings();
    		
    			if(profileSettings != null && profileSettings.enabled)
    				hideSSB();
    		}
		}
    }
    
    public void updateSwipeAssist()
    {
    	if((mTracker != null) && (mTracker.getActiveProfile() != null))
		{
    		mTracker.getActiveProfile().updateSwipeAssist(getLatestSASettings());
		}
    }
    
    /**
     * True when the active profile's scanner plugin reports SCAN_STATUS_SCANNING or its SimulScan
     * engine has started.
     */
    public boolean isCapturingStarted()
    {
    	if ((mTracker != null) && (mTracker.getActiveProfile() != null) &&
    		((mTracker.getActiveProfile().getScannerPlugin() != null && mTracker.getActiveProfile().getScannerPlugin().getScanStatus() == ScanStatus.SCAN_STATUS_SCANNING)||
    		 (mTracker.getActiveProfile().getmSimulScanPlugin() != null && mTracker.getActiveProfile().getmSimulScanPlugin().isEngineStarted()))
    		)
    		return true;
    	else
    		return false;
    }
	
    /**
     * Created at the end of onCreate; it gets the keys that ScanningBinder does not route to the
     * profile and serves binds with DW_BIND_KEY_EVENT_ACTION.
     */
    private DWServiceBinder mDWServiceBinder = null;
    
    /** Broadcast receivers */
    private BroadcastReceiver mDWAPIReceiver = new BroadcastReceiver()
	{
		
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
           
			String action = intent.getAction();
			String param = null;
			
			if(action == null)
			{
				if(DEBUG)
					Log.e(TAG, "INVALID intent");
				return;
			}
			
			if(DEBUG)
				Log.d(TAG_DWAPI, "ACTION: " + action);
			
			// isActionValid drops any action outside the list this receiver handles.
			if(!isActionValid(action))
			{
				if(DEBUG)
					Log.e(TAG_DWAPI, "INVALID ACTION: " + action);
				return;
			}
			
			boolean dwEnabled = isDWEnabled();
			
			// Profile switching and plugin enable or disable run only while the wedge is enabled;
			// the ACTION extras, scanner status, default profile and enumeration branches below
			// run either way.
			if(dwEnabled)
			{	
				if( (action.equals(ACTION_SWITCHTOPROFILE)) || (action.equals(ACTION_SWITCHTOPROFILE_LEGACY)) )
				{
					param = intent.getStringExtra(EXTRA_PROFILENAME);
					
					if(param == null)
						param = intent.getStringExtra(EXTRA_PROFILENAME_LEGACY);
					
					if(param == null || (param != null && param.length() <= 0))
					{ 
						if(DEBUG)
							Log.d(TAG_DWAPI, "INVALID PARAM: NULL or empty");
					}
					else
					{	
						if(DEBUG)
							Log.d(TAG_DWAPI, "PARAM: " + param);
						
						mTracker.switchToProfile(param);
					}
				}
				else if( (action.equals(ACTION_SCANNERINPUTPLUGIN)) || (action.equals(ACTION_SCANNERINPUTPLUGIN_LEGACY)) )
				{
					param = intent.getStringExtra(EXTRA_PARAM);
					
					if(param == null)
					{
						param = intent.getStringExtra(EXTRA_PARAM_LEGACY);
					}
					
					if(DEBUG)
						Log.d(TAG_DWAPI, "PARAM: " + param);
					
					if(param == null || (param != null && param.length() <= 0))
					{ 
						if(DEBUG)
							Log.e(TAG_DWAPI, "INVALID PARAM: NULL or empty");
					}
					else
					{	
						if (mTracker != null && mTracker.getActiveProfile() != null && mTracker.getActiveProfile().isEnabled())
						{
							if(param.equals(DWAPI_ENABLE_PLUGIN))
							{
								if(DEBUG)
									Log.d(TAG_DWAPI, "Enabling scanner plugin");
								mTracker.getActiveProfile().enableScannerPlugin();
							}
							else if(param.equals(DWAPI_DISABLE_PLUGIN))
							{
								if(DEBUG)
									Log.d(TAG_DWAPI, "Disabling scanner plugin");
								mTracker.getActiveProfile().disableScannerPlugin();
							}
							else
							{
								if(DEBUG)
									Log.e(TAG_DWAPI, "INVALID PARAM: " + param);
							}
						} else {
							if(DEBUG)
								Log.d(TAG_DWAPI, "No active profile.");
						}
					}
				}
			}
			if(action.equals(ACTION))
			{	

				// No reply is sent when the list is null or empty.
				if(intent.hasExtra(ACTION_EXTRA_GET_PROFILES_LIST))
				{ 
					String[] profiles = getEditableProfileList();
								
					if(profiles != null && profiles.length > 0)
					{
						Intent resultintent = new Intent();
						resultintent.setAction(RESULT_ACTION);
						
						resultintent.putExtra(RESULT_ACTION_EXTRA_GET_PROFILES_LIST, profiles);
						String resultCategory = Intent.CATEGORY_DEFAULT;
						if(intent.hasExtra(ACTION_EXTRA_RESULT_CATEGORY))
						{
							String category = intent.getStringExtra(ACTION_EXTRA_RESULT_CATEGORY);
							
							if(DEBUG)
								Log.d(TAG_DWAPI, "Category: " + category);
							
							if(category != null)
								resultCategory = category;
						}
						resultintent.addCategory(resultCategory);
						sendBroadcast(resultintent);
					}
				}
				
				else if(intent.hasExtra(ACTION_EXTRA_DELETE_PROFILE))
				{ 
					String[] profiles = null;					
				
					// Either a string array or a single non-empty string is accepted; each result
					// from deleteProfiles is discarded here.
					profiles = intent.getStringArrayExtra(ACTION_EXTRA_DELETE_PROFILE);					
					
					if(profiles == null)
					{ 
						// A single profile name may be passed as a string
						String profileName = intent.getStringExtra(ACTION_EXTRA_DELETE_PROFILE);
						
						if(profileName != null && profileName.length() > 0)
						{	
							profiles = new String[1];
							profiles[0] = profileName;
						}
					}		
					
					if(profiles != null)
					{
						deleteProfiles(profiles);
					}					
				}
				
				else if(intent.hasExtra(ACTION_EXTRA_CLONE_PROFILE))
				{ 				
					String[] profiles = null;					
				
					profiles = intent.getStringArrayExtra(ACTION_EXTRA_CLONE_PROFILE);					
					
					if(profiles != null)
					{
						// The array must be exactly [source, destination], both non-blank; the
						// ResultInfo from cloneProfile is not used.
						if(profiles.length == 2)
						{
							if(profiles[0] != null && profiles[1] != null)
							{
								if(profiles[0].trim().length() > 0 && profiles[1].trim().length() > 0)
									cloneProfile(profiles[0], profiles[1]);
							}
						}
					}
					else
					{	// Error
						if(DEBUG)
							Log.d(TAG_DWAPI, "No clone profiles");
					}										
				}
				else if(intent.hasExtra(ACTION_EXTRA_RENAME_PROFILE))
				{ 				
					String[] profiles = null;					
				
					profiles = intent.getStringArrayExtra(ACTION_EXTRA_RENAME_PROFILE);					
					
					if(profiles != null)
					{
						if(profiles.length == 2)
						{
							if(profiles[0] != null && profiles[1] != null)
							{
								// Calls the adapter directly rather than renameProfile below, so
								// no result is built or returned.
								if(profiles[0].trim().length() > 0 && profiles[1].trim().length() > 0)
									dbHelper.renameProfile(profiles[0], profiles[1]);
							}
						}
					}
					else
					{	// Error
						if(DEBUG)
							Log.d(TAG_DWAPI, "No profiles defined for rename action");
					}										
				}
				else if(intent.hasExtra(ACTION_EXTRA_GET_ACTIVE_PROFILE))
				{ 
					// With no active profile the reply carries an empty string, and the category
					// defaults to CATEGORY_DEFAULT.
					String activeprofile = getActiveProfileInDW();
					
					if(activeprofile == null)
						activeprofile = "";
					
					Intent resultintent = new Intent();
					
					resultintent.setAction(RESULT_ACTION);
					resultintent.putExtra(RESULT_ACTION_EXTRA_GET_ACTIVE_PROFILE, activeprofile);
					String resultCategory = Intent.CATEGORY_DEFAULT;
					if(intent.hasExtra(ACTION_EXTRA_RESULT_CATEGORY))
					{
						String category = intent.getStringExtra(ACTION_EXTRA_RESULT_CATEGORY);
						
						if(DEBUG)
							Log.d(TAG_DWAPI, "Category: " + category);
						
						if(category != null)
							resultCategory = category;
					}
					resultintent.addCategory(resultCategory);
					sendBroadcast(resultintent);
				}
				else if(intent.hasExtra(ACTION_EXTRA_ENABLE_DATAWEDGE))
				{ 
					String command;
					// A missing extra counts as true; nothing happens when the requested state
					// already matches dw_enabled, and any change is made in permanent mode.
					boolean bStatus = intent.getBooleanExtra(ACTION_EXTRA_ENABLE_DATAWEDGE, true);
					if(bStatus)
						command = "enable";
					else
						command = "disable";
					
					if(DEBUG)
						Log.d(TAG, "DataWedge status change intent received:" + command);
					if (bStatus != isDWEnabled()) {
						dwEnableCommandReturnVal ret = enableDataWedge(bStatus, dwEnableMode.permenent.getValue());
						if(DEBUG)
							Log.d(TAG, "DataWedge " + command + " operation " + ((ret.isSuccess())?"succeeded":"failed" ));
					} else {
						if(DEBUG)
							Log.d(TAG, "DataWedge is already " + command);
					}
				}
			}
			if(action.equals(ACTION_GET_SCANNER_STATUS))
			{
				if(!dwEnabled) {
					// DataWedge is disabled. Broadcast the plugin scanner status 
					if(DEBUG)
						Log.d(TAG, "DataWedge is disabled.");
					// With the wedge disabled the status broadcast carries neither a scan status
					// nor a profile name.
					ScannerPlugin.broadcastScannerStatus(context, null, null);
				} else {
					String profileName = null;
					ScanStatus s = null; //default scanner can be null
					if (mTracker != null && mTracker.getActiveProfile() != null) {
						profileName = mTracker.getActiveProfile().getProfileName();
				
						ScannerPlugin plugin = mTracker.getActiveProfile().getScannerPlugin();				
						s = plugin.getScanStatus();
					}
					ScannerPlugin.broadcastScannerStatus(context, s, profileName);
				}
			}

			if( (action.equals(ACTION_SETDEFAULTPROFILE)) || (action.equals(ACTION_SETDEFAULTPROFILE_LEGACY)) )
			{
				param = intent.getStringExtra(EXTRA_PROFILENAME);
				
				if(param == null)
					param = intent.getStringExtra(EXTRA_PROFILENAME_LEGACY);
				
				if(param == null || (param != null && param.length() <= 0)) 
				{ 
					if(DEBUG)
						Log.d(TAG_DWAPI, "INVALID PARAM: NULL or empty");
				}
				else
				{	
					if(DEBUG)
						Log.d(TAG_DWAPI, "PARAM: " + param);
					
					// dwEnabled is passed on so the tracker knows whether to apply the new default
					// profile now.
					if(mTracker != null)
						mTracker.setDefaultProfile(param, dwEnabled);
				}
			}
			else if( (action.equals(ACTION_RESETDEFAULTPROFILE)) || (action.equals(ACTION_RESETDEFAULTPROFILE_LEGACY)) )
			{
				if(mTracker != null)
					mTracker.resetDefaultProfile(dwEnabled);
			}

			if(action.equals(ACTION_ENUMERATESCANNERS))
			{
				// The legacy request reads the legacy extra, and broadcastScannerList answers each
				// with the matching reply action.
				broadcastScannerList(action, intent.getStringExtra(EXTRA_PARAM));
			}
			else if(action.equals(ACTION_ENUMERATESCANNERS_LEGACY))
			{
				broadcastScannerList(action, intent.getStringExtra(EXTRA_PARAM_LEGACY));
			}

		}
	};
	
	private BroadcastReceiver mScannerReadyReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(mTracker != null && !mSFReadyReceived)
			{
				mSFReadyReceived = true;
				
				try
				{
					// Only the first READY broadcast after a not-ready start enables the plugin,
					// and only when the active profile is enabled; failures are swallowed.
					if(mWasScannerNotReady && (mTracker != null && mTracker.getActiveProfile() != null))
					{	
						// enable the scanner now that the scanner framework is ready
						if(mTracker.getActiveProfile().isEnabled())
						{
							ScannerPlugin plugin = mTracker.getActiveProfile().getScannerPlugin();
							plugin.enable();
						}
					}
				}
				catch(Exception e)
				{	
					if(DEBUG)
						e.printStackTrace();				
				}
			}
		}
	};
    
	/**
	 * Registers the same actions that isActionValid accepts; RECEIVER_EXPORTED lets broadcasts
	 * from other apps reach mDWAPIReceiver.
	 */
	private void registerDWAPIReceiver()
	{
		IntentFilter filter = new IntentFilter();
		
		// Add all legacy action
		filter.addAction(ACTION_SWITCHTOPROFILE_LEGACY);
		filter.addAction(ACTION_SETDEFAULTPROFILE_LEGACY);
		filter.addAction(ACTION_RESETDEFAULTPROFILE_LEGACY);
		filter.addAction(ACTION_SCANNERINPUTPLUGIN_LEGACY);
		filter.addAction(ACTION_ENUMERATESCANNERS_LEGACY);
		
		// Add new action
		filter.addAction(ACTION_SWITCHTOPROFILE);
		filter.addAction(ACTION_SETDEFAULTPROFILE);
		filter.addAction(ACTION_RESETDEFAULTPROFILE);
		filter.addAction(ACTION_SCANNERINPUTPLUGIN);
		filter.addAction(ACTION_ENUMERATESCANNERS);
		filter.addAction(ACTION_GET_SCANNER_STATUS);
	
		// Add general profile manipulation/plugin specific intent
		filter.addAction(ACTION);
		
		registerReceiver(mDWAPIReceiver, filter, RECEIVER_EXPORTED);
		
		if(DEBUG)
			Log.d(TAG, "DWAPI broadcast receiver registered");
	}
	
	/**
	 * A missing row counts as enabled; otherwise only "true" in any case enables, and any other
	 * text disables.
	 */
	public boolean isDWEnabled()
	{
		String param_value = getParamValue("dw_enabled");
		
		if(param_value == null)
			return true;
		else
			return Boolean.parseBoolean(param_value);
	}
	
	
	/**
	 * The filter holds only screen on and off, which drive the suspend and resume handling in
	 * mSoftScanReceiver.
	 */
	private void registerSoftScanReceiver()
	{
		IntentFilter filter = new IntentFilter();
		
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		
		if(DEBUG)
			Log.d(TAG, "Registered for softScanReceiver");
		
		registerReceiver(mSoftScanReceiver, filter, RECEIVER_EXPORTED);
	}
	
	private void registerForScannerReady()
	{
		// The flag is set before registering so onDestroy knows to unregister.
		mRegisteredForScannerReadyIntent = true;
		
		IntentFilter filter = new IntentFilter();
		
		filter.addAction(ACTION_SCANNER_FRAMEWORK_READY);
		
		if(DEBUG)
			Log.d(TAG, "Registered for scanner framework ready intent");
		
		registerReceiver(mScannerReadyReceiver, filter, RECEIVER_EXPORTED);
	}	
	
	/**
	 * Takes column 1 of each row; an empty result gives an empty array, and any failure returns
	 * null.
	 */
	public String[] getEditableProfileList()
	{	
		Cursor cursor;
		
		String[] items = null;
		
		try 
		{
			cursor = dbHelper.fetchAllEditableProfiles();
			items = new String[cursor.getCount()];			
				
			cursor.moveToFirst();
			
			for (int i = 0; i < cursor.getCount(); i++)
		    {	
				items[i] = cursor.getString(1);
				cursor.moveToNext();
		    }
			
			cursor.close();
		} 
		catch (Exception e)
		{
			if(DEBUG)
				e.printStackTrace();
		}
		
		return items;
	}
	
	public String getActiveProfileInDW()
	{
		String activeprofilename = null;
		if (mTracker != null && mTracker.getActiveProfile() != null) {
			activeprofilename = mTracker.getActiveProfile().getProfileName();
		}
		return activeprofilename;
	}
	
	/**
	 * Example results: blank names give PROFILE_NAME_EMPTY; a missing source gives
	 * PROFILE_NOT_FOUND whatever the destination; an existing destination gives
	 * PROFILE_ALREADY_EXISTS; a successful clone gives an empty code, a failed one FAILURE.
	 */
	public ResultInfo cloneProfile(String sourceProfile, String destProfile)
	{
		int sourceProfileId;
		int destProfileId;
		boolean retVal = false;
		String resultCode = "PROFILE_NAME_EMPTY";
		
		if((sourceProfile.trim().length() > 0) && (destProfile.trim().length() > 0))
		{
			sourceProfileId = dbHelper.getProfileIdByName(sourceProfile);
			destProfileId	= dbHelper.getProfileIdByName(destProfile);
			
			if ((sourceProfileId >= 0) && (destProfileId < 0))
			{
				retVal = dbHelper.cloneProfile(sourceProfileId, destProfile);
				resultCode = retVal ? "" : "FAILURE";
				
				if(DEBUG)
					if (retVal)
					{
						Log.d(TAG, "Profile Cloning succeeded");
					}
					else
					{
						Log.d(TAG, "Profile Cloning failed");
					}
			}
			else
			{
				resultCode = sourceProfileId < 0 ? "PROFILE_NOT_FOUND" : "PROFILE_ALREADY_EXISTS";
				if (sourceProfileId<0)
				{
					if(DEBUG)
						Log.d(TAG, "source profile name cannot be found in db");
				}
				else if (destProfileId >=0)
				{
					if(DEBUG)
						Log.d(TAG, "new clone profile name already exists in db");
				}
			}
		}
		else
		{
			if(DEBUG)
				Log.d(TAG, "profile name(s) empty");
		} 
		return new ResultInfo(retVal, resultCode, ResultInfo.getBundle(ResultInfo.IntentAction.CLONE_PROFILE, sourceProfile, destProfile));
	}	
	
	/**
	 * Treats any reported scanner as proof that the framework is ready; a count of 0 or -1 means
	 * not ready.
	 */
	private boolean isScannerFrameworkReady()
	{
		boolean ret = false;
		
		try
		{
			if(ScanningService.getNumberOfScanners() > 0)
			{
				ret = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}
	
	private boolean isActionValid(String action)
	{
		if( action.equals(ACTION)  							||
		   (action.equals(ACTION_ENUMERATESCANNERS))		||
           (action.equals(ACTION_SWITCHTOPROFILE))			||
           (action.equals(ACTION_SETDEFAULTPROFILE))		||
           (action.equals(ACTION_RESETDEFAULTPROFILE))		||
		   (action.equals(ACTION_SCANNERINPUTPLUGIN))		|| 
		   (action.equals(ACTION_ENUMERATESCANNERS_LEGACY)) ||
           (action.equals(ACTION_SWITCHTOPROFILE_LEGACY))	||
           (action.equals(ACTION_SETDEFAULTPROFILE_LEGACY)) ||
           (action.equals(ACTION_RESETDEFAULTPROFILE_LEGACY)) || 
           (action.equals(ACTION_GET_SCANNER_STATUS)) ||
		   (action.equals(ACTION_SCANNERINPUTPLUGIN_LEGACY)) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
			
	/**
	 * A null extra sends connected scanner names, "SUPPORTED_SCANNERS" sends a bundle per scanner,
	 * and any other extra sends nothing. A legacy request gets the legacy reply action and extra
	 * key, and the extra is echoed back.
	 */
	public void broadcastScannerList(String intentName, String extra)
	{
		if(DEBUG)
			Log.d(TAG_DWAPI, "Enumerating scanners...");
		Bundle b = null;
		
		if(extra == null) // list of connected scanner names
		{
			ArrayList<String> scannerList = getScannerList(extra);
			
			if(scannerList != null)
			{
				b = new Bundle();
				b.putStringArray(KEY_ENUMERATEDSCANNERLIST, scannerList.toArray(new String[scannerList.size()]));
			}
		}
		else if(extra.equals(ACTION_ENUMERATESCANNERS_EXTRA_SUPPORTEDSCANNERS)) // if extra = "SUPPORTED_SCANNERS"
		{
			ArrayList<Bundle> scannersBundle = getScannerList2(extra);
			
			if(scannersBundle != null)
			{
				b = new Bundle();
				b.putParcelableArrayList(KEY_ENUMERATEDSCANNERLIST, scannersBundle);
			}
		}
		
		if(b != null)
		{
			Intent i = new Intent();
			
			if (intentName.equals(ACTION_ENUMERATESCANNERS_LEGACY)){ // if request is sent with legacy API, return the legacy response
				i.setAction(ACTION_ENUMERATEDSCANNERLIST_LEGACY);
				if(extra != null)
					b.putString(EXTRA_PARAM_LEGACY, extra);
			}
			else{
				i.setAction(ACTION_ENUMERATEDSCANNERLIST);
				if(extra != null)
					b.putString(EXTRA_PARAM, extra);
			}
			i.putExtras(b);
			
			sendBroadcast(i);
		}
	}

	/**
	 * Prefers datawedge_tmp.db, the name validateImportingDB renames to, and falls back to
	 * datawedge.db. The file is copied over the working database with one channel transfer. Every
	 * stream is closed and the source deleted in finally, whether or not the copy succeeded; true
	 * only when the transfer ran without exception.
	 */
	private synchronized boolean importDbFileFromAutoImport(){
		boolean ret = false;
		
		FileChannel src = null, dst = null;
		FileOutputStream dstFos = null;
		FileInputStream srcFis = null;
		File importDB = null;
		
		try {
			importDB = new File("/enterprise/device/settings/datawedge/autoimport/", "datawedge_tmp.db");
			if(!importDB.exists())
				importDB = new File("/enterprise/device/settings/datawedge/autoimport/", "datawedge.db");
			File currentDB = new File(dwDatabaseHelper.DATAWEDGE_WORKING_FOLDER, "datawedge.db");
	        
	        if (importDB.canRead()) {
	        	srcFis = new FileInputStream(importDB);
	        	dstFos = new FileOutputStream(currentDB);
	            src = srcFis.getChannel();
	            dst = dstFos.getChannel();
	            dst.transferFrom(src, 0, src.size());
	            ret = true;
	        } 
		} catch (Exception e) {
			if(DEBUG)
				e.printStackTrace();
		}
		finally {
			try {
				if (src != null) {
					src.close();
				}
			} catch (Exception e) {
				if(DEBUG)
					e.printStackTrace();
			}
			try {
				if (dst != null) {
					dst.close();
				}
			} catch (Exception e) {
				if(DEBUG)
					e.printStackTrace();
			}
			try {
				if (dstFos != null) {
					dstFos.close();
				}
			} catch (Exception e) {
				if(DEBUG)
					e.printStackTrace();
			}
			try {
				if (srcFis != null) {
					srcFis.close();
				}
			} catch (Exception e) {
				if(DEBUG)
					e.printStackTrace();
			}
			try {
				if(importDB != null){
					importDB.delete();
				}
			} catch (Exception e) {
				if(DEBUG)
					e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Each name gets one result. "*" deletes all profiles and ends the loop, so ["A", "*", "B"]
	 * yields results for A and "*" only. Deletability of the current and default profiles is read
	 * before the bulk delete, since afterwards it can no longer be checked.
	 */
	public ResultInfo[] deleteProfiles(String[] profiles)
	{
		int nProfileId = -1;
		boolean retVal = false;
		ArrayList<ResultInfo> results = new ArrayList<ResultInfo>();
		
		if(profiles != null)
		{
			for(String profile : profiles)
			{
				retVal = false;
				if(profile != null)
				{
					if(profile.equalsIgnoreCase("*"))
					{
						boolean isActiveProfDeletable = false;
						boolean isDefaultProfDeletable = false;
						if (mTracker != null) {
							isActiveProfDeletable = dbHelper.profileDeletable(mTracker.getCurrentProfileID());
							isDefaultProfDeletable = dbHelper.profileDeletable(mTracker.getDefaultProfileID());
						}
						dbHelper.deleteAllProfiles();
						if (mTracker != null) {
							if (isActiveProfDeletable) {
								onProfileChanged();
							} else if (isDefaultProfDeletable) {
								mTracker.resetDefaultProfile(isDWEnabled());								
							}
						}
						results.add(new ResultInfo(true, "", ResultInfo.getBundle(ResultInfo.IntentAction.DELETE_PROFILE, profile, "")));
						break;
					}
					
					nProfileId = dbHelper.getProfileIdByName(profile);
					
					// With no tracker nothing is deleted, so an existing profile then reports
					// OPERATION_NOT_ALLOWED.
					if(nProfileId >= 0)
					{
						if (mTracker != null) {
							retVal = dbHelper.deleteProfile(nProfileId);
						}
						
						if(retVal && mTracker != null)
						{
							mTracker.removeFromProfileMap(nProfileId);
							
							// Deleting the default profile resets the default; deleting the
							// current profile restarts the tracker so another profile is loaded.
							if(nProfileId == mTracker.getDefaultProfileID())
							{
								mTracker.resetDefaultProfile(isDWEnabled());
							}
							else if(nProfileId == mTracker.getCurrentProfileID())
							{
								onProfileChanged();
							}
						}						
					}					
					String code = nProfileId < 0 ? "PROFILE_NOT_FOUND" : (retVal ? "" : "OPERATION_NOT_ALLOWED");
					results.add(new ResultInfo(retVal, code, ResultInfo.getBundle(ResultInfo.IntentAction.DELETE_PROFILE, profile, "")));
				}				
			}			
		}
		return results.toArray(new ResultInfo[results.size()]);
	}

	public dwProfilesDbAdapter getDbHelper()
	{
		return dbHelper;
	}

	/**
	 * Creates an empty profile; false if the name is taken or the row cannot be written.
	 */
	public boolean createProfile(String profileName)
	{
		if(dbHelper.getProfileIdByName(profileName) >= 0)
			return false;
		dwProfilesDbAdapter.profileRow pr = new dwProfilesDbAdapter.profileRow();
		pr.name = profileName;
		return dbHelper.createProfile(pr) >= 0;
	}

	/**
	 * Renames a profile the user may rename (as the profile screen does); the tracker gets the new name.
	 */
	public ResultInfo renameProfile(String profileName, String newName)
	{
		String code = "";
		// Success is judged by looking up the new name afterwards, because the adapter's rename
		// returns nothing here: the code is empty only when the new name then exists.
		if(dbHelper.getProfileIdByName(profileName) < 0)
			code = "PROFILE_NOT_FOUND";
		else if(dbHelper.getProfileIdByName(newName) >= 0)
			code = "PROFILE_ALREADY_EXISTS";
		else
		{
			dbHelper.renameProfile(profileName, newName);
			if(dbHelper.getProfileIdByName(newName) < 0)
				code = "OPERATION_NOT_ALLOWED";
		}
		return new ResultInfo(code.isEmpty(), code, ResultInfo.getBundle(ResultInfo.IntentAction.RENAME_PROFILE, profileName, newName));
	}

	/**
	 * Restores the configuration the app ships with, as "restore defaults" in the settings screen
	 * does: the database is copied anew and upgraded, and the profiles reload.
	 */
	public void restoreDataWedgeConfiguration()
	{
		// The database is deleted and reopened before the upgrade runs; the disabled-app list is
		// refreshed before the status and tracker restart read the restored settings.
		mdbHelper.deleteDataBase();
		SQLiteDatabase database = mdbHelper.openDataBase();
		mdbHelper.correctScannerPluginTable(database);
		new DbUpgrader().dwDbUpgrade(this, database);
		dbHelper.open();
		ActivityTracker.refreshDisabledAppList();
		setStatus(isDWEnabled() ? dwStatus.dw_enabled_permanently : dwStatus.dw_disabled_permanently);
		setScanWedgeState(isDWEnabled());
	}

	/**
	 * The device's scanners for the intent API: name, index, connection state and type of each.
	 */
	public ArrayList<Bundle> getScannerList3()
	{
		ArrayList<Bundle> scanners = new ArrayList<Bundle>();
		ScannersTable table = new ScannersTable();
		// The count is queried on every pass; -1 gives an empty list, and indices whose info
		// lookup throws are skipped.
		for(int i = 0; i < getNumberOfScanners(); i++)
		{
			try
			{
				ScannerInfo si = Scanner.getScannerInfo(i);
				Bundle scanner = new Bundle();
				scanner.putString("SCANNER_NAME", si.friendlyName);
				scanner.putInt("SCANNER_INDEX", i);
				scanner.putBoolean("SCANNER_CONNECTION_STATE", si.isScannerConnected);
				scanner.putString("SCANNER_IDENTIFIER", table.getScannerTypeByIndex(i));
				scanners.add(scanner);
			}
			catch (ScannerExceptions e)
			{
				if(DEBUG)
					e.printStackTrace();
			}
		}
		return scanners;
	}

	/**
	 * Soft trigger of the active profile, as the soft scan trigger broadcast does.
	 */
	public ResultInfo triggerScanner(SOFT_TRIGGER value)
	{
		// Only the profile's mProfileEnabled flag is checked here, not the tracker status; the
		// result carries the profile name.
		if (mTracker == null || mTracker.getActiveProfile() == null || !mTracker.getActiveProfile().mProfileEnabled)
			return new ResultInfo(false, "PROFILE_DISABLED");
		mTracker.getActiveProfile().triggerScanner(value);
		return new ResultInfo(true, "", mTracker.getActiveProfile().getProfileName());
	}
	
	/**
	 * Any stale datawedge_tmp.db is removed before datawedge.db is renamed to it; false when the
	 * rename fails, for example when no datawedge.db exists.
	 */
	private boolean renameImportDBFile(){
		boolean ret = false;
		String importFileName = "/enterprise/device/settings/datawedge/autoimport/datawedge.db";
		File importFile = new File(importFileName);
		File tmpFile = new File("/enterprise/device/settings/datawedge/autoimport/", "datawedge_tmp.db");
		if(tmpFile.exists()) {
			if(DEBUG)
				Log.d(TAG, "Temp file found, deleting...");
			tmpFile.delete();
		}
		if(importFile.renameTo(tmpFile)) {
			ret = true;
			if(DEBUG)
				Log.d(TAG, "Import file rename to datawedge_tmp.db");
		}
		return ret; 
	}

	/**
	 * mModifiedProfileList is rebuilt from scratch, so it lists only the profile ids written by
	 * this call, which the file observer uses to decide on a reload.
	 */
	private boolean importProfilesFromAutoImport() {
		boolean ret = false;
		String workingDBPath = dwDatabaseHelper.DATAWEDGE_WORKING_FOLDER + "datawedge.db";
		SQLiteDatabase profileDB = null;
		SQLiteDatabase localDB = null;
		mModifiedProfileList.clear();
		try {
			File autoImportDir = new File("/enterprise/device/settings/datawedge/autoimport/");
			File[] profileFiles = autoImportDir.listFiles(dwDatabaseHelper.profileNameFilter);
			// Keep importing while new profile files appear in the folder
			while(profileFiles != null && profileFiles.length > 0) {
				for (int i = 0; i < profileFiles.length; i++) {
					String fullProfileName = profileFiles[i].getName();
					// Strips the 10-character "dwprofile_" prefix and the ".db" suffix:
					// "dwprofile_Scan1.db" gives "Scan1".
					String profileName = fullProfileName.substring(10, fullProfileName.length()-3);
					profileDB = null;
					try {
						profileDB = dwDatabaseHelper.validateProfileFile("/enterprise/device/settings/datawedge/autoimport/", profileName);
						if (profileDB == null) {
							if (DEBUG)
								Log.d(TAG, "Deleting invalid profile db file from autoimport. File name :" + fullProfileName);
							profileFiles[i].delete();
							continue;
						}
						localDB = SQLiteDatabase.openDatabase(workingDBPath, null, SQLiteDatabase.OPEN_READWRITE);
						// The import commits only when importProfile succeeds; on failure
						// setTransactionSuccessful is never called, so nothing is committed.
						localDB.beginTransaction();
						if (dwDatabaseHelper.importProfile(profileDB, localDB, profileName)) {
							ret = true;
							localDB.setTransactionSuccessful();
							localDB.endTransaction();
							int profileID = dwProfilesDbAdapter.getProfileIdByNameInDB(profileName, localDB);
							if (profileID != -1) {
								mModifiedProfileList.add(profileID);
							}
							APINotificationManager.getInstance().sendConfigurationUpdateNotificationIntent("PROFILE_IMPORTED", profileName);
							if (DEBUG)
								Log.d(TAG, getString(R.string.settings_import_message_done) + " " + fullProfileName);
						} else {
							if (DEBUG)
								Log.d(TAG, getString(R.string.settings_import_message_fail) + " " + fullProfileName);
						}
					} catch (Exception e) {
						if (DEBUG) {
							Log.d(TAG, getString(R.string.settings_import_message_fail) + " " + fullProfileName);
							e.printStackTrace();
						}
					} finally {
						try {
							if (profileDB != null) {
								profileDB.close();
							}
							if (localDB != null) {
								localDB.close();
							}
						} catch (Exception e) {
							if (DEBUG)
								e.printStackTrace();
						}
						try {
							// Delete the profile db file after persisting to DW database.
							File profileFileObj = new File("/enterprise/device/settings/datawedge/autoimport/", fullProfileName);
							if (profileFileObj.delete()) {
								if (DEBUG) {
									Log.d(TAG, "Delete profile db file from autoimport " + fullProfileName);
								}
							}
						} catch (Exception e) {
							if (DEBUG) {
								e.printStackTrace();
							}
						}
					}
				}
				profileFiles= autoImportDir.listFiles(dwDatabaseHelper.profileNameFilter);
			}			
		} catch (Exception e) {
			if(DEBUG)
				e.printStackTrace();
		} 
		return ret;
	}

	/**
	 * A profiles row in sqlite_sequence exists only once the profiles table, declared with
	 * AUTOINCREMENT, has had a row inserted, so its presence marks a database that has held
	 * profiles. A file that cannot be opened or queried is deleted.
	 */
	private boolean validateImportingDB(){
		boolean ret = false;
		SQLiteDatabase tempDB = null;
		String importDBFile = "/enterprise/device/settings/datawedge/autoimport/";
		if(renameImportDBFile())
			importDBFile = importDBFile + "datawedge_tmp.db";
		else
			importDBFile = importDBFile + "datawedge.db";
		
		Cursor cursor = null;
		try {
			tempDB = SQLiteDatabase.openDatabase(importDBFile, null, SQLiteDatabase.OPEN_READONLY);
			if(tempDB != null){
				String query = "SELECT name FROM sqlite_sequence WHERE name='profiles'";
				cursor = tempDB.rawQuery(query, null);
				if (cursor != null && cursor.getCount() > 0) {
					ret = true;
				}
			}
		} catch (Exception e) {
			File file = new File(importDBFile);
			file.delete();
		} 
		finally
		{
			if (cursor != null) {
				cursor.close();
			}
			if (tempDB != null) {
				tempDB.close();
			}
		}
		return ret;
	}

	/**
	 * Any mode other than permanent counts as temporary when enabling. Only a permanent change
	 * writes dw_enabled; a temporary one changes the status alone. A disable mode that matches no
	 * branch returns dw_disable_failed.
	 */
	public dwEnableCommandReturnVal enableDataWedge(boolean enable, int mode) 
	{
		dwEnableCommandReturnVal ret = dwEnableCommandReturnVal.dw_enable_failed;
		
		if (enable)
		{
			if (mode == dwEnableMode.permenent.getValue())
			{
				if (!mTracker.getStatus().equals(dwStatus.dw_enabled_permanently))
				{
					if (setParamValue("dw_enabled", Boolean.toString(enable)))
					{ 
						mTracker.resetStopAppInfo();
						mTracker.setStatus(dwStatus.dw_enabled_permanently);
						setScanWedgeState(isDWEnabled());
						ret = dwEnableCommandReturnVal.dw_enable_success;
					}
				}
				else
				{
					ret = dwEnableCommandReturnVal.dw_enable_already_enabled_permanantly;
				}
			}
			else
			{
				if (mTracker.getStatus().equals(dwStatus.dw_enabled_permanently))
				{
					ret = dwEnableCommandReturnVal.dw_enable_already_enabled_permanantly;
				}
				else if (mTracker.getStatus().equals(dwStatus.dw_enabled_temporally))
				{
					ret = dwEnableCommandReturnVal.dw_enable_already_enabled_temporaly;
				}
				else
				{
					mTracker.resetStopAppInfo();
					setStatus(dwStatus.dw_enabled_temporally);
					setScanWedgeState(enable);
					ret = dwEnableCommandReturnVal.dw_enable_success;
				}
			}
		}
		else
		{
			ret = dwEnableCommandReturnVal.dw_disable_failed;
			if (mode == dwDisableMode.permenent.getValue())
			{
				if (!mTracker.getStatus().equals(dwStatus.dw_disabled_permanently))
				{
					if (setParamValue("dw_enabled", Boolean.toString(enable)))
					{ 
						mTracker.resetStopAppInfo();
						// When disabling, the tracker is stopped before the status is set, while
						// enabling sets the status first and then restarts it.
						setScanWedgeState(isDWEnabled());
						setStatus(dwStatus.dw_disabled_permanently);
						ret = dwEnableCommandReturnVal.dw_disable_success;	
					}
				}
				else
				{
					ret = dwEnableCommandReturnVal.dw_disable_already_disabled_permanantly;
				}
			}
			else if (mode == dwDisableMode.temporary.getValue())
			{
				if (mTracker.getStatus().equals(dwStatus.dw_disabled_permanently))
				{
					ret = dwEnableCommandReturnVal.dw_disable_already_disabled_permanantly;					
				}
				else if (mTracker.getStatus().equals(dwStatus.dw_disabled_temporally))
				{
					ret = dwEnableCommandReturnVal.dw_disable_already_disabled_temporaly;					
				}
				else
				{
					mTracker.resetStopAppInfo();
					setScanWedgeState(enable);
					setStatus(dwStatus.dw_disabled_temporally);
					ret = dwEnableCommandReturnVal.dw_disable_success;
				}
			}
			else if (mode == dwDisableMode.for_current_activity.getValue())
			{
				// Disabling for the current activity or package is delegated to the tracker, which
				// returns its own result.
				ret = mTracker.stopTrackerForCurrentActivity();

			}
			else if (mode == dwDisableMode.for_current_package.getValue())
			{
				ret = mTracker.stopTrackerForCurrentPackage();
			}
		}
		
		return ret;
	}
	
	/**
	 * Updates the row by _id when the id exists and inserts a new row otherwise. An
	 * SQLiteException in the lookup falls through to the insert; if the database never opened, the
	 * insert throws on null and the result is false.
	 */
	private boolean setParamValue(String param_id, String param_value)
	{
        SQLiteDatabase database = null;
        ContentValues content = new ContentValues();
        Cursor mCursor = null;
        boolean ret;

        content.put("param_id", param_id);
        content.put("param_value", param_value);      
                        
        try
        {
        	database = mdbHelper.openDataBase();
        	
        	mCursor = database.query(true, "settings", new String[] {"_id"}, 
        			"param_id" + "=" + "'" + param_id + "'", null, null, null, null, null);
            
            if(mCursor != null && mCursor.getCount() > 0)
            {	//update existing record
            	mCursor.moveToFirst();
            	ret = database.update("settings", content, "_id" + "=" + mCursor.getInt(0), null) > 0;
            	mCursor.close();
            	return ret;
            }
        }
        
        catch (SQLiteException e) {
			if(ScanningService.DEBUG)
				e.printStackTrace();
		}
		
        finally
        {
        	if (mCursor != null) mCursor.close();
        }
        
        //new record
        try
        {
        	ret = database.insert("settings", null, content) >=0;
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	ret = false;
        }
        
        return ret;
	}
	
	public dwStatus getDWStatus()
	{
		// Without a tracker the status is reported as disabled permanently.
		if (mTracker != null)
			return mTracker.getStatus();
		else
			return dwStatus.dw_disabled_permanently;
	}
	
	public void setStatus(dwStatus status) 
	{
		if (mTracker != null)
		{
			mTracker.setStatus(status);
		}
	}

	/**
	 * Sent only when onDynamicScannerConnect reports a change, so listeners can re-read the
	 * scanner choice.
	 */
	private void broadcastScannerChange()
	{
		Intent i = new Intent();
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.setAction(ACTION_SCANNER_CHANGED);
		sendBroadcast(i);
	}
	
	/**
	 * mkdir creates one level at a time, so the subfolders are made only when the parent exists;
	 * world read, write and execute rights are set only on folders created here.
	 */
	private void createNonStorageDirectories(){
		File folder = new File("/enterprise/device/settings/datawedge/");
		if(!folder.exists()) {
			Log.d(TAG, "Creating /enterprise/device/settings/datawedge/ at the startup.");
			boolean ret = folder.mkdir();
			if(ret){
				Log.d(TAG, "Successfully created /enterprise/device/settings/datawedge/ folder.");
				folder.setReadable(true, false);
				folder.setWritable(true, false);
				folder.setExecutable(true, false);
			} else{
				Log.d(TAG, "Failed to create /enterprise/device/settings/datawedge/ folder.");
			}
		}

		if(folder.exists()){
			folder = new File("/enterprise/device/settings/datawedge/autoimport/");
			if(!folder.exists()) {
				Log.d(TAG, "Creating /enterprise/device/settings/datawedge/autoimport/ at the startup.");
				boolean ret = folder.mkdir();
				if(ret){
					Log.d(TAG, "Successfully created /enterprise/device/settings/datawedge/autoimport/ folder.");
					folder.setReadable(true, false);
					folder.setWritable(true, false);
					folder.setExecutable(true, false);
				} else{
					Log.d(TAG, "Failed to create /enterprise/device/settings/datawedge/autoimport/ folder.");
				}
			}
			
			folder = new File("/enterprise/device/settings/datawedge/enterprisereset/");
			if(!folder.exists()) {
				boolean ret = folder.mkdir();
				if(ret){
					Log.d(TAG, "Successfully created /enterprise/device/settings/datawedge/enterprisereset/ folder.");
					folder.setReadable(true, false);
					folder.setWritable(true, false);
					folder.setExecutable(true, false);
				} else{
					Log.d(TAG, "Failed to create /enterprise/device/settings/datawedge/enterprisereset/ folder.");
				}
			}
		}

	}
   
}
